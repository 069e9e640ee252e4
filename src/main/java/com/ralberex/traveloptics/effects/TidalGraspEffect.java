/*
 * Delivers a delayed area strike as this effect is about to end on its holder: a sound, a screen
 * shake, and a hit on every nearby living entity that carries the TIDAL_GRASP_HELPER effect. The
 * tick hook reads the remaining duration on every tick, because m_6584_ returns true, so the
 * strike fires once, on the tick where two ticks remain.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.init.TravelopticsSpells;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;
import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TidalGraspEffect extends MobEffect {
	public TidalGraspEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x930BEB);
	}

	@Override
	public void m_6742_(LivingEntity livingEntity, int amp) {
		MobEffectInstance effectInstance = livingEntity.m_21124_(this);
		Level level = livingEntity.m_9236_();
		if (effectInstance != null) {
			int duration = effectInstance.m_19557_();
			// Triggers the smack just before the effect runs out
			if (duration == 2) {
				level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), TravelopticsSounds.TIDAL_GRASP_SMACK.get(),
						SoundSource.NEUTRAL, 2, 1);
				ScreenShake_Entity.ScreenShake(level, livingEntity.m_20182_(), 15.0F, 0.02F, 10, 20);
				AABB boundingBox = livingEntity.m_20191_();
				// Grows the holder's box by 6 blocks on every side, so a holder 1 block wide
				// searches an area 13 blocks wide; the holder's own box is inside this area as
				// well.
				AABB effectArea = boundingBox.m_82400_(6);
				List<LivingEntity> nearbyEntities = livingEntity.m_9236_()
						.m_45976_(LivingEntity.class, effectArea);
				for (LivingEntity entities : nearbyEntities) {
					if (entities.m_21023_(TravelopticsEffects.TIDAL_GRASP_HELPER.get())) {
						entities.m_7292_(new MobEffectInstance(ACEffectRegistry.STUNNED.get(), 60, 0, false, true));
						entities.m_7292_(new MobEffectInstance(TravelopticsEffects.WET.get(), 60, 2, false, true));
						// The damage amount is the amplifier itself, so amplifier 3 deals 3
						// damage, and the holder is both the attacker and the direct source.
						DamageSources.applyDamage(entities, amp,
								TravelopticsSpells.TIDAL_GRASP_SPELL.get().getDamageSource(livingEntity, livingEntity));
						// The splash is spawned only through the server level, once per hit
						// entity, 0.7 above its y position.
						if (!livingEntity.m_9236_().m_5776_() && livingEntity.m_9236_() instanceof ServerLevel serverlevel) {
							serverlevel.m_8767_(ACParticleRegistry.BIG_SPLASH.get(), entities.m_20185_(), entities.m_20186_() + 0.7F, entities.m_20189_(), 1, 0, 0, 0, 0);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean m_6584_(int duration, int amp) {
		return true;
	}
}
