// Stand-in for the game's local player; the mod only asks whether there is one.
package net.minecraft.client.player;

public class LocalPlayer {
}
