/*
 * Searches around an origin for a position whose biome matches a choice's biome key. It returns
 * empty when the choice names no biome, when the key has no registered entry, or when the search
 * finds nothing.
 */
package de.draleza.spawnselection.spawn;

import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public final class BiomeLocator {
    private BiomeLocator() {}

    public static Optional<BlockPos> locate(ServerLevel level, SpawnChoice choice, BlockPos origin, int maximumRadius, int horizontalStep) {
        // Choices without a biome key, such as the city choice, cannot be located here.
        if (choice.biomeKey().isEmpty()) {
            return Optional.empty();
        }
        ResourceKey<Biome> biomeKey = choice.biomeKey().get();
        // Looks the key up in the Registries.f_256952_ registry, the same one SpawnChoices builds
        // biome keys in, so a key with no entry there returns empty before any search starts.
        if (level.m_9598_().m_175515_(Registries.f_256952_).m_203636_(biomeKey).isEmpty()) {
            return Optional.empty();
        }
        Pair<BlockPos, Holder<Biome>> found = level.m_215069_(
                holder -> holder.m_203565_(biomeKey),
                origin,
                maximumRadius,
                horizontalStep,
                64);
        // The search can return null when nothing matches; only the position half of the pair is
        // kept.
        return Optional.ofNullable(found).map(Pair::getFirst);
    }
}
