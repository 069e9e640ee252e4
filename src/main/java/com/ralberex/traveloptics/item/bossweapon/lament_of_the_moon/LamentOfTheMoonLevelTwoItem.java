/*
 * Second evolution tier. When elemental fuel runs out, it hits each current flamethrower target
 * with an elemental burn whose element follows the stack's manifestation form.
 * onElementalFuelDepleted runs the inherited handling first, then collects targets, picks the
 * element, computes the damage once through getBurnDamage and applies it to each target.
 * getBurnDamage is a protected hook that LamentOfTheMoonLevelThreeItem overrides, so the same
 * depletion path produces spell-power-scaled burns at tier three. The tooltip follows the tier-one
 * layout but uses the non-_evo ability descriptions and marks the first two evolutions active.
 */
package com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon;

import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.entity.item.lament_of_the_moon.LamentOfTheMoonRenderer;
import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LamentOfTheMoonLevelTwoItem extends LamentOfTheMoonLevelOneItem implements UniqueItem {
	/**
	 * This tier's own cache, returned by the override below in place of LevelOne's field.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public LamentOfTheMoonLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
		super(imbuedSpells);
	}

	// Applies an elemental burn to every flamethrower target once elemental fuel is depleted.
	@Override
	protected void onElementalFuelDepleted(LivingEntity living, ItemStack stack, int form) {
		// The parent handling runs first, so it takes effect even when there are no targets and
		// the method returns early.
		super.onElementalFuelDepleted(living, stack, form);
		List<LivingEntity> targets = getFlameThrowerTargets(living.m_9236_(), living, stack);
		// With an empty target list, the element choice and the damage computation are skipped
		// entirely.
		if (targets.isEmpty()) return;
		// Forms 1 and 2 map to element types 1 and 2. Every other value, including 0 and
		// out-of-range forms, becomes 0, which the LevelThree override routes to its nature spell
		// power branch.
		int elementType = switch (form) {
			case 1  -> 1;
			case 2  -> 2;
			default -> 0;
		};
		// Computed once before the loop, so every target takes the same damage. For a third-tier
		// item, dispatch reaches LevelThree's scaled override.
		float damage = getBurnDamage(living, elementType);
		for (LivingEntity target : targets) {
			// Each target receives its own burn, with the wielder as the second argument, followed
			// by the shared damage, the value 200 and the element type.
			ElementalBurnEffectEntity.applyBurnEffect(target, living, damage, 200, elementType);
		}
	}

	
	// Burn damage scales purely off attack damage. 
	protected float getBurnDamage(LivingEntity living, int elementType) {
		// An attack damage attribute of 10 returns 20. elementType is unused at this tier, but it
		// lets the LevelThree override choose a spell power.
		float attackDmg = (float) living.m_21133_(Attributes.f_22281_);
		return attackDmg * 2.0F;
	}

	/**
	 * Same layout as LevelOne's tooltip but with the lunar_harvest1 and silverflow1 descriptions.
	 * There is no super call, so edits to shared lines have to be repeated in each tier.
	 */
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest").m_130940_(ChatFormatting.GREEN));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest1"));
		tooltip.add(Component.m_237113_(""));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow").m_130940_(ChatFormatting.GREEN));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow1"));
		tooltip.add(Component.m_237113_(""));
		tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance").m_130940_(ChatFormatting.GREEN)
				.m_7220_(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance1")));

		// Evolutions one and two are marked active and three inactive, and the short form uses the
		// two-star key.
		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237113_(""));
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_one.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_two.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_three.inactive.tooltip"));
		} else {
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
		}

		tooltip.add(Component.m_237113_(""));
		// Uses the same form mapping as the other tiers: values other than 1 or 2 show
		// manifestation0.
		int form = WeaponFormManager.getManifestation(stack);
		MutableComponent name = switch (form) {
			case 1  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation1").m_130938_(s -> s.m_178520_(0xFF871D));
			case 2  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation2").m_130938_(s -> s.m_178520_(0x76D3F6));
			default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation0").m_130938_(s -> s.m_178520_(0x73D700));
		};
		tooltip.add(Component.m_237115_("item.traveloptics.weapons.manifestation_label").m_130938_(s -> s.m_178520_(0xFFE65A))
				.m_6881_().m_7220_(name));

		// The four fuel counts are read from the stack and joined into a single line after the
		// label.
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
	 * Client-only, and creates a new renderer on each call.
	 */
	@Override
	@OnlyIn(Dist.CLIENT)
	protected BlockEntityWithoutLevelRenderer getRenderer() {
		return new LamentOfTheMoonRenderer();
	}

}
