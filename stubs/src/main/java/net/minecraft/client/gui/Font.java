package net.minecraft.client.gui;

/** Stand-in for the game's font; the console prints text as it is. */
public class Font {
}
