package net.minecraft;

/** Stand-in for the game's chat colours. The console shows plain text, so a colour is only kept. */
public enum ChatFormatting {
    GOLD
}
