// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));

    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
