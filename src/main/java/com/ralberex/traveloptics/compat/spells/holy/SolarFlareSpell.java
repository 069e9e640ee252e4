/*
 * A long-cast holy spell whose only work is to give the caster the sunstrike mob effect, looked up
 * by id at cast time. The effect's duration comes from the spell level, and its amplifier comes
 * from the level scaled by the caster's power multiplier. getUniqueInfo reports radius, duration
 * and pulse interval computed from the spell level alone. The effect itself derives its radius and
 * pulse rate from the amplifier, so the shown numbers describe its behaviour only when amplifier
 * and level coincide.
 */
package com.ralberex.traveloptics.compat.spells.holy;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

@AutoSpellConfig
public class SolarFlareSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "solar_flare");

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Every value is computed from the level, so at the maximum level of 8 the tooltip shows
        // radius 28, 1100 ticks and a 46-tick interval.
        return List.of(
                Component.m_237110_("ui.traveloptics.radius",
                        getRadius(spellLevel, caster)),
                Component.m_237110_("ui.traveloptics.effect_length",
                        Utils.timeFromTicks(getDurationTicks(spellLevel, caster), 1)),
                Component.m_237110_("ui.traveloptics.effect_frequency",
                        getTickFrequency(spellLevel))
        );
    }

    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.COMMON)
            .setSchoolResource(SchoolRegistry.HOLY_RESOURCE)
            .setMaxLevel(8)
            .setCooldownSeconds(60)
            .build();

    public SolarFlareSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 1;
        this.castTime = 30;
        this.baseManaCost = 10;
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
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // Optional.ofNullable turns a missing registry entry into an empty sound rather than a
        // null.
        ResourceLocation soundLocation = new ResourceLocation("mowziesmobs", "umvuthi.burst");
        return Optional.ofNullable(ForgeRegistries.SOUND_EVENTS.getValue(soundLocation));
    }
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        ResourceLocation effectLocation = new ResourceLocation("traveloptics", "sunstrike");
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectLocation);
        // When the effect id is not registered nothing is applied, but the cast still completes
        // through super.onCast.
        if (effect != null) {
            // The three flags are ambient false, visible false and showIcon true. Casting again
            // with an effect already active is left to the standard effect-merging rules.
            entity.m_7292_(new MobEffectInstance(effect, getDurationTicks(spellLevel, entity), getAmplifierForLevel(spellLevel, entity), false, false, true));
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private int getAmplifierForLevel(int spellLevel, LivingEntity caster) {
        // The amplifier starts at 1 and the scaled part is truncated to int. Level 1 gives 1
        // whatever the multiplier, and level 3 with a multiplier of 1.5 gives 1 + 3 = 4.
        return 1+ (int)((spellLevel - 1) * getEntityPowerMultiplier(caster));
    }

    private int getRadius(int spellLevel, LivingEntity entity) {
        // Define the base radius for level 1
        int baseRadius = 14;
        // Define how much the radius increases per spell level
        int radiusIncreasePerLevel = 2;

        // Calculate the radius based on the spell level
        return baseRadius + (spellLevel - 1) * radiusIncreasePerLevel;
    }

    /**
     * Level 1 gives 400 ticks and each extra level adds 100, so level 8 gives 1100; the caster
     * argument does not change the result.
     */
    public int getDurationTicks(int spellLevel, LivingEntity caster) {
        int baseDurationTicks = 400;
        int additionalDurationPerLevel = 100;
        // Calculate the duration based on the spell level
        return baseDurationTicks + (spellLevel - 1) * additionalDurationPerLevel;
    }

    /**
     * This mirrors the effect's tickRate formula with the level in place of the amplifier, without
     * the lower clamp. Levels stop at 8, so the lowest value here is 60 - 14 = 46.
     */
    private int getTickFrequency(int spellLevel) {

        int baseFrequency = 60;
        int frequencyDecreasePerLevel = 2; // Frequency decreases by 2 ticks (0.1 seconds) per level
        // Calculate how frequently the effect should apply its effects based on the spell level
        return baseFrequency - (spellLevel - 1) * frequencyDecreasePerLevel;
    }
}
