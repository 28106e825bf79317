/*
 * Client-only NeoForge entry point for the light-level overlay. The constructor registers a config
 * screen factory and runs shared client setup. Event subscribers then drive rendering in two steps
 * per frame. First they extract overlay data from the camera block position, level and frustum.
 * Then they draw that data after translucent features, relative to the camera's position. Loading
 * a level clears cached overlay data so nothing from a previous world is drawn.
 */
package dev.valtaren.lightlevelsimple.neoforge;

import dev.valtaren.lightlevelsimple.client.LightLevelSimpleClient;
import dev.valtaren.lightlevelsimple.client.config.screen.LightLevelConfigScreen;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;
import dev.valtaren.lightlevelsimple.client.render.LightLevelOverlayRender;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.level.LevelEvent;

@Mod(value = "light_level_simple", dist = Dist.CLIENT)
public class LightLevelSimpleNeoForge {

    public LightLevelSimpleNeoForge(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> LightLevelConfigScreen.create(parent));
        LightLevelSimpleClient.init();
    }

    @EventBusSubscriber(modid = "light_level_simple", value = Dist.CLIENT)
    private static class RenderEvents {
        @SubscribeEvent
        public static void extractRenderState(ExtractLevelRenderStateEvent event) {
            LightLevelOverlayRender.extractCache(event.getCamera().blockPosition(), event.getLevel(),
                    event.getFrustum());
        }

        @SubscribeEvent
        public static void render(RenderLevelStageEvent.AfterTranslucentFeatures event) {
            LightLevelOverlayRender.renderOverlay(event.getLevelRenderState().cameraRenderState.pos);
        }
    }

    @EventBusSubscriber(Dist.CLIENT)
    private static class WorldEvents {
        @SubscribeEvent
        public static void onLevelLoad(LevelEvent.Load event) {
            OverlayManager.clear();
        }
    }
}
