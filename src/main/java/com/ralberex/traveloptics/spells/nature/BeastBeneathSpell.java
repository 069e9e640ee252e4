/*
 * Gives the caster the BEAST_BENEATH mob effect after a long charge. While charging,
 * onServerCastTick works out elapsed ticks from the MagicData timers and fires a single screen
 * shake at tick 2. It also pulses a blastwave ring every five ticks and sends outward trail
 * particles on each tick through spawnChargingTrailSphere. onCast and getUniqueInfo both take the
 * effect amplifier from getAmplifierForLevel, so the tooltip damage computed by BeastBeneathEffect
 * follows the value the effect actually receives.
 */
package com.ralberex.traveloptics.spells.nature;

import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.effects.BeastBeneathEffect;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class BeastBeneathSpell extends AbstractUniqueSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("traveloptics","beast_beneath");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(90)
            .build();

    /**
     * One colour shared by the blastwave and the trail particles; the trail receives its x, y and
     * z components separately.
     */
    private static final Vector3f NATURE_COLOR = TOGeneralUtils.hexToVector3f(0x73D700);

    public BeastBeneathSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 40;
        this.baseManaCost = 70;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(TravelopticsSounds.ZAEVORATH_LONG_ROAR_2.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(TravelopticsSounds.ZAEVORATH_VERY_SHORT_GROWL.get());
    }

    @Override
    public void onServerCastTick(Level world, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Without MagicData there is no elapsed count, so every charge visual is skipped and only
        // the base tick runs.
        if (playerMagicData != null) {
            // Total duration minus remaining: a duration of 40 with 35 remaining gives 5, which
            // passes the modulo check below.
            int elapsed = playerMagicData.getCastDuration() - playerMagicData.getCastDurationRemaining();

            if (elapsed == 2) {
                // Create screen shake when charging
                TOScreenShakeEntity.createScreenShake(world, entity.m_20182_(), 8, 0.01F, 10, 20, 20, false);
            }
            // Pulses at elapsed 5, 10, 15 and so on; the 0.165 y offset lifts the ring slightly
            // above m_20186_.
            if (elapsed % 5 == 0) {
                // Spawn blastwave circle at entity's feet
                MagicManager.spawnParticles(world, new BlastwaveParticleOptions(NATURE_COLOR, 12f), entity.m_20185_(), entity.m_20186_() + 0.165f, entity.m_20189_(), 1, 0, 0, 0, 0, true);

            }
            // Spawn outward charging trail particles - surrounding the player
            spawnChargingTrailSphere(world, entity, 2, 2.0, 8.0);
        }

        super.onServerCastTick(world, spellLevel, entity, playerMagicData);
    }

    /**
     * Spawns charging trail particles in a sphere around the entity that travel outward.
     *
     * @param world The world
     * @param caster The caster
     * @param particleCount Number of particles to spawn
     * @param innerRadius Radius where particles spawn
     * @param outerRadius Radius particles travel to
     */
    private void spawnChargingTrailSphere(Level world, LivingEntity caster, int particleCount, double innerRadius, double outerRadius) {
        // Particles are spawned only when world.f_46443_ is false.
        if (world.f_46443_) return;

        // Raised by half of m_20206_ so the sphere is centred on the caster's middle rather than
        // on m_20182_ itself.
        Vec3 casterPos = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.5, 0);

        for (int i = 0; i < particleCount; i++) {
            // Random direction on a sphere
            double theta = caster.m_217043_().m_188500_() * 2.0 * Math.PI;
            // acos(2u − 1) makes cos(phi) uniform over [−1, 1], spreading directions evenly
            // instead of bunching them at the poles; u = 0.5 gives phi = π/2, a point on the
            // equator.
            double phi = Math.acos(2.0 * caster.m_217043_().m_188500_() - 1.0);
            double sinPhi = Math.sin(phi);

            // Inner position (spawn point)
            double x1 = casterPos.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double y1 = casterPos.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double z1 = casterPos.f_82481_ + innerRadius * Math.cos(phi);

            // Outer position (target point) - corresponding point on outer sphere
            double x2 = casterPos.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double y2 = casterPos.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double z2 = casterPos.f_82481_ + outerRadius * Math.cos(phi);

            // Spawn ChargingTrailParticle
            MagicManager.spawnParticles(world,
                    new ChargingTrailParticleOptions(NATURE_COLOR.x, NATURE_COLOR.y, NATURE_COLOR.z, 6, true, false, 1.8f),
                    x1, y1, z1,
                    0,
                    x2, y2, z2,
                    1.0, false);
        }
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {

        // Duration is the fixed 1200 ticks at every level; only the amplifier scales with level
        // and caster power.
        entity.m_7292_(
                new MobEffectInstance(
                        TravelopticsEffects.BEAST_BENEATH.get(),
                        this.getDurationTicks(),
                        getAmplifierForLevel(spellLevel, entity),
                        false, // ambient
                        false, // visible particles
                        true // showIcon
                ));


        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    private int getAmplifierForLevel(int spellLevel, LivingEntity caster){
        // Level 1 always gives 10; each further level adds 3 times the power multiplier, truncated
        // once by the int cast. Level 5 with multiplier 1.0 gives 22, and with 1.1 gives 10 +
        // (int)13.2 = 23.
        return (10 + (int)((spellLevel-1) * this.getEntityPowerMultiplier(caster) * 3));
    }

    public int getDurationTicks(){
        // 20 ticks per second times 60 is 1200 ticks, also shown in the tooltip through
        // Utils.timeFromTicks.
        return 20 *60; // One Minute
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Damage reuses getAmplifierForLevel, so the listed value tracks the amplifier onCast
        // applies; the radius line shows the literal 28.
        return List.of(
                Component.m_237110_("ui.traveloptics.aoe_damage", Utils.stringTruncation(BeastBeneathEffect.getDamageFromAmplifier(getAmplifierForLevel(spellLevel, caster), caster), 2)),
                Component.m_237110_("ui.traveloptics.radius", Utils.stringTruncation(28, 2)),
                Component.m_237110_("ui.traveloptics.effect_length", Utils.timeFromTicks(this.getDurationTicks(), 1)),
                Component.m_237113_("§9T.O Magic 'n Extras")
        );
    }


}
