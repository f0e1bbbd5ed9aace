// Stand-in for Minecraft's ServerLevel: one flat overworld, stone below y 64, with painted biomes
// and placed structures.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class ServerLevel extends Level {
    private static final int GROUND = 64;
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    /** A rectangle of columns, both corners included. */
    private record Area<T>(T value, int x1, int z1, int x2, int z2) {
        boolean contains(BlockPos pos) {
            int x = pos.m_123341_();
            int z = pos.m_123343_();
            return x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && z >= Math.min(z1, z2) && z <= Math.max(z1, z2);
        }
    }

    private final RegistryAccess registries = new RegistryAccess();
    private final Holder<Biome> plains = biomes().register(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")));
    private final List<Area<Holder<Biome>>> paintedBiomes = new CopyOnWriteArrayList<>();
    private final List<Area<TagKey<Structure>>> structures = new CopyOnWriteArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final WorldBorder border = new WorldBorder();
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel() {
        super(false);
    }

    /** Paints the biome over the columns and registers it; a later paint covers an earlier one. */
    public void paintBiome(ResourceLocation biome, int x1, int z1, int x2, int z2) {
        Holder<Biome> holder = biomes().register(ResourceKey.m_135785_(Registries.f_256952_, biome));
        paintedBiomes.add(new Area<>(holder, x1, z1, x2, z2));
    }

    public void placeStructure(ResourceLocation tag, int x1, int z1, int x2, int z2) {
        structures.add(new Area<>(TagKey.m_203882_(Registries.f_256944_, tag), x1, z1, x2, z2));
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos.m_7949_(), block.defaultBlockState());
    }

    public boolean isInStructure(BlockPos pos, TagKey<Structure> tag) {
        return structures.stream().anyMatch(area -> area.value.equals(tag) && area.contains(pos));
    }

    private Registry<Biome> biomes() {
        return registries.m_175515_(Registries.f_256952_);
    }

    public RegistryAccess m_9598_() {
        return registries;
    }

    /** Samples rings of the given step around the origin; the nearest match of the first ring that has one. */
    public Pair<BlockPos, Holder<Biome>> m_215069_(Predicate<Holder<Biome>> filter, BlockPos origin, int radius,
                                                   int horizontalStep, int verticalStep) {
        // The vertical step is ignored and only the origin's height is searched, where Minecraft
        // also searches above and below.
        for (int ring = 0; ring <= radius; ring += horizontalStep) {
            BlockPos nearest = null;
            for (int along = -ring; along <= ring; along += horizontalStep) {
                for (int[] offset : new int[][] {{along, -ring}, {along, ring}, {-ring, along}, {ring, along}}) {
                    BlockPos pos = new BlockPos(origin.m_123341_() + offset[0], origin.m_123342_(), origin.m_123343_() + offset[1]);
                    if (filter.test(m_204166_(pos)) && (nearest == null || distance(pos, origin) < distance(nearest, origin))) {
                        nearest = pos;
                    }
                }
            }
            if (nearest != null) {
                return Pair.of(nearest, m_204166_(nearest));
            }
        }
        return null;
    }

    public BlockPos m_220360_() {
        // A fixed point, where Minecraft reads the spawn stored in the level data.
        return new BlockPos(0, GROUND, 0);
    }

    /** The centre of the nearest structure in the tag within the radius in chunks, or null. */
    public BlockPos m_215011_(TagKey<Structure> tag, BlockPos origin, int radiusChunks, boolean skipKnownStructures) {
        // skipKnownStructures is ignored here.
        BlockPos nearest = null;
        for (Area<TagKey<Structure>> area : structures) {
            BlockPos center = new BlockPos((area.x1 + area.x2) / 2, origin.m_123342_(), (area.z1 + area.z2) / 2);
            int chunks = Math.max(Math.abs((center.m_123341_() >> 4) - (origin.m_123341_() >> 4)),
                    Math.abs((center.m_123343_() >> 4) - (origin.m_123343_() >> 4)));
            if (area.value.equals(tag) && chunks <= radiusChunks
                    && (nearest == null || distance(center, origin) < distance(nearest, origin))) {
                nearest = center;
            }
        }
        return nearest;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public int m_5736_() {
        return GROUND - 1;
    }

    /** Every chunk of the stand-in world is always there. */
    public void m_6325_(int chunkX, int chunkZ) {
    }

    /** One above the highest block that is not air. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every block but air counts.
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (m_8055_(new BlockPos(x, y, z)).m_60734_() != Blocks.AIR) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public int m_141937_() {
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_Y;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        return (pos.m_123342_() < GROUND ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * The position's height is ignored: a painted column holds one biome from bottom to top.
     */
    public Holder<Biome> m_204166_(BlockPos pos) {
        for (int i = paintedBiomes.size() - 1; i >= 0; i--) {
            if (paintedBiomes.get(i).contains(pos)) {
                return paintedBiomes.get(i).value;
            }
        }
        return plains;
    }

    private static double distance(BlockPos a, BlockPos b) {
        double dx = a.m_123341_() - b.m_123341_();
        double dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dz * dz;
    }
}
