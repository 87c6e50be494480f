/*
 * Mod entry point: when constructed it logs a startup message and registers the static handlers of
 * EventHandler on the NeoForge game event bus.
 */
package com.syterex.pb.autodefault;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("vics_pb_autodefault")
public class VicsPointBlankAutoDefault {

    public static final String MODID = "vics_pb_autodefault";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public VicsPointBlankAutoDefault() {
        LOGGER.info("Vic's Point Blank Auto Default démarré");

        NeoForge.EVENT_BUS.register(EventHandler.class);
    }
}
