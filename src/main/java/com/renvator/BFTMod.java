/*
 * Wires the bonfire block into the server. It registers the block, its item, a creative tab entry,
 * the payloads, and the handlers for clicks, block breaks, data pack reloads and client requests.
 * An empty main-hand right-click on a bonfire opens the naming screen when sneaking, and otherwise
 * the travel list for the network recorded at that spot. The client answers with payloads that
 * register a bonfire, request travel or manage friends. Store, config and permissions sit in
 * static fields that every handler shares, and all three are rebuilt together on reload.
 */
package com.renvator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BFTMod implements ModInitializer {
    public static final String MOD_ID = "renvator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * These three are swapped out by reloadData, so handlers read the fields at call time instead
     * of keeping references.
     */
    private static BFTStore store;
    private static BFTConfig config;
    private static BFTPermissions permissions;
    // The network whose travel list each player was last shown: a travel request may only reach
    // a bonfire on that list, once.
    private static final Map<UUID, BFTStore.NetworkLookup> shownNetworks = new HashMap<>();

    @Override
    public void onInitialize() {
        // The shared objects come first, and payload types are registered before the receivers
        // that listen for them.
        config = new BFTConfig();
        permissions = new BFTPermissions();
        store = new BFTStore();

        BFTPayloads.registerPayloads();
        registerEvents();
        registerReceivers();

        ResourceKey<Block> bonfireBlockKey =
                ResourceKey.create(Registries.BLOCK, id("bonfire"));

        ResourceKey<Item> bonfireItemKey =
                ResourceKey.create(Registries.ITEM, id("bonfire"));

        // Copies the campfire's properties but always emits light level 15; setId gives the
        // properties the same key the block is registered under.
        BFTBonfireBlock.BONFIRE = Registry.register(
                BuiltInRegistries.BLOCK,
                bonfireBlockKey,
                new BFTBonfireBlock(
                        BlockBehaviour.Properties.ofFullCopy(Blocks.CAMPFIRE)
                                .lightLevel(state -> 15)
                                .setId(bonfireBlockKey)
                )
        );

        // The item places the bonfire block and is registered under the same path, "bonfire".
        Registry.register(
                BuiltInRegistries.ITEM,
                bonfireItemKey,
                new BlockItem(
                        BFTBonfireBlock.BONFIRE,
                        new Item.Properties().setId(bonfireItemKey)
                )
        );

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(output -> {
            output.accept(BFTBonfireBlock.BONFIRE);
        });
    }

    /**
     * Replaces all three shared objects with fresh instances; shownNetworks is not cleared, so a
     * list shown before a reload still allows one travel request.
     */
    public static void reloadData() {
        config = new BFTConfig();
        permissions = new BFTPermissions();
        store = new BFTStore();

        LOGGER.info("Bonfire Fast Travel config files reloaded.");
    }

    private void registerEvents() {
        // Only the server acts, and only for the main hand, because the event fires once per hand
        // and a single click would otherwise be handled twice.
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.PASS;
            }

            if (hand != InteractionHand.MAIN_HAND) {
                return InteractionResult.PASS;
            }

            BlockPos pos = hitResult.getBlockPos();
            BlockState state = level.getBlockState(pos);

            if (!isBonfire(state)) {
                return InteractionResult.PASS;
            }

            ItemStack heldItem = player.getItemInHand(hand);

            // A click with an item in hand passes through, so blocks can still be placed or items
            // used against a bonfire.
            if (!heldItem.isEmpty()) {
                return InteractionResult.PASS;
            }

            String dimension = dimensionId(level);
            // The lookup is null when no bonfire is recorded at this position, and both click
            // handlers expect that case.
            BFTStore.NetworkLookup network = store.findNetworkAt(dimension, pos);

            if (serverPlayer.isShiftKeyDown()) {
                handleSneakClick(serverPlayer, dimension, pos, network);
            } else {
                handleNormalClick(serverPlayer, dimension, network);
            }

            // SUCCESS consumes the click, so the block's own interaction does not run as well.
            return InteractionResult.SUCCESS;
        });

        // Breaking a bonfire drops every stored entry at its position.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (isBonfire(state)) {
                store.removeAllAt(dimensionId(level), pos);
            }
        });

        // Runs after each data pack reload, whether or not that reload succeeded.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> reloadData());
    }

    private void handleSneakClick(
            ServerPlayer player,
            String dimension,
            BlockPos pos,
            BFTStore.NetworkLookup network
    ) {
        // Any player may name an unrecorded spot, but a recorded bonfire may be renamed only by
        // its owner, compared as UUID strings.
        if (network != null && !network.ownerUuid().equals(player.getUUID().toString())) {
            send(player, "You cannot rename another player's bonfire.");
            return;
        }

        // An empty name prefills the screen for a new bonfire; the dimension and coordinates tell
        // the client which block the name is for.
        String currentName = network == null ? "" : network.currentPoint().name;

        ServerPlayNetworking.send(
                player,
                new BFTPayloads.OpenNameScreenPayload(
                        currentName,
                        dimension,
                        pos.getX(),
                        pos.getY(),
                        pos.getZ()
                )
        );
    }

    private void handleNormalClick(
            ServerPlayer player,
            String currentDimension,
            BFTStore.NetworkLookup network
    ) {
        if (network == null) {
            send(player, "Sneak + right-click to create this bonfire.");
            return;
        }

        // The friends flag is worked out before the use check, but it is sent only when the player
        // passes that check.
        boolean canManageFriends = mayManageFriends(player, network);

        if (!mayUseNetwork(player, network)) {
            send(player, "Only " + network.ownerName() + " and their friends may use these bonfires.");
            return;
        }

        String title = network.ownerName() + "'s Bonfires";
        String json = store.toJsonForOwnerExcluding(
                network.ownerKey(),
                network.currentPoint().id,
                currentDimension,
                config.crossDimensionTravel()
        );

        // Stored before sending, so a later TravelToBonfirePayload is checked against this
        // network; a newer click replaces the entry.
        shownNetworks.put(player.getUUID(), network);
        ServerPlayNetworking.send(
                player,
                new BFTPayloads.OpenTravelScreenPayload(
                        title,
                        json,
                        canManageFriends,
                        network.ownerKey()
                )
        );
    }

    /**
     * Each receiver moves its work onto the server thread with execute, because the handlers read
     * the world and the shared static fields.
     */
    private void registerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(
                BFTPayloads.RegisterBonfirePayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        handleRegisterPayload(context.player(), payload)
                )
        );

        ServerPlayNetworking.registerGlobalReceiver(
                BFTPayloads.TravelToBonfirePayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        handleTravelPayload(context.player(), payload)
                )
        );

        ServerPlayNetworking.registerGlobalReceiver(
                BFTPayloads.OpenFriendsScreenRequestPayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        handleFriendsScreenRequestPayload(context.player(), payload)
                )
        );

        ServerPlayNetworking.registerGlobalReceiver(
                BFTPayloads.AddFriendPayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        handleAddFriendPayload(context.player(), payload)
                )
        );

        ServerPlayNetworking.registerGlobalReceiver(
                BFTPayloads.RemoveFriendPayload.TYPE,
                (payload, context) -> context.server().execute(() ->
                        handleRemoveFriendPayload(context.player(), payload)
                )
        );
    }

    private void handleRegisterPayload(
            ServerPlayer player,
            BFTPayloads.RegisterBonfirePayload payload
    ) {
        BlockPos pos = new BlockPos(payload.x(), payload.y(), payload.z());

        // Dropped silently unless the player stands in the dimension named by the payload and a
        // bonfire is at that position now.
        if (!dimensionId(player.level()).equals(BFTStore.normalizeDimension(payload.dimension()))) {
            return;
        }

        BlockState state = player.level().getBlockState(pos);

        if (!isBonfire(state)) {
            return;
        }

        // The facing is stored as its lower-case name, for example "north".
        Direction facing = getBonfireFacing(state);

        store.add(
                player.getUUID(),
                player.getName().getString(),
                payload.name(),
                payload.dimension(),
                facing.getName(),
                pos
        );
    }

    private void handleFriendsScreenRequestPayload(
            ServerPlayer player,
            BFTPayloads.OpenFriendsScreenRequestPayload payload
    ) {
        // Nothing is sent unless findManagedNetwork accepts the player.
        BFTStore.NetworkLookup network = findManagedNetwork(player, payload.ownerKey());

        if (network != null) {
            sendFriendsScreen(player, network);
        }
    }

    private void handleAddFriendPayload(
            ServerPlayer player,
            BFTPayloads.AddFriendPayload payload
    ) {
        BFTStore.NetworkLookup network = findManagedNetwork(player, payload.ownerKey());

        if (network == null) {
            return;
        }

        // An online player is stored with their UUID; anyone else by name alone.
        ServerPlayer friend = player.level().getServer().getPlayerList().getPlayerByName(payload.playerName().trim());

        // The name is trimmed only for the lookup. An offline friend is stored with an empty UUID
        // and the name as typed, while an online friend is stored with the name the server holds.
        permissions.addFriend(
                network.ownerKey(),
                network.ownerUuid(),
                network.ownerName(),
                friend == null ? "" : friend.getUUID().toString(),
                friend == null ? payload.playerName() : friend.getName().getString()
        );
        // The friends screen is sent again, so the client shows the updated list.
        sendFriendsScreen(player, network);
    }

    private void handleRemoveFriendPayload(
            ServerPlayer player,
            BFTPayloads.RemoveFriendPayload payload
    ) {
        BFTStore.NetworkLookup network = findManagedNetwork(player, payload.ownerKey());

        if (network == null) {
            return;
        }

        // The UUID and name come from the payload unchanged.
        permissions.removeFriend(network.ownerKey(), payload.playerUuid(), payload.playerName());
        sendFriendsScreen(player, network);
    }

    // While permissions are on, only the owner and their friends may use a network.
    private static boolean mayUseNetwork(ServerPlayer player, BFTStore.NetworkLookup network) {
        // With permissions off, every player may use every network.
        return !config.permissionsEnabled()
                || permissions.canUseNetwork(network.ownerKey(), network.ownerUuid(), network.ownerName(), player);
    }

    /**
     * The owner key's network, while permissions are on and the player owns it; otherwise null.
     */
    private static BFTStore.NetworkLookup findManagedNetwork(ServerPlayer player, String ownerKey) {
        // The owner key arrives from the client, so ownership is checked again here against the
        // player's own UUID.
        BFTStore.NetworkLookup network = store.findNetworkByOwnerKey(ownerKey);

        return network != null && mayManageFriends(player, network) ? network : null;
    }

    // While permissions are on, the owner manages the network's friends.
    private static boolean mayManageFriends(ServerPlayer player, BFTStore.NetworkLookup network) {
        // With permissions off nobody, not even the owner, gets the friends controls.
        return config.permissionsEnabled()
                && network.ownerUuid().equals(player.getUUID().toString());
    }

    private static void sendFriendsScreen(ServerPlayer player, BFTStore.NetworkLookup network) {
        ServerPlayNetworking.send(
                player,
                new BFTPayloads.OpenFriendsScreenPayload(
                        network.ownerKey(),
                        network.ownerName(),
                        permissions.friendsJson(network.ownerKey(), network.ownerUuid(), network.ownerName())
                )
        );
    }

    private void handleTravelPayload(
            ServerPlayer player,
            BFTPayloads.TravelToBonfirePayload payload
    ) {
        // The entry is removed first, so each shown list allows one request; a repeated or
        // unprompted request finds nothing and is ignored.
        BFTStore.NetworkLookup network = shownNetworks.remove(player.getUUID());

        // Friends may have changed since the list was shown.
        if (network == null || !mayUseNetwork(player, network)) {
            return;
        }

        try {
            UUID id = UUID.fromString(payload.id());
            BFTStore.CampfirePoint point = store.findAnyById(id);

            // The point must be the very same object the store holds for the shown owner at that
            // point's position, so only points of that owner pass. Malformed ids throw
            // IllegalArgumentException, which ends the request quietly.
            if (point != null && point == store.findAt(UUID.fromString(network.ownerUuid()), point.dimension, point.pos())) {
                travel(player, id);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    private static void travel(ServerPlayer player, UUID id) {
        // The point is looked up again by id, so a point removed meanwhile simply ends the trip.
        BFTStore.CampfirePoint point = store.findAnyById(id);

        if (point == null) {
            return;
        }

        String targetDimension = BFTStore.normalizeDimension(point.dimension);
        boolean sameDimension = dimensionId(player.level()).equals(targetDimension);

        // Travel stays within the current dimension unless the config allows cross-dimension
        // trips.
        if (!sameDimension && !config.crossDimensionTravel()) {
            send(player, "That bonfire is in another dimension.");
            return;
        }

        MinecraftServer server = player.level().getServer();
        ServerLevel targetLevel = findLevelByDimension(server, targetDimension);

        if (targetLevel == null) {
            send(player, "That dimension cannot be found.");
            return;
        }

        BlockPos bonfirePos = new BlockPos(point.x, point.y, point.z);
        BlockState state = targetLevel.getBlockState(bonfirePos);

        // If the block has gone, every stored entry at that position is dropped before the player
        // is told.
        if (!isBonfire(state)) {
            store.removeAllAt(point.dimension, bonfirePos);
            send(player, "That bonfire no longer exists.");
            return;
        }

        Direction facing = getBonfireFacing(state);
        // Lands two blocks out along the bonfire's facing, centred on the block and looking back
        // at it. For example, a bonfire at (10, 64, 10) facing north puts the player at (10.5, 64,
        // 8.5) facing south, which is yaw 0.
        BlockPos landingPos = bonfirePos.relative(facing, 2);

        // An empty relative set makes every coordinate absolute; the player's pitch is kept.
        player.teleportTo(
                targetLevel,
                landingPos.getX() + 0.5,
                landingPos.getY(),
                landingPos.getZ() + 0.5,
                Set.of(),
                facing.getOpposite().toYRot(),
                player.getXRot(),
                true
        );
    }

    /**
     * Scans the server's levels, comparing normalized ids, and returns null when none matches.
     */
    private static ServerLevel findLevelByDimension(MinecraftServer server, String dimension) {
        for (ServerLevel level : server.getAllLevels()) {
            if (dimensionId(level).equals(BFTStore.normalizeDimension(dimension))) {
                return level;
            }
        }

        return null;
    }

    /**
     * Accepts a name in any case, so "north" gives NORTH; a null or unknown name gives the
     * fallback.
     */
    private static Direction parseDirection(String name, Direction fallback) {
        try {
            return name == null ? fallback : Direction.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException exception) {
            return fallback;
        }
    }

    /**
     * A state without the facing property is treated as facing north.
     */
    private static Direction getBonfireFacing(BlockState state) {
        if (state.hasProperty(BFTBonfireBlock.FACING)) {
            return state.getValue(BFTBonfireBlock.FACING);
        }

        return Direction.NORTH;
    }

    private static boolean isBonfire(BlockState state) {
        return state.is(BFTBonfireBlock.BONFIRE);
    }

    private static String dimensionId(Level level) {
        // The level's resource-key string, normalized so that it matches the stored dimension ids.
        return BFTStore.normalizeDimension(level.dimension().toString());
    }

    private static void send(ServerPlayer player, String message) {
        player.sendSystemMessage(
                Component.literal(message).withStyle(ChatFormatting.GOLD)
        );
    }

    /**
     * Every id is placed in the mod's namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
