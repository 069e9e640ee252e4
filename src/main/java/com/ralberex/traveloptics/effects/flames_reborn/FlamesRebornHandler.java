/*
 * Turns Flames Reborn into a cheat-death and a recall. Adding the effect records an anchor holding
 * position, dimension and health. When the effect is removed or expires, the player is sent back
 * to that anchor with the stored health. A lethal hit while the effect is active is cancelled
 * unless its damage source carries the f_268738_ tag, and the effect is then removed, which takes
 * the same recall path.
 */
package com.ralberex.traveloptics.effects.flames_reborn;

import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.particle.SphereParticleManager;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "traveloptics")
public class FlamesRebornHandler {

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player && player.m_21023_(TravelopticsEffects.FLAMES_REBORN.get())) {
			RecordedPosition recordedPosition = TOCapabilityHelper.getFlamesRebornAnchor(player);
			boolean canResurrect = recordedPosition != null && !event.getSource().m_269533_(DamageTypeTags.f_268738_);
			if (canResurrect) {
				event.setCanceled(true);
				// Health is restored before the removal below, so that handleEffectEnd, reached
				// through the removal event, sees a living player and runs the recall.
				player.m_21153_(recordedPosition.health());
			}
			if (!canResurrect) {
				// Clearing the anchor first leaves handleEffectEnd with nothing to use, so the
				// removal below ends the effect without a recall and the death goes ahead.
				TOCapabilityHelper.clearFlamesRebornAnchor(player);
			}
			player.m_21195_(TravelopticsEffects.FLAMES_REBORN.get());
		}
	}

	@SubscribeEvent
	public static void onEffectAdded(MobEffectEvent.Added event) {
		if (event.getEntity() instanceof ServerPlayer player
				&& event.getEffectInstance().m_19544_() == TravelopticsEffects.FLAMES_REBORN.get()) {
			TOCapabilityHelper.recordFlamesRebornAnchor(player);
		}
	}

	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		if (event.getEntity() instanceof ServerPlayer player
				&& event.getEffect() == TravelopticsEffects.FLAMES_REBORN.get()) {
			handleEffectEnd(player);
		}
	}

	@SubscribeEvent
	public static void onEffectExpired(MobEffectEvent.Expired event) {
		if (event.getEntity() instanceof ServerPlayer player
				&& event.getEffectInstance().m_19544_() == TravelopticsEffects.FLAMES_REBORN.get()) {
			handleEffectEnd(player);
		}
	}

	private static void handleEffectEnd(ServerPlayer player) {
		RecordedPosition recordedPosition = TOCapabilityHelper.getFlamesRebornAnchor(player);
		// The anchor is cleared before the checks, so a skipped recall does not leave it behind
		// for a later end event.
		TOCapabilityHelper.clearFlamesRebornAnchor(player);

		// There is no recall for a player without an anchor, one still dead, or one already
		// removed from the world.
		if (recordedPosition == null || player.m_21224_() || player.m_213877_()) {
			return;
		}

		SphereParticleManager.spawnParticles(player.m_9236_(), player, 35,
				ParticleHelper.FIRE, ParticleDirection.INWARD, 3.0);

		// If the level for the recorded dimension cannot be found, the teleport is skipped, but
		// the health, particles and sound below are still applied where the player stands.
		ServerLevel rebornLevel = player.f_8924_.m_129880_(recordedPosition.dimension());
		if (rebornLevel != null) {
			player.m_8999_(rebornLevel, recordedPosition.position().f_82479_,
					recordedPosition.position().f_82480_, recordedPosition.position().f_82481_,
					player.m_146908_(), player.m_146909_());
		}

		player.m_21153_(recordedPosition.health());
		player.m_20095_();
		player.f_20916_ = 0;

		SphereParticleManager.spawnParticles(player.m_9236_(), player, 50,
				ParticleHelper.FIRE, ParticleDirection.OUTWARD, 3.0);
		player.m_9236_().m_6269_(null, player, TravelopticsSounds.FLAMES_REBORN_REVIVE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
		CameraShakeManager.addCameraShake(new CameraShakeData(player.m_9236_(), 15, player.m_20182_(), 15));

		String[] revivalQuotes = {
				"quote.traveloptics.flames_reborn_revive_1",
				"quote.traveloptics.flames_reborn_revive_2",
				"quote.traveloptics.flames_reborn_revive_3",
				"quote.traveloptics.flames_reborn_revive_4",
				"quote.traveloptics.flames_reborn_revive_5",
				"quote.traveloptics.flames_reborn_revive_6"
		};

		// Picks one of the six translation keys with equal chance, using the array length as the
		// bound; the chosen line is shown in gold on the action bar rather than in chat.
		String randomQuote = revivalQuotes[player.m_217043_().m_188503_(revivalQuotes.length)];

		player.m_5661_(
				Component.m_237115_(randomQuote).m_130938_(style -> style.m_178520_(0xFFD73F)),
				true);
	}

	public record RecordedPosition(Vec3 position, ResourceKey<Level> dimension, float health) {
	}
}
