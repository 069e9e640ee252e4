/*
 * Charges an uninterruptible long cast and then fires a CatalyticBeamEntity from a point offset by
 * the caster's m_20192_. During the charge, onServerCastTick measures elapsed ticks against
 * getEffectiveCastTime. At ticks 22 and 28 it adds a screen shake and two opposite-facing rings,
 * and on every tick it sends converging trail particles. In onCast, when f_46443_ is false, a
 * short CASTING effect is applied and the beam is spawned with damage from getDamage, the same
 * figure getUniqueInfo lists; a camera shake is queued on every onCast call.
 */
package com.ralberex.traveloptics.spells.nature;

import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CatalyticBlastAcidSpell extends AbstractUniqueSpell {
    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("traveloptics", "catalytic_blast_acid");
    /**
     * Colour kept as 0–255 integers: the ring particles take them unchanged, while the trail
     * particles get them divided by 255.
     */
    private static final int[] ELEMENT_COLOR = TOGeneralUtils.hexToRGB255(0x73D700);

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(16)
            .build();

    /**
     * castTime of 30 is the base charge; if getCastTime returns it unscaled, the ring ticks at 22
     * and 28 fall inside the charge.
     */
    public CatalyticBlastAcidSpell() {
        this.manaCostPerLevel = 80;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 30;
        this.baseManaCost = 100;
    }

    @Override
    public boolean requiresLearning() {
        return false;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return SPELL_ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(TravelopticsSounds.ZAEVORATH_CHARGE_LASER.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public boolean canBeInterrupted(@Nullable Player player) {
        // False for every player, null included, so the charge is never marked interruptible.
        return false;
    }

    @Override
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        // Drops the entity argument, so the charge length depends only on level; onServerCastTick
        // calls this same method for its elapsed count, so the two stay in step.
        return getCastTime(spellLevel);
    }

    @Override
    public void onServerCastTick(Level world, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        if (playerMagicData != null) {
            int castTime = getEffectiveCastTime(spellLevel, entity);
            // Counted against the level-based cast time rather than a MagicData total: 30 with 8
            // remaining gives 22, the first pulse tick.
            int elapsed = castTime - playerMagicData.getCastDurationRemaining();

            // Two exact ticks give two pulses six ticks apart, each a shake plus a ring pair.
            if (elapsed == 22 || elapsed == 28) {
                // Screen shake and expanding rings on both sides at ticks 22 and 28
                TOScreenShakeEntity.createScreenShake(world, entity.m_20182_(), 8, 0.012F, 5, 0, 3, false);
                spawnLookDirectionRings(world, entity);
            }

            // Spawn inward charging trail particles - surrounding the player
            spawnInwardChargingTrailSphere(world, entity, 2, 1.0, 8.0, ELEMENT_COLOR);
        }

        super.onServerCastTick(world, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {

        // The caster effect and the beam are only produced when f_46443_ is false; the effect is
        // applied before the beam is added.
        if(!world.f_46443_){

            applyCasterEffects(caster);

            spawnCatalyticBeamEntity(world, spellLevel, caster);

        }

        // Sits outside that check, so this shake is queued on every onCast call whatever the flag.
        CameraShakeManager.addCameraShake(new CameraShakeData(25, caster.m_20182_(), 25));
        super.onCast(world, spellLevel, caster, castSource, playerMagicData);
    }

    // ===== Entity Spawning =====

    private void spawnCatalyticBeamEntity(Level world, int spellLevel, LivingEntity caster){
            // Damage is computed once here and passed into the beam's constructor.
            float damage = getDamage(spellLevel, caster);

            double posX = caster.m_20185_();
            // Start height is m_20186_ plus m_20192_, lowered by 0.2.
            double posY = caster.m_20186_() + caster.m_20192_() - 0.2;
            double posZ = caster.m_20189_();

            // Calculate angles from caster's view direction
            float rotationPitch = -(float)((double)caster.m_146909_() * Math.PI / 180.0);
            float angleYaw = (float)((caster.m_146908_() + 90.0f) * Math.PI / 180.0);

            // Spawn catalytic beam entity
            CatalyticBeamEntity beam = new CatalyticBeamEntity(
                    (EntityType<CatalyticBeamEntity>) TravelopticsEntities.CATALYTIC_BEAM.get(),
                    world,
                    caster,
                    posX, posY, posZ,
                    angleYaw,
                    rotationPitch,
                    40,
                    90.0f,
                    damage,
                    0.0f,
                    0
            );

            world.m_7967_(beam);

    }

    // ===== Visual Effects =====

    /**
     * Spawns charging trail particles in a sphere around the caster that converge inward.
     */
    private void spawnInwardChargingTrailSphere(Level world, LivingEntity caster, int particleCount,
                                                double innerRadius, double outerRadius, int[] rgb) {
        // Like the outward version, spawning is skipped when world.f_46443_ is true.
        if (world.f_46443_) return;

        // Scales each 0–255 component to 0–1; a component of 255 becomes 1.0.
        float red = rgb[0] / 255.0f;
        float green = rgb[1] / 255.0f;
        float blue = rgb[2] / 255.0f;

        Vec3 casterPos = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.5, 0);

        for (int i = 0; i < particleCount; i++) {
            // Random point on outer sphere
            double theta = caster.m_217043_().m_188500_() * 2.0 * Math.PI;
            // acos(2u − 1) spreads directions evenly over the sphere, so particles arrive from all
            // sides rather than clustering at the poles.
            double phi = Math.acos(2.0 * caster.m_217043_().m_188500_() - 1.0);
            double sinPhi = Math.sin(phi);

            // Outer position (spawn point)
            double x1 = casterPos.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double y1 = casterPos.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double z1 = casterPos.f_82481_ + outerRadius * Math.cos(phi);

            // Inner position (target point) - corresponding point on inner sphere
            double x2 = casterPos.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double y2 = casterPos.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double z2 = casterPos.f_82481_ + innerRadius * Math.cos(phi);

            // Spawn ChargingTrailParticle
            MagicManager.spawnParticles(world,
                    new ChargingTrailParticleOptions(red, green, blue, 5, true, false, 1.5f),
                    x1, y1, z1,
                    0,
                    x2, y2, z2,
                    1.0, false);
        }
    }

    /**
     * Spawns two expanding rings facing opposite ways along the caster's head yaw.
     */
    private void spawnLookDirectionRings(Level world, LivingEntity caster) {
        // Rings are sent only through a ServerLevel; on any other level nothing spawns.
        if (world instanceof ServerLevel serverLevel) {
            double casterX = caster.m_20185_();
            // Rings sit at half of m_20206_ above m_20186_.
            double casterY = caster.m_20186_() + caster.m_20206_() / 2.0;
            double casterZ = caster.m_20189_();

            // Calculate look direction
            float yawRadians = (float) Math.toRadians(-caster.m_6080_());

            // Spawn first ring in front
            float facing1 = yawRadians;
            serverLevel.m_8767_(
                    new RingParticleOptions(facing1, 0.0f, 13,
                            ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2],
                            1.0f, 60f, false, 1),
                    casterX, casterY, casterZ,
                    0, 0, 0, 0, 1.0);

            // Spawn second ring behind (opposite direction)
            float facing2 = (float) Math.toRadians(-caster.m_6080_() + 180.0f);

            serverLevel.m_8767_(
                    new RingParticleOptions(facing2, 0.0f, 13,
                            ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2],
                            1.0f, 60f, false, 1),
                    casterX, casterY, casterZ,
                    0, 0, 0, 0, 1.0);
        }
    }

    // ===== Caster Effects =====

    private void applyCasterEffects(LivingEntity caster) {
        // Apply casting effect with amplifier 3
        caster.m_7292_(new MobEffectInstance(
                TravelopticsEffects.CASTING.get(),
                60,         // 3 second duration
                3,          // Amplifier 3
                false,      // Not ambient
                false,      // Don't show particles
                false       // Don't show icon
        ));
    }

    // ===== Damage Calculation =====

    private float getDamage(int spellLevel, LivingEntity caster) {
        // Linear in spell power on a base of 12.5: power 3 gives 12.5 + 22.5 = 35.
        return 12.5f + (getSpellPower(spellLevel, caster) * 7.5f);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Same getDamage as spawnCatalyticBeamEntity, so the tooltip figure equals what the beam
        // is given for this caster and level.
        float damage = getDamage(spellLevel, caster);

        return List.of(
                Component.m_237110_("ui.traveloptics.damage", Utils.stringTruncation(damage, 2)),
                Component.m_237113_("§9T.O Magic 'n Extras")
        );
    }

    @Override
    public boolean stopSoundOnCancel() {
        return true;
    }
}
