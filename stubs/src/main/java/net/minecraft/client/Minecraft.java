package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for the game client. The console game runs one client per player in one process; the
 * instance is the client of the player whose action is being played.
 */
public class Minecraft {
    private static final Map<ServerPlayer, Minecraft> CLIENTS = new HashMap<>();
    private static Minecraft instance;

    public final Font font = new Font();
    public final ServerPlayer player;
    private Screen screen;

    private Minecraft(ServerPlayer player) {
        this.player = player;
    }

    public static Minecraft of(ServerPlayer player) {
        return CLIENTS.computeIfAbsent(player, Minecraft::new);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static void play(ServerPlayer player) {
        instance = of(player);
    }

    // The client thread is the console's, so tasks run at once.
    public void execute(Runnable task) {
        task.run();
    }

    // The window is 320 x 240; null closes the screen.
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 320, 240);
        }
    }

    public Screen getScreen() {
        return screen;
    }
}
