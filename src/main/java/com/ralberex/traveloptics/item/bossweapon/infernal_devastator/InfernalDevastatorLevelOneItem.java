/*
 * Provides the first evolution level of the Infernal Devastator. It sets the flare bomb count and
 * spread angle hooks of InfernalDevastatorItem and supplies its own tooltip, with only the first
 * evolution marked active. It connects GeckoLib animation through a per-instance cache and a
 * client-only renderer. The level two item extends this class and overrides its tooltip, transform
 * type, renderer and cache.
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

public class InfernalDevastatorLevelOneItem extends InfernalDevastatorItem implements UniqueItem{

    /**
     * Static, so all instances of this class share one value; the level two and three classes each
     * declare their own static of the same name, which hides this one.
     */
    private static ItemDisplayContext transformType;
    /**
     * Created during field initialisation, which runs after the parent constructor has returned.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public InfernalDevastatorLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
        // Registers this object for synced animation; subclass constructors call super first, so
        // they pass through this line before their own registration.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    protected int getFlareBombCount() {
        // Level two and three inherit this count and the spread angle below, since neither
        // overrides them.
        return 5;
    }

    @Override
    protected double getSpreadAngleDegrees() {
        return 60.0;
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
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext type) {
        // Writes through this, but the field is static, so the latest call from any instance
        // replaces the shared value.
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
        // Returns this class's cache; the level two and three classes override this to return
        // their own.
        return this.cache;
    }
}
