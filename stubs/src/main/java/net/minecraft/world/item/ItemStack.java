package net.minecraft.world.item;

/** Stand-in for the game's item stack. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item counts as empty; the game's stack is also empty at count zero or when
     * holding air.
     */
    public boolean isEmpty() {
        return item == null;
    }
}
