/*
 * Defines the first evolution stage of the weapon, adding a heavy-attack hit effect, an item
 * tooltip and GeckoLib rendering hooks to the inherited ReckoningOfTheEternalHungerItem behaviour.
 * Each heavy-attack hit adds points to the stack's elemental aspects through
 * ElementalAspectsManager. The tooltip reads the same four aspect values back from the stack, so
 * the numbers shown are whatever the hits have stored. Later stages extend this class, keep its
 * hit effect, and replace the tooltip, render and cache hooks.
 */
package com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ReckoningOfTheEternalHungerLevelOneItem extends ReckoningOfTheEternalHungerItem implements UniqueItem {

    /**
     * Holds the last display context passed to getTransformType. Because it is static, one value
     * is shared by every instance of this class, and each subclass declares its own separate field
     * with this name.
     */
    private static ItemDisplayContext transformType;
    /**
     * Each stage keeps its own GeckoLib animation cache, created per item instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ReckoningOfTheEternalHungerLevelOneItem(SpellDataRegistryHolder[] spellDataRegistryQuarter) {
        super(spellDataRegistryQuarter);
    }

    @Override
    protected void onHeavyAttackHit(ItemStack weapon, LivingEntity livingEntity) {
        // On hit: add 5 to a random aspect with 50% chance, or 3 with 50% chance.
        int amount = livingEntity.m_217043_().m_188501_() < 0.5f ? 5 : 3;
        // The amount is already fixed when this call runs: a roll below 0.5 gives 5 points,
        // anything else gives 3. ElementalAspectsManager decides which aspect grows.
        ElementalAspectsManager.addRandomAspect(weapon, amount);
    }

    /**
     * Builds the tooltip from top to bottom: two green section headings, each followed by its
     * description, then either the evolution list or a short star line, then one combined aspect
     * line framed by blank lines.
     */
    @Override
    public void m_7373_(ItemStack stack, @javax.annotation.Nullable Level world, java.util.List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance1"));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind1"));

        // The expanded branch marks only evo_one as active, matching this first stage. Otherwise a
        // single star line and the shift-hold hint key are shown instead.
        if (net.minecraft.client.gui.screens.Screen.m_96638_()) {
            tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_one.active.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_two.inactive.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }

        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
        // The four aspect segments are appended to this label in a fixed order (nature, fire,
        // aqua, luna), each with its own style. Only the last segment has no trailing spaces, so
        // the line does not end in padding.
        net.minecraft.network.chat.Component label = net.minecraft.network.chat.Component.m_237113_("Elemental Aspects: ")
                .m_130938_(s -> s.m_178520_(0xFFE65A));
        net.minecraft.network.chat.Component nature = net.minecraft.network.chat.Component.m_237113_("🌿 " + ElementalAspectsManager.getNature(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0x73D700));
        net.minecraft.network.chat.Component fire = net.minecraft.network.chat.Component.m_237113_("🔥 " + ElementalAspectsManager.getFire(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0xFF871D));
        net.minecraft.network.chat.Component aqua = net.minecraft.network.chat.Component.m_237113_("💧 " + ElementalAspectsManager.getAqua(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0x76D3F6));
        net.minecraft.network.chat.Component luna = net.minecraft.network.chat.Component.m_237113_("🌙 " + ElementalAspectsManager.getLuna(stack))
                .m_130938_(s -> s.m_178520_(0xB9BDE4));
        tooltip.add(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext transformType) {
        // Overwrites this class's own static field with each call, so it always holds the most
        // recent context.
        ReckoningOfTheEternalHungerLevelOneItem.transformType = transformType;
    }

    /**
     * Client-only, and it creates a new renderer on every call.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new ReckoningOfTheEternalHungerRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


}
