/*
 * Connects three server-to-client payloads to the mod's screens: each registered receiver takes
 * the payload fields and opens the matching name, travel or friends screen. The screen change is
 * wrapped in the client's execute, so it runs as a task on the client and not inside the receiver
 * callback.
 */
package com.renvator.client;

import com.renvator.BFTPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class BFTClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(BFTPayloads.OpenNameScreenPayload.TYPE, (payload, ctx) -> ctx.client().execute(() ->
                ctx.client().setScreen(new BFTNameScreen(payload.currentName(), payload.dimension(), payload.x(), payload.y(), payload.z()))
        ));
        ClientPlayNetworking.registerGlobalReceiver(BFTPayloads.OpenTravelScreenPayload.TYPE, (payload, ctx) -> ctx.client().execute(() ->
                ctx.client().setScreen(new BFTTravelScreen(payload.title(), payload.json(), payload.canManageFriends(), payload.ownerKey()))
        ));
        ClientPlayNetworking.registerGlobalReceiver(BFTPayloads.OpenFriendsScreenPayload.TYPE, (payload, ctx) -> ctx.client().execute(() ->
                ctx.client().setScreen(new BFTFriendsScreen(payload.ownerKey(), payload.ownerName(), payload.friendsJson()))
        ));
    }
}
