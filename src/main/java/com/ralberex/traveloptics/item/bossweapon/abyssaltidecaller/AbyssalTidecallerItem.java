package com.ralberex.traveloptics.item.bossweapon.abyssaltidecaller;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.abyssal_tidecaller.base.AbyssalTidecallerRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.init.ModEffect;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Boss sword whose hits can stack a curse on the target. Its stats come from WeaponConfig
 * multipliers.
 */
public class AbyssalTidecallerItem extends UnbreakableGeoMagicSword {
	/**
	 * Static, so one value is shared by every instance and overwritten by each getTransformType
	 * call.
	 */
	private static ItemDisplayContext transformType;
	
	public AbyssalTidecallerItem(SpellDataRegistryHolder[] imbuedSpells) {
		super(new AbyssalTidecallerTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_ABYSSAL), imbuedSpells);
	}
	
// Visual
	public void getTransformType(ItemDisplayContext type) {
		transformType = type;
	}
	
	@Override
	@OnlyIn(Dist.CLIENT)
	protected BlockEntityWithoutLevelRenderer getRenderer() {
		return new AbyssalTidecallerRenderer();
	}
	
// Gives a 40% chance on hit to apply the Abyssal Curse, stacking up to amplifier 2
		@Override
		public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
			// The roll uses the attacker's random source. The super call runs whether or not the
			// effect procs.
			if (target != null && attacker.m_217043_().m_188501_() < getProcChance()) {
				MobEffect effect = getEffectToApply(stack);
				if (effect != null) {
					applyEffect(stack, target, attacker, effect);
				}
			}
			return super.m_7579_(stack, target, attacker);
		}

		/**
		 * Override to change the probability of applying the effect.
		 * @return The chance to apply the effect (e.g., 0.4f for 40%).
		 */
		protected float getProcChance() {
			return 0.4f; // 40% chance
		}

		/**
		 * Override to change the maximum number of effect stacks.
		 * The number of stacks is the effect's amplifier.
		 * @return The maximum stack count (e.g., 2 for 3 stacks, starting from 0).
		 * Default is 2, meaning 3 total stacks (levels 0, 1, and 2).
		 */
		protected int getMaxStacks() {
			return 2; // 3 total stacks (0, 1, 2)
		}

		/**
		 * Override this method in subclasses to define which effect to apply.
		 *
		 * @param stack The ItemStack being used.
		 * @return The MobEffect to apply, or null if no effect should be applied.
		 */
		protected MobEffect getEffectToApply(ItemStack stack) {
			return ModEffect.EFFECTABYSSAL_CURSE.get();
		}

		/**
		 * Logic to apply the effect, incrementing the stack if it already exists.
		 * Called from m_7579_ when the effect procs.
		 *
		 * @param stack The ItemStack being used.
		 * @param target The LivingEntity being affected.
		 * @param attacker The LivingEntity performing the attack.
		 * @param effect The MobEffect to be applied (retrieved via getEffectToApply).
		 */
		protected void applyEffect(ItemStack stack, LivingEntity target, LivingEntity attacker, MobEffect effect) {
			
			// -1 marks "effect absent", since any active instance has an amplifier of 0 or more.
			int currentAmplifier = -1;
			MobEffectInstance currentEffect = target.m_21124_(effect);

			if (currentEffect != null) {
				currentAmplifier = currentEffect.m_19564_(); // Get the current stack count (amplifier)
			}
			
			// Amplifier 2 hit again stays at 2 but gets a fresh 100 ticks (5 seconds). The stack
			// never expires while hits keep landing.
			if (currentAmplifier >= 0) {
				// Effect is already active, increment the amplifier (stack count) up to the maximum
				int newAmplifier = Math.min(currentAmplifier + 1, getMaxStacks());
				// Apply an updated effect with a new amplifier. This resets the duration.
				target.m_7292_(new MobEffectInstance(effect, 100, newAmplifier));
			} else {
				// Effect is not active, apply the first stack (amplifier 0) for 100 ticks.
				target.m_7292_(new MobEffectInstance(effect, 100, 0));
			}
	  }
	
	// Adds the ability description to the tooltip
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		// The ability text goes in before the base lines, so it appears above them.
		ABILITY.appendHoverText(stack, world, tooltip, flag, 0);
		super.m_7373_(stack, world, tooltip, flag);
	}
	
	/**
	 * Shared by all instances and used only for tooltip text.
	 */
	protected static final AbyssalTidecallerAbility ABILITY = new AbyssalTidecallerAbility();
	
	private static class AbyssalTidecallerTier implements Tier, IronsWeaponTier {
		
		@Override
		public int m_6609_() {
			// Durability
			return (int) WeaponConfig.abyssalTidecallerDurability.get();
		}
	
		@Override
		public float m_6624_() {
			// Attack Speed
			return (float) (-3.0f * (double) WeaponConfig.abyssalTidecallerAttackSpeedMultiplier.get());
		}
	
		@Override
		public float m_6631_() {
			// Attack Damage
			return (float) (1.5f * 14 * (double) WeaponConfig.abyssalTidecallerDamageMultiplier.get());
		}
		
		@Override
		public int m_6604_() {
			return 1;
		}

		@Override
		public int m_6601_() {
			return 20;
		}

		@Override
		public Ingredient m_6282_() {
			return Ingredient.m_43927_(new ItemStack((ItemLike) TravelopticsItems.ABYSSAL_SPELLWEAVE_INGOT.get()));
		}

		@Override
		public AttributeContainer[] getAdditionalAttributes() {
			// 10% Eldritch Spell Power boost
			AttributeContainer additional = new AttributeContainer(AttributeRegistry.ELDRITCH_SPELL_POWER, 0.1 * (double) WeaponConfig.abyssalTidecallerEldritchSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE);
			// 10% Ender Spell Power boost
			AttributeContainer additional2 = new AttributeContainer(AttributeRegistry.ENDER_SPELL_POWER, 0.1 * (double) WeaponConfig.abyssalTidecallerEnderSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE);
			// 10% Cast Time Reduction
			AttributeContainer additional3 = new AttributeContainer(AttributeRegistry.CAST_TIME_REDUCTION, 0.1 * (double) WeaponConfig.abyssalTidecallerCastTimeReductionMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE);

			return new AttributeContainer[]{ additional, additional2, additional3 };
		}
	}
}
