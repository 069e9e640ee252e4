/*
 * Defines a sword that may set its target burning on a hit, and builds a fixed tooltip for it. The
 * nested tier supplies constant stats, the repair ingredient and two spell power bonuses. Each hit
 * runs m_7579_, which reads the overridable getProcChance and getEffectDuration before handing on
 * to the parent, so a subclass changes the burn by overriding only those two values. The
 * constructor passes a new tier and the given imbued spells to UnbreakableGeoMagicSword, and
 * getRenderer supplies the client renderer.
 */
package com.ralberex.traveloptics.item.bossweapon.flamesofeldritch;

import com.ralberex.traveloptics.entity.item.flames_of_eldritch.base.FlamesOfEldritchRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.init.ModItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base of the flames weapon: a hit sets the target ablaze for getEffectDuration ticks with
 * getProcChance probability. The evolutions change only those two values.
 */
public class FlamesOfEldritchItem extends UnbreakableGeoMagicSword {

    /**
     * Holds no state and every method returns a constant, so the one instance made per item in the
     * constructor never changes.
     */
    private static class FlamesOfEldritchTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -2.6F; }
        @Override public float m_6631_() { return 14.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            // The repair ingredient is built from a single stack of IGNITIUM_INGOT.
            return Ingredient.m_43927_(new ItemStack(ModItems.IGNITIUM_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // A new array is built on each call. Both bonuses use MULTIPLY_BASE with 0.1, adding
            // 10 percent of the base fire and eldritch spell power.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.ELDRITCH_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public FlamesOfEldritchItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new FlamesOfEldritchTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_MONSTROUS), imbuedSpells);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The short-circuit means the random draw only happens when f_46443_ is false. With the
        // base chance of 0.4, a draw of 0.25 triggers the burn and a draw of 0.7 does not.
        if (!attacker.m_9236_().f_46443_ && attacker.m_217043_().m_188501_() < getProcChance()) {
            // Taking the larger value keeps a longer existing burn. A target whose m_20094_ value
            // is already 100 stays at 100, while one at 20 is raised to 60.
            target.m_7311_(Math.max(target.m_20094_(), getEffectDuration()));
        }
        // The parent's hit handling always runs and its result is returned, whether or not the
        // burn triggered.
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * Ticks the target burns for.
     */
    protected int getEffectDuration() {
        // m_7579_ reads this on every hit, so an override takes effect without touching the hit
        // logic.
        return 60;
    }

    protected float getProcChance() {
        // This is compared against a random draw, so 0.4 burns on roughly two hits in five.
        return 0.4f;
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_zero").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.tooltip1"));
        // When Screen.m_96638_ is true, all three evolution lines are listed as inactive because
        // this is level zero. Otherwise the zero-star line and the hold hint replace them, and
        // blank lines frame both branches.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.flames_of_eldritch.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // A new renderer object is made on each call, and the annotation keeps this method to the
        // client distribution.
        return new FlamesOfEldritchRenderer();
    }
}
