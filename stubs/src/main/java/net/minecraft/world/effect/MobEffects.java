// Stand-in for Minecraft's MobEffects: the resistance effect.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19606_ = new MobEffect("resistance");

    private MobEffects() {
    }
}
