/*
 * Picks a standable position near a located biome or city centre. find samples columns SAMPLE_STEP
 * blocks apart and skips columns outside the level's m_6857_ test. For each remaining column it
 * takes one height from the MOTION_BLOCKING_NO_LEAVES heightmap and returns the first position
 * isSafe accepts. isSafe checks the height limits, checks the requested area through
 * isRequestedArea, and runs shape and fluid tests on the feet, head and floor blocks.
 */
package de.draleza.spawnselection.spawn;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SafeSpawnFinder {
    /**
     * Spacing in blocks between sampled columns; a larger step means fewer columns and chunks are
     * read.
     */
    private static final int SAMPLE_STEP = 4;
    /**
     * Ten distinct blocks (Set.of rejects duplicates at class load) that disqualify a floor even
     * when it passes the other floor tests.
     */
    private static final Set<Block> DANGEROUS_FLOOR_BLOCKS = Set.of(
            Blocks.f_49991_, Blocks.f_50083_, Blocks.f_50084_, Blocks.f_50128_,
            Blocks.f_50450_, Blocks.f_50683_, Blocks.f_50684_,
            Blocks.f_50685_, Blocks.f_152499_, Blocks.f_152588_);

    private SafeSpawnFinder() {}

    public static Optional<BlockPos> find(ServerLevel level, BlockPos biomeCenter, SpawnChoice choice, int radius) {
        // Converts the radius in blocks to grid cells. A radius of 64 gives 16 cells of 4 blocks
        // each way, so samples reach 64 blocks out; any radius under 8 still gets one cell.
        int gridRadius = Math.max(1, radius / SAMPLE_STEP);
        Iterable<BlockPos.MutableBlockPos> offsets = BlockPos.m_121935_(BlockPos.f_121853_, gridRadius, Direction.EAST, Direction.SOUTH);
        for (BlockPos offset : offsets) {
            int x = biomeCenter.m_123341_() + offset.m_123341_() * SAMPLE_STEP;
            int z = biomeCenter.m_123343_() + offset.m_123343_() * SAMPLE_STEP;
            // Columns failing the level's m_6857_ test are skipped before their chunk is touched.
            if (!level.m_6857_().m_61937_(new BlockPos(x, level.m_5736_(), z))) {
                continue;
            }
            level.m_6325_(x >> 4, z >> 4);
            // Only this single heightmap height is tried per column; lower positions in the same
            // column are never considered.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos feet = new BlockPos(x, y, z);
            if (isSafe(level, feet, choice)) {
                // Returns on the first accepted sample, so the result follows the iteration order
                // of offsets.
                return Optional.of(feet.m_7949_());
            }
        }
        return Optional.empty();
    }

    private static boolean isSafe(ServerLevel level, BlockPos feet, SpawnChoice choice) {
        // Rejects feet at or below the m_141937_ value and feet whose block above reaches
        // m_151558_.
        if (feet.m_123342_() <= level.m_141937_() || feet.m_123342_() + 1 >= level.m_151558_()) {
            return false;
        }
        if (!isRequestedArea(level, feet, choice)) {
            return false;
        }
        BlockPos head = feet.m_7494_();
        BlockPos floor = feet.m_7495_();
        BlockState feetState = level.m_8055_(feet);
        BlockState headState = level.m_8055_(head);
        BlockState floorState = level.m_8055_(floor);
        boolean clearBody = feetState.m_60812_(level, feet).m_83281_()
                && headState.m_60812_(level, head).m_83281_()
                && feetState.m_60819_().m_76178_()
                && headState.m_60819_().m_76178_();
        // The floor uses the opposite collision-shape test from the body blocks but the same fluid
        // test, so it must have a shape while still passing that fluid check.
        boolean safeFloor = floorState.m_60783_(level, floor, Direction.UP)
                && !floorState.m_60812_(level, floor).m_83281_()
                && floorState.m_60819_().m_76178_()
                && !DANGEROUS_FLOOR_BLOCKS.contains(floorState.m_60734_());
        return clearBody && safeFloor;
    }

    private static boolean isRequestedArea(ServerLevel level, BlockPos feet, SpawnChoice choice) {
        if (choice.targetType() == SpawnTargetType.THE_LOST_CITY) {
            return LostCityLocator.isInsideCityStructure(level, feet);
        }
        // Biome choices compare the biome at feet with the choice's key. A choice that is neither
        // the city type nor has a biome key never qualifies, so find returns empty for it.
        return choice.biomeKey().map(key -> level.m_204166_(feet).m_203565_(key)).orElse(false);
    }
}
