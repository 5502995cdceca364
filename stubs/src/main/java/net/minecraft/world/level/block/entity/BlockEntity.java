package net.minecraft.world.level.block.entity;

/** Stand-in for the game's block entity; the stand-in blocks have none. */
public class BlockEntity {
}
