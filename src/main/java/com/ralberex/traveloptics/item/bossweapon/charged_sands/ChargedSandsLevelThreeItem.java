/*
 * Third evolution: keeps the level-two launch of three homing area projectiles and changes only
 * the damage, which now scales with the owner's spell power. Its tooltip marks all three
 * evolutions active and shows three stars.
 */
package com.ralberex.traveloptics.item.bossweapon.charged_sands;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.charged_sands.ChargedSandsItemRenderer;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ChargedSandsLevelThreeItem extends ChargedSandsLevelTwoItem {
    /**
     * This class's own static field, written only by getTransformType here.
     */
    private static ItemDisplayContext transformType;
    /**
     * One animation cache per item instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ChargedSandsLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    @Override
    protected float getProjectileDamage(LivingEntity owner) {
        // Damage is 6 times the spell-power factor times the config multiplier: a factor of 1.5
        // with a multiplier of 1.0 gives 9.0. The level-two loop calls this once per projectile,
        // so the factor is read three times per launch.
        float baseDamage = 6.0F;
        float spellPowerMultiplier = TOGeneralUtils.getSpellPowerScaling(owner, AttributeRegistry.SPELL_POWER.get(), AttributeRegistry.LIGHTNING_SPELL_POWER.get());
        return baseDamage * spellPowerMultiplier * WeaponConfig.chargedSandsArcStormDamageMultiplier.get().floatValue();
    }

    @Override
    public void m_7373_(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flag) {
        // Same summary key as level two, but every evolution line is active and the three-star
        // line is shown; no parent lines are added.
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip3"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_two.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_three.active.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext type) {
        // Writes this class's own static field.
        transformType = type;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Creates a new renderer on each call, on the client only.
        return new ChargedSandsItemRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns this instance's own cache.
        return cache;
    }
}
