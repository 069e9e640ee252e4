/*
 * Turns a hit on a target into a hydrocharge reaction for a server-side player caster who is off
 * cooldown. It launches an Iron's Spellbooks chain lightning built from caster and victim. Its
 * damage comes from wet level, lightning spell power, an armor-and-bracelet bonus and elemental
 * permeability, and it gets more connections when a Storm Empress staff is held. It then shows a
 * reaction label, lowers wet by one level and starts a 30-tick cooldown.
 */
package com.ralberex.traveloptics.elemental_interactions;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.api.utils.TOCurioUtils;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticleOptions;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.spells.ChainLightning;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HydrochargeReaction {
    private static final String HYDROCHARGE_COOLDOWN_KEY = "elemental_interaction_hydrocharge";
    /**
     * CryostormReaction's reference cooldown uses the same 30 ticks and scales its damage against
     * this value.
     */
    private static final int WET_CHAIN_LIGHTNING_COOLDOWN_TICKS = 30;// 1.5 seconds

    /**
     * Early exits on a non-server level, a non-player caster or cooldown leave wet untouched and
     * set no cooldown.
     */
    public static void triggerWetChainLightning(Level world, LivingEntity caster, LivingEntity victim) {
        if (!(world instanceof ServerLevel serverLevel) || !(caster instanceof ServerPlayer casterPlayer)) return;

        // Check player cooldown
        if (TOCapabilityHelper.isOnCooldown(casterPlayer, HYDROCHARGE_COOLDOWN_KEY)) return;

        ChainLightning chainLightning = new ChainLightning(world, caster, victim);
        chainLightning.setDamage(calculateWetChainLightningDamage(caster, victim));
        // Connections come from getHydrochargeMaxConnections: 5 with the staff in either hand,
        // otherwise 3.
        chainLightning.range = 8;
        chainLightning.maxConnections = getHydrochargeMaxConnections(caster);
        world.m_7967_(chainLightning);

        serverLevel.m_8767_(
                new ReactionTextParticleOptions(
                        "elemental_interaction.traveloptics.hydrocharge",
                        0xABE5FF,
                        0x1AF3F9,
                        Mth.m_216267_(serverLevel.f_46441_, 1.0F, 1.4F),
                        35,
                        4.5F,
                        7
                ),
                victim.m_20185_(),
                victim.m_20186_() + victim.m_20206_() + 0.55,
                victim.m_20189_(),
                0,
                0.0, 1.0, 0.0,
                0.035
        );

        // Wet is lowered only after the damage above was computed from the full level.
        consumeWetEffectAmplifier(victim);
        TOCapabilityHelper.setCooldown(casterPlayer, HYDROCHARGE_COOLDOWN_KEY, WET_CHAIN_LIGHTNING_COOLDOWN_TICKS);
    }

    /**
     * Worked example: wet amplifier 2, lightning spell power 1.1, full set plus bracelet and
     * permeability 1.0 give (2.79 + 1.7) × 1.1 × 1.15 ≈ 5.68. Amplifier 0 and no wet both add
     * nothing, unlike the cryostorm formula, which counts amplifier + 1.
     */
    private static float calculateWetChainLightningDamage(LivingEntity caster, LivingEntity victim) {
        float baseDamage = 2.79F; // Base damage
        MobEffectInstance wetEffect = victim.m_21124_(TravelopticsEffects.WET.get()); //Check for Wet effect
        int wetAmplifier = wetEffect != null ? wetEffect.m_19564_() : 0;//Using the effect instance get the stack and save as wetAmplifier
        float wetBonusDamage = wetAmplifier * 0.85F;// Calculate the bonus damage
        double lightningSpellPower = caster.m_21133_(AttributeRegistry.LIGHTNING_SPELL_POWER.get());// Get lightning spellpower multiplier
        float chainLightningTotalDamage = (baseDamage + wetBonusDamage) * (float) lightningSpellPower; //Combine multipliers.
        chainLightningTotalDamage = applyHydrochargeDamageBonus(caster, chainLightningTotalDamage);//Apply bonus damage
        double elementalPermeability = caster.m_21133_(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY.get());// Get the elemental permeability
        chainLightningTotalDamage *= (float) elementalPermeability;//Apply as a multiplier
        return chainLightningTotalDamage; //Return total damage
    }

    /**
     * Lowers wet by one level but keeps the remaining duration, so repeated reactions strip a
     * level each time until amplifier 0 is removed; the old instance is taken off before the lower
     * one is added.
     */
    private static void consumeWetEffectAmplifier(LivingEntity entity) {
        // Get current wet effect
        MobEffectInstance wetEffect = entity.m_21124_(TravelopticsEffects.WET.get());
        if (wetEffect == null) return;

        int currentAmplifier = wetEffect.m_19564_();
        int currentDuration = wetEffect.m_19557_();

        // Remove one amplifier level or remove effect if amplifier is 0
        if (currentAmplifier <= 0) {
            entity.m_21195_(TravelopticsEffects.WET.get());
            return;
        }

        // Apply a new wet effect with reduced amplifier
        entity.m_21195_(TravelopticsEffects.WET.get());
        MobEffectInstance downgradedWet = new MobEffectInstance(
                TravelopticsEffects.WET.get(),
                currentDuration,
                currentAmplifier - 1,
                false, // Not ambient
                false, // Hide particles
                true   // Show icon
        );
        entity.m_7292_(downgradedWet);
    }

    /**
     * Same check as in CryostormReaction: a staff in either hand counts, and non-players never do.
     */
    private static boolean isHoldingStormEmpressStaff(LivingEntity entity) {
        if (entity instanceof Player player) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            return mainHand.m_150930_(TravelopticsItems.STAFF_OF_THE_STORM_EMPRESS.get()) ||
                    offHand.m_150930_(TravelopticsItems.STAFF_OF_THE_STORM_EMPRESS.get());
        }
        return false;
    }

    /**
     * Either the full Riptide Sovereign set or the bracelet enables the reaction for players;
     * non-players need the bracelet.
     */
    public static boolean hasHydrochargeEnabled(LivingEntity caster) {
        if (caster instanceof Player player) {
            return RiptideSovereignArmorItem.isWearingFullSet(player)
                    || TOCurioUtils.getWearingCurio(caster, TravelopticsItems.HYDROCHARGE_BRACELET.get());
        }
        return TOCurioUtils.getWearingCurio(caster, TravelopticsItems.HYDROCHARGE_BRACELET.get());
    }

    public static int getHydrochargeMaxConnections(LivingEntity caster) {
        if (isHoldingStormEmpressStaff(caster)) {
            return 5;
        }
        return 3;
    }

    /**
     * The 15% bonus needs both the full set and the bracelet, while enabling needs only one, so a
     * full set without the bracelet reacts at base damage.
     */
    public static float applyHydrochargeDamageBonus(LivingEntity caster, float baseDamage) {
        if (caster instanceof Player player) {
            if (RiptideSovereignArmorItem.isWearingFullSet(player) && TOCurioUtils.getWearingCurio(caster, TravelopticsItems.HYDROCHARGE_BRACELET.get())) {
                return baseDamage * 1.15f; // 15% more damage
            }
        }
        return baseDamage;
    }

}
