package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

/** Stand-in for the game's item; its registry key is given when it is registered. */
public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    public static class Properties {
        public Properties setId(ResourceKey<Item> id) {
            return this;
        }
    }
}
