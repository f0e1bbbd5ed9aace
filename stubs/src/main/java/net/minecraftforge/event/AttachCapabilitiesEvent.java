// Stand-in for Forge's AttachCapabilitiesEvent, posted for each new entity.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

public final class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    public final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        // A repeated key replaces the earlier provider here, where Forge throws an
        // IllegalStateException for a duplicate key.
        capabilities.put(key, provider);
    }

    /** Run when the object is discarded. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
