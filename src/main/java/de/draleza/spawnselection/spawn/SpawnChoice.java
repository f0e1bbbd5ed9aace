/*
 * Display-ready form of a catalog entry, built by SpawnChoices, with translation keys, an optional
 * biome key, a preview texture and sort data.
 */
package de.draleza.spawnselection.spawn;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public record SpawnChoice(
        String id,
        String displayNameKey,
        String descriptionKey,
        Optional<ResourceKey<Biome>> biomeKey,
        ResourceLocation previewTexture,
        SpawnCategory category,
        SpawnTargetType targetType,
        int sortOrder) {

    /**
     * Builds a new Component from the stored key with m_237115_ on every call; nothing is cached.
     */
    public Component displayName() {
        return Component.m_237115_(displayNameKey);
    }

    public Component description() {
        return Component.m_237115_(descriptionKey);
    }
}
