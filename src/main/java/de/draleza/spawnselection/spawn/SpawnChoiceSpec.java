/*
 * Plain data for one catalog entry, with the biome kept as an unparsed namespaced id string.
 */
package de.draleza.spawnselection.spawn;

import java.util.Optional;

public record SpawnChoiceSpec(String id, Optional<String> biomeId, SpawnCategory category, SpawnTargetType targetType, int sortOrder) {
}
