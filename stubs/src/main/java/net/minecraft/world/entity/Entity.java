// Stand-in for Minecraft's Entity: position, motion, rotation, Forge capabilities and persistent data.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    public float f_19789_;
    public int f_19797_;

    private final UUID uuid;
    protected Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private final List<Runnable> invalidationListeners;
    private boolean capabilitiesValid = true;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.capabilities;
        this.invalidationListeners = event.listeners;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public Level m_9236_() {
        return level;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Asks the attached providers; empty while invalidated or for an unregistered capability. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        if (capabilitiesValid && capability.isRegistered()) {
            for (ICapabilityProvider provider : capabilities.values()) {
                // Providers are always asked with a null side.
                LazyOptional<T> found = provider.getCapability(capability, null);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        // Only the flag is cleared; the attach listeners run only in discard, where Forge runs
        // them on invalidation.
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    /** The entity is gone for good: its caps are invalidated and the attach listeners run. */
    public void discard() {
        invalidateCaps();
        invalidationListeners.forEach(Runnable::run);
    }

    /** The saved form of every serializable capability, by its key. */
    public CompoundTag saveCapabilities() {
        CompoundTag saved = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable) {
                saved.m_128365_(key.toString(), serializable.serializeNBT());
            }
        });
        return saved;
    }

    @SuppressWarnings("unchecked")
    public void loadCapabilities(CompoundTag saved) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable && saved.m_128425_(key.toString(), 10)) {
                ((ICapabilitySerializable<CompoundTag>) serializable).deserializeNBT(saved.m_128469_(key.toString()));
            }
        });
    }
}
