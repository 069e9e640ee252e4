/*
 * Provides the second evolution level of the Infernal Devastator, extending level one and
 * inheriting its flare bomb count and spread angle unchanged. Its tooltip marks the first two
 * evolutions active and the third inactive. It declares its own static transform type, animation
 * cache and renderer override, so its instances do not use level one's.
 */
package com.ralberex.traveloptics.item.bossweapon.infernal_devastator;

import com.ralberex.traveloptics.entity.item.infernal_devastator.InfernalDevastatorRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class InfernalDevastatorLevelTwoItem extends InfernalDevastatorLevelOneItem implements UniqueItem{

    /**
     * Hides level one's static of the same name and is itself hidden by level three's.
     */
    private static ItemDisplayContext transformType;
     /**
      * Created after level one's constructor has built that class's cache;
      * getAnimatableInstanceCache returns this one for level two instances.
      */
     private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

     public InfernalDevastatorLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
         super(imbuedSpells);
         // Registers the same object again, after level one's constructor has already done so.
         SingletonGeoAnimatable.registerSyncedAnimatable(this);
     }

     @Override
     public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
         tooltip.add(Component.m_237113_(""));
         tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.tooltip").m_130940_(ChatFormatting.GREEN));
         tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.tooltip2"));
         if (Screen.m_96638_()) {
             tooltip.add(Component.m_237113_(""));
             tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
             tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_one.active.tooltip"));
             tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_two.active.tooltip"));
             tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_three.inactive.tooltip"));
         } else {
             tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
             tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
         }
         tooltip.add(Component.m_237113_(""));
     }

     @Override
     public void getTransformType(ItemDisplayContext type) {
         // Writes the static field, so the latest call from any level two instance replaces the
         // shared value.
         this.transformType = type;
     }

     @Override
     @OnlyIn(Dist.CLIENT)
     protected BlockEntityWithoutLevelRenderer getRenderer() {
         // Client-only; returns a new renderer instance on every call.
         return new InfernalDevastatorRenderer();
     }

     @Override
     public AnimatableInstanceCache getAnimatableInstanceCache() {
         // Returns this class's cache rather than the one level one creates for the same object.
         return this.cache;
     }
 }
