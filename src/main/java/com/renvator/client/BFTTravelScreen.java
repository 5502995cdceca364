/*
 * Lists the bonfires the server sent as JSON, in pages of seven; clicking one sends a travel
 * request with its id and closes the screen. When the server allows it, an extra button asks the
 * server to open the friends screen for the given owner key. Page moves clear and rebuild every
 * widget from the page field.
 */
package com.renvator.client;

import com.renvator.BFTPayloads;
import com.renvator.BFTStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BFTTravelScreen extends Screen {
    private static final Gson GSON = new Gson();
    /**
     * TypeToken carries the generic type so Gson builds CampfirePoint objects.
     */
    private static final Type LIST_TYPE = new TypeToken<List<BFTStore.CampfirePoint>>() {}.getType();
    private static final int PAGE_SIZE = 7;
    private final String header;
    private final String ownerKey;
    private final boolean canManageFriends;
    private final List<BFTStore.CampfirePoint> points;
    private int page = 0;

    public BFTTravelScreen(String header, String json, boolean canManageFriends, String ownerKey) {
        super(Component.literal(header));
        this.header = header;
        this.ownerKey = ownerKey;
        this.canManageFriends = canManageFriends;
        List<BFTStore.CampfirePoint> parsed = GSON.fromJson(json, LIST_TYPE);
        // A null parse result, such as from empty JSON, becomes an empty list so the empty branch
        // below handles it.
        this.points = parsed == null ? new ArrayList<>() : parsed;
    }

    @Override
    protected void init() {
        rebuildButtons();
    }

    private void rebuildButtons() {
        clearWidgets();
        int cx = this.width / 2;
        int y = 25;

        // The header is a no-op button used only as a label.
        addRenderableWidget(Button.builder(Component.literal("🔥 " + header + " 🔥"), b -> {})
                .bounds(cx - 120, y, 240, 20).build());

        if (canManageFriends) {
            addRenderableWidget(Button.builder(Component.literal("Grant Kindling"),
                            b -> ClientPlayNetworking.send(new BFTPayloads.OpenFriendsScreenRequestPayload(ownerKey)))
                    .bounds(this.width - 120, y, 105, 20).build());
        }

        int listY = y + 30;
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, points.size());

        if (points.isEmpty()) {
            addRenderableWidget(Button.builder(Component.literal("No other bonfires"), b -> this.onClose())
                    .bounds(cx - 120, listY + 24, 240, 20).build());
            // Returning early leaves out the paging row; the placeholder button itself closes the
            // screen.
            return;
        }

        for (int i = start; i < end; i++) {
            BFTStore.CampfirePoint point = points.get(i);
            int row = listY + (i - start) * 24;
            addRenderableWidget(Button.builder(Component.literal(point.name), b -> {
                // The id is sent in its string form, and the screen closes straight away.
                ClientPlayNetworking.send(new BFTPayloads.TravelToBonfirePayload(point.id.toString()));
                this.onClose();
            }).bounds(cx - 120, row, 240, 20).build());
        }

        // The paging row sits below room for a full page: 25 + 30 + 7 * 24 + 8 puts it at y 231 on
        // every page.
        int navY = listY + PAGE_SIZE * 24 + 8;
        addRenderableWidget(Button.builder(Component.literal("Previous"), b -> previousPage())
                .bounds(cx - 120, navY, 75, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> this.onClose())
                .bounds(cx - 37, navY, 75, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Next"), b -> nextPage())
                .bounds(cx + 45, navY, 75, 20).build());
    }

    private void previousPage() {
        if (page > 0) {
            page--;
            rebuildButtons();
        }
    }

    private void nextPage() {
        // Moves on only if the next page starts inside the list: with 15 points, page 1 passes as
        // 14 < 15, and page 2 holds point 14 alone.
        if ((page + 1) * PAGE_SIZE < points.size()) {
            page++;
            rebuildButtons();
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
