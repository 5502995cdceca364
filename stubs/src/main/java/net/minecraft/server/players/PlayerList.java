package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for the game's list of online players. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Only stores the player; the game also sends join packets.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getName().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}
