// Stand-in for the loader's event posted as each frame's level state is extracted.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class ExtractLevelRenderStateEvent extends Event {

    private final Level level;
    private final Camera camera;
    private final Frustum frustum;

    public ExtractLevelRenderStateEvent(Level level, Camera camera, Frustum frustum) {
        this.level = level;
        this.camera = camera;
        this.frustum = frustum;
    }

    public Level getLevel() {
        return level;
    }

    public Camera getCamera() {
        return camera;
    }

    public Frustum getFrustum() {
        return frustum;
    }
}
