/*
 * Gives the tests one way to drive the test server. start writes a server config and boots Main on
 * it, run and choose feed console lines or a client choice, and capture collects everything
 * printed meanwhile. The remaining helpers look up players, their data and translated text.
 */
package de.draleza.spawnselection;

import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.network.ModNetwork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

/** Starts the example server the way its console does and captures what it prints. */
final class TestServer {
    private TestServer() {
    }

    static Main start(String serverConfig) {
        try {
            Path directory = Files.createTempDirectory("spawnselection");
            Path file = Files.createDirectories(directory.resolve("serverconfig")).resolve("projectzombiespawnselection-server.toml");
            Files.writeString(file, serverConfig);
            Main main = new Main(directory);
            // The config is read once at start, so the files can go.
            for (Path path : new Path[] {file, file.getParent(), directory}) {
                // Deepest first, because Files.delete throws on a directory that is not empty.
                Files.delete(path);
            }
            return main;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String run(Main main, String... lines) {
        return capture(() -> {
            for (String line : lines) {
                main.run(line);
            }
        });
    }

    /** Sends the choice from the player's client and ticks until the server has answered it. */
    static String choose(Main main, String name, String choiceId) {
        return capture(() -> {
            Minecraft.handling(player(main, name));
            ModNetwork.selectSpawn(choiceId);
            // Stops once the search is over or after 200 ticks, so a search that never ends
            // returns instead of hanging; callers then check the data.
            for (int i = 0; i < 200 && data(main, name).isSearchInProgress(); i++) {
                main.tick(1);
            }
        });
    }

    static String capture(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            // System.out comes back even if the action throws, but then the captured text is not
            // echoed, since the exception skips the print below.
            System.setOut(console);
        }
        // Echoed so the output still shows in the test log.
        console.print(printed);
        return printed.toString();
    }

    static ServerPlayer player(Main main, String name) {
        return main.server.m_6846_().getPlayerByName(name);
    }

    static PlayerSpawnData data(Main main, String name) {
        return PlayerSpawnCapability.get(player(main, name)).resolve().orElseThrow();
    }

    static String text(String key) {
        return Component.m_237115_(key).getString();
    }

    static int count(String output, String part) {
        // The quoted pattern matches part literally and limit -1 keeps trailing empty pieces, so
        // pieces minus one is the count: "a,b," split on "," gives three pieces, two matches.
        return output.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
