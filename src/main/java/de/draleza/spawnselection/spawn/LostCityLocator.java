/*
 * Finds and tests positions that belong to structures in the mod's the_lost_city_city structure
 * tag. locate searches near an origin, and isInsideCityStructure is the per-position check that
 * SafeSpawnFinder uses for the city choice.
 */
package de.draleza.spawnselection.spawn;

import de.draleza.spawnselection.SpawnSelectionMod;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class LostCityLocator {
    private static final TagKey<Structure> CITY_STRUCTURES = TagKey.m_203882_(
            Registries.f_256944_,
            new ResourceLocation(SpawnSelectionMod.MOD_ID, "the_lost_city_city"));

    private LostCityLocator() {}

    public static Optional<BlockPos> locate(ServerLevel level, BlockPos origin, int maximumRadius) {
        // Converts the block radius to chunks, rounding up, with a minimum of one chunk. For
        // example, 100 blocks gives (100 + 15) / 16 = 7, while 0 gives 0 and is raised to 1.
        int maximumRadiusChunks = Math.max(1, (maximumRadius + 15) / 16);
        BlockPos located = level.m_215011_(CITY_STRUCTURES, origin, maximumRadiusChunks, false);
        // A null result, or a position rejected by the level's m_6857_ test, yields empty.
        return Optional.ofNullable(located)
                .filter(level.m_6857_()::m_61937_)
                .map(BlockPos::m_7949_);
    }

    public static boolean isInsideCityStructure(ServerLevel level, BlockPos feet) {
        // Tests the block below feet, which SafeSpawnFinder treats as the floor, rather than feet
        // itself.
        return level.m_215010_().m_220491_(feet.m_7495_(), CITY_STRUCTURES).m_73603_();
    }
}
