// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    @Override
    public String toString() {
        // Minecraft's own string format differs.
        return effect.name() + " " + duration + " ticks, amplifier " + amplifier;
    }
}
