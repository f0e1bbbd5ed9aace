// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** The persistent-data compound that Forge copies to the new player on respawn. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.id());
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }
}
