// Stand-in for the loader's start, where the real Mixin library applies the mixins, and the example's game.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.syterex.pb.autodefault.*;
import com.vicmatskiv.pointblank.item.*;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;

import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;

public class Launcher {

    // The example uses the gun, so it links after the start.
    public static void main(String[] args) throws Exception {
        start();
        Example.run(args);
    }

    public static void start() throws Exception {
        String toml = new String(ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml").readAllBytes());
        MixinBootstrap.init();
        // Finds configs with a regex, so only a config line right after a [[mixins]] header
        // counts, where the loader reads the whole file as TOML.
        Pattern.compile("\\[\\[mixins]]\\s*config = \"(.+)\"").matcher(toml).results()
                .forEach(config -> Mixins.addConfiguration(config.group(1)));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                name = name.replace('/', '.');
                // Only classes with a class loader go through the Mixin transformer; bootstrap
                // classes come back as null, meaning unchanged.
                return loader == null ? null : LaunchMixinService.transformer.transformClassBytes(name, name, bytes);
            }
        });
        new VicsPointBlankAutoDefault();
    }
}

class Example {

    // Each argument is a gun, name:MODE,... with its default first, or a plain item's name.
    static void run(String[] args) {
        Player player = new Player(new Level(false));
        for (int i = 0; i < args.length; i++) {
            String[] parts = args[i].split(":");
            player.getInventory().setItem(i, new ItemStack(parts.length == 1 ? new Item(parts[0])
                    : new GunItem(parts[0], Stream.of(parts[1].split(",")).map(FireMode::valueOf).toArray(FireMode[]::new)), 1));
        }
        player.getInventory().setItem(tick(player), ItemStack.EMPTY);
        tick(player);
        EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        System.out.println("after logout: " + WeaponTracker.getTotalBlacklistedWeapons());
    }

    // One game tick; gives the first gun's slot.
    private static int tick(Player player) {
        int firstGun = -1;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof GunItem gun) {
                gun.ensureItemStack(stack, player.level(), player, false);
                System.out.println(gun + ": " + GunItem.getFireModeInstance(stack).getType());
                firstGun = firstGun < 0 ? i : firstGun;
            }
        }
        EVENT_BUS.post(new PlayerTickEvent.Post(player));
        System.out.println("tracked guns: " + WeaponTracker.getTotalBlacklistedWeapons());
        return firstGun;
    }
}
