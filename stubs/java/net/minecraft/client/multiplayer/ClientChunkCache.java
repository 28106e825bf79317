// Stand-in for the game's client chunk cache: the calls that tell it of light changes and the view radius.
package net.minecraft.client.multiplayer;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;

public class ClientChunkCache {

    /** The light itself is stored by the level; this is where the game hears of a change. */
    public void onLightUpdate(LightLayer type, SectionPos pos) {
    }

    /** The stand-in loads chunks as they are written, so a new radius changes nothing here. */
    public void updateViewRadius(int viewDistance) {
    }
}
