// Stand-in for Minecraft's StructureManager: asks the level's placed structures.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class StructureManager {
    private final ServerLevel level;

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        // Only checks whether the position lies in a placed area of the tag.
        return new StructureStart(level.isInStructure(pos, tag));
    }
}
