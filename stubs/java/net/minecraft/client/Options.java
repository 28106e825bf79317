// Stand-in for the game's options: the render distance, and the key bindings saved to options.txt in the game folder.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final Path optionsFile;

    public Options(Path gameDirectory) {
        this.optionsFile = gameDirectory.resolve("options.txt");
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    /**
     * Writes only the render distance and key bindings, where the game's options.txt holds every
     * option.
     */
    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("renderDistance:" + renderDistance.get());
        for (KeyMapping mapping : KeyMapping.ALL) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(optionsFile.getParent());
            Files.write(optionsFile, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
