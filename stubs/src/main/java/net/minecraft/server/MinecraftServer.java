// Stand-in for Minecraft's MinecraftServer: one overworld, the players, and tasks for the next tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        // Any dimension but the overworld gives null.
        return Level.f_46428_.equals(dimension) ? overworld : null;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** Runs the task on the next tick. */
    public void execute(Runnable task) {
        // The task is always queued until the next tick, even from the server thread, where
        // Minecraft runs it at once.
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        for (ServerPlayer player : playerList.players) {
            player.f_19797_++;
            // Only the END phase is posted, not START.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }
}
