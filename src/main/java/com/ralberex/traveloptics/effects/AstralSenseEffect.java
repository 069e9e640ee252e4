/*
 * Every 5 ticks, and for players only, this effect runs four scans around the player. It looks for
 * primed TNT, mobs targeting or approaching the player, projectiles heading toward the player, and
 * entities with the sensed tag. Findings go to the action bar, and sensed entities are marked with
 * particles. Because the scans run in a fixed order and each message uses the same action-bar
 * line, a later message replaces an earlier one within the same tick. A client-only nested fog
 * function adjusts fog while the effect is active.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;
import com.ralberex.traveloptics.util.TravelopticsTags;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class AstralSenseEffect extends MobEffect {

    private static final int TNT_RADIUS = 8;
    /**
     * Each radius grows the player's bounding box on every side, so every scan covers a box and
     * not a sphere.
     */
    private static final int THREAT_RADIUS = 20;
    private static final int PROJECTILE_RADIUS = 30;
    private static final int ENTITY_SENSE_RADIUS = 8;

    public AstralSenseEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) { // applyEffectTick
        if (!(livingEntity instanceof Player player)) {
            return;
        }

        Level level = player.m_9236_();

        detectPrimedTNT(player, level, TNT_RADIUS);
        detectEntityThreats(player, level, THREAT_RADIUS);
        detectIncomingProjectiles(player, level, PROJECTILE_RADIUS);
        detectAndHighlightEntities(player, level, ENTITY_SENSE_RADIUS);
    }
    /**
     * Each entity whose type is in SENSED_ENTITIES gets one particle at half its height. Spawning
     * is skipped when running on the client.
     */
    private void detectAndHighlightEntities(Player player, Level level, int radius) {
        AABB searchBox = player.m_20191_().m_82400_(radius);
        level.m_6443_(Entity.class, searchBox, e -> e.m_6095_().m_204039_(TravelopticsTags.SENSED_ENTITIES))
                .forEach(sensedEntity -> {
                    Vec3 pos = sensedEntity.m_20182_().m_82520_(0, sensedEntity.m_20206_() / 2, 0);
                    if (!player.m_9236_().f_46443_) { // Particles are only spawned on the server side
                        MagicManager.spawnParticles(level, TravelopticsParticleHelper.ABYSS_SPIKE_PARTICLE,
                                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                                1, 0, 0, 0, 0.01, false);
                    }
                });
    }

    /**
     * The caller ignores the result. It is true only when TNT was found and a message was sent.
     */
    private boolean detectPrimedTNT(Player player, Level level, int radius) {
        if (!level.m_45976_(PrimedTnt.class, player.m_20191_().m_82400_(radius)).isEmpty()) {
            return sendMessage(player, Component.m_237115_("spell.traveloptics.message.astral_sense.tnt").m_130940_(ChatFormatting.RED));
        }
        return false;
    }

    private void detectEntityThreats(Player player, Level level, int radius) {
        AABB searchBox = player.m_20191_().m_82400_(radius);
        // The filter keeps living mobs that are not in the blacklist tag and are within 4 blocks
        // of the player's height. Mobs far above or below the player, such as those on other cave
        // levels, are ignored.
        List<Mob> nearbyMobs = level.m_6443_(Mob.class, searchBox, mob ->
                mob.m_6084_() && !mob.m_6095_().m_204039_(TravelopticsTags.APPROACH_ENTITY_BLACKLIST) && Math.abs(mob.m_20186_() - player.m_20186_()) <= 4
        );

        Mob targetingMob = null;
        Mob approachingMob = null;
        double targetDistanceSqr = Double.MAX_VALUE;
        double approachDistanceSqr = Double.MAX_VALUE;

        // Each slot keeps the nearest mob by squared distance. A mob that targets the player but
        // is not closer than the current targeting mob falls through to the else branch, where it
        // can still count as approaching if it has a path.
        for (Mob mob : nearbyMobs) {
            double distanceSqr = mob.m_20280_(player);
            if (mob.m_5448_() == player && distanceSqr < targetDistanceSqr) {
                targetingMob = mob;
                targetDistanceSqr = distanceSqr;
            } else if (mob.m_21573_().m_26570_() != null && distanceSqr < approachDistanceSqr) {
                approachingMob = mob;
                approachDistanceSqr = distanceSqr;
            }
        }

        // A targeting mob outranks an approaching one, so only one of the two messages is sent.
        // The distance is truncated: a squared distance of 30 is reported as 5.
        if (targetingMob != null) {
            sendMessage(player, Component.m_237110_(
                            "spell.traveloptics.message.astral_sense.targeting", targetingMob.m_5446_(), (int) Math.sqrt(targetDistanceSqr)
                    ).m_130940_(ChatFormatting.RED)
            );
        } else if (approachingMob != null) {
            sendMessage(player, Component.m_237110_(
                            "spell.traveloptics.message.astral_sense.approaching", approachingMob.m_5446_(), (int) Math.sqrt(approachDistanceSqr)
                    ).m_130940_(ChatFormatting.GOLD)
            );
        }
    }

    private void detectIncomingProjectiles(Player player, Level level, int radius) {
        // A projectile counts when it was not fired by the player and its velocity along the unit
        // direction toward the player is greater than 0.5. Sideways projectiles, receding ones and
        // slow ones fail this test. For example, a projectile moving straight at the player at 0.4
        // blocks per tick is ignored.
        if (!level.m_6443_(Projectile.class, player.m_20191_().m_82400_(radius),
                        proj -> proj.m_19749_() != player && proj.m_20184_().m_82526_(player.m_20182_().m_82546_(proj.m_20182_()).m_82541_()) > 0.5)
                .isEmpty()) {
            sendMessage(player, Component.m_237115_("spell.traveloptics.message.astral_sense.projectile").m_130940_(ChatFormatting.RED));
        }
    }


    /**
     * This always returns true, which lets detectPrimedTNT pass the result on directly. The true
     * argument sends the message to the action bar.
     */
    private boolean sendMessage(Player player, Component message) {
        player.m_5661_(message, true);
        return true;
    }

    /**
     * The fog function tied to ASTRAL_SENSE sets both fog distances on every frame the effect is
     * present.
     */
    @OnlyIn(Dist.CLIENT)
    public static class AstralSenseFogFunction implements FogRenderer.MobEffectFogFunction {
        @Override
        public MobEffect m_213948_() {
            return (MobEffect) TravelopticsEffects.ASTRAL_SENSE.get();
        }

        @Override
        public void m_213725_(FogRenderer.FogData fogData, LivingEntity livingEntity, MobEffectInstance mobEffectInstance, float v, float v1) {
            // Sky fog gets 0 and 40, which is a quarter of 160. All other fog gets -80 and 160.
            float fogRange = 160f;
            if (fogData.f_234199_ == FogRenderer.FogMode.FOG_SKY) {
                fogData.f_234200_ = 0.0F;
                fogData.f_234201_ = fogRange * .25f;
            } else {
                fogData.f_234200_ = -fogRange * .5f;
                fogData.f_234201_ = fogRange;
            }
        }
    }

    /**
     * The four scans run only when the remaining duration is a multiple of 5.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 5 == 0;
    }
}
