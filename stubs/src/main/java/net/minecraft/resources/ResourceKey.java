/*
 * A record, so keys compare by value; the game interns its keys instead.
 */
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Stand-in for the game's registry key: the registry's id and the value's id. */
public record ResourceKey<T>(Identifier registryName, Identifier location) {
    private static final Identifier ROOT = Identifier.fromNamespaceAndPath("minecraft", "root");

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return new ResourceKey<>(ROOT, location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
