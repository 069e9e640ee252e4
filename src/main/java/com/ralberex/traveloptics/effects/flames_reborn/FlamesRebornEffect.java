/*
 * Server-side visuals for Flames Reborn. On every tick it spawns a fire spark around the holder.
 * For a player whose recorded anchor lies in the current dimension, it also draws a fire column at
 * the anchor and a blastwave pulse that comes more often as the effect runs down. The anchor is
 * read through TOCapabilityHelper, the same store that the death and removal handlers use.
 */
package com.ralberex.traveloptics.effects.flames_reborn;

import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.init.TravelopticsEffects;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.effect.MagicMobEffect;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

public class FlamesRebornEffect extends MagicMobEffect {
	public FlamesRebornEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xff4500); // Fire orange-red color
	}

	@Override
	public void m_6742_(LivingEntity entity, int pAmplifier) {
		// Skips the client and dying entities; holders that are not players still get the sparks
		// below.
		if (!entity.m_21224_() && entity.m_9236_() instanceof ServerLevel serverLevel) {
			if (entity instanceof ServerPlayer player) {
				var recordedPos = TOCapabilityHelper.getFlamesRebornAnchor(player);
				// An anchor in another dimension draws nothing here, but the sparks still spawn.
				if (recordedPos != null && serverLevel.m_46472_().equals(recordedPos.dimension())) {
					// Visual indicator: fire particles above anchor location
					MagicManager.spawnParticles(serverLevel, ParticleHelper.FIRE,
							recordedPos.position().f_82479_, recordedPos.position().f_82480_ + 0.2, recordedPos.position().f_82481_,
							10, 0.2, 1.5, 0.2, 0.095, false);

					MobEffectInstance effectInstance = player.m_21124_(TravelopticsEffects.FLAMES_REBORN.get());
					int timeRemaining = effectInstance.m_19557_();
					int pulseInterval ;
					// Between 200 and 141 ticks left the interval is 15, so pulses land at 195,
					// 180, 165 and 150 ticks left; with 60 or fewer ticks left they come every 5
					// ticks.
					if (timeRemaining > 200) {
						pulseInterval = 20;
					} else if (timeRemaining > 140) {
						pulseInterval = 15;
					} else if (timeRemaining > 100) {
						pulseInterval = 12;
					} else if (timeRemaining > 60) {
						pulseInterval = 10;
					} else {
						pulseInterval = 5;
					}

					if (timeRemaining % pulseInterval == 0) {
						MagicManager.spawnParticles(serverLevel, new BlastwaveParticleOptions(new Vector3f(1.0F, 0.8F, 0.2F), 3.0f),
								recordedPos.position().f_82479_, recordedPos.position().f_82480_ + 0.165F, recordedPos.position().f_82481_,
								1, 0.0, 0.0, 0.0, 0.0, true);
					}
				}
			}

			// Fire sparks around the entity
			double xOffset = (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_();
			double yOffset = entity.m_217043_().m_188500_() * entity.m_20206_();
			double zOffset = (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_();

			double xMotion = (entity.m_217043_().m_188500_() - 0.5) * 0.2;
			double yMotion = (entity.m_217043_().m_188500_() - 0.5) * 0.2;
			double zMotion = (entity.m_217043_().m_188500_() - 0.5) * 0.2;

			MagicManager.spawnParticles(serverLevel, ParticleHelper.FIRE,
					entity.m_20185_() + xOffset, entity.m_20186_() + yOffset, entity.m_20189_() + zOffset,
					1, xMotion, yMotion, zMotion, 0, false);
		}
	}

	@Override
	public boolean m_6584_(int pDuration, int pAmplifier) {
		return true;
	}
}
