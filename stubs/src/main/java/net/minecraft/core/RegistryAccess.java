// Stand-in for Minecraft's RegistryAccess: a level's registries by key.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // Creates missing registries, where the game throws instead.
        return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
