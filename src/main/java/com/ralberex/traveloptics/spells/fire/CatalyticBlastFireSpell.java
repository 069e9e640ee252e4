/*
 * A long-cast fire spell that charges for a while and then fires a beam. While the cast runs on
 * the server, every tick pulls trail particles inward toward the caster. At elapsed ticks 22 and
 * 28 it also adds a screen shake and a front-and-back pair of rings. When the cast completes, the
 * non-client side gives the caster a CASTING effect and spawns a CatalyticBeamEntity aimed along
 * the caster's rotation, with damage from getDamage. getUniqueInfo reuses that same damage formula
 * for the tooltip, so the two stay in step.
 */
package com.ralberex.traveloptics.spells.fire;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CatalyticBlastFireSpell extends AbstractUniqueSpell {
    private static final ResourceLocation SPELL_ID =
            ResourceLocation.fromNamespaceAndPath("traveloptics", "catalytic_blast_fire");

    /**
     * Red, green and blue values on a 0–255 scale. The charging trail scales them to 0–1, while
     * the ring particles take them unchanged.
     */
    private static final int[] ELEMENT_COLOR = TOGeneralUtils.hexToRGB255(0xff871d);

    /**
     * Allows levels 1 to 3 with a 16-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.FIRE_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(16)
            .build();

    public CatalyticBlastFireSpell() {
        this.manaCostPerLevel = 80;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        // Cast length in ticks, against which onServerCastTick measures its tick offsets.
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

    /**
     * The charge cannot be interrupted once started, so the beam always follows a started cast.
     */
    @Override
    public boolean canBeInterrupted(@Nullable Player player) {
        return false;
    }

    /**
     * Returns the plain level-based cast time with nothing adjusted for the entity. This keeps the
     * elapsed-tick checks in onServerCastTick tied to a fixed length.
     */
    @Override
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        return getCastTime(spellLevel);
    }

    @Override
    public void onServerCastTick(net.minecraft.world.level.Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Without magic data the remaining duration is unknown, so all charge visuals are skipped,
        // but super still runs.
        if (playerMagicData != null) {
            int totalCastTime = getEffectiveCastTime(spellLevel, entity);
            // Counts ticks from the start of the cast. With a 30-tick cast, elapsed 22 and 28 land
            // 8 and 2 ticks before the beam fires.
            int elapsed = totalCastTime - playerMagicData.getCastDurationRemaining();

            if (elapsed == 22 || elapsed == 28) {
                TOScreenShakeEntity.createScreenShake(level, entity.m_20182_(), 8.0f, 0.012f, 5, 0, 3, false);
                spawnLookDirectionRings(level, entity);
            }

            // Two particles per tick, each starting 8 blocks from the centre and heading to 1
            // block from it.
            spawnInwardChargingTrailSphere(level, entity, 2, 1.0, 8.0, ELEMENT_COLOR);
        }
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Effect and beam are created only when level.f_46443_ is false, so only one side spawns
        // the entity.
        if (!level.f_46443_) {
            applyCasterEffects(caster);
            spawnCatalyticBeamEntity(level, spellLevel, caster);
        }

        // Added outside the f_46443_ check, so the shake is queued on both sides, with the values
        // 25 and 25F.
        CameraShakeManager.addCameraShake(new CameraShakeData(25, caster.m_20182_(), 25F));
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }

    private void spawnCatalyticBeamEntity(Level level, int spellLevel, LivingEntity caster) {
        // With a spell power of 1 this is 12.5 + 1 × 7.5 = 20.
        float damage = this.getDamage(spellLevel, caster);

        double x = caster.m_20185_();
        // The beam starts 0.2 below the sum of m_20186_ and m_20192_, at the caster's x and z.
        double y = caster.m_20186_() + caster.m_20192_() - 0.2;
        double z = caster.m_20189_();

        // Converts degrees to radians. The pitch is negated and the yaw is shifted by 90 degrees,
        // so a m_146908_ of 0 gives a yaw of π/2 (about 1.571).
        float beamSpawnPitch = -(float)(caster.m_146909_() * Math.PI / 180.0f);
        float beamSpawnYaw = (float)((caster.m_146908_() + 90.0f) * Math.PI / 180.0f);

        // Besides caster, position, angles and damage, the remaining arguments are passed as fixed
        // values.
        CatalyticBeamEntity beam = new CatalyticBeamEntity(
                TravelopticsEntities.CATALYTIC_BEAM.get(),
                level,
                caster,
                x, y, z,
                beamSpawnYaw,
                beamSpawnPitch,
                40,
                90.0f,
                damage,
                0.0f,
                1
        );
        level.m_7967_(beam);
    }

    // Spawns trail particles on a sphere around the caster that travel inward toward a smaller sphere
    private void spawnInwardChargingTrailSphere(Level level, LivingEntity caster, int particleCount, double innerRadius, double outerRadius, int[] rgb) {
        // Particles are sent from the non-client side only, so they are not spawned twice.
        if (level.f_46443_) return;

        // Maps 0–255 to 0–1; for example, 255 becomes 1.0 and 0 stays 0.0.
        float r = rgb[0] / 255.0f;
        float g = rgb[1] / 255.0f;
        float b = rgb[2] / 255.0f;

        // Centres the sphere half of m_20206_ above m_20182_.
        Vec3 center = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.5, 0);

        for (int i = 0; i < particleCount; i++) {
            // A uniform theta plus phi = acos(2u − 1) spreads points evenly over the sphere's
            // surface instead of bunching them at the poles.
            double theta = caster.m_217043_().m_188500_() * 2.0 * Math.PI;
            double phi = Math.acos(2.0 * caster.m_217043_().m_188500_() - 1.0);
            double sinPhi = Math.sin(phi);
            double spawnX = center.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double spawnY = center.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double spawnZ = center.f_82481_ + outerRadius * Math.cos(phi);
            // The destination lies on the same ray as the spawn point, only at the inner radius,
            // so each particle moves straight toward the centre. With radii 8 and 1, it travels 7
            // blocks.
            double destX = center.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            double destY = center.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double destZ = center.f_82481_ + innerRadius * Math.cos(phi);

            // The destination goes into the three offset slots with a count of 0 and a speed of
            // 1.0. That way the values reach the particle as its motion values rather than a
            // random spread.
            MagicManager.spawnParticles(level, new ChargingTrailParticleOptions(r, g, b, 5, true, false, 1.5f),
                    spawnX, spawnY, spawnZ, 0, destX, destY, destZ, 1.0, false
            );
        }
    }

    private void spawnLookDirectionRings(Level level, LivingEntity caster) {
        // Rings are sent through the server level, so nothing happens on any other level type.
        if (!(level instanceof ServerLevel serverLevel)) return;

        double x = caster.m_20185_();
        double y = caster.m_20186_() + caster.m_20206_() / 2.0;
        double z = caster.m_20189_();

        // The two angles differ by 180 degrees. An m_6080_ of 90 gives −π/2 for the front ring and
        // π/2 for the back ring.
        float yRotMath = (float)Math.toRadians(-caster.m_6080_());
        float yRotBack = (float)Math.toRadians(-caster.m_6080_() + 180.0f);

        serverLevel.m_8767_(
                new RingParticleOptions(yRotMath, 0.0f, 13,
                        ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2], 1.0f, 60.0F, false, 1),
                x, y, z, 0, 0, 0, 0, 1.0
        );

        serverLevel.m_8767_(
                new RingParticleOptions(yRotBack, 0.0f, 13,
                        ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2], 1.0f, 60.0F, false, 1),
                x, y, z, 0, 0, 0, 0, 1.0
        );
    }

    private void applyCasterEffects(LivingEntity caster) {
        // Lasts 60 ticks at amplifier 3, with the ambient, visible and icon flags all false.
        caster.m_7292_(new MobEffectInstance(TravelopticsEffects.CASTING.get(), 60, 3, false, false, false));
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        // The damage grows linearly with spell power. A spell power of 2 gives 12.5 + 15 = 27.5.
        return 12.5f + getSpellPower(spellLevel, caster) * 7.5f;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        float damage = getDamage(spellLevel, caster);
        // Damage is truncated to 2 decimals, and a literal line using a § formatting code follows
        // it.
        return List.of(
                Component.m_237110_("ui.traveloptics.damage", Utils.stringTruncation(damage, 2)),
                Component.m_237113_("§9T.O Magic 'n Extras")
        );
    }

    @Override
    public boolean stopSoundOnCancel() {
        // Stops the charge sound when the cast is cancelled.
        return true;
    }
}
