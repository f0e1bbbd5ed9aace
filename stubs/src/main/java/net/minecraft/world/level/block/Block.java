// Stand-in for Minecraft's Block: whether it collides and whether it holds a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class Block {
    private final BlockState state;

    public Block(boolean solid, boolean fluid) {
        this.state = new BlockState(this, solid, fluid);
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
