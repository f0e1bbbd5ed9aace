package de.draleza.spawnselection.spawn;

/** Distinguishes between normal biome searches and The Lost Cities integration. */
public enum SpawnTargetType {
    BIOME,
    /**
     * Routed to LostCityLocator instead of the stepped biome search.
     */
    THE_LOST_CITY
}
