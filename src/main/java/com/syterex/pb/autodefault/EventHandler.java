/*
 * Forwards two player events to WeaponTracker: a logout drops that player's tracked guns, and each
 * post-tick on the server side has the tracker check those guns against what the player still
 * carries.
 */
package com.syterex.pb.autodefault;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class EventHandler {

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        WeaponTracker.cleanupPlayer(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Server side only, as the mixin records there.
        if (!event.getEntity().level().isClientSide) {
            WeaponTracker.validatePlayerInventory(event.getEntity());
        }
    }
}
