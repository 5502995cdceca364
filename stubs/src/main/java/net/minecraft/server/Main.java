/*
 * Unlike the game's server Main, which starts a dedicated server from its settings files and
 * listens for connections, this opens no port and reads no server settings.
 */
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for the game with Fabric Loader, played from the console. It loads the mods as the
 * loader does (fabric.mod.json, then the main and client entrypoints), makes one server with the
 * three vanilla dimensions and a client per player, then plays one player action a line from
 * standard input through the same events, networking and screens that the mods use. It prints the
 * chat messages players get and, after each action, the acting player's open screen.
 */
public final class Main {
    private static final String USAGE = "usage: NAME place X Y Z FACING | NAME use X Y Z | NAME sneak-use X Y Z | NAME break X Y Z"
            + " | NAME go DIMENSION X Y Z | NAME type TEXT | NAME click LABEL | NAME where | reload";

    private Main() {
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        // Screens show symbols beyond ASCII, so the console speaks UTF-8 whatever the locale.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        loadMods();
        MinecraftServer server = new MinecraftServer("overworld", "the_nether", "the_end");
        List<ItemLike> functionalBlocks = new ArrayList<>();
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).invoker().modifyOutput(functionalBlocks::add);
        // Every "place" line sets the first entry that mods add to the functional-blocks tab,
        // whereas in the game players place the item they hold; if no mod adds one, get(0) throws
        // before any input is read.
        Block placed = (Block) functionalBlocks.get(0);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            Runnable action;
            try {
                action = read(server, placed, line.trim());
            } catch (RuntimeException unreadable) {
                System.out.println(USAGE);
                continue;
            }
            action.run();
        }
    }

    private static void loadMods() throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        // Main entrypoints of every mod run before any client one, as in Fabric Loader; server
        // entrypoints are never run here.
        for (Object entrypoint : entrypoints(mods, "main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : entrypoints(mods, "client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(List<JsonObject> mods, String kind) throws ReflectiveOperationException {
        List<Object> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(kind)) continue;
            // Each entry must be a plain class name with a no-argument constructor; Fabric Loader
            // also accepts objects with an adapter and a value, and field or method references.
            for (JsonElement className : all.getAsJsonArray(kind)) {
                entrypoints.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }

    /** Reads one line into the action it plays; a line that cannot be read throws. */
    private static Runnable read(MinecraftServer server, Block placed, String line) {
        if (line.equals("reload")) {
            return () -> ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, new CloseableResourceManager() {}, true);
        }
        String[] words = line.split(" ", 3);
        String name = words[0];
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (words[1]) {
            case "place": {
                BlockPos pos = pos(args, 0, 4);
                Direction facing = Direction.valueOf(args[3].toUpperCase());
                return as(server, name, player -> {
                    player.setYRot(facing.toYRot());
                    // The state is set directly; the game places through the held block item.
                    player.level().setBlock(pos, placed.getStateForPlacement(new BlockPlaceContext(player)));
                });
            }
            case "use":
            case "sneak-use": {
                BlockPos pos = pos(args, 0, 3);
                boolean sneaking = words[1].equals("sneak-use");
                return as(server, name, player -> {
                    player.setShiftKeyDown(sneaking);
                    // The callback's result is dropped; in the game a result other than PASS stops
                    // the block's own use handling.
                    UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, new BlockHitResult(pos));
                    player.setShiftKeyDown(false);
                });
            }
            case "break": {
                BlockPos pos = pos(args, 0, 3);
                return as(server, name, player -> {
                    // Only AFTER fires here, with a null block entity; in the game BEFORE fires
                    // first and can cancel the break.
                    BlockState state = player.level().getBlockState(pos);
                    if (state.is(Blocks.AIR)) return;
                    player.level().setBlock(pos, Blocks.AIR.defaultBlockState());
                    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.level(), player, pos, state, null);
                });
            }
            case "go": {
                ServerLevel level = level(server, args[0]);
                double x = Double.parseDouble(args[1]);
                double y = Double.parseDouble(args[2]);
                double z = Double.parseDouble(args[3]);
                return as(server, name, player -> player.teleportTo(level, x, y, z, Set.of(), player.getYRot(), player.getXRot(), true));
            }
            case "type":
                return as(server, name, player -> {
                    Screen screen = Minecraft.of(player).getScreen();
                    EditBox box = screen == null ? null : (EditBox) first(screen, EditBox.class, null);
                    if (box == null) System.out.println(name + " has no text box open.");
                    else box.setValue(rest);
                });
            case "click":
                if (rest.isEmpty()) throw new IllegalArgumentException("No label");
                return as(server, name, player -> {
                    Screen screen = Minecraft.of(player).getScreen();
                    Button button = screen == null ? null : (Button) first(screen, Button.class, rest);
                    if (button == null) System.out.println(name + " has no button \"" + rest + "\".");
                    else button.onPress();
                });
            case "where":
                if (args.length != 0) throw new IllegalArgumentException("Too many words");
                return as(server, name, player -> System.out.println(name + " is in " + player.level().dimension().location()
                        + " at " + player.getX() + " " + player.getY() + " " + player.getZ() + ", yaw " + player.getYRot()));
            default:
                throw new IllegalArgumentException("Unknown action " + words[1]);
        }
    }

    /** Plays an action as the named player on that player's client, then shows their screen. */
    private static Runnable as(MinecraftServer server, String name, Consumer<ServerPlayer> action) {
        return () -> {
            ServerPlayer player = server.getPlayerList().getPlayerByName(name);
            if (player == null) {
                player = new ServerPlayer(server.overworld(), name);
                // New names join at 0 64 0 in the overworld with yaw 0; the game spawns new
                // players at the world spawn.
                player.teleportTo(server.overworld(), 0, 64, 0, Set.of(), 0, 0, true);
                server.getPlayerList().placeNewPlayer(player);
            }
            Minecraft.play(player);
            action.accept(player);
            printScreen(player);
        };
    }

    private static void printScreen(ServerPlayer player) {
        String name = player.getName().getString();
        Screen screen = Minecraft.of(player).getScreen();
        if (screen == null) {
            System.out.println(name + " has no screen open.");
            return;
        }
        StringBuilder shown = new StringBuilder(name + "'s screen: " + screen.getTitle().getString());
        for (AbstractWidget widget : screen.children()) {
            shown.append(" | ").append(widget instanceof EditBox box ? "[" + box.getValue() + "]" : widget.getMessage().getString());
        }
        System.out.println(shown);
    }

    private static AbstractWidget first(Screen screen, Class<? extends AbstractWidget> type, String label) {
        for (AbstractWidget widget : screen.children()) {
            if (type.isInstance(widget) && (label == null || widget.getMessage().getString().equals(label))) return widget;
        }
        return null;
    }

    private static BlockPos pos(String[] args, int from, int count) {
        if (args.length != count) throw new IllegalArgumentException("Expected " + count + " words");
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static ServerLevel level(MinecraftServer server, String dimension) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension().location().toString().equals(dimension)) return level;
        }
        throw new IllegalArgumentException("Unknown dimension " + dimension);
    }
}
