/*
 * Fills the general tab of the config screen with toggles, sliders and color fields bound to the
 * LightLevelConfig passed in. Each save consumer writes straight into that object, which
 * LightLevelConfigScreen takes from ConfigPersistence.get, so nothing reaches disk until the
 * screen's saving runnable calls save. Slider bounds match the ranges normalize clamps to. Each
 * setDefaultValue repeats a field initializer from the config classes, so a changed default must
 * be updated in both places.
 */
package dev.valtaren.lightlevelsimple.client.config.screen;

import dev.valtaren.lightlevelsimple.client.config.ConfigColor;
import dev.valtaren.lightlevelsimple.client.config.LightLevelConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public final class GeneralCategory {

    public static void buildGeneral(ConfigBuilder builder, ConfigEntryBuilder entryBuilder, LightLevelConfig config) {
        // getOrCreateCategory returns the existing tab for the same title, so entries are appended
        // in the order written here.
        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("config.light_level_simple.category.general"));

        ClothHelper.addSectionTitle(general, entryBuilder, "config.light_level_simple.section.general");
        // This toggle sets LightLevelConfig.enabled, which is off by default, so the overlay stays
        // disabled until the player turns it on.
        general.addEntry(entryBuilder.startBooleanToggle(ClothHelper.whiteLabel("config.light_level_simple.mod.enabled"), config.enabled)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.enabled = value)
                .build());
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.render.overlay_brightness"), config.render.overlayBrightness, 0, 10)
                .setDefaultValue(6)
                .setTooltip(ClothHelper.tooltip("config.light_level_simple.render.overlay_brightness.tooltip"))
                .setSaveConsumer(value -> config.render.overlayBrightness = value)
                .build());

        ClothHelper.addSectionTitle(general, entryBuilder, "config.light_level_simple.section.marker_scale");
        // The text scales are edited as whole percentages: 0.7F shows as 70, and a saved 55
        // becomes 0.55F. Rounding instead of truncating keeps a float product just below a whole
        // number from dropping a step.
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.render.daylight_level_scale"), Math.round(config.render.daylightTextScale * 100), 40, 80)
                .setDefaultValue(70)
                .setSaveConsumer(value -> config.render.daylightTextScale = value / 100.0F)
                .build());
        // This uses the same percent mapping over 50-200, that is 0.5F-2.0F, the bounds normalize
        // applies to blockLightTextScale.
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.render.light_level_scale"), Math.round(config.render.blockLightTextScale * 100), 50, 200)
                .setDefaultValue(150)
                .setSaveConsumer(value -> config.render.blockLightTextScale = value / 100.0F)
                .build());

        ClothHelper.addSectionTitle(general, entryBuilder, "config.light_level_simple.section.light_thresholds");
        // Thresholds accept 0-15; overworld and end default to 1 and nether to 12, matching
        // ConfigThreshold.
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.threshold.overworld"), config.thresholds.overworld, 0, 15)
                .setDefaultValue(1)
                .setSaveConsumer(value -> config.thresholds.overworld = value)
                .build());
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.threshold.nether"), config.thresholds.nether, 0, 15)
                .setDefaultValue(12)
                .setSaveConsumer(value -> config.thresholds.nether = value)
                .build());
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.threshold.end"), config.thresholds.end, 0, 15)
                .setDefaultValue(1)
                .setSaveConsumer(value -> config.thresholds.end = value)
                .build());

        ClothHelper.addSectionTitle(general, entryBuilder, "config.light_level_simple.section.overlay_config");
        // The range 0-4 is the same span ConfigRender.chunkComputationsPerTick clamps to, which
        // gives 4 to 64 from that method.
        general.addEntry(entryBuilder.startIntSlider(ClothHelper.whiteLabel("config.light_level_simple.render.overlay_range"), config.render.overlayRange, 0, 4)
                .setDefaultValue(2)
                .setTooltip(ClothHelper.tooltip("config.light_level_simple.render.overlay_range.tooltip"))
                .setSaveConsumer(value -> config.render.overlayRange = value)
                .build());
        // The three marker toggles map one-to-one onto the ConfigMarker fields.
        general.addEntry(entryBuilder.startBooleanToggle(ClothHelper.whiteLabel("config.light_level_simple.overlay.show_safe_spots"), config.marker.showSafeSpots)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.marker.showSafeSpots = value)
                .build());
        general.addEntry(entryBuilder.startBooleanToggle(ClothHelper.whiteLabel("config.light_level_simple.overlay.show_daylight_value"), config.marker.showDaylightValue)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.marker.showDaylightValue = value)
                .build());
        general.addEntry(entryBuilder.startBooleanToggle(ClothHelper.whiteLabel("config.light_level_simple.overlay.daylight_own_color"), config.marker.daylightOwnColor)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.marker.daylightOwnColor = value)
                .build());

        ClothHelper.addSectionTitle(general, entryBuilder, "config.light_level_simple.section.color");
        // The lambdas below capture this ConfigColor instance as it is when the screen is built.
        ConfigColor colorSettings = config.colors;
        // The saved value is masked to 0xRRGGBB, the same mask normalize applies, so any top byte
        // the field hands back is dropped.
        general.addEntry(entryBuilder.startColorField(ClothHelper.whiteLabel("config.light_level_simple.color.safe"), colorSettings.safeColor)
                .setDefaultValue(0x00FF00)
                .setSaveConsumer(value -> colorSettings.safeColor = value & 0x00FFFFFF)
                .build());
        general.addEntry(entryBuilder.startColorField(ClothHelper.whiteLabel("config.light_level_simple.color.unsafe"), colorSettings.unsafeColor)
                .setDefaultValue(0xFF0000)
                .setSaveConsumer(value -> colorSettings.unsafeColor = value & 0x00FFFFFF)
                .build());
        general.addEntry(entryBuilder.startColorField(ClothHelper.whiteLabel("config.light_level_simple.color.sun"), colorSettings.sunColor)
                .setDefaultValue(0xFFF01F)
                .setSaveConsumer(value -> colorSettings.sunColor = value & 0x00FFFFFF)
                .build());
    }
}
