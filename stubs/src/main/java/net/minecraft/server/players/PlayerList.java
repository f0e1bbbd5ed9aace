// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here, where Minecraft ignores case.
        return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }
}
