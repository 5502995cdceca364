package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for the game's styled chat text. */
public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = text;
    }

    /**
     * Replaces the style; the game's withStyle combines formats.
     */
    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
