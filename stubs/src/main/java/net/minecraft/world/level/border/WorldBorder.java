// Stand-in for Minecraft's WorldBorder at its default size.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public final class WorldBorder {
    private static final int LIMIT = 29999984;

    public boolean m_61937_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) <= LIMIT && Math.abs(pos.m_123343_()) <= LIMIT;
    }
}
