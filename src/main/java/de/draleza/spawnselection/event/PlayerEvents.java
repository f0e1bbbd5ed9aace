/*
 * Drives the spawn-selection lock on the server. It attaches the data provider to players, keeps
 * the data across clones and in step with persisted NBT. Until selection is complete, it freezes
 * the player, resends the selection screen, and cancels damage, interactions, attacks and block
 * breaking. Players with a completed selection instead have their personal respawn restored on
 * login and respawn.
 */
package de.draleza.spawnselection.event;

import de.draleza.spawnselection.SpawnSelectionMod;
import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.data.PlayerSpawnPersistence;
import de.draleza.spawnselection.data.PlayerSpawnProvider;
import de.draleza.spawnselection.network.ModNetwork;
import de.draleza.spawnselection.spawn.PersonalRespawnService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SpawnSelectionMod.MOD_ID)
public final class PlayerEvents {
    private PlayerEvents() {
    }

    @SubscribeEvent
    public static void attachPlayerData(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            PlayerSpawnProvider provider = new PlayerSpawnProvider();
            // The listener invalidates the provider together with the entity's capabilities, after
            // which lookups on that entity come back empty.
            event.addCapability(PlayerSpawnCapability.ID, provider);
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // Reviving the old entity's capabilities lets its data be read for the copy; they are
        // invalidated again right afterwards.
        event.getOriginal().reviveCaps();
        PlayerSpawnCapability.get(event.getOriginal()).ifPresent(oldData
                -> PlayerSpawnCapability.get(event.getEntity()).ifPresent(newData -> newData.copyFrom(oldData)));
        event.getOriginal().invalidateCaps();
        // Synchronizing after the copy lets a clone whose copied data is incomplete pick up a
        // persisted completed record.
        PlayerSpawnPersistence.synchronize(event.getEntity());
    }

    @SubscribeEvent
    public static void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerSpawnPersistence.synchronize(player);
        if (SpawnSelectionApi.isSelectionCompleted(player)) {
            // Login passes false. The respawn handler passes true unless the player is returning
            // from the End.
            PersonalRespawnService.restoreIfMissing(player, false);
        } else {
            // Captures where the player stands now as the hold point before opening the screen. A
            // hold point that already exists is kept.
            PlayerSpawnCapability.get(player).ifPresent(data -> data.holdPosition(player.m_20182_()));
            ModNetwork.sendOpen(player, false);
        }
    }

    @SubscribeEvent
    public static void playerRespawned(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerSpawnPersistence.synchronize(player);
        if (SpawnSelectionApi.isSelectionCompleted(player)) {
            PersonalRespawnService.restoreIfMissing(player, !event.isEndConquered());
        } else {
            PlayerSpawnCapability.get(player).ifPresent(data -> data.holdPosition(player.m_20182_()));
            ModNetwork.sendOpen(player, false);
        }
    }

    @SubscribeEvent
    public static void enforceSelection(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase and only server players, so each server tick does the work
        // once.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        PlayerSpawnCapability.get(player).ifPresent(data -> {
            if (data.isCompleted()) {
                return;
            }

            // Freeze the player in place until a spawn has been selected
            Vec3 hold = data.holdPosition(player.m_20182_());
            // Motion and fall distance are zeroed every tick, so the frozen player neither drifts
            // nor builds up fall distance.
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            // Small drift is tolerated. Past the 0.36 threshold the player is teleported back to
            // the hold point, keeping their current yaw and pitch.
            if (player.m_20182_().m_82557_(hold) > 0.36D) {
                player.f_8906_.m_9774_(hold.f_82479_, hold.f_82480_, hold.f_82481_, player.m_146908_(), player.m_146909_());
            }

            // Re-send the selection screen once per second
            if (player.f_19797_ % 20 == 0) {
                ModNetwork.sendOpen(player, data.isSearchInProgress());
            }
        });
    }

    @SubscribeEvent
    public static void preventDamage(LivingAttackEvent event) {
        // Cancels every attack on a player whose selection is incomplete, so the player cannot be
        // hurt while frozen. It acts only on the server-side level.
        if (event.getEntity() instanceof Player player
                && !player.m_9236_().f_46443_
                && !SpawnSelectionApi.isSelectionCompleted(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void blockInteractions(PlayerInteractEvent event) {
        if (!event.getEntity().m_9236_().f_46443_ && !SpawnSelectionApi.isSelectionCompleted(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void blockAttacks(AttackEntityEvent event) {
        if (!event.getEntity().m_9236_().f_46443_ && !SpawnSelectionApi.isSelectionCompleted(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void blockBreaking(BlockEvent.BreakEvent event) {
        // The breaking player may be null, so it is checked before its level is read.
        Player player = event.getPlayer();
        if (player != null && !player.m_9236_().f_46443_ && !SpawnSelectionApi.isSelectionCompleted(player)) {
            event.setCanceled(true);
        }
    }
}
