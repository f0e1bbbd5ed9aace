// Stand-in for Minecraft's BlockState: the one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final boolean solid;
    private final boolean fluid;

    public BlockState(Block block, boolean solid, boolean fluid) {
        this.block = block;
        this.solid = solid;
        this.fluid = fluid;
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        // The shape is a full block or empty, set by the solid flag alone.
        return new VoxelShape(!solid);
    }

    public FluidState m_60819_() {
        return new FluidState(!fluid);
    }

    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        // The face is ignored: every face of a solid block is sturdy.
        return solid;
    }

    public Block m_60734_() {
        return block;
    }
}
