package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in for the game's blocks that the mod names. */
public final class Blocks {
    public static final Block AIR = new Block(new BlockBehaviour.Properties());
    public static final Block CAMPFIRE = new Block(new BlockBehaviour.Properties().lightLevel(state -> 15));

    private Blocks() {
    }
}
