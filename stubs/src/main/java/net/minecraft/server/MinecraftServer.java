package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** Stand-in for the game's server: its levels and players. Its thread is the console's, so tasks run at once. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(String... dimensions) {
        for (String dimension : dimensions) {
            levels.add(new ServerLevel(this, ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", dimension))));
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    /**
     * The first dimension given counts as the overworld; the game looks the overworld up by its
     * dimension key.
     */
    public ServerLevel overworld() {
        return levels.get(0);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
