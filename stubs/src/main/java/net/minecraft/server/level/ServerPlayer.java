// Stand-in for Minecraft's ServerPlayer: a connected player with a respawn point.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** A null position clears the respawn point. */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos position, float angle, boolean forced, boolean sendMessage) {
        // The angle is not kept and sendMessage does nothing, where Minecraft stores the angle and
        // may message the player.
        this.respawnDimension = position == null ? Level.f_46428_ : dimension;
        this.respawnPosition = position;
        this.respawnForced = position != null && forced;
    }

    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public boolean m_8964_() {
        return respawnForced;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        // Only the level and position change; nothing is sent to the client.
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }
}
