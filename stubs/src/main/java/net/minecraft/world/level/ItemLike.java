package net.minecraft.world.level;

/** Stand-in for the game's "block or item" type that creative tabs list. */
public interface ItemLike {
}
