/*
 * Shows one owner's friend list from JSON the server sent, in pages of six rows, and sends add and
 * remove requests keyed by that owner. Every page change clears and rebuilds all widgets through
 * rebuildButtons, so the page field is the only state carried between builds. Sending a request
 * leaves the local list as it was.
 */
package com.renvator.client;

import com.renvator.BFTPayloads;
import com.renvator.BFTPermissions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BFTFriendsScreen extends Screen {
    private static final Gson GSON = new Gson();
    /**
     * TypeToken keeps the generic element type so Gson builds FriendEntry objects and not maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<BFTPermissions.FriendEntry>>() {}.getType();
    private static final int PAGE_SIZE = 6;
    private final String ownerKey;
    private final String ownerName;
    private final List<BFTPermissions.FriendEntry> friends;
    private EditBox addBox;
    private int page = 0;

    public BFTFriendsScreen(String ownerKey, String ownerName, String friendsJson) {
        super(Component.literal("Friends"));
        this.ownerKey = ownerKey;
        this.ownerName = ownerName;
        List<BFTPermissions.FriendEntry> parsed = GSON.fromJson(friendsJson, LIST_TYPE);
        // Gson returns null for null or empty JSON, and an empty list keeps the size checks below
        // working.
        this.friends = parsed == null ? new ArrayList<>() : parsed;
    }

    @Override
    protected void init() {
        rebuildButtons();
    }

    private void rebuildButtons() {
        clearWidgets();
        int cx = this.width / 2;
        int y = 25;

        addRenderableWidget(Button.builder(Component.literal("🔥 Ashen Bonds 🔥"), b -> {})
                .bounds(cx - 120, y, 240, 20).build());

        int rosterY = y + 30;
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, friends.size());

        // With no friends, end is zero, so this placeholder is the only roster row and the loop
        // below adds nothing.
        if (friends.isEmpty()) {
            addRenderableWidget(Button.builder(Component.literal("No Flames Shared"), b -> {})
                    .bounds(cx - 120, rosterY, 240, 20).build());
        }

        for (int i = start; i < end; i++) {
            BFTPermissions.FriendEntry friend = friends.get(i);
            int row = rosterY + (i - start) * 24;
            addRenderableWidget(Button.builder(Component.literal(friend.name), b -> {})
                    .bounds(cx - 120, row, 155, 20).build());
            // Each Remove lambda captures the entry of its own row and sends that friend's uuid
            // and name.
            addRenderableWidget(Button.builder(Component.literal("Remove"), b ->
                            ClientPlayNetworking.send(new BFTPayloads.RemoveFriendPayload(ownerKey, friend.uuid, friend.name)))
                    .bounds(cx + 40, row, 80, 20).build());
        }

        // The add row sits below room for a full page, whatever the count: 25 + 30 + 6 * 24 + 8
        // puts it at y 207, so the controls don't shift between pages.
        int addY = rosterY + PAGE_SIZE * 24 + 8;
        // A new box is made on each rebuild, so text typed before a page change is dropped.
        addBox = new EditBox(this.font, cx - 120, addY, 155, 20, Component.literal("Player name"));
        addBox.setMaxLength(64);
        addRenderableWidget(addBox);
        addRenderableWidget(Button.builder(Component.literal("Grant"), b -> addFriend())
                .bounds(cx + 40, addY, 80, 20).build());

        int navY = addY + 30;
        addRenderableWidget(Button.builder(Component.literal("Previous"), b -> previousPage())
                .bounds(cx - 120, navY, 75, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> this.onClose())
                .bounds(cx - 37, navY, 75, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Next"), b -> nextPage())
                .bounds(cx + 45, navY, 75, 20).build());
    }

    private void addFriend() {
        String value = addBox.getValue().trim();
        // Blank or whitespace-only input sends nothing.
        if (!value.isEmpty()) ClientPlayNetworking.send(new BFTPayloads.AddFriendPayload(ownerKey, value));
    }

    private void previousPage() {
        if (page > 0) {
            page--;
            rebuildButtons();
        }
    }

    private void nextPage() {
        // Advances only if the next page starts inside the list: with 13 friends, page 1 passes
        // since 12 < 13, and page 2 shows entry 12 alone; from page 2, 18 < 13 fails.
        if ((page + 1) * PAGE_SIZE < friends.size()) {
            page++;
            rebuildButtons();
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
