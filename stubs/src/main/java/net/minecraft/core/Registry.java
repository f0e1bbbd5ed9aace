// Stand-in for Minecraft's Registry: the holders registered under one registry key.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<ResourceKey<T>, Holder<T>> holders = new ConcurrentHashMap<>();

    public Holder<T> register(ResourceKey<T> key) {
        // Repeated keys reuse their holder; Minecraft rejects duplicate keys.
        return holders.computeIfAbsent(key, Holder::new);
    }

    public Optional<Holder<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(holders.get(key));
    }
}
