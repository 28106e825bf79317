// Stand-in for the game's client: options, GUI, renderer, camera, level and player, and the frame and tick that drive mods.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientTickEvent;

import java.lang.invoke.MethodHandles;
import java.nio.file.Path;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class Minecraft {

    private static Minecraft instance;

    public final Options options;
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Camera camera = new Camera();
    /**
     * An unbounded box, so every box counts as visible; the game rebuilds its frustum from the
     * camera each frame.
     */
    public Frustum frustum = new Frustum(new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
    public LocalPlayer player;
    public ClientLevel level;
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(Path gameDirectory) throws IllegalAccessException {
        instance = this;
        options = new Options(gameDirectory);
        // The game builds its render pipelines as its renderer starts.
        MethodHandles.lookup().ensureInitialized(RenderPipelines.class);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }

    /** Joining a level brings a player into it. */
    public void setLevel(ClientLevel level) {
        this.level = level;
        this.player = new LocalPlayer();
        NeoForge.EVENT_BUS.post(new LevelEvent.Load());
    }

    /** One frame: the level state is extracted, then the level is drawn. */
    public void renderFrame() {
        // Only these two events are posted; the game's frame also draws the level and the GUI
        // itself.
        NeoForge.EVENT_BUS.post(new ExtractLevelRenderStateEvent(level, camera, frustum));
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = camera.position();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentFeatures(state));
    }

    public void tick() {
        // Only the post-tick event fires; the game's tick also runs the pre-tick event, key
        // handling and the level tick.
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }
}
