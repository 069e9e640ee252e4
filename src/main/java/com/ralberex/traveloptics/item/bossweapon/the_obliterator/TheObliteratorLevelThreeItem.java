/*
 * Defines the third evolution stage of The Obliterator by extending the second-stage item, so any
 * behavior not overridden here is inherited from it. It replaces the portal damage with a value
 * that scales with the caster's ender spell power and a configurable multiplier. It also rewrites
 * the tooltip to mark all three evolutions active and supplies the stage-three renderer on the
 * client.
 */
package com.ralberex.traveloptics.item.bossweapon.the_obliterator;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.the_obliterator.evo_three.TheObliteratorLevelThreeRenderer;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TheObliteratorLevelThreeItem extends TheObliteratorLevelTwoItem {


    public TheObliteratorLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    /**
     * Damage grows with the square root of power above 1, so each extra point adds less than the
     * one before. The config multiplier scales the final value: for example, power 2 with a
     * multiplier of 2 gives 20.25 × 2 = 40.5.
     */
    @Override
    protected float getPortalDamage(LivingEntity caster) {
        // Worked numbers: power 1 gives 15, power 2 gives 15 + 5.25 × 1 = 20.25, and power 5 gives
        // 15 + 5.25 × 2 = 25.5. Power below 1 counts as 1, since below that the square root is
        // NaN.
        double enderSpellPower = caster.m_21133_(AttributeRegistry.ENDER_SPELL_POWER.get());
        float baseDamage = 15f;
        // The 0.35 factor sets what fraction of the base damage is added per unit of square-rooted
        // power beyond 1.
        float scaledDamage = (float) (baseDamage + baseDamage * 0.35 * Math.sqrt(Math.max(0, enderSpellPower - 1)));
        // The multiplication is done in double precision and narrowed back to float for the return
        // value.
        return (float) (scaledDamage * (double) WeaponConfig.theObliteratorOblivionRayDamageMultiplier.get());
    }


    /**
     * Follows the same layout as TheObliteratorLevelOneItem's tooltip, but uses the tooltip3
     * description key and the active form of all three evolution keys. When Screen.m_96638_() is
     * false it shows the three-star key.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip").m_130940_(ChatFormatting.GREEN));

        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip0"));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip3"));

        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_two.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_three.active.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }


    /**
     * Client-only. Each call returns a new TheObliteratorLevelThreeRenderer, which replaces any
     * renderer the parent class would supply.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new TheObliteratorLevelThreeRenderer();
    }
}
