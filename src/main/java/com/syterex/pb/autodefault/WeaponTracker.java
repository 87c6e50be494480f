/*
 * Keeps a set of weapon ID strings for each player UUID, marking gun stacks so that callers can
 * check and record them. isWeaponBlacklisted and blacklistWeapon both derive the ID through
 * getWeaponId, so a stack must produce the same ID in both calls to be recognised.
 * validatePlayerInventory collects the IDs of the guns the player currently holds and removes
 * stale ones, and drops the player's entry once it is empty. cleanupPlayer drops the entry
 * outright. The outer map is concurrent, but each inner set is a plain HashSet.
 */
package com.syterex.pb.autodefault;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class WeaponTracker {

    // Map: PlayerUUID -> Set of blacklisted weapon IDs
    private static final Map<UUID, Set<String>> playerWeaponBlacklist = new ConcurrentHashMap<>();

    public static boolean isWeaponBlacklisted(Player player, ItemStack weaponStack) {
        UUID playerId = player.getUUID();
        String weaponId = getWeaponId(weaponStack);
        Set<String> blacklistedWeapons = playerWeaponBlacklist.get(playerId);
        if (blacklistedWeapons == null) {
            return false;
        }

        return blacklistedWeapons.contains(weaponId);
    }

    public static void blacklistWeapon(Player player, ItemStack weaponStack) {
        UUID playerId = player.getUUID();
        String weaponId = getWeaponId(weaponStack);
        // The player's set is created on first use, and adding an ID that is already there changes
        // nothing.
        playerWeaponBlacklist.computeIfAbsent(playerId, k -> new HashSet<>()).add(weaponId);
    }

    public static void cleanupPlayer(Player player) {
        playerWeaponBlacklist.remove(player.getUUID());
    }

    public static void validatePlayerInventory(Player player) {
        UUID playerId = player.getUUID();
        Set<String> blacklistedWeapons = playerWeaponBlacklist.get(playerId);
        if (blacklistedWeapons == null || blacklistedWeapons.isEmpty()) {
            return;
        }

        // A set is used so that the same gun seen in a hand and again in an inventory slot counts
        // once.
        Set<String> currentWeaponIds = new HashSet<>();
        ItemStack mainHand = player.getMainHandItem();
        if (isGunItem(mainHand)) {
            currentWeaponIds.add(getWeaponId(mainHand));
        }
        ItemStack offHand = player.getOffhandItem();
        if (isGunItem(offHand)) {
            currentWeaponIds.add(getWeaponId(offHand));
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (isGunItem(stack)) {
                currentWeaponIds.add(getWeaponId(stack));
            }
        }
        // Nettoyer les armes plus présentes
        blacklistedWeapons.removeIf(weaponId -> !currentWeaponIds.contains(weaponId));

        if (blacklistedWeapons.isEmpty()) {
            // Removing an emptied set means a later lookup gets null and returns early, instead of
            // an empty entry staying in the map.
            playerWeaponBlacklist.remove(playerId);
        }
    }

    /**
     * An empty or null stack gives "empty". Otherwise it tries Point Blank's static getItemStackId
     * by reflection and returns the item type text after its last dot plus "_" and the first 8
     * characters of that ID. A type without a dot is kept whole. Any exception, including a
     * missing class or an ID shorter than 8 characters, falls through to the fallback.
     */
    private static String getWeaponId(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return "empty";
        }

        String itemType = stack.getItem().toString();
        String displayName = stack.getDisplayName().getString();

        try {
            Class<?> gunItemClass = Class.forName("com.vicmatskiv.pointblank.item.GunItem");
            Method getItemStackIdMethod = gunItemClass.getMethod("getItemStackId", ItemStack.class);
            Object pbItemId = getItemStackIdMethod.invoke(null, stack);

            if (pbItemId != null) {
                String shortItemType = itemType.contains(".") ? itemType.substring(itemType.lastIndexOf('.') + 1) : itemType;
                return shortItemType + "_" + pbItemId.toString().substring(0, 8);
            }
        } catch (Exception e) {}
        // The fallback hashes item type, display name and count into a name-based UUID. As a
        // result, renaming the stack or changing its count gives a different ID.
        StringBuilder weaponSignature = new StringBuilder();
        weaponSignature.append(itemType).append("_");
        weaponSignature.append(displayName).append("_");
        weaponSignature.append(stack.getCount());
        UUID weaponUUID = UUID.nameUUIDFromBytes(weaponSignature.toString().getBytes());
        String shortItemType = itemType.contains(".") ? itemType.substring(itemType.lastIndexOf('.') + 1) : itemType;
        return shortItemType + "_" + weaponUUID.toString().substring(0, 8);
    }

    /**
     * Returns false when the Point Blank GunItem class cannot be loaded.
     */
    private static boolean isGunItem(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        try {
            Class<?> gunItemClass = Class.forName("com.vicmatskiv.pointblank.item.GunItem");
            return gunItemClass.isInstance(stack.getItem());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Sums the set sizes across all players.
     */
    public static int getTotalBlacklistedWeapons() {
        return playerWeaponBlacklist.values().stream()
                .mapToInt(Set::size)
                .sum();
    }
}
