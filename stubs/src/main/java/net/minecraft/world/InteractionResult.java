package net.minecraft.world;

/** Stand-in for the game's interaction results: PASS lets the next handler act. */
public enum InteractionResult {
    SUCCESS,
    PASS
}
