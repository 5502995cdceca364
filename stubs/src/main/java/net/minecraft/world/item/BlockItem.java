package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for the game's item that places a block; the console places blocks directly. */
public class BlockItem extends Item {
    public BlockItem(Block block, Properties properties) {
        super(properties);
    }
}
