/*
 * Checks the behaviour layered onto ensureItemStack, using the stubbed game and gun classes. When
 * a server-side player's gun is set up for the first time, it switches to AUTOMATIC if it has that
 * mode and is then recorded in WeaponTracker, so later calls keep whatever mode was picked. It
 * also checks that client-side holders and non-players are left alone, and that logout and server
 * ticks remove records. The tracker is static and shared by every test, so counts are compared
 * with a baseline read at the start rather than with fixed numbers.
 */
package com.syterex.pb.autodefault;

import static com.syterex.pb.autodefault.WeaponTracker.*;
import static com.vicmatskiv.pointblank.item.FireMode.*;
import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.vicmatskiv.pointblank.item.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent.Post;
import org.junit.jupiter.api.Test;

class VicsPointBlankAutoDefaultTest {

    /**
     * JUnit creates a new instance per test by default, so each test gets a fresh player with its
     * own UUID, while the tracker's static state carries over.
     */
    private final Player player = new Player(new Level(false));

    /**
     * Every call builds a new stack, which the stub GunItem treats as a separate gun because its
     * maps are keyed by stack identity.
     */
    private static ItemStack gun(FireMode... modes) {
        return new ItemStack(new GunItem("rifle", modes), 1);
    }

    /**
     * Runs the setup the game performs for a holder and returns the mode left afterwards, so the
     * assertions see any switch made during the call.
     */
    private static FireMode ensure(ItemStack stack, Entity entity) {
        ((GunItem) stack.getItem()).ensureItemStack(stack, entity.level(), entity, false);
        return GunItem.getFireModeInstance(stack).getType();
    }

    /**
     * The index follows the order of the modes passed to gun, so index 1 of gun(SINGLE, BURST,
     * AUTOMATIC) is BURST.
     */
    private static void pick(ItemStack stack, int index) {
        GunItem.setFireModeInstance(stack, ((GunItem) stack.getItem()).getMainFireModes().get(index));
    }

    @Test
    void newGunSwitchesToAutomaticOnceAndAGunWithoutKeepsItsMode() {
        ItemStack rifle = gun(SINGLE, BURST, AUTOMATIC);
        // The stub alone would leave SINGLE, its first mode, so AUTOMATIC here shows the switch
        // happened.
        assertEquals(AUTOMATIC, ensure(rifle, player));
        assertTrue(isWeaponBlacklisted(player, rifle));
        pick(rifle, 0);
        assertEquals(SINGLE, ensure(rifle, player));
        // Once the record is cleared, a stack that is already set up still keeps the mode picked
        // by hand and is not switched again.
        cleanupPlayer(player);
        pick(rifle, 1);
        assertEquals(BURST, ensure(rifle, player));
        // With no AUTOMATIC mode the pistol keeps SINGLE, yet it is still recorded as handled.
        ItemStack pistol = gun(SINGLE, BURST);
        assertEquals(SINGLE, ensure(pistol, player));
        assertTrue(isWeaponBlacklisted(player, pistol));
    }

    @Test
    void clientSideAndNonPlayersChangeNothing() {
        Player client = new Player(new Level(true));
        // This is the baseline, because earlier tests may leave records behind.
        int tracked = getTotalBlacklistedWeapons();
        ItemStack rifle = gun(SINGLE, AUTOMATIC);
        assertEquals(SINGLE, ensure(rifle, client));
        assertEquals(SINGLE, ensure(gun(SINGLE, AUTOMATIC), new Entity(player.level())));
        assertEquals(tracked, getTotalBlacklistedWeapons());
        // It is recorded by hand so the client tick below has something it could remove, and it
        // stays because EventHandler validates only on the server.
        blacklistWeapon(client, rifle);
        EVENT_BUS.post(new Post(client));
        assertTrue(isWeaponBlacklisted(client, rifle));
    }

    @Test
    void loggedOutPlayerIsForgotten() {
        ItemStack rifle = gun(AUTOMATIC);
        ensure(rifle, player);
        // This relies on EventHandler being registered on the bus during the loader start made by
        // LoaderStart.
        EVENT_BUS.post(new PlayerLoggedOutEvent(player));
        assertFalse(isWeaponBlacklisted(player, rifle));
    }

    @Test
    void serverTickDropsGunsNoLongerCarried() {
        int tracked = getTotalBlacklistedWeapons();
        ItemStack kept = gun(AUTOMATIC);
        ItemStack dropped = gun(AUTOMATIC);
        ensure(kept, player);
        ensure(dropped, player);
        // Both guns are recorded even though neither is in the inventory yet.
        assertEquals(tracked + 2, getTotalBlacklistedWeapons());
        // Slot 5 is neither the main hand (0) nor the off hand (40), so the tick keeps a gun held
        // in any inventory slot, not only in the hands.
        player.getInventory().setItem(5, kept);
        EVENT_BUS.post(new Post(player));
        assertTrue(isWeaponBlacklisted(player, kept));
        assertFalse(isWeaponBlacklisted(player, dropped));
        // Emptying the slot and ticking again drops the last record, which brings the count back
        // to the baseline.
        player.getInventory().setItem(5, ItemStack.EMPTY);
        EVENT_BUS.post(new Post(player));
        assertEquals(tracked, getTotalBlacklistedWeapons());
    }
}
