// Stand-in for Minecraft's StructureStart: whether a structure was found at a position.
package net.minecraft.world.level.levelgen.structure;

public record StructureStart(boolean valid) {
    public boolean m_73603_() {
        return valid;
    }
}
