/*
 * Runs a long, uninterruptible cast that needs one of the listed moon weapons and at least 100
 * Luna fuel on the stack from m_21205_. checkPreCastConditions checks both, then stores a targeted
 * area of EFFECT_RADIUS in the caster's MagicData. onServerCastTick opens a portal visual once,
 * PORTAL_TICK ticks into the cast. onCast then takes the 100 fuel, rings the caster with
 * inward-facing waves and places a WaningMoonEntity above them. The damage helpers feed both the
 * spawned entities and the tooltip, so they always agree.
 */
package com.ralberex.traveloptics.spells.aqua;

import com.ralberex.traveloptics.api.spells.AbstractWeaponSpell;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.entity.extended_projectiles.extended_wave.ExtendedWaveEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import io.redspace.ironsspellbooks.spells.TargetedTargetAreaCastData;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RiftOfWaningMoonSpell extends AbstractWeaponSpell {

    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("traveloptics", "rift_of_the_waning_moon");
    private final DefaultConfig defaultConfig;

    /**
     * Shared by the wave ring distance, the moon's burst radius, the target area and the tooltip;
     * the portal uses it minus 2.
     */
    private static final float EFFECT_RADIUS = 28.0f;
    private static final int WAVE_COUNT = 10;
    private static final int PORTAL_TICK = 15;
    private static final int LUNA_COLOR = 11513559;

    public RiftOfWaningMoonSpell() {
        // With castTime 30 and PORTAL_TICK 15, the portal opens halfway through the cast.
        this.castTime = 30;
        this.baseManaCost = 150;
        // Max level is 1, so only level 1 is reached in practice.
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.manaCostPerLevel = 0;
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(TravelopticsSchools.AQUA_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(60)
                .build();
    }

    @Override
    public boolean requiresLearning() {
        return false;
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
        return Optional.of(TravelopticsSounds.TSUNAMI_CAST.get());
    }

    @Override
    public boolean canBeInterrupted(@Nullable Player player) {
        return false;
    }

    @Override
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        // Returns the plain cast time, not scaled by the entity, so the tick count in
        // onServerCastTick is measured against this unscaled length.
        return getCastTime(spellLevel);
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Any of the four listed forms of the weapon passes, matched by item rather than by stack.
        java.util.List<Item> allowedWeapons = List.of(
                TravelopticsItems.LAMENT_OF_THE_MOON.get(),
                TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_ONE.get(),
                TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_TWO.get(),
                TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_THREE.get());

        ItemStack weapon = entity.m_21205_();
        if (!allowedWeapons.contains(weapon.m_41720_())) {
            // The warning is sent only to players and only when !level.m_5776_(); the cast is
            // refused either way.
            if (entity instanceof Player player && !level.m_5776_()) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.rift_of_the_waning_moon.warning_weapon")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }

        // The threshold matches the 100 that onCast removes, so a cast that starts always has the
        // fuel it spends, as long as the same stack is still held.
        if (ElementalFuelManager.getLuna(weapon) < 100) {
            if (entity instanceof Player player && !level.m_5776_()) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.rift_of_the_waning_moon.warning_fuel")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }

        // The target area is created only after both checks pass, so a refused cast leaves no area
        // entity behind.
        TargetedAreaEntity area = TargetedAreaEntity.createTargetAreaEntity(level, entity.m_20182_(), EFFECT_RADIUS, LUNA_COLOR, entity);
        playerMagicData.setAdditionalCastData(new TargetedTargetAreaCastData(entity, area));
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Without MagicData there is no remaining duration, so no portal timing can be worked out.
        if (playerMagicData == null) {
            return;
        }

        // Open the portal once, a fixed number of ticks into the cast
        int elapsedTicks = this.getCastTime(spellLevel) - playerMagicData.getCastDurationRemaining();
        // An exact match fires on one tick only; if the remaining duration skipped value 15, no
        // portal would open.
        if (elapsedTicks == PORTAL_TICK) {
            spawnPortalEffects(level, entity);
        }
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Fuel is taken from the stack held at release, which may differ from the stack checked at
        // cast start.
        ElementalFuelManager.removeLuna(caster.m_21205_(), 100);
        spawnWaveRing(level, caster, spellLevel);
        spawnWaningMoon(level, caster, spellLevel);
        // The parent's onCast runs last, after the fuel is spent and every entity is spawned.
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }

    private void spawnPortalEffects(Level level, LivingEntity caster) {
        EndPortalVisualEntity portal = new EndPortalVisualEntity(TravelopticsEntities.END_PORTAL_VISUAL.get(), level);
        // Sits 18 blocks above the caster, the same height used for the moon and the sound.
        portal.m_6034_(caster.m_20185_(), caster.m_20186_() + 18.0, caster.m_20189_());
        // 26 blocks, slightly inside the 28-block wave ring.
        portal.setRadius(EFFECT_RADIUS - 2.0f);
        // Lasts 100 ticks, which outlives the 15 ticks of cast left after it opens.
        portal.setDuration(100);
        portal.setColor(LUNA_COLOR);
        portal.setOwner(caster);
        level.m_7967_(portal);

        TravelopticsMessages.sendWaterDistortionToRange(caster, caster.m_20182_(), 20f, 0.75f, 10, 20, 15, false);
        TOScreenShakeEntity.createScreenShake(level, caster.m_20182_(), 15.0f, 0.025f, 8, 0, 5, false);

        level.m_6263_(null, caster.m_20185_(), caster.m_20186_() + 18.0, caster.m_20189_(),
                SoundEvents.f_11860_, caster.m_5720_(), 2.0f, 1.0f);
    }

    private void spawnWaveRing(Level level, LivingEntity caster, int spellLevel) {
        Vec3 casterPos = caster.m_20182_();
        // Computed once and shared by all ten waves.
        float waveDamage = getWaveDamage(spellLevel, caster);

        Vec3 look = caster.m_20154_();
        // The first wave is placed straight along the caster's horizontal look direction. If the
        // look has no horizontal part, atan2 gives 0 and the ring starts on the +X axis.
        double baseAngle = Math.atan2(look.f_82481_, look.f_82479_);

        // Waves spawn evenly on a circle around the caster and face inwards
        for (int i = 0; i < WAVE_COUNT; i++) {
            // Waves are spaced 360/10 = 36 degrees apart.
            double angle = baseAngle + (2.0 * Math.PI / WAVE_COUNT) * i;
            double spawnX = casterPos.f_82479_ + Math.cos(angle) * EFFECT_RADIUS;
            double spawnZ = casterPos.f_82481_ + Math.sin(angle) * EFFECT_RADIUS;

            double dirX = casterPos.f_82479_ - spawnX;
            double dirZ = casterPos.f_82481_ - spawnZ;
            // The length always equals EFFECT_RADIUS (28), so the division is never by zero.
            double len = Math.sqrt(dirX * dirX + dirZ * dirZ);
            dirX /= len;
            dirZ /= len;

            // Example: at angle 0 the wave sits at +28 X, dir is (-1, 0), atan2 gives 180 degrees,
            // and yaw is 90.
            float yaw = (float) Math.toDegrees(Math.atan2(dirZ, dirX)) - 90.0f;

            ExtendedWaveEntity wave = new ExtendedWaveEntity(level, caster);
            // Waves spawn at the caster's height, not at the portal height.
            wave.m_6034_(spawnX, casterPos.f_82480_, spawnZ);
            wave.setLifespan(20);
            wave.setDamageAmount(waveDamage);
            // Example: at level 1 the amplifier is 6.
            wave.setWetAmplifier(getWetAmplifier(spellLevel));
            wave.setWaveScale(5.0f);
            wave.m_146922_(yaw);

            level.m_7967_(wave);
        }
    }

    private void spawnWaningMoon(Level level, LivingEntity caster, int spellLevel) {
        WaningMoonEntity waningMoon = new WaningMoonEntity(TravelopticsEntities.WANING_MOON.get(), level);
        waningMoon.m_6034_(caster.m_20185_(), caster.m_20186_() + 18.0, caster.m_20189_());

        // The moon's bolt damage takes its value from getBurnDamage, the same figure the tooltip
        // divides into a per-second rate.
        waningMoon.setBoltDamage(getBurnDamage(spellLevel, caster));
        waningMoon.setBlastDamage(getBlastDamage(spellLevel, caster));
        waningMoon.setBurstRadius(EFFECT_RADIUS);
        waningMoon.setBurnDuration(getBurnDuration());
        waningMoon.m_5602_(caster);

        level.m_7967_(waningMoon);
        // The moon shake is gentler and starts later than the portal shake.
        TOScreenShakeEntity.createScreenShake(level, caster.m_20182_(), 15.0f, 0.01f, 10, 25, 25, false);
    }

    private float getWaveDamage(int spellLevel, LivingEntity caster) {
        // Example: if getSpellPower returns 1, the wave damage is 15 + 5 = 20.
        return 15f + (getSpellPower(spellLevel, caster) * 5f);
    }

    private float getBlastDamage(int spellLevel, LivingEntity caster) {
        // Example: if the power is 1, the blast damage is 30 + 20 = 50.
        return 30f + (getSpellPower(spellLevel, caster) * 20f);
    }

    private float getBurnDamage(int spellLevel, LivingEntity caster) {
        // Example: if the power is 1, the burn damage is 25 + 15 = 40.
        return 25f + (getSpellPower(spellLevel, caster) * 15f);
    }

    private int getWetAmplifier(int spellLevel) {
        return 5 + spellLevel;
    }

    private int getBurnDuration() {
        // 100 ticks, read by the tooltip as 100 / 20 = 5 seconds.
        return 100;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The damage-over-time line spreads the burn damage across the burn duration in seconds.
        // Example: 40 / 5 = 8, shown with interval 1.0.
        return TOGeneralUtils.buildAquaSpellInfo(
                getWetAmplifier(spellLevel),
                true,
                Component.m_237110_("ui.traveloptics.damage", Utils.stringTruncation(getBlastDamage(spellLevel, caster), 2)),
                Component.m_237110_("ui.traveloptics.tsunami_damage", Utils.stringTruncation(getWaveDamage(spellLevel, caster), 2)),
                Component.m_237110_("ui.traveloptics.dot_damage_interval", Utils.stringTruncation(getBurnDamage(spellLevel, caster) / (getBurnDuration() / 20f), 2), 1.0),
                Component.m_237110_("ui.traveloptics.radius", Utils.stringTruncation(EFFECT_RADIUS, 2))
        );
    }

    @Override
    public boolean stopSoundOnCancel() {
        return true;
    }
}
