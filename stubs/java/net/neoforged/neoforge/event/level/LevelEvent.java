// Stand-in for the loader's level events.
package net.neoforged.neoforge.event.level;

import net.neoforged.bus.api.Event;

public class LevelEvent extends Event {

    public static class Load extends LevelEvent {
    }
}
