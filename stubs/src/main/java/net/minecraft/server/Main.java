// Stand-in for the game's server start: an integrated example server that boots the mod as Forge
// would and takes its input from console lines.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.draleza.spawnselection.SpawnSelectionMod;
import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.api.event.SpawnSelectionCompletedEvent;
import de.draleza.spawnselection.command.SpawnSelectionCommand;
import de.draleza.spawnselection.event.PlayerEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Main {
    private static boolean modLoaded;

    /** What a player leaves behind when disconnecting, given back when they join again. */
    private record SavedPlayer(CompoundTag capabilities, CompoundTag persistentData, Vec3 position,
                               ResourceKey<Level> respawnDimension, BlockPos respawnPosition, boolean respawnForced) {
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel overworld = server.m_129880_(Level.f_46428_);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, SavedPlayer> savedPlayers = new HashMap<>();

    /** Loads the mod once per process, then starts a server with the configs under gameDirectory/serverconfig. */
    public Main(Path gameDirectory) throws IOException {
        loadMod();
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.type() == ModConfig.Type.SERVER) {
                // Server configs come from gameDirectory/serverconfig here; Forge reads them from
                // the world's own serverconfig folder when a server starts.
                config.spec().load(gameDirectory.resolve("serverconfig").resolve(config.fileName()));
                System.out.println("Loaded " + config.fileName() + ": " + config.spec());
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws IOException {
        Main main = new Main(Path.of(""));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            main.run(line);
        }
        System.out.println("Server stopped");
    }

    private static synchronized void loadMod() {
        if (modLoaded) {
            return;
        }
        modLoaded = true;
        new SpawnSelectionMod();
        MinecraftForge.EVENT_BUS.register(PlayerEvents.class);
        MinecraftForge.EVENT_BUS.register(SpawnSelectionCommand.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterCapabilitiesEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.work.forEach(Runnable::run);
        // The API's example: another mod listening for completed selections.
        MinecraftForge.EVENT_BUS.addListener((SpawnSelectionCompletedEvent event) -> System.out.println(
                event.getEntity().m_36316_().getName() + " completed the spawn selection: " + event.choice().id()
                        + " (isSelectionCompleted: " + SpawnSelectionApi.isSelectionCompleted(event.getEntity()) + ")"));
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                command(new CommandSourceStack(server, 4), line.trim().substring(1));
                return;
            }
            if (words[0].equals("join")) {
                join(words[1]);
                return;
            }
            if (words[0].equals("tick")) {
                tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                return;
            }
            if (words[0].equals("biome") || words[0].equals("structure")) {
                shape(words);
                return;
            }
            ServerPlayer player = words.length > 1 ? server.m_6846_().getPlayerByName(words[1]) : null;
            if (player == null) {
                System.out.println(words.length > 1 ? "No player named " + words[1] : "Unknown input: " + line);
                return;
            }
            playerInput(player, words, line);
        } catch (RuntimeException e) {
            System.out.println("Could not run '" + line + "': " + e);
        }
    }

    private void playerInput(ServerPlayer player, String[] words, String line) {
        switch (words[0]) {
            case "as" -> command(new CommandSourceStack(server, 0), line.substring(line.indexOf('/') + 1));
            case "leave" -> leave(player);
            case "move" -> player.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]), player.m_146908_(), player.m_146909_());
            case "hurt" -> printCancelled(words, MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player)));
            case "attack" -> printCancelled(words, MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player)));
            case "use" -> printCancelled(words, MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player)));
            case "break" -> printCancelled(words, MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player)));
            case "die" -> die(player, words.length > 2 && words[2].equals("end"));
            case "where" -> where(player);
            case "click", "scroll", "key", "shot" -> client(player, words);
            default -> System.out.println("Unknown input: " + line);
        }
    }

    private void command(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    private void join(String name) {
        if (server.m_6846_().getPlayerByName(name) != null) {
            System.out.println(name + " is already online");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(id, name));
        SavedPlayer saved = savedPlayers.remove(name);
        if (saved == null) {
            BlockPos spawn = overworld.m_220360_();
            // A first join lands on the centre of the world spawn block, where the game spreads
            // new players within the spawn radius.
            player.moveTo(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        } else {
            player.loadCapabilities(saved.capabilities);
            player.getPersistentData().putAll(saved.persistentData);
            player.moveTo(saved.position.f_82479_, saved.position.f_82480_, saved.position.f_82481_, 0.0F, 0.0F);
            player.m_9158_(saved.respawnDimension, saved.respawnPosition, 0.0F, saved.respawnForced, false);
        }
        server.m_6846_().players.add(player);
        Minecraft.handling(player).m_91152_(null);
        System.out.println(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        // Only capabilities, persistent data, position and respawn point are kept, and only in
        // memory until the process ends; the game saves the player's whole data file, effects and
        // rotation included.
        savedPlayers.put(player.m_36316_().getName(), new SavedPlayer(player.saveCapabilities(), player.getPersistentData(),
                player.m_20182_(), player.m_8963_(), player.m_8961_(), player.m_8964_()));
        server.m_6846_().players.remove(player);
        player.discard();
        System.out.println(player.m_36316_().getName() + " left the game");
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A new player object at the respawn point, or the world spawn, as after death or leaving the End. */
    private void die(ServerPlayer original, boolean endConquered) {
        server.m_6846_().players.remove(original);
        original.invalidateCaps();
        // Leaving the End takes the same path as a death here, while the game keeps the player's
        // inventory and experience in that case.
        ServerPlayer player = new ServerPlayer(server, overworld, original.m_36316_());
        BlockPos respawn = original.m_8961_();
        player.m_9158_(original.m_8963_(), respawn, 0.0F, original.m_8964_(), false);
        // The stored respawn point is used as it stands and the new player stays in the overworld;
        // the game first checks the bed or anchor there and spawns the player in the respawn
        // dimension.
        BlockPos at = respawn != null ? respawn : overworld.m_220360_();
        player.moveTo(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        if (original.getPersistentData().m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG,
                    original.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).copy());
        }
        server.m_6846_().players.add(player);
        Minecraft.handling(player).m_91152_(null);
        System.out.println(player.m_36316_().getName() + (endConquered ? " left the End" : " died") + " and respawned");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        original.discard();
    }

    private void where(ServerPlayer player) {
        Vec3 position = player.m_20182_();
        BlockPos feet = new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_),
                (int) Math.floor(position.f_82481_));
        BlockPos respawn = player.m_8961_();
        System.out.println(player.m_36316_().getName() + " at " + position + " in " + overworld.m_204166_(feet).key()
                + ", respawn " + (respawn == null ? "none" : player.m_8963_() + " " + respawn + (player.m_8964_() ? " forced" : ""))
                + ", effects " + player.effects);
    }

    private void shape(String[] words) {
        ResourceLocation id = new ResourceLocation(words[1]);
        int x1 = Integer.parseInt(words[2]);
        int z1 = Integer.parseInt(words[3]);
        int x2 = Integer.parseInt(words[4]);
        int z2 = Integer.parseInt(words[5]);
        if (words[0].equals("biome")) {
            overworld.paintBiome(id, x1, z1, x2, z2);
        } else {
            overworld.placeStructure(id, x1, z1, x2, z2);
        }
    }

    private static void printCancelled(String[] words, boolean cancelled) {
        System.out.println(words[0] + " " + words[1] + ": " + (cancelled ? "cancelled" : "allowed"));
    }

    /** Input to the player's screen after one rendered frame, or a screenshot of it. */
    private static void client(ServerPlayer player, String[] words) {
        Minecraft client = Minecraft.handling(player);
        boolean click = words[0].equals("click");
        int mouseX = click ? Integer.parseInt(words[2]) : -1;
        int mouseY = click ? Integer.parseInt(words[3]) : -1;
        client.render(mouseX, mouseY);
        if (words[0].equals("shot")) {
            try {
                ImageIO.write(client.frame, "png", new File(words[2]));
                System.out.println("Saved " + words[2]);
            } catch (IOException e) {
                System.out.println("Could not save " + words[2] + ": " + e.getMessage());
            }
            return;
        }
        if (client.f_91080_ == null) {
            System.out.println(words[1] + " has no screen open");
            return;
        }
        boolean handled = switch (words[0]) {
            case "click" -> client.f_91080_.m_6375_(mouseX, mouseY, 0);
            case "scroll" -> client.f_91080_.m_6050_(mouseX, mouseY, Double.parseDouble(words[2]));
            default -> client.f_91080_.m_7933_(Integer.parseInt(words[2]), 0, 0);
        };
        System.out.println(words[0] + " " + (handled ? "handled" : "ignored") + "; screen "
                + (client.f_91080_ == null ? "closed" : "open"));
    }
}
