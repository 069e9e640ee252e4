/*
 * Defines a spell staff item whose combat stats come from one StaffTier built from config
 * multipliers, and which implements IPresetSpellContainer so stacks can be given a spell
 * container. The constructor passes that tier and the equipment item properties to GeoStaffItem.
 * initializeSpellContainer adds a container only to stacks that lack one. The tooltip override
 * places two translated lines ahead of the lines the parent adds, and getRenderer supplies the
 * client-side model renderer. transformType is a static field shared by every instance and written
 * by getTransformType.
 */
package com.ralberex.traveloptics.item.staff;

import com.ralberex.traveloptics.api.item.GeoStaffItem;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.item.staff_of_the_storm_empress.StaffOfTheStormEmpressRenderer;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.IPresetSpellContainer;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.StaffTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class StaffOfTheStormEmpressItem extends GeoStaffItem implements IPresetSpellContainer {

  /**
   * Static, so one value is shared by every instance of this item, and each call to
   * getTransformType overwrites it.
   */
  public static ItemDisplayContext transformType;
	/**
	 * Built once, when the class is initialized, so config values changed later never reach this
	 * tier. Each stat is a base value times a multiplier: with every multiplier at 1.5, damage is
	 * 9.0*1.5 = 13.5, attack speed is -3.0*1.5 = -4.5, and each of the three MULTIPLY_BASE bonuses
	 * is 0.2*1.5 = 0.3, which adds 30% of that attribute's base value.
	 */
	private static final StaffTier STORM_EMPRESS_TIER = new StaffTier(
			9.0f * SpellsConfig.stormEmpressStaffDamageMultiplier.get().floatValue(),
			-3.0f * SpellsConfig.stormEmpressStaffAttackSpeedMultiplier.get().floatValue(),
			new AttributeContainer[] {
					new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER,
							0.2 * SpellsConfig.stormEmpressStaffAquaSpellPowerMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER,
							0.2 * SpellsConfig.stormEmpressStaffLightningSpellPowerMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.MANA_REGEN,
							0.2 * SpellsConfig.stormEmpressStaffManaRegenMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE) });

	public StaffOfTheStormEmpressItem() {
		super(
				ItemPropertiesHelper.equipment()
						.m_41487_(1)
						.m_41497_(TravelopticsItems.RARITY_AQUATIC),
				STORM_EMPRESS_TIER);
	}

  @Override
  public void initializeSpellContainer(ItemStack itemStack)
  {
      // A null stack is left alone rather than given a container.
      if (itemStack == null) {
          return;
      }
      //If we don't have one
      if (!ISpellContainer.isSpellContainer(itemStack)) {
          // Reached only when the stack has no container yet, so repeated calls keep an existing
          // container and whatever it holds.
          ISpellContainer spellContainer = ISpellContainer.create(
                  1,
                  true,
                  false);
          // Saving writes the container onto the stack, so later calls find it and skip creation.
          spellContainer.save(itemStack);
      }
  }

	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip,
			TooltipFlag flag) {
				tooltip.add(Component.m_237113_(""));

        // These translated lines go in before super runs, so they sit above the parent's own
        // tooltip entries.
        tooltip.add(Component.m_237115_("item.traveloptics.staff_of_the_storm_empress.tooltip").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("item.traveloptics.staff_of_the_storm_empress.tooltip1").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237113_(""));
		super.m_7373_(stack, world, tooltip, flag);
	}



  /**
   * Stores the given context in the shared static field and returns nothing.
   */
  public void getTransformType(ItemDisplayContext type) {
    transformType = type;
  }

  @Override
  @OnlyIn(Dist.CLIENT)
  protected BlockEntityWithoutLevelRenderer getRenderer() {
    // Client-only: the annotation strips this method from a dedicated server. Each call builds a
    // new renderer.
    return new StaffOfTheStormEmpressRenderer();
  }

}
