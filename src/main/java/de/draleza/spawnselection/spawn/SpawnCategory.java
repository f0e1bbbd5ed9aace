/*
 * Groups spawn choices into three categories, each holding the translation key for its label;
 * SpawnChoices also uses VANILLA to choose the biome.minecraft name key.
 */
package de.draleza.spawnselection.spawn;

public enum SpawnCategory {
    VANILLA("spawnselection.category.vanilla"),
    BIOMES_O_PLENTY("spawnselection.category.biomesoplenty"),
    THE_LOST_CITY("spawnselection.category.the_lost_city");

    private final String translationKey;

    SpawnCategory(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }
}
