/*
 * Defines the base Titanlord scepter, a GeoStaffItem whose stats come from a StaffTier computed
 * from the titanlordScepter config multipliers. The constructor passes that tier and the equipment
 * properties to the parent. The tooltip override may add a description line before the parent's
 * lines, and getRenderer supplies the client model renderer. transformType is a static field
 * shared by every instance and set through getTransformType.
 */
package com.ralberex.traveloptics.item.staff;

import com.ralberex.traveloptics.api.item.GeoStaffItem;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.item.titanlord_scepter.base.TitanlordScepterRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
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

public class TitanlordScepterItem extends GeoStaffItem {

  public static ItemDisplayContext transformType;
	/**
	 * Evaluated once, at class initialization. The (float)(double) cast unboxes the config Double
	 * and narrows it to float. With every multiplier at 2.0, damage is 18.0, attack speed is -6.0,
	 * the nature spell power bonus is 0.6, and the cooldown reduction and mana regen bonuses are
	 * 0.2 each. Each bonus is a MULTIPLY_BASE fraction of the attribute's base value.
	 */
	private static final StaffTier TITANLORD_TIER = new StaffTier(
			9.0f * (float) (double) SpellsConfig.titanlordScepterDamageMultiplier.get(),
			-3.0f * (float) (double) SpellsConfig.titanlordScepterAttackSpeedMultiplier.get(),
			new AttributeContainer[] {
					new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER,
							0.3 * SpellsConfig.titanlordScepterSpellPowerMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION,
							0.1 * SpellsConfig.titanlordScepterCooldownReductionMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.MANA_REGEN,
							0.1 * SpellsConfig.titanlordScepterManaRegenMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE) });

	public TitanlordScepterItem() {
		super(
				ItemPropertiesHelper.equipment()
						.m_41487_(1)
						.m_41497_(TravelopticsItems.RARITY_TOXIC),
				TITANLORD_TIER);
	}

	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip,
			TooltipFlag flag) {
		// Unlike the tier, this flag is read every time the tooltip is built, so toggling it
		// changes the tooltip without reinitializing the class.
		if(SpellsConfig.titanlordScepterGrantRecast.get())
			tooltip.add(Component.m_237115_("item.traveloptics.titanlord_scepter.desc").m_130940_(ChatFormatting.YELLOW));
		super.m_7373_(stack, world, tooltip, flag);
	}

  

    /**
     * Overwrites the static transformType that every instance of this class shares.
     */
    public void getTransformType(ItemDisplayContext type) {
      transformType = type;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
      // Client-only method. Each call builds a new renderer.
      return new TitanlordScepterRenderer();
    }
    
}
