/*
 * A long-cast Aqua spell that charges over its cast time and then fires a catalytic beam entity
 * from the caster. On each server cast tick where magic data is present, it draws two particles
 * streaming inward on a sphere around the caster. At two fixed elapsed ticks it also adds a screen
 * shake and a pair of opposite-facing rings. When the cast completes, onCast applies a casting
 * effect and spawns the beam only when level.f_46443_ is false, and it queues a camera shake in
 * either case. Beam damage comes from getDamage, which the tooltip text reuses and scales by the
 * caster's mana regen attribute.
 */
package com.ralberex.traveloptics.spells.aqua;

import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CatalyticBlastAquaSpell extends AbstractUniqueSpell
{
    private final static ResourceLocation SPELL_ID = ResourceLocation.fromNamespaceAndPath("traveloptics", "catalytic_blast_aqua");
    /**
     * Holds the colour as a 0–255 RGB triple; the rings use it as is, while the trail particles
     * divide each channel by 255 first.
     */
    private static final int[] ELEMENT_COLOR = TOGeneralUtils.hexToRGB255(0x76D3F6);
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.LEGENDARY).setSchoolResource(TravelopticsSchools.AQUA_RESOURCE).setMaxLevel(3).setCooldownSeconds(16).build();

    public CatalyticBlastAquaSpell() {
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
        return false;
    }

    /**
     * Returns getCastTime unchanged and ignores the entity, so the elapsed-tick arithmetic in
     * onServerCastTick always counts against the same total for a given level.
     */
    @Override
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        return this.getCastTime(spellLevel);
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        if (playerMagicData != null) {
            int totalCastTime = getEffectiveCastTime(spellLevel, entity);
            // Remaining duration counts down, so elapsed counts up from zero; if getCastTime
            // returns 30, elapsed is 22 when 8 ticks remain and 28 when 2 remain.
            int elapsed = totalCastTime - playerMagicData.getCastDurationRemaining();
            // Fires on exactly two ticks near the end of the charge, with a screen shake and a
            // ring pair each time.
            if (elapsed == 22 || elapsed == 28) {
                TOScreenShakeEntity.createScreenShake(level, entity.m_20182_(), 8.0f, 0.012f, 5, 0, 3, false);
                spawnLookDirectionRings(level, entity);
            }
            // Runs on every tick that has magic data, so the inward trail is continuous; with
            // these arguments each tick adds 2 particles travelling from radius 8.0 to 1.0.
            spawnInwardChargingTrailSphere(level, entity, 2, 1.0, 8.0, ELEMENT_COLOR);
        }
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Effects and the beam are applied only when f_46443_ is false, which keeps a single beam
        // per cast instead of one for each side that runs onCast.
        if (!level.f_46443_) {
            applyCasterEffects(caster);
            spawnCatalyticBeamEntity(level,spellLevel, caster);
        }
        // The camera shake sits outside the guard, so it is queued whatever f_46443_ holds.
        CameraShakeManager.addCameraShake(new CameraShakeData(25, caster.m_20182_(), 25));
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }

    private void spawnCatalyticBeamEntity(Level level, int spellLevel, LivingEntity caster) {
        float damage = getDamage(spellLevel, caster);
        double x = caster.m_20185_();
        // The beam starts at m_20186_ plus m_20192_, lowered by 0.2, rather than at the entity's
        // base y.
        double y = caster.m_20186_() + caster.m_20192_() - 0.2;
        double z = caster.m_20189_();
        // Degrees become radians, and the pitch sign is flipped for the beam's convention.
        float pitch = -(float) (caster.m_146909_() * Math.PI / 180);
        // Yaw is shifted by 90 degrees before conversion, so a rotation of 0 becomes π/2 (about
        // 1.571) radians.
        float yaw = (float) ((caster.m_146908_() + 90) * Math.PI / 180);

        CatalyticBeamEntity beam = new CatalyticBeamEntity(
                TravelopticsEntities.CATALYTIC_BEAM.get(),
                level,
                caster,
                x, y, z,
                yaw,
                pitch,
                40,
                (float) (90F),
                damage,
                (float) (0),
                2
        );
        // The beam exists in the world only after this call; the constructor alone does not place
        // it.
        level.m_7967_(beam);
    }

    /**
     * Spawns particles from outer to inner radius around caster.
     */
    private void spawnInwardChargingTrailSphere(Level level, LivingEntity caster, int particleCount, double innerRadius, double outerRadius, int[] rgb) {
        // The trail is produced only when f_46443_ is false; with the flag set, the method draws
        // nothing.
        if (level.f_46443_) return;
        // Channels are normalised to 0–1 floats, so 255 becomes 1.0 and 0 stays 0.0.
        float r = rgb[0]/255f, g = rgb[1]/255f, b = rgb[2]/255f;
        Vec3 center = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.5, 0); // Sphere center

        for (int i = 0; i < particleCount; i++) {
            // Spherical coordinates
            double theta = caster.m_217043_().m_188500_() * 2 * Math.PI;
            // Taking the arccos of a uniform value in [-1, 1] spreads the points evenly over the
            // sphere surface instead of bunching them at the poles.
            double phi = Math.acos(2 * caster.m_217043_().m_188500_() - 1);
            double sinPhi = Math.sin(phi);

            // Outer radius spawn coordinates
            double spawnX = center.f_82479_ + outerRadius * sinPhi * Math.cos(theta);
            double spawnY = center.f_82480_ + outerRadius * sinPhi * Math.sin(theta);
            double spawnZ = center.f_82481_ + outerRadius * Math.cos(phi);

            // Inner radius destination coordinates
            double destX = center.f_82479_ + innerRadius * sinPhi * Math.cos(theta);
            // Destination uses the same theta and phi as the spawn point, so each particle moves
            // straight inward along one radius.
            double destY = center.f_82480_ + innerRadius * sinPhi * Math.sin(theta);
            double destZ = center.f_82481_ + innerRadius * Math.cos(phi);

            // Count is 0, and the destination coordinates go where the offsets go, one particle
            // per loop iteration.
            MagicManager.spawnParticles(
                    level,
                    new ChargingTrailParticleOptions(r, g, b, 5, true, false, 1.5f),
                    spawnX, spawnY, spawnZ,
                    0,
                    destX, destY, destZ,
                    1.0, false
            );
        }
    }

    private void spawnLookDirectionRings(Level level, LivingEntity caster) {
        // Rings need server-side particle broadcasting, so any other Level type returns without
        // drawing.
        if (!(level instanceof ServerLevel serverLevel)) return;

        double x = caster.m_20185_();
        // Rings are centred at half of m_20206_ above m_20186_.
        double y = caster.m_20186_() + caster.m_20206_() / 2.0;
        double z = caster.m_20189_();

        float yaw = (float) Math.toRadians(-caster.m_6080_());
        // The second ring is turned 180 degrees from the first, so the pair faces opposite ways
        // along the same axis.
        float yaw2 = (float) Math.toRadians(-caster.m_6080_() + 180f);

        // First layer
        var firstLayer = new RingParticleOptions(yaw, 0f, 13, ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2], 1.0f, 60f, false, 1);
        serverLevel.m_8767_(firstLayer, x, y, z, 0, 0, 0, 0, 1.0);

        // Second layer
        var secondLayer = new RingParticleOptions(yaw2, 0f, 13, ELEMENT_COLOR[0], ELEMENT_COLOR[1], ELEMENT_COLOR[2], 1.0f, 60f, false, 1);
        serverLevel.m_8767_(secondLayer, x, y, z, 0, 0, 0, 0, 1.0);
    }

    private void applyCasterEffects(LivingEntity caster) {
        // The CASTING effect lasts 60 ticks at amplifier 3, with the ambient, visible and icon
        // flags all false.
        caster.m_7292_(new MobEffectInstance(TravelopticsEffects.CASTING.get(), 60, 3, false, false, false));
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        // Damage is linear in spell power; if getSpellPower returns 2, damage is 12.5 + 2 × 7.5 =
        // 27.5.
        return 12.5f + getSpellPower(spellLevel, caster) * 7.5f;
    }

    /**
     * Builds tooltip text; with a caster it multiplies getDamage by MANA_REGEN when the attribute
     * map has it, otherwise by 1.
     */
    private String getCatalyticBlastAquaDamageText(int spellLevel, LivingEntity caster) {
        if (caster != null) {
            double manaRegen = 1;
            if (caster.m_21204_().m_22171_(AttributeRegistry.MANA_REGEN.get())) {
                manaRegen = caster.m_21133_(AttributeRegistry.MANA_REGEN.get());
            }
            float finalDamage = (float) (getDamage(spellLevel, caster) * manaRegen);
            String baseDamageText = Utils.stringTruncation(getDamage(spellLevel, caster), 2);
            String finalDamageText = Utils.stringTruncation(finalDamage, 2);

            // The arrow form appears for any multiplier other than 1, including one below 1; for
            // example, 27.5 with regen 1.2 shows 27.5 before the arrow and 33 after it.
            if (manaRegen != 1) {
                return String.format("%s -> %s", baseDamageText, finalDamageText);
            } else return baseDamageText;
        } else return Utils.stringTruncation(getDamage(spellLevel, caster), 2);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip always has two lines, the damage text and a fixed coloured label.
        return List.of(
                Component.m_237110_("ui.traveloptics.damage", getCatalyticBlastAquaDamageText(spellLevel, caster)),
                Component.m_237113_("§9T.O Magic 'n Extras")
        );
    }

    @Override
    public boolean stopSoundOnCancel() {
        return true;
    }
}
