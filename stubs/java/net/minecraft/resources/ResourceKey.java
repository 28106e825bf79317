// Stand-in for the game's typed registry keys.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
