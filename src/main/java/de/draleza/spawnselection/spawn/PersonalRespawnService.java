/*
 * Writes the player's respawn point in Level.f_46428_ from the fallback position stored in
 * PlayerSpawnCapability, and removes it again when it still matches that stored position. assign
 * does the write. restoreIfMissing fills an empty respawn and can also teleport the player there.
 * clearIfOwned undoes only a respawn that matches the stored fallback.
 */
package de.draleza.spawnselection.spawn;

import de.draleza.spawnselection.data.PlayerSpawnCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Applies and removes respawns for this mod without overwriting a specific custom player spawn. */
public final class PersonalRespawnService {
    private PersonalRespawnService() {}

    public static void assign(ServerPlayer player, BlockPos position) {
        player.m_9158_(Level.f_46428_, position.m_7949_(), 0.0F, true, false);
    }

    public static void restoreIfMissing(ServerPlayer player, boolean teleportNow) {
        // A player who already has an m_8961_ position keeps it; nothing is restored over it.
        if (player.m_8961_() != null) {
            return;
        }
        // Does nothing when the capability or its fallbackRespawn is absent.
        PlayerSpawnCapability.get(player).ifPresent(data -> data.fallbackRespawn().ifPresent(position -> {
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) {
                return;
            }
            // Called with the fallback's chunk coordinates before assigning and teleporting. For
            // example, x 100 and z -35 give chunk 6, -3, because the arithmetic shift rounds
            // negative values down.
            overworld.m_6325_(position.m_123341_() >> 4, position.m_123343_() >> 4);
            assign(player, position);
            if (teleportNow) {
                // Moves the player to the block centre, so (100, 70, -35) becomes (100.5, 70,
                // -34.5), and keeps the player's current rotation.
                player.m_8999_(overworld, position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5,
                        player.m_146908_(), player.m_146909_());
            }
        }));
    }

    public static void clearIfOwned(ServerPlayer player) {
        PlayerSpawnCapability.get(player).ifPresent(data -> data.fallbackRespawn().ifPresent(position -> {
            // All three conditions must hold, so a respawn in another dimension or at another
            // position is left untouched.
            if (Level.f_46428_.equals(player.m_8963_())
                    && position.equals(player.m_8961_())
                    && player.m_8964_()) {
                player.m_9158_(Level.f_46428_, null, 0.0F, false, false);
            }
        }));
    }
}
