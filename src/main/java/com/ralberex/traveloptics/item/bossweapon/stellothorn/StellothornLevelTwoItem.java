/*
 * Defines the second-stage Stellothorn item, which extends the base Stellothorn item with its own
 * projectile setup, tooltip and renderer. spawnStellothornProjectile builds a projectile from the
 * player and stack, sets its speed from the charge ratio, enables its return effects and sets its
 * damage, then adds it to the level. A swing sound follows whether or not the projectile was made.
 * The tooltip marks the first two evolution benefits as active and the third as inactive.
 */
package com.ralberex.traveloptics.item.bossweapon.stellothorn;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.stellothorn.StellothornRenderer;
import com.ralberex.traveloptics.entity.projectiles.stellothorn_projectile.StellothornProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class StellothornLevelTwoItem extends StellothornItem implements UniqueItem {
	
	public StellothornLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

	@Override
    protected void spawnStellothornProjectile(Level level, Player player, ItemStack stack, float chargeRatio) {
        // Only the branch where f_46443_ is false creates and adds the entity; the sound at the
        // end runs either way.
        if (!level.f_46443_) {
            StellothornProjectileEntity spearEntity = new StellothornProjectileEntity(level, player, stack);
            spearEntity.setOriginalSlot(player.m_150109_().f_35977_);
            // The fifth argument scales with the charge ratio, so a ratio of 1.0 gives 1.8 and a
            // ratio of 0.5 gives 0.9.
            spearEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, chargeRatio * 1.8f, 1);
            if (player.m_150110_().f_35937_) spearEntity.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            spearEntity.setTriggerAoEOnReturn(true);
            spearEntity.setHealOnReturnEnabled(true);
            // Base damage of 21 is scaled by the config value read at throw time, so a multiplier
            // of 1.5 gives 31.5.
            spearEntity.setTridentDamage(21* WeaponConfig.stellothornDamageMultiplier.get().floatValue());
            level.m_7967_(spearEntity);
        }
        level.m_6269_(null, player, TravelopticsSounds.NIGHTWARDEN_SWING_HEAVY.get(), SoundSource.PLAYERS, .8f, 1.0f);
    }
	
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237113_(""));
		tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.tooltip").m_130940_(ChatFormatting.GREEN));		
		tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.tooltip1"));
		// The m_96638_ check chooses between the full evolution list and a shorter star line plus
		// a hint key.
		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237113_(""));
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_one.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_two.active.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_three.inactive.tooltip"));
		} else {
			tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
			tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
		}
		tooltip.add(Component.m_237113_(""));
    }
	
	/**
	 * Static, so every instance shares one value, and each call to getTransformType overwrites
	 * what any earlier call stored.
	 */
	private static ItemDisplayContext transformType;

	@Override
	public void getTransformType(ItemDisplayContext type) {
		transformType = type;
	}
	
	@Override
	@OnlyIn(Dist.CLIENT)
	protected BlockEntityWithoutLevelRenderer getRenderer() {
		// A new renderer object is built on every call rather than cached.
		return new StellothornRenderer();
	}
}
