/*
 * Turns every SpawnChoiceCatalog spec into a SpawnChoice, keeping the catalog's sorted order, and
 * indexes the results by id for lookups such as the one in SelectSpawnChoicePacket. The conversion
 * parses the biome id into a biome ResourceKey and derives the translation keys and the preview
 * texture path from the choice id.
 */
package de.draleza.spawnselection.spawn;

import de.draleza.spawnselection.SpawnSelectionMod;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class SpawnChoices {
    public static final List<SpawnChoice> ALL = SpawnChoiceCatalog.ALL.stream()
            .map(SpawnChoices::choice)
            .toList();
    /**
     * Initialised after ALL, which it reads; a duplicate id would throw here just as in the
     * catalog.
     */
    private static final Map<String, SpawnChoice> BY_ID = ALL.stream()
            .collect(Collectors.toUnmodifiableMap(SpawnChoice::id, Function.identity()));

    private SpawnChoices() {}

    public static Optional<SpawnChoice> byId(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    private static SpawnChoice choice(SpawnChoiceSpec spec) {
        String id = spec.id();
        // A missing biomeId stays empty, as for the city; a present one such as minecraft:plains
        // becomes a key in Registries.f_256952_.
        Optional<ResourceKey<Biome>> biomeKey = spec.biomeId()
                .map(ResourceLocation::new)
                .map(location -> ResourceKey.m_135785_(Registries.f_256952_, location));
        // For bayou this is MOD_ID:textures/gui/biomes/bayou.png.
        ResourceLocation preview = new ResourceLocation(SpawnSelectionMod.MOD_ID, "textures/gui/biomes/" + id + ".png");
        // Vanilla choices reuse biome.minecraft.<id>, such as biome.minecraft.plains, and other
        // choices get spawnselection.choice.<id>.name; every choice uses
        // spawnselection.choice.<id>.description.
        return new SpawnChoice(
                id,
                spec.category() == SpawnCategory.VANILLA ? "biome.minecraft." + id : "spawnselection.choice." + id + ".name",
                "spawnselection.choice." + id + ".description",
                biomeKey,
                preview,
                spec.category(),
                spec.targetType(),
                spec.sortOrder());
    }
}
