/*
 * Declares the custom packets exchanged between the bonfire screens and the server. Three go to
 * the client: open the naming, travel and friends screens. Five go to the server: register a
 * bonfire, travel, request the friends screen, add a friend and remove a friend. Each record pairs
 * a Type id in the mod namespace with a StreamCodec that writes its fields in the listed order.
 * registerPayloads must run before either side sends or receives any of them.
 */
package com.renvator;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * A holder for payload records only; the private constructor keeps it from being instantiated.
 */
public final class BFTPayloads {
    private BFTPayloads() {
    }

    /**
     * Clientbound types are the ones the server sends and serverbound types the ones clients send.
     * The receivers registered in BFTMod depend on the five serverbound types being registered
     * here first.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.clientboundPlay().register(
                OpenNameScreenPayload.TYPE,
                OpenNameScreenPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                OpenTravelScreenPayload.TYPE,
                OpenTravelScreenPayload.CODEC
        );

        PayloadTypeRegistry.clientboundPlay().register(
                OpenFriendsScreenPayload.TYPE,
                OpenFriendsScreenPayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                RegisterBonfirePayload.TYPE,
                RegisterBonfirePayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                TravelToBonfirePayload.TYPE,
                TravelToBonfirePayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                OpenFriendsScreenRequestPayload.TYPE,
                OpenFriendsScreenRequestPayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                AddFriendPayload.TYPE,
                AddFriendPayload.CODEC
        );

        PayloadTypeRegistry.serverboundPlay().register(
                RemoveFriendPayload.TYPE,
                RemoveFriendPayload.CODEC
        );
    }

    /**
     * Sent on a sneak-click. It carries the bonfire's current name, which is empty for an
     * unrecorded spot, plus the dimension id and the block position that the name is for.
     */
    public record OpenNameScreenPayload(
            String currentName,
            String dimension,
            int x,
            int y,
            int z
    ) implements CustomPacketPayload {
        public static final Type<OpenNameScreenPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "open_name_screen"));

        /**
         * The field order in the composite is the wire order, and both sides use this one codec,
         * so reordering or inserting a field changes the format. Coordinates are VarInts: 64 takes
         * one byte, while any negative value takes five.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenNameScreenPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, OpenNameScreenPayload::currentName,
                        ByteBufCodecs.STRING_UTF8, OpenNameScreenPayload::dimension,
                        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::x,
                        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::y,
                        ByteBufCodecs.VAR_INT, OpenNameScreenPayload::z,
                        OpenNameScreenPayload::new
                );

        /**
         * Returns the shared TYPE constant, which is how the registry matches this record to its
         * codec.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The naming screen's answer. The server acts on it only if the sender is in that dimension
     * and a bonfire stands at the given position.
     */
    public record RegisterBonfirePayload(
            String name,
            String dimension,
            int x,
            int y,
            int z
    ) implements CustomPacketPayload {
        public static final Type<RegisterBonfirePayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "register_bonfire"));

        public static final StreamCodec<RegistryFriendlyByteBuf, RegisterBonfirePayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, RegisterBonfirePayload::name,
                        ByteBufCodecs.STRING_UTF8, RegisterBonfirePayload::dimension,
                        ByteBufCodecs.VAR_INT, RegisterBonfirePayload::x,
                        ByteBufCodecs.VAR_INT, RegisterBonfirePayload::y,
                        ByteBufCodecs.VAR_INT, RegisterBonfirePayload::z,
                        RegisterBonfirePayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The title reads "<owner>'s Bonfires" and the JSON is the travel list built by the store.
     * canManageFriends is true only when permissions are on and the viewer owns the network. The
     * owner key lets a later friends request name the same network.
     */
    public record OpenTravelScreenPayload(
            String title,
            String json,
            boolean canManageFriends,
            String ownerKey
    ) implements CustomPacketPayload {
        public static final Type<OpenTravelScreenPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "open_travel_screen"));

        /**
         * BOOL travels as a single byte between the two strings before it and the owner key after
         * it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenTravelScreenPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, OpenTravelScreenPayload::title,
                        ByteBufCodecs.STRING_UTF8, OpenTravelScreenPayload::json,
                        ByteBufCodecs.BOOL, OpenTravelScreenPayload::canManageFriends,
                        ByteBufCodecs.STRING_UTF8, OpenTravelScreenPayload::ownerKey,
                        OpenTravelScreenPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The id travels as a string and is parsed as a UUID on the server, which ignores malformed
     * ids.
     */
    public record TravelToBonfirePayload(String id) implements CustomPacketPayload {
        public static final Type<TravelToBonfirePayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "travel_to_bonfire"));

        public static final StreamCodec<RegistryFriendlyByteBuf, TravelToBonfirePayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, TravelToBonfirePayload::id,
                        TravelToBonfirePayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries the owner key taken from the travel screen; the server ignores it unless the sender
     * manages that network.
     */
    public record OpenFriendsScreenRequestPayload(String ownerKey) implements CustomPacketPayload {
        public static final Type<OpenFriendsScreenRequestPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "open_friends_screen_request"));

        public static final StreamCodec<RegistryFriendlyByteBuf, OpenFriendsScreenRequestPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, OpenFriendsScreenRequestPayload::ownerKey,
                        OpenFriendsScreenRequestPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * friendsJson is the string produced by the permissions list for this owner, sent alongside
     * the owner key and name.
     */
    public record OpenFriendsScreenPayload(
            String ownerKey,
            String ownerName,
            String friendsJson
    ) implements CustomPacketPayload {
        public static final Type<OpenFriendsScreenPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "open_friends_screen"));

        public static final StreamCodec<RegistryFriendlyByteBuf, OpenFriendsScreenPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, OpenFriendsScreenPayload::ownerKey,
                        ByteBufCodecs.STRING_UTF8, OpenFriendsScreenPayload::ownerName,
                        ByteBufCodecs.STRING_UTF8, OpenFriendsScreenPayload::friendsJson,
                        OpenFriendsScreenPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The player name arrives as typed; the server trims it only when looking up an online player.
     */
    public record AddFriendPayload(
            String ownerKey,
            String playerName
    ) implements CustomPacketPayload {
        public static final Type<AddFriendPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "add_friend"));

        public static final StreamCodec<RegistryFriendlyByteBuf, AddFriendPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, AddFriendPayload::ownerKey,
                        ByteBufCodecs.STRING_UTF8, AddFriendPayload::playerName,
                        AddFriendPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The UUID and name are passed to the permissions list exactly as received.
     */
    public record RemoveFriendPayload(
            String ownerKey,
            String playerUuid,
            String playerName
    ) implements CustomPacketPayload {
        public static final Type<RemoveFriendPayload> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath(BFTMod.MOD_ID, "remove_friend"));

        /**
         * Three strings, in the order owner key, UUID, name; swapping any two of them would change
         * the format on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, RemoveFriendPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, RemoveFriendPayload::ownerKey,
                        ByteBufCodecs.STRING_UTF8, RemoveFriendPayload::playerUuid,
                        ByteBufCodecs.STRING_UTF8, RemoveFriendPayload::playerName,
                        RemoveFriendPayload::new
                );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

}
