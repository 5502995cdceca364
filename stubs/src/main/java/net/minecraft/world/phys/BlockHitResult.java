package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in for the game's ray-trace hit on a block. */
public class BlockHitResult {
    private final BlockPos blockPos;

    public BlockHitResult(BlockPos blockPos) {
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
