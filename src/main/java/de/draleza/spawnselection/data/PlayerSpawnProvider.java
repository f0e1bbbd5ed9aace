/*
 * Gives each player one PlayerSpawnData: Forge looks it up through getCapability, and that same
 * object is written into and restored from the player's saved NBT.
 */
package de.draleza.spawnselection.data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one player's PlayerSpawnData and saves it with the player. It answers only
 * PlayerSpawnCapability.PLAYER_SPAWN.
 */
public final class PlayerSpawnProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerSpawnData data = new PlayerSpawnData();
    private final LazyOptional<PlayerSpawnData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == PlayerSpawnCapability.PLAYER_SPAWN ? optional.cast() : LazyOptional.empty();
    }

    /**
     * After this the LazyOptional reads as empty to anyone holding it, so capability lookups fail,
     * while serializeNBT and deserializeNBT still reach the data directly.
     */
    public void invalidate() {
        optional.invalidate();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
