// Stand-in for Minecraft's LivingEntity: keeps its effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // The effect is always appended, where Minecraft merges it with an existing effect of the
        // same kind.
        return effects.add(effect);
    }
}
