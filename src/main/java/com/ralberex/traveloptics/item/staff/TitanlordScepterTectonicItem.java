/*
 * Defines a tectonic variant of the Titanlord scepter that reads the same titanlordScepter config
 * keys as the base and retro scepters. Its 0.3-scaled spell power bonus applies to fire spells.
 * The StaffTier is built once when the class loads and handed with a tectonic rarity to
 * GeoStaffItem. The tooltip adds the shared recast description when the config flag is set, and
 * getRenderer provides the tectonic client renderer. transformType is a static value shared by all
 * instances.
 */
package com.ralberex.traveloptics.item.staff;

import com.ralberex.traveloptics.api.item.GeoStaffItem;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.item.titanlord_scepter.tectonic.TitanlordScepterTectonicRenderer;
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

public class TitanlordScepterTectonicItem extends GeoStaffItem {

  /**
   * One value for the whole class, kept apart from the other scepter variants' fields, and
   * replaced on each getTransformType call.
   */
  public static ItemDisplayContext transformType;
	/**
	 * Fixed at class initialization. With the spell power multiplier at 0.5 the fire bonus is
	 * 0.3*0.5 = 0.15; with the damage multiplier at 0.5 damage is 4.5. Cooldown reduction and mana
	 * regen each add 0.1 times their multipliers as MULTIPLY_BASE fractions.
	 */
	private static final StaffTier TITANLORD_TECTONIC_TIER = new StaffTier(
			9.0f * (float) (double) SpellsConfig.titanlordScepterDamageMultiplier.get(),
			-3.0f * (float) (double) SpellsConfig.titanlordScepterAttackSpeedMultiplier.get(),
			new AttributeContainer[] {
					new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER,
							0.3 * SpellsConfig.titanlordScepterSpellPowerMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION,
							0.1 * SpellsConfig.titanlordScepterCooldownReductionMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE),
					new AttributeContainer(AttributeRegistry.MANA_REGEN,
							0.1 * SpellsConfig.titanlordScepterManaRegenMultiplier.get(),
							AttributeModifier.Operation.MULTIPLY_BASE) });

	public TitanlordScepterTectonicItem() {
		super(
				ItemPropertiesHelper.equipment()
						.m_41487_(1)
						.m_41497_(TravelopticsItems.RARITY_TECTONIC),
				TITANLORD_TECTONIC_TIER);
	}

	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip,
			TooltipFlag flag) {
		// Read on each tooltip build. When false, only the parent's lines appear.
		if(SpellsConfig.titanlordScepterGrantRecast.get())
			tooltip.add(Component.m_237115_("item.traveloptics.titanlord_scepter.desc").m_130940_(ChatFormatting.YELLOW));
		super.m_7373_(stack, world, tooltip, flag);
	}

  

    /**
     * Sets the shared static field and affects every tectonic scepter at once.
     */
    public void getTransformType(ItemDisplayContext type) {
      transformType = type;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
      // Client-only, and a fresh renderer is returned each time.
      return new TitanlordScepterTectonicRenderer();
    }
    
}
