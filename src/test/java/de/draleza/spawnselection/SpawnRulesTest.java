/*
 * Checks the rules under the server jobs one piece at a time: PlayerSpawnData's search guard,
 * saving and copying, PlayerSpawnPersistence, the checks on a choice packet, and SafeSpawnFinder
 * on a bare ServerLevel whose floors, biomes and structures are placed by hand.
 */
package de.draleza.spawnselection;

import static de.draleza.spawnselection.TestServer.capture;
import static de.draleza.spawnselection.TestServer.data;
import static de.draleza.spawnselection.TestServer.player;
import static de.draleza.spawnselection.TestServer.run;
import static de.draleza.spawnselection.TestServer.start;
import static de.draleza.spawnselection.TestServer.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.data.PlayerSpawnPersistence;
import de.draleza.spawnselection.network.ModNetwork;
import de.draleza.spawnselection.network.SelectSpawnChoicePacket;
import de.draleza.spawnselection.spawn.SafeSpawnFinder;
import de.draleza.spawnselection.spawn.SpawnChoice;
import de.draleza.spawnselection.spawn.SpawnChoices;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SpawnRulesTest {
    /**
     * A spot with mixed signs; the round trips below must give it back unchanged.
     */
    private static final BlockPos SPOT = new BlockPos(-17, 70, 33);

    @Test
    void spawnDataGuardsTheSearchAndSavesOnlyTheChoice() {
        PlayerSpawnData data = new PlayerSpawnData();
        // Only one search at a time: a second beginSearch fails until failSearch ends the first,
        // and once complete none may start.
        assertTrue(data.beginSearch());
        assertFalse(data.beginSearch());
        data.failSearch();
        assertTrue(data.beginSearch());
        data.holdPosition(new Vec3(1, 2, 3));
        data.complete("swamp", SPOT);
        assertFalse(data.beginSearch());
        // After completion holdPosition holds nothing and hands back the position it is given, 9
        // here, not the 1, 2, 3 held before.
        assertEquals(9.0, data.holdPosition(new Vec3(9, 9, 9)).f_82479_);

        PlayerSpawnData loaded = new PlayerSpawnData();
        // The search begun here is not part of the saved tag, so loading clears it while taking
        // the saved choice and fallback.
        loaded.beginSearch();
        loaded.deserializeNBT(data.serializeNBT());
        assertTrue(loaded.isCompleted());
        assertEquals("swamp", loaded.selectedChoice());
        assertEquals(Optional.of(SPOT), loaded.fallbackRespawn());
        assertFalse(loaded.isSearchInProgress());

        PlayerSpawnData copy = new PlayerSpawnData();
        // copyFrom likewise takes the saved state and clears the search in progress.
        copy.beginSearch();
        copy.copyFrom(loaded);
        assertEquals(Optional.of(SPOT), copy.fallbackRespawn());
        assertFalse(copy.isSearchInProgress());
        assertEquals(4.0, copy.holdPosition(new Vec3(4, 4, 4)).f_82479_);

        copy.reset();
        // Loading replaces rather than merges: the reset tag removes the completion and fallback
        // that loaded had.
        loaded.deserializeNBT(copy.serializeNBT());
        assertFalse(loaded.isCompleted());
        assertEquals(Optional.empty(), loaded.fallbackRespawn());
    }

    @Test
    void persistenceSavesCompletedDataOnceAndRestoresIncompleteData() {
        Main main = start("");
        run(main, "join Ann", "join Bob");
        ServerPlayer ann = player(main, "Ann");
        PlayerSpawnPersistence.synchronize(ann);
        // Type 10 is a compound tag: incomplete data writes nothing to the persisted tag.
        assertFalse(ann.getPersistentData().m_128425_(Player.PERSISTED_NBT_TAG, 10));

        data(main, "Ann").complete("swamp", SPOT);
        PlayerSpawnPersistence.synchronize(ann);
        // A second, different completion is not written again, so the stored tag still holds
        // swamp, as Bob's checks show.
        data(main, "Ann").complete("desert", new BlockPos(1, 64, 1));
        PlayerSpawnPersistence.synchronize(ann);

        CompoundTag stored = ann.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // Bob's own data is incomplete, so copying Ann's stored tag is what makes him count as
        // complete with her choice and spot.
        player(main, "Bob").getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, stored.copy());
        assertTrue(SpawnSelectionApi.isSelectionCompleted(player(main, "Bob")));
        assertEquals("swamp", data(main, "Bob").selectedChoice());
        assertEquals(Optional.of(SPOT), data(main, "Bob").fallbackRespawn());
    }

    @Test
    void choicePacketAnswersUnknownIdsAndIgnoresIneligibleSenders() {
        Main main = start("");
        run(main, "join Ann", "join Bob");
        String unknown = capture(() -> {
            Minecraft.handling(player(main, "Ann"));
            // An unknown id is answered with the invalid message and starts no search.
            ModNetwork.selectSpawn("nowhere");
        });
        assertTrue(unknown.contains("message=" + text("spawnselection.error.invalid")));
        assertFalse(data(main, "Ann").isSearchInProgress());

        data(main, "Ann").complete("swamp", SPOT);
        // With Bob's capability invalidated and Ann already complete, neither request gets a
        // result packet back.
        player(main, "Bob").invalidateCaps();
        String ignored = capture(() -> {
            Minecraft.handling(player(main, "Ann"));
            ModNetwork.selectSpawn("swamp");
            Minecraft.handling(player(main, "Bob"));
            ModNetwork.selectSpawn("swamp");
        });
        assertFalse(ignored.contains("SpawnSelectionResultPacket"));

        // A 33-character id is refused both when sending and when decoding, even though the buffer
        // was written with a limit of 100.
        assertThrows(IllegalArgumentException.class, () -> ModNetwork.selectSpawn("x".repeat(33)));
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130072_("x".repeat(33), 100);
        assertThrows(IllegalStateException.class, () -> SelectSpawnChoicePacket.decode(buffer));
    }

    @Test
    void safeSpawnFinderSkipsUnsafeFloorsAndHeightLimits() {
        ServerLevel level = new ServerLevel();
        SpawnChoice plains = SpawnChoices.byId("plains").orElseThrow();
        Block[] unsafeFloors = {Blocks.f_50450_, new Block(true, true), new Block(false, false)};
        for (int i = 0; i < unsafeFloors.length; i++) {
            // The floors are 1000 blocks apart, so a radius of 16 around one never meets another;
            // each unsafe floor moves the spot elsewhere at the same height.
            BlockPos center = new BlockPos(1000 * i, 64, 0);
            level.setBlock(center.m_7495_(), unsafeFloors[i]);
            BlockPos found = SafeSpawnFinder.find(level, center, plains, 16).orElseThrow();
            assertNotEquals(center, found);
            assertEquals(64, found.m_123342_());
        }

        BlockPos low = new BlockPos(5000, 64, 0);
        level.setBlock(new BlockPos(5000, 317, 0), Blocks.STONE);
        // Stone at 317 gives a spot at 318, but with stone at 318 the spot above it, 319, is not
        // chosen.
        assertEquals(new BlockPos(5000, 318, 0), SafeSpawnFinder.find(level, low, plains, 1).orElseThrow());
        level.setBlock(new BlockPos(5000, 318, 0), Blocks.STONE);
        assertNotEquals(new BlockPos(5000, 319, 0), SafeSpawnFinder.find(level, low, plains, 1).orElseThrow());
        for (int y = -64; y < 64; y++) {
            level.setBlock(new BlockPos(6000, y, 0), Blocks.AIR);
        }
        // A column emptied from -64 up to 63 must not put the player at its bottom.
        assertNotEquals(new BlockPos(6000, -64, 0), SafeSpawnFinder.find(level, new BlockPos(6000, 64, 0), plains, 1).orElseThrow());
    }

    @Test
    void safeSpawnFinderStaysInsideTheRequestedBiomeOrCity() {
        ServerLevel level = new ServerLevel();
        SpawnChoice swamp = SpawnChoices.byId("swamp").orElseThrow();
        SpawnChoice city = SpawnChoices.byId("city").orElseThrow();
        // In an empty level neither the swamp nor the city exists, so the finder gives nothing
        // rather than some other place.
        assertEquals(Optional.empty(), SafeSpawnFinder.find(level, BlockPos.f_121853_, swamp, 64));
        assertEquals(Optional.empty(), SafeSpawnFinder.find(level, BlockPos.f_121853_, city, 64));

        level.paintBiome(new ResourceLocation("swamp"), 8, 8, 8, 8);
        level.placeStructure(new ResourceLocation("projectzombiespawnselection", "the_lost_city_city"), -12, -12, -12, -12);
        // Each area is a single column, and from a centre at the origin the finder must return
        // exactly that column at y 64.
        assertEquals(Optional.of(new BlockPos(8, 64, 8)), SafeSpawnFinder.find(level, new BlockPos(0, 70, 0), swamp, 64));
        assertEquals(Optional.of(new BlockPos(-12, 64, -12)), SafeSpawnFinder.find(level, new BlockPos(0, 70, 0), city, 64));
    }
}
