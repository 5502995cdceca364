/*
 * Lets the player type a bonfire name for a given dimension and block position, then sends it to
 * the server as a register request and closes. An empty starting name marks the bonfire as new,
 * and the header then reads Create instead of Rename.
 */
package com.renvator.client;

import com.renvator.BFTPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BFTNameScreen extends Screen {
    private final String currentName;
    private final String dimension;
    private final int x, y, z;
    private EditBox nameBox;

    public BFTNameScreen(String currentName, String dimension, int x, int y, int z) {
        super(Component.literal("Name Bonfire"));
        // Null becomes empty so isBlank and setValue in init always get a string.
        this.currentName = currentName == null ? "" : currentName;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int boxY = this.height / 2 - 25;
        String title = currentName.isBlank() ? "Create Bonfire" : "Rename Bonfire";
        addRenderableWidget(Button.builder(Component.literal(title), b -> {}).bounds(cx - 100, boxY - 30, 200, 20).build());
        this.nameBox = new EditBox(this.font, cx - 100, boxY, 200, 20, Component.literal("Bonfire name"));
        this.nameBox.setMaxLength(64);
        this.nameBox.setValue(currentName);
        addRenderableWidget(this.nameBox);
        // Initial focus sends typing straight into the name box.
        this.setInitialFocus(this.nameBox);
        addRenderableWidget(Button.builder(Component.literal("Save"), b -> save()).bounds(cx - 100, boxY + 30, 95, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose()).bounds(cx + 5, boxY + 30, 95, 20).build());
    }

    private void save() {
        String value = nameBox.getValue().trim();
        // An empty or all-space entry falls back to the default name instead of being rejected.
        if (value.isEmpty()) value = "Bonfire";
        ClientPlayNetworking.send(new BFTPayloads.RegisterBonfirePayload(value, dimension, x, y, z));
        // The screen closes right after sending, without waiting for any reply.
        onClose();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
