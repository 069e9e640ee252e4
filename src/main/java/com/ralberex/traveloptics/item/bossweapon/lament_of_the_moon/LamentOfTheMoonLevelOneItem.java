/*
 * Supplies the first-tier tuning values for a fuel-driven flamethrower weapon, builds its tooltip
 * from the stack's manifestation form and four elemental fuel counts, and connects a GeckoLib
 * animation cache and a client-only renderer. LamentOfTheMoonLevelTwoItem extends this class and
 * LamentOfTheMoonLevelThreeItem extends that one. Both higher tiers therefore inherit the two
 * multiplier overrides here unless they replace them. The tooltip reads WeaponFormManager and
 * ElementalFuelManager from the stack each time it is built, so it shows the current stored state.
 */
package com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon;

import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.entity.item.lament_of_the_moon.LamentOfTheMoonRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LamentOfTheMoonLevelOneItem extends LamentOfTheMoonItem implements UniqueItem {
	/**
	 * Created once for each instance during construction and handed out by
	 * getAnimatableInstanceCache. Each higher tier declares and returns its own field in the same
	 * way, so the most-derived class's cache is the one returned.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public LamentOfTheMoonLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
		super(imbuedSpells);
	}

	/**
	 * LamentOfTheMoonLevelThreeItem's flamethrower damage uses this when the form's fuel is empty.
	 * With attack damage 10 the base is 10 × 0.06 = 0.6, where the empowered base would be 10 ×
	 * 0.25 = 2.5. Neither higher tier overrides it, so both use 0.06.
	 */
	@Override
	protected float getUnempoweredFlameThrowerMultiplier() {
		return 0.06F;
	}

	/**
	 * The superclass reads this hook value. Neither higher tier overrides it, so both inherit
	 * 0.75.
	 */
	@Override
	protected float getElementalFuelMultiplier() {
		return 0.75F;
	}


	/**
	 * Appends the lines in a fixed order: two ability headings with their tier-one _evo
	 * descriptions, separated by blank lines; the stance line; an evolution block; the current
	 * manifestation; the fuel counts; and a closing blank line. The level two and three classes
	 * replace this method without calling it, so a change to the shared layout has to be made in
	 * all three.
	 */
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest").m_130940_(ChatFormatting.GREEN));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest1_evo"));
		tooltip.add(Component.m_237113_(""));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow").m_130940_(ChatFormatting.GREEN));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow1_evo"));
		tooltip.add(Component.m_237113_(""));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance").m_130940_(ChatFormatting.GREEN)
				.m_7220_(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance1")));

		// When Screen.m_96638_() is true, all three evolutions are listed with only the first
		// marked active. Otherwise the one-star summary and the shift_hold.advanced_tooltips line
		// are added instead.
		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237113_(""));
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_one.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_two.inactive.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_three.inactive.tooltip"));
		} else {
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
		}

		tooltip.add(Component.m_237113_(""));
		// Any form value other than 1 or 2, including out-of-range ones, falls to the default and
		// shows manifestation0. Each name reuses the hex value of one fuel count below: form 1
		// with fire, form 2 with aqua, form 0 with nature.
		int form = WeaponFormManager.getManifestation(stack);
		MutableComponent name = switch (form) {
			case 1  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation1").m_130938_(s -> s.m_178520_(0xFF871D));
			case 2  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation2").m_130938_(s -> s.m_178520_(0x76D3F6));
			default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation0").m_130938_(s -> s.m_178520_(0x73D700));
		};
		tooltip.add(Component.m_237115_("item.traveloptics.weapons.manifestation_label").m_130938_(s -> s.m_178520_(0xFFE65A))
				.m_6881_().m_7220_(name));

		// All four counts are joined into one line, and every segment except the last ends with
		// two spaces as a separator.
		Component fuelLabel = Component.m_237113_("Elemental Fuel: ").m_130938_(s -> s.m_178520_(0xFFE65A));
		Component nature = Component.m_237113_("🌿 " + ElementalFuelManager.getNature(stack) + "  ").m_130938_(s -> s.m_178520_(0x73D700));
		Component fire = Component.m_237113_("🔥 " + ElementalFuelManager.getFire(stack) + "  ").m_130938_(s -> s.m_178520_(0xFF871D));
		Component aqua = Component.m_237113_("💧 " + ElementalFuelManager.getAqua(stack) + "  ").m_130938_(s -> s.m_178520_(0x76D3F6));
		Component luna = Component.m_237113_("🌙 " + ElementalFuelManager.getLuna(stack)).m_130938_(s -> s.m_178520_(0xB9BDE4));
		tooltip.add(fuelLabel.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));

		tooltip.add(Component.m_237113_(""));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	/**
	 * Exists only on the client distribution, and builds a new renderer on each call.
	 */
	@Override
	@OnlyIn(Dist.CLIENT)
	protected BlockEntityWithoutLevelRenderer getRenderer() {
		return new LamentOfTheMoonRenderer();
	}
}
