/*
 * Holds the fixed list of spawn choices as plain specs: 41 vanilla biomes, 12 biomesoplenty biomes
 * and one city entry. Three small factory methods build the specs and fill in the namespace,
 * category and target type. The list is sorted by sortOrder and indexed by id once, when the class
 * loads. SpawnChoices turns these specs into SpawnChoice objects.
 */
package de.draleza.spawnselection.spawn;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Canonical choice definitions; biome references are kept as plain id strings. */
public final class SpawnChoiceCatalog {
    /**
     * Sorted by sortOrder, so the number ranges keep vanilla (10 to 500) before biomesoplenty
     * (1010 to 1120) and the city (2010) wherever an entry is written. Entries with equal
     * sortOrder keep their written order, because sorting an ordered stream is stable.
     */
    public static final List<SpawnChoiceSpec> ALL = List.of(
            vanilla("mushroom_fields", 10),
            vanilla("stony_shore", 110),
            vanilla("swamp", 120),
            vanilla("mangrove_swamp", 130),
            vanilla("snowy_slopes", 140),
            vanilla("snowy_plains", 150),
            vanilla("snowy_beach", 160),
            vanilla("windswept_gravelly_hills", 170),
            vanilla("grove", 180),
            vanilla("windswept_hills", 190),
            vanilla("snowy_taiga", 200),
            vanilla("windswept_forest", 210),
            vanilla("taiga", 220),
            vanilla("plains", 230),
            vanilla("meadow", 240),
            vanilla("beach", 250),
            vanilla("forest", 260),
            vanilla("old_growth_spruce_taiga", 270),
            vanilla("flower_forest", 280),
            vanilla("birch_forest", 290),
            vanilla("dark_forest", 300),
            vanilla("savanna_plateau", 310),
            vanilla("savanna", 320),
            vanilla("jungle", 330),
            vanilla("badlands", 340),
            vanilla("desert", 350),
            vanilla("wooded_badlands", 360),
            vanilla("jagged_peaks", 370),
            vanilla("stony_peaks", 380),
            vanilla("frozen_river", 390),
            vanilla("river", 400),
            vanilla("ice_spikes", 410),
            vanilla("old_growth_pine_taiga", 420),
            vanilla("sunflower_plains", 430),
            vanilla("old_growth_birch_forest", 440),
            vanilla("sparse_jungle", 450),
            vanilla("bamboo_jungle", 460),
            vanilla("eroded_badlands", 470),
            vanilla("windswept_savanna", 480),
            vanilla("cherry_grove", 490),
            vanilla("frozen_peaks", 500),
            bop("lavender_field", 1010),
            bop("redwood_forest", 1020),
            bop("shrubland", 1030),
            bop("prairie", 1040),
            bop("bayou", 1050),
            bop("rainforest", 1060),
            bop("maple_woods", 1070),
            bop("tundra", 1080),
            bop("coniferous_forest", 1090),
            bop("mediterranean_forest", 1100),
            bop("highland", 1110),
            bop("marsh", 1120),
            city(2010)).stream()
            .sorted(Comparator.comparingInt(SpawnChoiceSpec::sortOrder))
            .toList();

    /**
     * Must stay below ALL, since static fields initialise in order and this one reads ALL; a
     * duplicate id makes toUnmodifiableMap throw and class loading fail.
     */
    private static final Map<String, SpawnChoiceSpec> BY_ID = ALL.stream()
            .collect(Collectors.toUnmodifiableMap(SpawnChoiceSpec::id, Function.identity()));

    private SpawnChoiceCatalog() {}

    public static Optional<SpawnChoiceSpec> byId(String id) {
        return Optional.ofNullable(BY_ID.get(id));
    }

    /**
     * For example, plains with 230 becomes biomeId minecraft:plains, category VANILLA, target
     * BIOME.
     */
    private static SpawnChoiceSpec vanilla(String id, int sortOrder) {
        return new SpawnChoiceSpec(id, Optional.of("minecraft:" + id), SpawnCategory.VANILLA, SpawnTargetType.BIOME, sortOrder);
    }

    /**
     * Same shape as vanilla, but with the biomesoplenty namespace and category; the target type is
     * still BIOME.
     */
    private static SpawnChoiceSpec bop(String id, int sortOrder) {
        return new SpawnChoiceSpec(id, Optional.of("biomesoplenty:" + id), SpawnCategory.BIOMES_O_PLENTY, SpawnTargetType.BIOME, sortOrder);
    }

    /**
     * The only spec with no biomeId; its id is always city.
     */
    private static SpawnChoiceSpec city(int sortOrder) {
        return new SpawnChoiceSpec("city", Optional.empty(), SpawnCategory.THE_LOST_CITY, SpawnTargetType.THE_LOST_CITY, sortOrder);
    }
}
