/*
 * Provides the third evolution level, the highest in this chain. It inherits flare count and
 * spread from level one through level two. It replaces the flame damage calculation with one
 * scaled by a config multiplier and by the wielder's fire spell power. Its tooltip marks all three
 * evolutions active, and it repeats the per-class transform type field, animation cache and
 * renderer of the lower levels, so that its own are used.
 */
package com.ralberex.traveloptics.item.bossweapon.infernal_devastator;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.infernal_devastator.InfernalDevastatorRenderer;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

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

import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class InfernalDevastatorLevelThreeItem extends InfernalDevastatorLevelTwoItem implements UniqueItem{

    /**
     * Hides the level two static of the same name; the getTransformType below writes here, not to
     * the parent's field.
     */
    private static ItemDisplayContext transformType;
     /**
      * Initialised after both parent constructors have built their own caches, so an instance of
      * this class holds three caches, but getAnimatableInstanceCache returns only this one.
      */
     private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

     public InfernalDevastatorLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
         super(imbuedSpells);
         // The third registration call for the same object in this constructor chain.
         SingletonGeoAnimatable.registerSyncedAnimatable(this);
     }

    @Override
    protected float calculateFlameDamage(LivingEntity player) {
        // Reads the wielder's fire spell power on each call, so the damage follows the attribute's
        // value at the moment of use.
        double fireSpellPower = player.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get());
        // The base of 20 is scaled by the Blazing Salvo config multiplier, so 1.5 gives 30.
        float baseDamage = (float)(20.0 * ((Double)WeaponConfig.infernalDevastatorBlazingSalvoDamageMultiplier.get()));
        // Each point of fire spell power adds half the base: with base 20, power 1.0 gives a
        // factor of 1.5 and 30 damage, power 2.0 gives 40, and power 0 leaves 20. The raw
        // attribute value is used as it stands.
        return baseDamage * (float)(1.0 + fireSpellPower * 0.5);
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
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_three.active.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
     public void getTransformType(ItemDisplayContext type) {
         // The field is static, so this value is shared by every instance of this class.
         this.transformType = type;
     }

     @Override
     @OnlyIn(Dist.CLIENT)
     protected BlockEntityWithoutLevelRenderer getRenderer() {
         // Client-only; builds a new renderer on each call.
         return new InfernalDevastatorRenderer();
     }

     @Override
     public AnimatableInstanceCache getAnimatableInstanceCache() {
         // Overrides level two's method so instances of this class use the cache declared here.
         return this.cache;
     }
 }
