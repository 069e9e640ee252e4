/*
 * Third evolution tier, which replaces the flat damage of the lower tiers with formulas scaled by
 * the wielder's element-specific and generic spell power. getFlameThrowerDamage and getBurnDamage
 * share one shape: an attack-damage base multiplied by 1 + (element − 1) × 1.25 and then by 1 +
 * (generic − 1) × 0.80. Burns are still applied by LamentOfTheMoonLevelTwoItem's fuel-depletion
 * handler, which reaches the getBurnDamage override here through dynamic dispatch. The tooltip
 * marks all three evolutions active.
 */
package com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.entity.item.lament_of_the_moon.LamentOfTheMoonRenderer;
import com.ralberex.traveloptics.init.TravelopticsAttributes;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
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

public class LamentOfTheMoonLevelThreeItem extends LamentOfTheMoonLevelTwoItem
		implements UniqueItem {
	/**
	 * This tier's own cache, returned by the override below in place of the parent fields.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public LamentOfTheMoonLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
		super(imbuedSpells);
	}

	// Damage scales with the manifestation's element spell power and with generic spell power.
	@Override
	protected float getFlameThrowerDamage(LivingEntity living, ItemStack stack) {
		// The wielder's attack damage attribute, read again on every call.
		float attackDmg = (float) living.m_21133_(Attributes.f_22281_);
		int form = WeaponFormManager.getManifestation(stack);
		
		// Empowered only when the fuel tied to the form is above zero: form 1 checks nature, form
		// 2 checks fire, and form 0 checks aqua. Any other form value is never empowered.
		boolean empowered = switch (form) {
			case 1  -> ElementalFuelManager.getNature(stack) > 0;
			case 2  -> ElementalFuelManager.getFire(stack) > 0;
			case 0  -> ElementalFuelManager.getAqua(stack) > 0;
			default -> false;
		};
		
		// With attack damage 10, the empowered base is 10 × 0.25 = 2.5. The unempowered base is 10
		// × 0.06 = 0.6, using the multiplier inherited from LevelOne.
		float base = attackDmg * (empowered ? 0.25F : getUnempoweredFlameThrowerMultiplier());
		
		// Spell power is chosen by form: 1 uses fire, 2 uses aqua, and every other value uses
		// nature. This choice is separate from the fuel that decided empowerment above.
		float elementSpellPower = switch (form) {
			case 1  -> TOGeneralUtils.getSpellPowerScaling(living, AttributeRegistry.FIRE_SPELL_POWER.get());
			case 2  -> TOGeneralUtils.getSpellPowerScaling(living, TravelopticsAttributes.AQUA_SPELL_POWER.get());
			default -> TOGeneralUtils.getSpellPowerScaling(living, AttributeRegistry.NATURE_SPELL_POWER.get());
		};
		
		float genericSpellPower = TOGeneralUtils.getSpellPowerScaling(living,
				AttributeRegistry.SPELL_POWER.get());
		// An element scaling of 1.2 gives 1 + 0.2 × 1.25 = 1.25, and a generic scaling of 1.1
		// gives 1 + 0.1 × 0.80 = 1.08, so a base of 2.5 becomes 2.5 × 1.25 × 1.08 = 3.375.
		// Scalings of exactly 1.0 leave the base unchanged, and an element scaling of 0.2 would
		// make the first factor zero.
		return (base
				* (1.0F + ((elementSpellPower - 1.0F) * 1.25F)))
				* (1.0F + ((genericSpellPower - 1.0F) * 0.80F));
	}
	
	/**
	 * Overrides LevelTwo's flat burn. LevelTwo's depletion handler passes elementType as 1, 2 or
	 * 0, following the form mapping there.
	 */
	@Override
	protected float getBurnDamage(LivingEntity living, int elementType) {
		float attackDmg = (float) living.m_21133_(Attributes.f_22281_);
		// Uses the same doubled attack base as LevelTwo before scaling, so attack 10 gives 20.
		float base = attackDmg * 2.0F;
		// Element types 1 and 2 select fire and aqua power, and 0 or any other value selects
		// nature.
		float elementSpellPower = switch (elementType) {
			case 1  -> TOGeneralUtils.getSpellPowerScaling(living,
          AttributeRegistry.FIRE_SPELL_POWER.get());
			case 2  -> TOGeneralUtils.getSpellPowerScaling(living,
          TravelopticsAttributes.AQUA_SPELL_POWER.get());
			default -> TOGeneralUtils.getSpellPowerScaling(living,
          AttributeRegistry.NATURE_SPELL_POWER.get());
		};
		float genericSpellPower = TOGeneralUtils.getSpellPowerScaling(living,
        AttributeRegistry.SPELL_POWER.get());
		// Uses the same two factors as the flamethrower. With base 20, element 1.2 and generic
		// 1.1, the burn deals 20 × 1.25 × 1.08 = 27.
		return ((base * (1.0F + ((elementSpellPower - 1.0F) * 1.25F)))
				* (1.0F + ((genericSpellPower - 1.0F) * 0.80F)));
	}
	
	/**
	 * Identical to the LevelTwo tooltip except for the three-star summary and all three evolutions
	 * shown active. It replaces the parent method rather than calling it.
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

		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237113_(""));
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_one.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_two.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_three.active.tooltip"));
		} else {
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
		}

		tooltip.add(Component.m_237113_(""));
		// Reads the form separately from the damage methods, and values other than 1 or 2 display
		// manifestation0.
		int form = WeaponFormManager.getManifestation(stack);
		MutableComponent name = switch (form) {
			case 1  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation1").m_130938_(s -> s.m_178520_(0xFF871D));
			case 2  -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation2").m_130938_(s -> s.m_178520_(0x76D3F6));
			default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation0").m_130938_(s -> s.m_178520_(0x73D700));
		};
		tooltip.add(Component.m_237115_("item.traveloptics.weapons.manifestation_label").m_130938_(s -> s.m_178520_(0xFFE65A))
				.m_6881_().m_7220_(name));

		// Fuel counts are read from the stack when the tooltip is built, one segment per element,
		// with two trailing spaces on all but the last.
		Component fuelLabel = Component.m_237113_("Elemental Fuel: ").m_130938_(s -> s.m_178520_(0xFFE65A));
		Component nature = Component.m_237113_("🌿 " + ElementalFuelManager.getNature(stack) + "  ").m_130938_(s -> s.m_178520_(0x73D700));
		Component fire = Component.m_237113_("🔥 " + ElementalFuelManager.getFire(stack) + "  ").m_130938_(s -> s.m_178520_(0xFF871D));
		Component aqua = Component.m_237113_("💧 " + ElementalFuelManager.getAqua(stack) + "  ").m_130938_(s -> s.m_178520_(0x76D3F6));
		Component luna = Component.m_237113_("🌙 " + ElementalFuelManager.getLuna(stack)).m_130938_(s -> s.m_178520_(0xB9BDE4));
		tooltip.add(fuelLabel.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));

		tooltip.add(Component.m_237113_(""));
	}

	/**
	 * Returns this tier's field, not the ones the parent classes also create during construction.
	 */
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
