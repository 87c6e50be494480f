package com.syterex.pb.autodefault;

import net.neoforged.fml.loading.Launcher;
import org.junit.platform.launcher.*;

// Starts the loader before the test classes, which use the gun, are linked.
public class LoaderStart implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Launcher.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
