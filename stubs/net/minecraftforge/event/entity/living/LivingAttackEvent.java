// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted at the start of hurt; cancelled -> no damage. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {

    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
    }
}
