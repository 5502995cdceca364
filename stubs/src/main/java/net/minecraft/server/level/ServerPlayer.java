package net.minecraft.server.level;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;

/** Stand-in for a player on the server. Chat messages it gets are printed to the console. */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        System.out.println(getName().getString() + " sees: " + message.getString());
    }

    /**
     * Ignores relatives and setCamera and always succeeds; the game applies the relative flags.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        moveTo(level, x, y, z, yRot, xRot);
        return true;
    }
}
