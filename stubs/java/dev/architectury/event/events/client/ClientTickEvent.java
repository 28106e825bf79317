// Stand-in for Architectury's client tick events.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import net.minecraft.client.Minecraft;

public final class ClientTickEvent {

    /** After each client tick. */
    public static final Event<Client> CLIENT_POST = new Event<>(
            listeners -> instance -> listeners.forEach(listener -> listener.tick(instance)));

    public interface Client {
        void tick(Minecraft instance);
    }
}
