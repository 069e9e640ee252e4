/*
 * A long-cast nature spell that, on completion, gives the caster an effect registered under
 * another mod's id at amplifier 0. The effect's length comes from getDuration, and getUniqueInfo
 * shows the same value, so tooltip and applied effect stay in step. The duration scales with spell
 * power rather than directly with level, so anything that changes getSpellPower also changes the
 * effect length. The start and finish hooks supply the charge and stomp animations and the finish
 * sound around the cast.
 */
package com.ralberex.traveloptics.compat.spells.nature;

import com.github.L_Ender.cataclysm.init.ModSounds;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class EarthshatterSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "earthshatter");

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.traveloptics.effect_length",
                        Utils.timeFromTicks(getDuration(caster, spellLevel),1))
        );
    }

    /**
     * The maximum level of 3 bounds how far spell power, and therefore duration, can grow through
     * levels.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.UNCOMMON)
            .setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(45)
            .build();

    public EarthshatterSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 30;
        this.baseManaCost = 20;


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
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ModSounds.SWORD_STOMP.get());
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        int duration = getDuration(entity, spellLevel);

        // Apply the 'Geomancy' effect
        entity.m_7292_(new MobEffectInstance((MobEffect) BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("mowziesmobs:geomancy")), duration, 0));

        // The effect is applied before super.onCast runs, so it is already on the caster when the
        // shared cast handling proceeds.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    public int getDuration(LivingEntity entity, int spellLevel) {
        // Spell power is truncated to int and each whole point adds 20 ticks to a 400-tick base. A
        // power of 15 gives 400 + 300 = 700 ticks, and a power of 15.9 gives the same 700.
        return 0 + 400 + ((int) getSpellPower(spellLevel, entity)) * 20;
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.CHARGE_ANIMATION;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.STOMP;
    }
}
