/*
 * Checks, under the InHost extension, what loading the mod leaves behind: the config file in the
 * config folder, both key mappings in the game's list with their default key codes, a config
 * screen factory on the mod's container, the mixin applied to KeyMapping, and the numbers
 * pipeline's location, alpha cutout define and vertex format. A second test checks that the
 * current platform target is neoforge.
 */
package dev.valtaren.lightlevelsimple;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_light_level_simple_common_f35c527cb05241f789bcc45a9196bb50_0f28ce87a3f89a82b273fd40f030374d444b32aa9dbc813d38a10e8d4b305b25light_level_simplecommon100devjar.PlatformMethods;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import dev.architectury.platform.Platform;
import dev.valtaren.lightlevelsimple.client.keybind.LightLevelKeybinds;
import dev.valtaren.lightlevelsimple.client.render.LightLevelPipeline;
import dev.valtaren.lightlevelsimple.mixin.KeyMappingMixin;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InHost.class)
class StartTest {

    @Test
    void loaderConstructsTheModWithItsKeysScreenFactoryAndMixins() {
        assertTrue(Files.exists(Platform.getConfigFolder().resolve("light_level_simple.json")));
        // containsAll passes in either order and with other mappings also in the list.
        assertTrue(KeyMapping.ALL.containsAll(List.of(LightLevelKeybinds.OPEN_CONFIG, LightLevelKeybinds.TOGGLE_OVERLAY)));
        assertEquals(296, LightLevelKeybinds.OPEN_CONFIG.getDefaultKey().value());
        assertEquals(293, LightLevelKeybinds.TOGGLE_OVERLAY.getDefaultKey().value());
        assertTrue(ModLoader.getContainer(LightLevelSimple.MOD_ID).getCustomExtension(IConfigScreenFactory.class).isPresent());
        // The key mapping object is itself of the mixin's type, which holds only if the mixin was
        // applied to KeyMapping.
        assertInstanceOf(KeyMappingMixin.class, LightLevelKeybinds.OPEN_CONFIG);
        assertEquals("light_level_simple:pipeline/numbers", LightLevelPipeline.NUMBERS.getLocation().toString());
        // The define is compared as a float with no tolerance, so it must be stored as exactly
        // 0.1f.
        assertEquals(0.1f, LightLevelPipeline.NUMBERS.getShaderDefines().get("ALPHA_CUTOUT"));
        assertEquals(DefaultVertexFormat.BLOCK, LightLevelPipeline.NUMBERS.getVertexFormat());
    }

    @Test
    void platformIsNeoForge() {
        assertEquals("neoforge", PlatformMethods.getCurrentTarget());
    }
}
