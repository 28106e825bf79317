// Stand-in for Architectury's platform facts: the config folder inside the game folder.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {

    /** The system property game.dir names the game folder; by default, run/ in the working directory. */
    public static Path getGameFolder() {
        return Path.of(System.getProperty("game.dir", "run")).toAbsolutePath();
    }

    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }
}
