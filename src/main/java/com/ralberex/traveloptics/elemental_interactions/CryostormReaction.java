/*
 * Turns a hit on a target into a cryostorm reaction for a server-side player caster who is off
 * cooldown. It spawns a blizzard area at the victim, with a larger radius and more damage when a
 * Storm Empress staff is held. It then shows a reaction label, removes the wet effect entirely and
 * starts a 120-tick cooldown. Damage is split so the blizzard's ten applications add up to four
 * bursts.
 */
package com.ralberex.traveloptics.elemental_interactions;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.api.utils.TOCapabilityHelper;
import com.ralberex.traveloptics.api.utils.TOCurioUtils;
import com.ralberex.traveloptics.entity.projectiles.BlizzardAoe;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;
import com.ralberex.traveloptics.particle.reaction_text.ReactionTextParticleOptions;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CryostormReaction {
    private static final String CRYOSTORM_COOLDOWN_KEY = "elemental_interaction_cryostorm";
    private static final int WET_BLIZZARD_DURATION_TICKS = 100;
    private static final int WET_BLIZZARD_REAPPLY_TICKS = 10;
    private static final int WET_BLIZZARD_COOLDOWN_TICKS = 120;
    /**
     * Equals HydrochargeReaction's 30-tick cooldown; the ratio 120 / 30 = 4 sets how many bursts'
     * worth of damage the blizzard deals over its life.
     */
    private static final int HYDROCHARGE_COOLDOWN_REFERENCE_TICKS = 30;

    /**
     * Nothing happens on a non-server level, for a non-player caster or during cooldown; only a
     * spawned blizzard removes wet and sets the cooldown.
     */
    public static void triggerWetBlizzard(Level world, LivingEntity caster, LivingEntity victim){
        if(!(world instanceof ServerLevel serverLevel) || !(caster instanceof ServerPlayer casterPlayer)) return;

        if (TOCapabilityHelper.isOnCooldown(casterPlayer, CRYOSTORM_COOLDOWN_KEY)) return;


        var blizzard = new BlizzardAoe(world);
        blizzard.m_6034_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_());
        blizzard.m_5602_(caster);
        blizzard.setRadius(getBlizzardRadius(caster));
        // Damage is computed before removeWetEffect runs, since it counts the victim's wet stacks.
        blizzard.setDamage(calculateWetBlizzardDamage(caster, victim));
        blizzard.setDuration(WET_BLIZZARD_DURATION_TICKS);
        blizzard.setSlownessAmplifier(2);
        world.m_7967_(blizzard);

        serverLevel.m_8767_(
                new ReactionTextParticleOptions(
                        "elemental_interaction.traveloptics.cryostorm",
                        0x9FE8FF,
                        0xFFFFFF,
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

        // Unlike the chlorosis and hydrocharge reactions, which drop one wet level, this removes
        // the whole effect.
        removeWetEffect(victim);
        TOCapabilityHelper.setCooldown(casterPlayer, CRYOSTORM_COOLDOWN_KEY, WET_BLIZZARD_COOLDOWN_TICKS);
    }

    /**
     * Worked example: wet amplifier 1 counts as 2 stacks, so with ice spell power 1.0, no staff
     * and permeability 1.0 the burst is 2.79 + 1.7 = 4.49, and each of the 100 / 10 = 10
     * applications deals 4.49 × 4 / 10 ≈ 1.80, about 18 in total. Stacks here are amplifier + 1,
     * so amplifier 0 already adds 0.85.
     */
    private static float calculateWetBlizzardDamage(LivingEntity caster, LivingEntity victim) {
        var wetEffect = victim.m_21124_(TravelopticsEffects.WET.get());
        int wetStacks = wetEffect != null ? wetEffect.m_19564_() + 1 : 0;

        float scaledDamage =
                (2.79F + wetStacks * 0.85F)
                        * (float) caster.m_21133_(AttributeRegistry.ICE_SPELL_POWER.get());
        float burst =
                applyCryostormDamageBonus(caster, scaledDamage)
                        * (float) caster.m_21133_(GSLAttributeRegistry.ELEMENTAL_PERMEABILITY.get());
        float cooldownRatio = WET_BLIZZARD_COOLDOWN_TICKS / (float) HYDROCHARGE_COOLDOWN_REFERENCE_TICKS;
        int applications = WET_BLIZZARD_DURATION_TICKS / WET_BLIZZARD_REAPPLY_TICKS;
        return burst * cooldownRatio / applications;
    }

    private static void removeWetEffect(LivingEntity entity) {
        if (entity.m_21023_(TravelopticsEffects.WET.get())) {
            entity.m_21195_(TravelopticsEffects.WET.get());
        }
    }

    /**
     * Players qualify through the full Riptide Sovereign set or the cryostorm bracelet; other
     * entities qualify only through the bracelet.
     */
    public static boolean hasCryostormEnabled(LivingEntity caster) {
        if (caster instanceof Player player) {
            return RiptideSovereignArmorItem.isWearingFullSet(player)
                    || TOCurioUtils.getWearingCurio(caster, TravelopticsItems.CRYOSTORM_BRACELET.get());
        }
        return TOCurioUtils.getWearingCurio(caster, TravelopticsItems.CRYOSTORM_BRACELET.get());
    }

    /**
     * The staff bonus is applied before elemental permeability in the damage formula.
     */
    public static float applyCryostormDamageBonus(LivingEntity caster, float baseDamage) {
        if (isHoldingStormEmpressStaff(caster)) {
            return baseDamage * 1.15f; // 15% more damage
        }
        return baseDamage;
    }

    public static float getBlizzardRadius(LivingEntity caster) {
        if (isHoldingStormEmpressStaff(caster)) {
            return 8.0f;
        }
        return 6.0f;
    }

    /**
     * Either hand counts; non-player entities never count as holding the staff, so they always get
     * the 6.0 radius and no bonus.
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

}
