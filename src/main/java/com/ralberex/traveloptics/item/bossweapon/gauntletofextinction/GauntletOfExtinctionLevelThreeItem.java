/*
 * A third evolution tier of the gauntlet item. It overrides the inherited spirit damage bonus so
 * it scales with the wielder's attribute value read into attackDamage. It builds a tooltip that
 * expands into evolution-benefit lines when Screen.m_96638_ is true. It also keeps the GeckoLib
 * animation cache and client renderer this item needs.
 */
package com.ralberex.traveloptics.item.bossweapon.gauntletofextinction;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.gauntlet_of_extinction.GauntletOfExtinctionItemRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GauntletOfExtinctionLevelThreeItem extends GauntletOfExtinctionLevelTwoItem implements UniqueItem {

    /**
     * Static, so every instance shares one value and the latest getTransformType call from any
     * stack overwrites it.
     */
    private static ItemDisplayContext transformType;

    /**
     * Built once from this item and handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GauntletOfExtinctionLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
        // Registers the item with GeckoLib as a synced singleton animatable so its animations can
        // be driven per stack.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    protected int calculateSpiritDamageAmplifier(LivingEntity entity) {
        double attackDamage = entity.m_21133_(Attributes.f_22281_);
        // Halves and truncates before applying the config multiplier, then truncates again:
        // attackDamage 9.0 gives 4.5, then 4, and with multiplier 1.5 gives 6.
        return (int)((int)(attackDamage * 0.5) * (Double) WeaponConfig.gauntletOfExtinctionPrimevalDevourDamageMultiplier.get());
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // Empty literal lines frame the block with spacing above and below.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.tooltip2"));

        // The expanded branch lists all three evolution tiers as active; otherwise only the star
        // line and a hint key are shown.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.evo_two.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.evo_three.active.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }

        tooltip.add(Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext type) {
        transformType = type;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // A fresh renderer is created on every call.
        return new GauntletOfExtinctionItemRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
