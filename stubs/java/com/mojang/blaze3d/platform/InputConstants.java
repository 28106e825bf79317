// Stand-in for the game's input layer: keys by type and code.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public String getName() {
            return "key." + type.name().toLowerCase() + "." + value;
        }
    }
}
