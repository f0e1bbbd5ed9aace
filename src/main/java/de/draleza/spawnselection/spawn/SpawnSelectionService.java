/*
 * Runs a player's spawn selection from start to finish. begin marks the player's data as searching
 * and finds a target on a shared worker pool. The result is handed back through the server's task
 * queue, so every later step that touches the world or the player runs on the server thread. Each
 * failure path goes through fail, which clears the search state and sends a translated error.
 */
package de.draleza.spawnselection.spawn;

import de.draleza.spawnselection.SpawnSelectionMod;
import de.draleza.spawnselection.api.event.SpawnSelectionCompletedEvent;
import de.draleza.spawnselection.config.ServerConfig;
import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.data.PlayerSpawnPersistence;
import de.draleza.spawnselection.network.ModNetwork;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

/** Performs the complete, server-authoritative Spawn Selection flow. */
public final class SpawnSelectionService {
    /**
     * Two daemon threads allow at most two searches at once; further searches wait in the queue,
     * and the threads do not keep the JVM running at shutdown.
     */
    private static final ExecutorService BIOME_SEARCH_EXECUTOR = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "spawn-selection-biome-locator");
        thread.setDaemon(true);
        return thread;
    });

    private SpawnSelectionService() {
    }

    /** Starts the search and teleports the player only after the whole search succeeds. */
    public static void begin(ServerPlayer player, SpawnChoice choice) {
        // If the player has no spawn capability, nothing happens: no search starts and no message
        // is sent.
        PlayerSpawnCapability.get(player).ifPresent(data -> {
            if (!data.beginSearch()) {
                ModNetwork.sendError(player, Component.m_237115_("spawnselection.error.busy"));
                return;
            }
            MinecraftServer server = player.f_8924_;
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            if (overworld == null) {
                fail(player, "spawnselection.error.internal");
                return;
            }
            // Keeps only the UUID, because the player may leave before the search ends; the live
            // player is looked up again when the search completes.
            UUID playerId = player.m_20148_();
            // The origin and both config values are read here, before the hand-off, so the worker
            // receives plain values.
            BlockPos origin = overworld.m_220360_().m_7949_();
            int maximumRadius = ServerConfig.MAXIMUM_BIOME_SEARCH_RADIUS.get();
            int searchStep = ServerConfig.BIOME_SEARCH_STEP.get();
            ModNetwork.sendSearching(player);
            // whenComplete runs on both success and exception. server.execute queues the remaining
            // steps onto the server thread, since finishing changes the player and the world.
            CompletableFuture.supplyAsync(
                            () -> locate(overworld, choice, origin, maximumRadius, searchStep),
                            BIOME_SEARCH_EXECUTOR)
                    .whenComplete((located, throwable) -> server.execute(() -> {
                        ServerPlayer currentPlayer = server.m_6846_().m_11259_(playerId);
                        // A player who left during the search gets nothing further.
                        if (currentPlayer == null) {
                            return;
                        }
                        if (throwable != null) {
                            SpawnSelectionMod.LOGGER.error("Biome search failed for {}", playerId,
                                    throwable);
                            fail(currentPlayer, "spawnselection.error.internal");
                            return;
                        }
                        finishOnServerThread(currentPlayer, overworld, choice, located);
                    }));
        });
    }

    private static Optional<BlockPos> locate(ServerLevel overworld, SpawnChoice choice,
                                             BlockPos origin, int maximumRadius,
                                             int searchStep) {
        // Lost City choices use their own locator, which needs only the radius; every other type
        // goes to the biome locator, which also gets the step.
        if (choice.targetType() == SpawnTargetType.THE_LOST_CITY) {
            return LostCityLocator.locate(overworld, origin, maximumRadius);
        }
        return BiomeLocator.locate(overworld, choice, origin, maximumRadius, searchStep);
    }

    private static void finishOnServerThread(ServerPlayer player, ServerLevel overworld,
                                             SpawnChoice choice,
                                             Optional<BlockPos> located) {
        if (located.isEmpty()) {
            fail(player, "spawnselection.error.not_found");
            return;
        }
        // The located position is only a starting point, and the safe-spot search within the
        // configured radius picks the final block. An empty result fails the same way as not
        // finding the target.
        Optional<BlockPos> safe = SafeSpawnFinder.find(overworld, located.get(), choice,
                ServerConfig.SAFE_SPAWN_SEARCH_RADIUS.get());
        if (safe.isEmpty()) {
            fail(player, "spawnselection.error.not_found");
            return;
        }
        BlockPos target = safe.get();
        // Shifting block x and z right by 4 gives 16-block column indices, rounded down: x = 37
        // gives 2, and x = -1 gives -1.
        overworld.m_6325_(target.m_123341_() >> 4, target.m_123343_() >> 4);
        // Adding 0.5 to x and z targets the block's center, so block 10 gives 10.5. y is kept, and
        // both angles are zero.
        player.m_8999_(overworld, target.m_123341_() + 0.5D, target.m_123342_(),
                target.m_123343_() + 0.5D, 0.0F, 0.0F);
        PersonalRespawnService.assign(player, target);
        if (ServerConfig.TEMPORARY_INVULNERABILITY.get()) {
            // The effect lasts 100 ticks with amplifier 4; it is not ambient, shows no particles
            // and shows its icon.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false,
                    true));
        }
        PlayerSpawnCapability.get(player).ifPresent(data -> {
            // Completion is recorded before saving, so the saved data holds the choice id and the
            // final position. The event is posted last, after the client has been told.
            data.complete(choice.id(), target);
            PlayerSpawnPersistence.save(player, data);
            ModNetwork.sendSuccess(player);
            MinecraftForge.EVENT_BUS.post(new SpawnSelectionCompletedEvent(player, choice));
        });
    }

    private static void fail(ServerPlayer player, String translationKey) {
        PlayerSpawnCapability.get(player).ifPresent(PlayerSpawnData::failSearch);
        ModNetwork.sendError(player, Component.m_237115_(translationKey));
    }
}
