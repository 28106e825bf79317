// Stand-in for the loader's mod loading, run inside the host: starts the game, finds the @Mod and
// @EventBusSubscriber classes in the mod's classes as the loader does, constructs each client mod with its
// container, registers the subscribers on the game bus and hands the registered keys to the game.
package net.neoforged.fml;

import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {

    private static final Map<String, ModContainer> MODS = new HashMap<>();

    public static void load() throws Exception {
        new Minecraft(Platform.getGameFolder());
        Path root = Path.of(ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI())
                .getParent().getParent();
        List<ClassNode> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(file -> file.toString().endsWith(".class")).map(ModLoader::read).toList();
        }
        for (ClassNode node : classes) {
            if (annotated(node, Mod.class)) {
                Class<?> modClass = Class.forName(Type.getObjectType(node.name).getClassName());
                Mod mod = modClass.getAnnotation(Mod.class);
                if (Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                    ModContainer container = new ModContainer();
                    Component.loadLanguage(mod.value());
                    // Only a constructor taking just the container is tried; the loader also
                    // accepts ones taking the mod event bus or the side.
                    Constructor<?> constructor = modClass.getDeclaredConstructor(ModContainer.class);
                    constructor.setAccessible(true);
                    constructor.newInstance(container);
                    MODS.put(mod.value(), container);
                }
            }
        }
        for (ClassNode node : classes) {
            if (annotated(node, EventBusSubscriber.class)) {
                Class<?> subscriber = Class.forName(Type.getObjectType(node.name).getClassName());
                if (Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                    // Every client subscriber goes on the game bus whatever it listens for, where
                    // the loader can also put listeners on the mod's own bus.
                    NeoForge.EVENT_BUS.register(subscriber);
                }
            }
        }
        KeyMapping.ALL.addAll(KeyMappingRegistry.MAPPINGS);
        KeyMapping.resetMapping();
    }

    public static ModContainer getContainer(String modId) {
        return MODS.get(modId);
    }

    private static ClassNode read(Path file) {
        try {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            return node;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static boolean annotated(ClassNode node, Class<?> annotation) {
        return node.visibleAnnotations != null && node.visibleAnnotations.stream()
                .map(found -> found.desc).anyMatch(Type.getDescriptor(annotation)::equals);
    }
}
