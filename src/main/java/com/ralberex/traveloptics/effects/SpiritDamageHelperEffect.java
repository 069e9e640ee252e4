/*
 * Beneficial effect that acts when its instance's m_19557_ value equals 2. It then finds
 * Tremorsaurus-type dinosaur spirits near the carrier and damages every other living entity within
 * 3 blocks of each such spirit. Damage equals the amplifier and uses the spirit-dinosaur damage
 * source, with the carrier as its cause. Because m_6584_ returns true for any input, the duration
 * check in m_6742_ is the only gate.
 */
package com.ralberex.traveloptics.effects;

import com.github.alexmodguy.alexscaves.server.entity.item.DinosaurSpiritEntity;
import com.github.alexmodguy.alexscaves.server.misc.ACDamageTypes;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SpiritDamageHelperEffect extends MobEffect {

    public SpiritDamageHelperEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Reads this effect's own instance from the entity; a null result skips all work.
        MobEffectInstance effectInstance = entity.m_21124_(this);
        if (effectInstance != null) {
            int duration = effectInstance.m_19557_();
            // Any other value does nothing, so an instance whose value never equals 2 deals no
            // damage.
            if (duration == 2) { 
                findAndDamageTremorsaurus(entity, amplifier);
            }
        }
    }

    private void findAndDamageTremorsaurus(LivingEntity entity, int amplifier) {
        Level level = entity.m_9236_();
        // m_82400_(12.0) grows the carrier's box by 12 in each direction.
        List<DinosaurSpiritEntity> dinosaurSpirits = level.m_45976_(DinosaurSpiritEntity.class, entity.m_20191_().m_82400_(12.0));

        for (DinosaurSpiritEntity dinosaurSpirit : dinosaurSpirits) {
            if (dinosaurSpirit.getDinosaurType() == DinosaurSpiritEntity.DinosaurType.TREMORSAURUS) {
                List<Entity> nearbyEntities = level.m_45976_(Entity.class, dinosaurSpirit.m_20191_().m_82400_(3.0));
                for (Entity nearbyEntity : nearbyEntities) {
                    // An entity within 3 blocks of two Tremorsaurus spirits is passed to m_6469_
                    // once for each spirit.
                    if (nearbyEntity instanceof LivingEntity && nearbyEntity != entity) {
                        DamageSource damageSource = ACDamageTypes.causeSpiritDinosaurDamage(
                                entity.m_9236_().m_9598_(),
                                entity);
                        // The int amplifier becomes the damage amount directly: amplifier 4 deals
                        // 4, and amplifier 0 deals 0.
                        nearbyEntity.m_6469_(damageSource, amplifier);
                    }
                }
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
