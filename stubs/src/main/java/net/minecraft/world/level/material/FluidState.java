// Stand-in for Minecraft's FluidState: some fluid or none.
package net.minecraft.world.level.material;

public record FluidState(boolean empty) {
    public boolean m_76178_() {
        return empty;
    }
}
