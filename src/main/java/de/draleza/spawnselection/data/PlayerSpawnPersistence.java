/*
 * Mirrors the player's capability data into a sub-tag of the compound stored under
 * Player.PERSISTED_NBT_TAG, so it can be recovered into a fresh capability. synchronize copies in
 * whichever direction is missing: stored data into an uncompleted capability, or a completed
 * capability into an empty store.
 */
package de.draleza.spawnselection.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class PlayerSpawnPersistence {
    private static final String DATA_KEY = "projectzombiespawnselection";

    private PlayerSpawnPersistence() {
    }

    public static void synchronize(Player player) {
        PlayerSpawnCapability.get(player).ifPresent(data -> {
            CompoundTag persisted = persistedData(player, false);
            // 10 is the NBT type id of a compound tag
            if (!data.isCompleted() && persisted != null && persisted.m_128425_(DATA_KEY, 10)) {
                data.deserializeNBT(persisted.m_128469_(DATA_KEY));
            } else if (data.isCompleted() && (persisted == null || !persisted.m_128425_(DATA_KEY, 10))) {
                save(player, data);
            }
        });
    }

    public static void save(Player player, PlayerSpawnData data) {
        persistedData(player, true).m_128365_(DATA_KEY, data.serializeNBT());
    }

    public static void clear(Player player) {
        CompoundTag persisted = persistedData(player, false);
        if (persisted != null) {
            persisted.m_128473_(DATA_KEY);
        }
    }

    /**
     * With create set to false, a missing persisted compound returns null instead of being added,
     * so synchronize and clear never add tags to the player when nothing is stored.
     */
    private static CompoundTag persistedData(Player player, boolean create) {
        CompoundTag entityData = player.getPersistentData();
        if (!entityData.m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            if (!create) {
                return null;
            }
            entityData.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return entityData.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
