// Stand-in for Forge's event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Takes the static {@link SubscribeEvent} methods of a class. */
    void register(Class<?> subscriber);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Returns whether the event was cancelled. */
    boolean post(Event event);
}
