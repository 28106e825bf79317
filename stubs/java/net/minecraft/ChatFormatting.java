// Stand-in for the game's text styles.
package net.minecraft;

public enum ChatFormatting {
    WHITE
}
