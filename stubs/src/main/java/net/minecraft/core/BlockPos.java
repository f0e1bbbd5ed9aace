// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public BlockPos m_7949_() {
        // Always a new copy here; the game returns an immutable position itself.
        return new BlockPos(x, y, z);
    }

    public BlockPos m_7494_() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos m_7495_() {
        return new BlockPos(x, y - 1, z);
    }

    /** 26 bits of x, 26 of z and 12 of y. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /**
     * The centre, then ring after ring out to size: each ring starts one step along expansion from
     * the ring before and walks around it, starting along rotation.
     */
    public static Iterable<MutableBlockPos> m_121935_(BlockPos center, int size, Direction rotation, Direction expansion) {
        // The result is a prebuilt list of separate objects; the game yields one moving cursor
        // lazily, so its elements must be copied to be kept.
        List<MutableBlockPos> positions = new ArrayList<>();
        positions.add(new MutableBlockPos(center.x, center.y, center.z));
        for (int ring = 1; ring <= size; ring++) {
            int x = center.x + expansion.stepX * ring;
            int z = center.z + expansion.stepZ * ring;
            int dx = rotation.stepX;
            int dz = rotation.stepZ;
            for (int side = 0; side < 4; side++) {
                for (int step = 0; step < 2 * ring; step++) {
                    positions.add(new MutableBlockPos(x, center.y, z));
                    if (outside(center, ring, x + dx, z + dz)) {
                        int turned = dx;
                        dx = -dz;
                        dz = turned;
                        if (outside(center, ring, x + dx, z + dz)) {
                            dx = -dx;
                            dz = -dz;
                        }
                    }
                    x += dx;
                    z += dz;
                }
            }
        }
        return positions;
    }

    private static boolean outside(BlockPos center, int ring, int x, int z) {
        return Math.max(Math.abs(x - center.x), Math.abs(z - center.z)) > ring;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_121878_());
    }

    @Override
    public String toString() {
        // Prints x y z, unlike the game's BlockPos{x=.., y=.., z=..} form.
        return x + " " + y + " " + z;
    }

    public static final class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }
    }
}
