// Stand-in for the gun mod's gun: keeps each stack's id and fire mode.
package com.vicmatskiv.pointblank.item;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class GunItem extends Item {
    private static final Map<ItemStack, UUID> IDS = new WeakHashMap<>();
    private static final Map<ItemStack, FireModeInstance> MODES = new WeakHashMap<>();
    private final List<FireModeInstance> mainFireModes;

    public GunItem(String id, FireMode... modes) {
        super(id);
        mainFireModes = Stream.of(modes).map(FireModeInstance::new).toList();
    }

    public void ensureItemStack(ItemStack stack, Level level, Entity entity, boolean isOffhand) {
        if (IDS.putIfAbsent(stack, UUID.randomUUID()) == null && !mainFireModes.isEmpty()) {
            setFireModeInstance(stack, mainFireModes.get(0));
        }
    }

    public List<FireModeInstance> getMainFireModes() { return mainFireModes; }

    public static FireModeInstance getFireModeInstance(ItemStack stack) { return MODES.get(stack); }

    public static void setFireModeInstance(ItemStack stack, FireModeInstance mode) { MODES.put(stack, mode); }

    public static UUID getItemStackId(ItemStack stack) { return IDS.get(stack); }
}
