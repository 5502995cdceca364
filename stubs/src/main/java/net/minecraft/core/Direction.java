package net.minecraft.core;

/**
 * Stand-in for the game's directions, the horizontal ones that the mod uses. They stand in yaw
 * order, a quarter turn apart from south (yaw 0).
 */
public enum Direction {
    SOUTH(0, 1),
    WEST(-1, 0),
    NORTH(0, -1),
    EAST(1, 0);

    final int stepX;
    final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public String getName() {
        return name().toLowerCase();
    }

    public Direction getOpposite() {
        return values()[(ordinal() + 2) % 4];
    }

    public float toYRot() {
        return ordinal() * 90;
    }

    public static Direction fromYRot(double yRot) {
        return values()[Math.floorMod((int) Math.round(yRot / 90), 4)];
    }
}
