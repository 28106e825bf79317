// Stand-in for the loader's launch: weaves the mixin configs the mod's neoforge.mods.toml names with the real
// Mixin library, loads the mod and the game stand-in through a transforming class loader, loads the mods, then runs
// the example (or the class named as the first argument) inside that host.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {

    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static ClassLoader host;

    public static void main(String[] args) throws Throwable {
        String target = args.length > 0 ? args[0] : "net.minecraft.client.main.Main";
        Method main = Class.forName(target, true, host()).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
    }

    /** The host is made once a JVM, as Mixin's environment is global; the mods are loaded inside it. */
    public static synchronized ClassLoader host() throws Exception {
        if (host == null) {
            System.setProperty("mixin.service", HostMixinService.class.getName());
            MixinBootstrap.init();
            try (InputStream toml = Launcher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
                Matcher config = MIXIN_CONFIG.matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
                while (config.find()) {
                    Mixins.addConfiguration(config.group(1));
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
            URL[] urls = new URL[entries.length];
            for (int i = 0; i < entries.length; i++) {
                urls[i] = new File(entries[i]).toURI().toURL();
            }
            host = new HostClassLoader(urls, HostMixinService.transformer());
            Class.forName("net.neoforged.fml.ModLoader", true, host).getMethod("load").invoke(null);
        }
        return host;
    }
}
