/*
 * Defines a boss weapon item whose use action fires a straight damaging ray. m_7203_ first checks
 * the hand opposite the one used, through canActivateAbility. Only when level.f_46443_ is false
 * does it call fireOblivionRay, which takes its damage from getPortalDamage and tests each nearby
 * living entity against the ray segment. The gate, damage and ray are protected hooks, while the
 * tooltip and renderer belong to this level. The nested tier supplies constant stats and an ender
 * spell power bonus.
 */
package com.ralberex.traveloptics.item.bossweapon.the_obliterator;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.the_obliterator.base.TheObliteratorRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base of the obliterator. Right-click opens the Oblivion Ray: every living entity on a 24-block
 * line from the eyes takes getPortalDamage as ender magic. The base needs a free other hand.
 */
public class TheObliteratorItem extends UnbreakableGeoMagicSword {
    /**
     * Scales the look vector both for the segment end and for the box that gathers candidates, so
     * the coarse search and the exact test cover the same length.
     */
    private static final double RAY_RANGE = 24.0;

    /**
     * Constant stats for this weapon: every m_ method returns a fixed number, and only
     * getAdditionalAttributes adds a stat bonus.
     */
    private static class TheObliteratorTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -3.0F; }
        @Override public float m_6631_() { return 15.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            // Builds a new ItemStack of VOID_SPELLWEAVE_INGOT on each call, so the Ingredient
            // matches that one item.
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.VOID_SPELLWEAVE_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // MULTIPLY_BASE adds 0.15 times the base ender spell power, so a base of 1.0 gains
            // 0.15.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.ENDER_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public TheObliteratorItem(SpellDataRegistryHolder[] imbuedSpells) {
        // imbuedSpells passes straight to UnbreakableGeoMagicSword, with properties from
        // ItemPropertiesHelper.hidden(1) and TravelopticsItems.RARITY_VOID.
        super(new TheObliteratorTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_VOID), imbuedSpells);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Picks whichever hand the use did not come from, so a use from the off hand checks the
        // main hand.
        ItemStack otherHand = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // A refused gate returns before the cooldown is set, so a failed activation costs nothing.
        if (!canActivateAbility(player, otherHand)) return InteractionResultHolder.m_19100_(stack);
        // The ray runs only when f_46443_ is false, while the cooldown and the result below run on
        // both sides.
        if (!level.f_46443_) fireOblivionRay(level, player);
        // Passes 160 to m_41524_ for this item after each allowed use.
        player.m_36335_().m_41524_(this, 160);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * The base weapon is two-handed: the ray opens only with nothing in the other hand.
     */
    protected boolean canActivateAbility(Player player, ItemStack otherHand) {
        return otherHand.m_41619_();
    }

    protected float getPortalDamage(LivingEntity caster) {
        // With a config multiplier of 1.0 this gives 15, and with 2.0 it gives 30.
        return (float) (15.0 * WeaponConfig.theObliteratorOblivionRayDamageMultiplier.get());
    }

    protected void fireOblivionRay(Level level, Player player) {
        Vec3 from = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        // With a look vector of (1, 0, 0) and from at (0, 65, 0), to is (24, 65, 0).
        Vec3 to = from.m_82549_(look.m_82490_(RAY_RANGE));
        // Computed once before the loop, so every entity hit by one ray takes the same amount.
        float damage = getPortalDamage(player);
        // Coarse query: the player's box stretched by the whole ray and widened by 1.0. The exact
        // per-entity test follows in the loop.
        List<Entity> candidates = level.m_45933_(player, player.m_20191_().m_82369_(look.m_82490_(RAY_RANGE)).m_82400_(1.0));
        for (Entity entity : candidates) {
            // Keeps only LivingEntity candidates whose box, after m_82400_(0.5), gives a present
            // result for the segment from `from` to `to`. This drops entities inside the coarse
            // box but off the line.
            if (entity instanceof LivingEntity target && target.m_20191_().m_82400_(0.5).m_82371_(from, to).isPresent()) {
                // Each hit builds a fresh DamageSource of the ENDER_MAGIC type, looked up through
                // the target, with the player attached.
                target.m_6469_(new DamageSource(DamageSources.getHolderFromResource(target, ISSDamageTypes.ENDER_MAGIC), player), damage);
            }
        }
    }

    /**
     * Order: a blank line, the green title, two description keys, then a block chosen by
     * Screen.m_96638_(), then a closing blank. When it is true, the block is the three evolution
     * keys, all inactive at this level. Otherwise it is the zero-star key and the shift hint.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip0"));
        tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.tooltip1"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.the_obliterator.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new TheObliteratorRenderer();
    }
}
