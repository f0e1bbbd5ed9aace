// Stand-in for Forge's Capability: one per type, usable once registered.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    volatile boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
