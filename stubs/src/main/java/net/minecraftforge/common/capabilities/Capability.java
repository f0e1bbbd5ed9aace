// Stand-in for Forge's Capability: one per type, usable once registered.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    volatile boolean registered;

    Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRegistered() {
        return registered;
    }
}
