/*
 * Defines a boss sword whose stats come from WeaponConfig and whose melee hits can stun. A nested
 * tier reads durability, attack speed, damage and two spell-attribute bonuses from the config each
 * time the base class asks, instead of holding constants. On each hit, m_7579_ rolls the
 * attacker's random source against getProcChance. On success it hands the stun effect to
 * applyStunEffect, which adds it only when the target has none. The tooltip adds a short or a
 * detailed block and then appends the base class's lines.
 */
package com.ralberex.traveloptics.item.bossweapon.harbingerwrath;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.github.L_Ender.cataclysm.init.ModEffect;

import io.redspace.ironsspellbooks.api.item.weapons.MagicSwordItem;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class HarbingersWrathItem extends MagicSwordItem {

    /**
     * Custom Tier implementation for dynamic stat scaling based on config values.
     * Allows weapon tiers to scale with configured multipliers.
     */
    private static class HarbingersWrathTier implements Tier, IronsWeaponTier {
        @Override
        public int m_6609_() { 
            // Returns the configured durability as is; unlike the speed and damage methods below,
            // it applies no base constant.
            return ((Integer) WeaponConfig.harbingersWrathDurability.get()).intValue(); 
        }

        @Override
        public float m_6624_() { 
            // The base of -2.8 is scaled by the multiplier: 1.0 gives -2.8 and 0.5 gives -1.4, so
            // a smaller multiplier makes the value less negative.
            return (float) (-2.8d * ((Double) WeaponConfig.harbingersWrathAttackSpeedMultiplier.get()).doubleValue()); 
        }

        @Override
        public float m_6631_() { 
            // The base of 19 is scaled by the damage multiplier, so 1.5 gives 28.5; the double is
            // narrowed to float.
            return (float) (19.0d * ((Double) WeaponConfig.harbingersWrathDamageMultiplier.get()).doubleValue()); 
        }

        /**
         * Unlike the other tier stats, this value and the next are fixed and ignore the config.
         */
        @Override
        public int m_6604_() { return 1; }

        @Override
        public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            // Builds a one-item ingredient from LIGHTNING_SPELLWEAVE_INGOT and resolves the
            // registry supplier on every call.
            return Ingredient.m_43927_(new ItemStack[] { new ItemStack((ItemLike) TravelopticsItems.LIGHTNING_SPELLWEAVE_INGOT.get()) });
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Builds a new array on each call, so it reflects config values at call time. Both use
            // MULTIPLY_BASE: with multipliers of 1.0, the sword adds 0.2 to lightning spell power
            // and 0.05 to cooldown reduction as base multipliers.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, 0.2d * ((Double) WeaponConfig.harbingersWrathLightningSpellPowerMultiplier.get()).doubleValue(), AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.05d * ((Double) WeaponConfig.harbingersWrathCooldownReductionMultiplier.get()).doubleValue(), AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public HarbingersWrathItem(SpellDataRegistryHolder[] imbuedSpells) {
        // Passes the parent a new tier per item instance, properties from hidden(1) chained with
        // RARITY_MECHANIZED, and the imbued spells unchanged.
        super(new HarbingersWrathTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_MECHANIZED), imbuedSpells);
    }

    @Override
    public boolean m_41465_() {
        // This method and isDamageable read the same config flag, so the two breakability checks
        // always agree.
        return ((Boolean) WeaponConfig.weaponsShouldBeBreakable.get()).booleanValue();
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return ((Boolean) WeaponConfig.weaponsShouldBeBreakable.get()).booleanValue();
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Returns true for every stack, whatever it holds.
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Compares a random float from the attacker to the proc chance: at 0.15, a draw of 0.10
        // stuns and a draw of 0.15 or more does not. The base hit logic runs afterwards either
        // way, and its result is returned.
        if (attacker.m_217043_().m_188501_() < getProcChance()) {
            MobEffect stunEffect = (MobEffect) ModEffect.EFFECTSTUN.get();
            applyStunEffect(stack, target, attacker, stunEffect);
        }
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * These protected hooks let a subclass change the odds and the duration without rewriting
     * m_7579_.
     */
    protected float getProcChance() {
        return 0.15F;
    }

    protected int getStunDuration() {
        // 40 ticks, which at 20 ticks per second matches the 2 seconds quoted in the tooltip.
        return 40;
    }

    protected void applyStunEffect(ItemStack stack, LivingEntity target, LivingEntity attacker, MobEffect stunEffect) {
        // Looks up an active instance of this effect on the target; null means no stun is active.
        MobEffectInstance currentEffect = target.m_21124_(stunEffect);
        // Only a target without the stun receives it, at amplifier 0; a target already stunned
        // keeps its existing instance and remaining time.
        if (currentEffect == null) {
            target.m_7292_(new MobEffectInstance(stunEffect, this.getStunDuration(), 0));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // These two header lines always appear; the detailed or the collapsed block follows,
        // depending on the check below.
        tooltip.add(Component.m_237113_("§ePassive Ability: Mini EM-Pulse"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_zero").m_130940_(ChatFormatting.YELLOW));
        // Chooses the detailed block when the check passes; the collapsed branch's hint links it
        // to holding Shift.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§fSuccessful hits on enemies has §b15% §fchance to stun them with a mini EM-Pulse, for §b2 sec."));
            tooltip.add(Component.m_237113_("§fAdditional procs refresh the duration."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§7☆ [Evo 1] Increases effect duration §3+1.5 sec."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 2] Increases proc chance §3+10%."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 3] EM-Pulse is now AoE, But its proc chance & duration is reduced §4-5% §7| §4-0.5 sec."));
        } else {
            tooltip.add(Component.m_237113_("§7☆☆☆"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
        // The base-class lines come after this item's own text.
        super.m_7373_(stack, world, tooltip, flag);
    }
}
