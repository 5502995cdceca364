package net.minecraft.server.packs.resources;

/** Stand-in for the game's data-pack resources, handed to reload listeners; the mod reads none. */
public interface CloseableResourceManager {
}
