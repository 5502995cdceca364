package net.minecraft.world.entity;

/** Stand-in for the game's relative teleport flags; the mod teleports to absolute positions only. */
public enum Relative {
}
