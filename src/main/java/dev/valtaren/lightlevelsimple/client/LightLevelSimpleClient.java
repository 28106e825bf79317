/*
 * Sets up the client: it loads the config from disk, registers the key mappings, hooks the keybind
 * handler to run after every client tick, and starts with an empty overlay.
 */
package dev.valtaren.lightlevelsimple.client;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.valtaren.lightlevelsimple.LightLevelSimple;
import dev.valtaren.lightlevelsimple.client.config.ConfigPersistence;
import dev.valtaren.lightlevelsimple.client.keybind.LightLevelKeybinds;
import dev.valtaren.lightlevelsimple.client.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LightLevelSimpleClient {

    public static final Logger LOGGER = LoggerFactory.getLogger(LightLevelSimple.MOD_ID);

    public static void init() {
        // The config is loaded before the tick hook is registered, so ConfigPersistence.get
        // returns the file's values by the first tick.
        ConfigPersistence.load();
        LightLevelKeybinds.register();
        ClientTickEvent.CLIENT_POST.register(LightLevelKeybinds::onClientTick);
        OverlayManager.clear();
        LOGGER.info("Light Level Simple initialized");
    }
}
