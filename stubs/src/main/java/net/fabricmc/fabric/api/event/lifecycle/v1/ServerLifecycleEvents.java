package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.CloseableResourceManager;

/** Stand-in for Fabric API's server lifecycle events: END_DATA_PACK_RELOAD runs after /reload. */
public final class ServerLifecycleEvents {
    /**
     * This is the only event kept here; Fabric API's class also has server start and stop events.
     */
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners -> (server, resourceManager, success) -> {
        for (EndDataPackReload listener : listeners) {
            listener.endDataPackReload(server, resourceManager, success);
        }
    });

    private ServerLifecycleEvents() {
    }

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, CloseableResourceManager resourceManager, boolean success);
    }
}
