// Stand-in for Forge's LivingAttackEvent: an entity is about to be attacked.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public final class LivingAttackEvent extends Event {
    private final LivingEntity entity;

    public LivingAttackEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
