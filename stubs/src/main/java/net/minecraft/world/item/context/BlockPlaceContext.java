package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's block placement context: who places the block. */
public class BlockPlaceContext {
    private final Player player;

    public BlockPlaceContext(Player player) {
        this.player = player;
    }

    public Direction getHorizontalDirection() {
        return player.getDirection();
    }
}
