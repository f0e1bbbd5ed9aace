// Stand-in for Minecraft's Heightmap types; the stand-in world has no leaves, so one height serves.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
