/*
 * Runs the mod's server behaviour end to end on the test server. It covers config loading, holding
 * and protecting a player who has not chosen, the search and teleport after a choice, the
 * not-found and busy answers, keeping the result across death and relog, and the reset and open
 * commands. Each test starts a fresh server from its own config text.
 */
package de.draleza.spawnselection;

import static de.draleza.spawnselection.TestServer.choose;
import static de.draleza.spawnselection.TestServer.count;
import static de.draleza.spawnselection.TestServer.data;
import static de.draleza.spawnselection.TestServer.player;
import static de.draleza.spawnselection.TestServer.run;
import static de.draleza.spawnselection.TestServer.start;
import static de.draleza.spawnselection.TestServer.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.client.SpawnSelectionScreen;
import de.draleza.spawnselection.config.ServerConfig;
import de.draleza.spawnselection.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    /**
     * Built from the translation, so the check follows the language file rather than fixed
     * English.
     */
    private static final String NOT_FOUND = "message=" + text("spawnselection.error.not_found");

    /**
     * Both x and z must lie in the inclusive range; y is not checked, and the position text is
     * built only on failure.
     */
    private static void assertInside(BlockPos pos, int from, int to) {
        assertTrue(pos.m_123341_() >= from && pos.m_123341_() <= to && pos.m_123343_() >= from && pos.m_123343_() <= to, pos::toString);
    }

    @Test
    void loadsServerConfigClampingValuesIntoRange() {
        // The step 9 comes back as 16 and the radius 500000 as 100000; the two keys left out keep
        // their defaults, 128 and true.
        start("[spawnSearch]\nbiomeSearchStep = 9\nmaximumBiomeSearchRadius = 500000\n");
        assertEquals(16, ServerConfig.BIOME_SEARCH_STEP.get());
        assertEquals(100000, ServerConfig.MAXIMUM_BIOME_SEARCH_RADIUS.get());
        assertEquals(128, ServerConfig.SAFE_SPAWN_SEARCH_RADIUS.get());
        assertTrue(ServerConfig.TEMPORARY_INVULNERABILITY.get());
    }

    @Test
    void newPlayerIsHeldWhereTheyJoinedAndShownTheScreenEverySecond() {
        Main main = start("");
        // The join alone sends the open packet, and the client handler puts the selection screen
        // up at once.
        assertTrue(run(main, "join Steve").contains("-> Steve OpenSpawnSelectionPacket[searching=false]"));
        assertInstanceOf(SpawnSelectionScreen.class, Minecraft.handling(player(main, "Steve")).f_91080_);
        // Twenty ticks are one second, so exactly one more open packet goes out, and the player
        // stays at x and z 0.5 despite the move to 7, 7.
        String held = run(main, "move Steve 7 64 7", "tick 20");
        Vec3 position = player(main, "Steve").m_20182_();
        assertEquals(0.5, position.f_82479_);
        assertEquals(0.5, position.f_82481_);
        assertEquals(1, count(held, "OpenSpawnSelectionPacket"));
    }

    @Test
    void playerIsProtectedUntilSelectionIsComplete() {
        Main main = start("");
        run(main, "join Alex");
        // Each of the four actions prints a cancel line while the choice is open; completing the
        // data directly, with no search, lifts all four.
        assertEquals(4, count(run(main, "hurt Alex", "attack Alex", "use Alex", "break Alex"), "cancelled"));
        data(main, "Alex").complete("plains", new BlockPos(0, 64, 0));
        assertEquals(0, count(run(main, "hurt Alex", "attack Alex", "use Alex", "break Alex"), "cancelled"));
    }

    @Test
    void chosenBiomeTeleportsSetsRespawnAndCompletes() {
        Main main = start("");
        // The swamp covers x and z 400 to 800, so the chosen spot and the landing x, its block
        // centre plus 0.5, must fall there.
        run(main, "join Steve", "biome minecraft:swamp 400 400 800 800");
        String output = choose(main, "Steve", "swamp");
        ServerPlayer steve = player(main, "Steve");
        BlockPos respawn = steve.m_8961_();
        assertInside(respawn, 400, 800);
        assertEquals(64, respawn.m_123342_());
        assertTrue(steve.m_8964_());
        assertEquals(respawn.m_123341_() + 0.5, steve.m_20182_().f_82479_);
        // The resistance comes from temporaryInvulnerability, true by default: 100 ticks at
        // amplifier 4, read as the first effect.
        MobEffectInstance resistance = steve.effects.get(0);
        assertEquals(100, resistance.duration());
        assertEquals(4, resistance.amplifier());
        assertTrue(output.contains("status=SUCCESS"));
        assertTrue(output.contains("Steve completed the spawn selection: swamp (isSelectionCompleted: true)"));
        assertNull(Minecraft.handling(steve).f_91080_);
    }

    @Test
    void searchAnswersNotFoundWithinTheConfiguredRadiusAndBusyDuringASearch() {
        // The swamp at 1600 to 1700 lies beyond the 1000 radius on both axes, so every choice
        // fails and the data stays incomplete.
        Main main = start("[spawnSearch]\nmaximumBiomeSearchRadius = 1000\ntemporaryInvulnerability = false\n");
        run(main, "join Steve", "biome minecraft:swamp 1600 1600 1700 1700");
        for (String choice : new String[] {"desert", "lavender_field", "swamp"}) {
            assertTrue(choose(main, "Steve", choice).contains(NOT_FOUND), choice);
            assertFalse(data(main, "Steve").isCompleted());
        }
        run(main, "biome minecraft:swamp 500 500 600 600");
        // Two requests with no tick between them: the second arrives while the first search is
        // still in progress and is answered busy.
        String busy = TestServer.capture(() -> {
            Minecraft.handling(player(main, "Steve"));
            ModNetwork.selectSpawn("swamp");
            ModNetwork.selectSpawn("swamp");
        });
        assertTrue(busy.contains("message=" + text("spawnselection.error.busy")));
        // With the swamp now at 500 to 600, inside the radius, ticking until no search runs
        // completes the selection, and no effect is given since invulnerability is off.
        choose(main, "Steve", "swamp");
        assertTrue(data(main, "Steve").isCompleted());
        assertTrue(player(main, "Steve").effects.isEmpty());
    }

    @Test
    void cityChoiceLandsInsideACityStructure() {
        Main main = start("");
        // The structure sits at 1000 to 1100, well inside the default radius.
        run(main, "join Steve", "structure projectzombiespawnselection:the_lost_city_city 1000 1000 1100 1100");
        choose(main, "Steve", "city");
        assertInside(player(main, "Steve").m_8961_(), 1000, 1100);
        assertTrue(data(main, "Steve").isCompleted());
    }

    @Test
    void choiceSurvivesDeathAndRelogAndAMissingRespawnIsRestored() {
        Main main = start("");
        run(main, "join Steve", "biome minecraft:swamp 400 400 800 800");
        choose(main, "Steve", "swamp");
        BlockPos spot = player(main, "Steve").m_8961_();

        // A completed player gets no open packet and no screen after death and relog, and keeps
        // the chosen respawn point.
        String relog = run(main, "die Steve", "leave Steve", "join Steve");
        ServerPlayer steve = player(main, "Steve");
        assertFalse(relog.contains("OpenSpawnSelectionPacket"));
        assertNull(Minecraft.handling(steve).f_91080_);
        assertTrue(SpawnSelectionApi.isSelectionCompleted(steve));
        assertEquals(spot, steve.m_8961_());

        // With the respawn point cleared, the next death restores the chosen spot and lands the
        // player on its block centre.
        steve.m_9158_(Level.f_46428_, null, 0.0F, false, false);
        run(main, "die Steve");
        assertEquals(spot, player(main, "Steve").m_8961_());
        assertEquals(spot.m_123341_() + 0.5, player(main, "Steve").m_20182_().f_82479_);

        player(main, "Steve").m_9158_(Level.f_46428_, null, 0.0F, false, false);
        // With the extra word end the spot is still restored, but the player lands at x 0.5
        // instead.
        run(main, "die Steve end");
        assertEquals(spot, player(main, "Steve").m_8961_());
        assertEquals(0.5, player(main, "Steve").m_20182_().f_82479_);

        player(main, "Steve").m_9158_(Level.f_46428_, null, 0.0F, false, false);
        // A relog also restores a cleared respawn point.
        run(main, "leave Steve", "join Steve");
        assertEquals(spot, player(main, "Steve").m_8961_());

        // With the persisted copy removed, completion still comes from the capability, and a
        // respawn point that is set, here the bed, is not replaced.
        player(main, "Steve").getPersistentData().m_128473_(Player.PERSISTED_NBT_TAG);
        BlockPos bed = new BlockPos(5, 64, 5);
        player(main, "Steve").m_9158_(Level.f_46428_, bed, 0.0F, false, false);
        run(main, "die Steve");
        assertTrue(data(main, "Steve").isCompleted());
        assertEquals(bed, player(main, "Steve").m_8961_());
    }

    @Test
    void commandsResetAndReopenTheSelection() {
        Main main = start("");
        run(main, "join Steve", "join Alex", "biome minecraft:swamp 400 400 800 800");
        choose(main, "Steve", "swamp");
        choose(main, "Alex", "swamp");
        BlockPos bed = new BlockPos(5, 64, 5);
        // Alex's respawn moves to a bed before the reset; afterwards Alex keeps the bed while
        // Steve's chosen spot is cleared.
        player(main, "Alex").m_9158_(Level.f_46428_, bed, 0.0F, true, false);

        assertTrue(run(main, "/spawnselection open Steve").contains("Selection is already complete"));
        // As Steve the reset fails like an unknown command, so he is not permitted it, and his
        // data stays complete.
        assertTrue(run(main, "as Steve /spawnselection reset Steve").contains("Unknown or incomplete command"));
        assertTrue(run(main, "/spawnselection open Nobody").contains("No player was found"));
        assertTrue(data(main, "Steve").isCompleted());

        String reset = run(main, "/spawnselection reset Steve", "/spawnselection reset Alex");
        assertTrue(reset.contains("Spawn selection reset for Steve"));
        assertTrue(reset.contains("-> Steve OpenSpawnSelectionPacket[searching=false]"));
        assertNull(player(main, "Steve").m_8961_());
        assertEquals(bed, player(main, "Alex").m_8961_());
        assertInstanceOf(SpawnSelectionScreen.class, Minecraft.handling(player(main, "Steve")).f_91080_);

        run(main, "leave Steve", "join Steve");
        assertFalse(SpawnSelectionApi.isSelectionCompleted(player(main, "Steve")));
        assertTrue(run(main, "/spawnselection open Steve").contains("Spawn selection opened for Steve"));
    }
}
