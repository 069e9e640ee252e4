/*
 * Implements a necklace curio that rewards alternating between nature, fire and aqua spells.
 * onSpellDamageDealt runs when the wearer deals spell damage: each elemental hit grants the spell
 * power effect of the next element in the cycle. Once all three effects are active together, it
 * adds the Trilune Accord effect. A hit from a Lament of the Moon held in the main hand and fueled
 * for its current form grants the accord directly instead. Passively, the necklace adds 5%
 * base-multiplied fire, nature and aqua spell power, and its tooltip numbers are built from the
 * class constants.
 */
package com.ralberex.traveloptics.item.curios;

import com.ralberex.spelllib.util.GSLCurioUtils;
import com.ralberex.traveloptics.api.item.curio.AttributeDescriptiveCurio;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class NecklaceOfTriluneAccord extends AttributeDescriptiveCurio {
    /**
     * Spell power buffs last 80 ticks, so all three elements must land within one 80-tick window
     * for the accord to trigger; amplifier 3 is shown in the tooltip as 4.
     */
    private static final int SPELL_POWER_DURATION_TICKS = 80;
    private static final int ACCORD_DURATION_TICKS = 140;
    private static final int SPELL_POWER_AMPLIFIER = 3;
    private static final int ACCORD_AMPLIFIER = 13;

    /**
     * These percentages are used only as tooltip arguments here, so changing them alters the text
     * but not any effect.
     */
    private static final int SPELL_POWER_PERCENT = 20;
    private static final int CRIT_CHANCE_PERCENT = 35;
    private static final int CRIT_DAMAGE_PERCENT = 70;

    private static final int SILVERFLOW_ACCORD_DURATION_TICKS = 70;

    public NecklaceOfTriluneAccord() {
        super(
            new Item.Properties().m_41487_(1).m_41497_(TravelopticsItems.RARITY_SAELUNE),
            Curios.NECKLACE_SLOT,
            new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.05, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.05, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.05, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }

    @Override
    public List<Component> getDescriptionLines(ItemStack stack) {
        return List.of(
            Component.m_237115_("item.traveloptics.necklace_of_trilune_accord.desc").m_130940_(ChatFormatting.GREEN),
            Component.m_237110_(
                "item.traveloptics.necklace_of_trilune_accord.desc1",
                SPELL_POWER_PERCENT, SPELL_POWER_PERCENT, SPELL_POWER_PERCENT, SPELL_POWER_AMPLIFIER + 1,
                CRIT_CHANCE_PERCENT, CRIT_DAMAGE_PERCENT, (ACCORD_AMPLIFIER + 1) / 2
            ).m_130940_(ChatFormatting.BLUE),
            Component.m_237110_("item.traveloptics.necklace_of_trilune_accord.desc2", 3.5).m_130940_(ChatFormatting.BLUE)
        );
    }

    /**
     * Callers need not check the wearer: the method returns early if the level flag f_46443_ is
     * set or the necklace is not worn.
     */
    public static void onSpellDamageDealt(LivingEntity caster, DamageSource source) {
        if (caster.m_9236_().f_46443_ || !GSLCurioUtils.getWearingCurio(caster, TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD.get())) {
            return;
        }

        // Hits from a fueled Lament of the Moon grant the accord directly and skip
        // the elemental spell power refresh.
        if (source.m_276093_(TravelopticsDamageTypes.LAMENT_OF_THE_MOON) && isWieldingChargedLament(caster)) {
            caster.m_7292_(new MobEffectInstance(
                TravelopticsEffects.TRILUNE_ACCORD.get(), SILVERFLOW_ACCORD_DURATION_TICKS, ACCORD_AMPLIFIER, false, false, true));
            return;
        }

        // A null result means the damage type is none of the three elements, so nothing is
        // granted.
        MobEffect granted = getEmpoweredElement(source);
        if (granted == null) {
            return;
        }

        // The new buff is added before the three-effect check, so the hit that completes the set
        // triggers the accord at once. For example, a nature hit at tick 0 lasts to 80, a fire hit
        // at 30 lasts to 110, and an aqua hit at 60 finds all three active.
        caster.m_7292_(new MobEffectInstance(granted, SPELL_POWER_DURATION_TICKS, SPELL_POWER_AMPLIFIER, false, false, true));

        if (caster.m_21023_(TravelopticsEffects.NATURE_SPELL_POWER.get())
            && caster.m_21023_(TravelopticsEffects.FIRE_SPELL_POWER.get())
            && caster.m_21023_(TravelopticsEffects.AQUA_SPELL_POWER.get())) {
            caster.m_7292_(new MobEffectInstance(TravelopticsEffects.TRILUNE_ACCORD.get(), ACCORD_DURATION_TICKS, ACCORD_AMPLIFIER, false, false, true));
        }
    }

    // Whether the main hand holds a Lament of the Moon fueled for its current form's element.
    private static boolean isWieldingChargedLament(LivingEntity caster) {
        ItemStack mainHand = caster.m_21120_(InteractionHand.MAIN_HAND);
        if (!(mainHand.m_41720_() instanceof LamentOfTheMoonItem)) {
            return false;
        }
        return switch (WeaponFormManager.getManifestation(mainHand)) {
            case 0 -> ElementalFuelManager.getAqua(mainHand) > 0;
            case 1 -> ElementalFuelManager.getNature(mainHand) > 0;
            case 2 -> ElementalFuelManager.getFire(mainHand) > 0;
            default -> false;
        };
    }

    /**
     * The mapping is rotated rather than matched: nature grants fire, fire grants aqua, and aqua
     * grants nature.
     */
    private static MobEffect getEmpoweredElement(DamageSource source) {
        if (source.m_276093_(ISSDamageTypes.NATURE_MAGIC)) {
            return TravelopticsEffects.FIRE_SPELL_POWER.get();
        } else if (source.m_276093_(ISSDamageTypes.FIRE_MAGIC)) {
            return TravelopticsEffects.AQUA_SPELL_POWER.get();
        } else if (source.m_276093_(TravelopticsDamageTypes.AQUA_MAGIC)) {
            return TravelopticsEffects.NATURE_SPELL_POWER.get();
        }
        return null;
    }
}
