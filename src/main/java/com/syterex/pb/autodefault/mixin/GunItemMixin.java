/*
 * Runs at the end of Point Blank's GunItem.ensureItemStack to move a gun stack to its automatic
 * fire mode the first time a player's stack is seen on the server. All Point Blank types are
 * reached by reflection. If the stack's current mode equals the first main fire mode, it picks the
 * first mode whose type name is AUTOMATIC. It then records the stack in WeaponTracker so that
 * later calls return early. Any exception is logged as a warning instead of being rethrown.
 */
package com.syterex.pb.autodefault.mixin;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.vicmatskiv.pointblank.item.GunItem", remap = false)
public class GunItemMixin {

    /**
     * Intercepte la méthode ensureItemStack() pour changer le mode de tir par défaut
     */
    @Inject(
            method = "ensureItemStack",
            at = @At("TAIL"),
            remap = false
    )
    private void interceptInitialization(ItemStack itemStack, Level level, Entity entity, boolean isOffhand, CallbackInfo ci) {

        // Client-side calls and non-player entities are skipped, since tracking is keyed by
        // player.
        if (level.isClientSide || !(entity instanceof Player player)) {
            return;
        }
        try {
            // The check runs before any reflection, so a stack that is already recorded costs no
            // further lookups.
            if (com.syterex.pb.autodefault.WeaponTracker.isWeaponBlacklisted(player, itemStack)) {
                return;
            }

            Class<?> gunItemClass = Class.forName("com.vicmatskiv.pointblank.item.GunItem");
            Class<?> fireModeInstanceClass = Class.forName("com.vicmatskiv.pointblank.item.FireModeInstance");
            Class<?> fireModeClass = Class.forName("com.vicmatskiv.pointblank.item.FireMode");

            Object item = itemStack.getItem();
            if (!gunItemClass.isInstance(item)) {
                return;
            }

            Method getMainFireModesMethod = gunItemClass.getMethod("getMainFireModes");
            List<?> availableFireModes = (List<?>) getMainFireModesMethod.invoke(item);

            if (availableFireModes == null || availableFireModes.isEmpty()) {
                return;
            }

            Method getFireModeInstanceMethod = gunItemClass.getMethod("getFireModeInstance", ItemStack.class);
            Object currentFireMode = getFireModeInstanceMethod.invoke(null, itemStack);

            if (currentFireMode == null) {
                return;
            }

            // The first entry of getMainFireModes is treated as the default mode.
            Object defaultMode = availableFireModes.get(0);

            Method getTypeMethod = fireModeInstanceClass.getMethod("getType");
            Method getNameMethod = fireModeClass.getMethod("name");

            // getDeclaredMethod together with setAccessible allows the call even if
            // setFireModeInstance is not public.
            Method setFireModeInstanceMethod = gunItemClass.getDeclaredMethod("setFireModeInstance", ItemStack.class, fireModeInstanceClass);
            setFireModeInstanceMethod.setAccessible(true);

            // The stack is only changed while it is still on the default. For example, if the
            // third of three modes has type AUTOMATIC and the current mode is the first, the third
            // is set.
            if (currentFireMode.equals(defaultMode)) {

                for (Object mode : availableFireModes) {
                    Object fireMode = getTypeMethod.invoke(mode);
                    String modeName = (String) getNameMethod.invoke(fireMode);
                    if ("AUTOMATIC".equals(modeName)) {
                        // The break keeps the first AUTOMATIC match. If none exists, the stack
                        // stays as it was.
                        setFireModeInstanceMethod.invoke(null, itemStack, mode);
                        break;
                    }
                }
            }

            // The stack is recorded even when no mode was changed, so each stack is handled only
            // once until the tracker drops its ID.
            com.syterex.pb.autodefault.WeaponTracker.blacklistWeapon(player, itemStack);

        } catch (Exception e) {
            com.syterex.pb.autodefault.VicsPointBlankAutoDefault.LOGGER.warn("Erreur lors du changement du mode de tir par défaut", e);
        }
    }
}
