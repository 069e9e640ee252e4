/*
 * Appends one rarity description line to the tooltip of augment items. The client tooltip event
 * passes its stack and live tooltip list to the private execute. The public two-argument overload
 * lets other code add the same line to its own list without an event. Each rarity test compares
 * the stack's item by identity against eleven registered augments. The tiers are tried in the
 * order epic, legendary, mythic, blessed, and the first match wins, so a stack gets at most one
 * line. Items that match no tier, and calls with a null list, add nothing.
 */
package com.ralberex.traveloptics.setup;

import com.ralberex.traveloptics.init.TravelopticsAugments;
import com.ralberex.traveloptics.init.TravelopticsBlessedAugments;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static handler below on the Forge event bus, which is the annotation's default
 * bus.
 */
@Mod.EventBusSubscriber
public class AugmentTooltipsHandler {
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void onItemTooltip(ItemTooltipEvent event) {
		// The event's own tooltip list is changed in place, so the added line appears after the
		// lines already in the tooltip.
		execute(event, event.getItemStack(), event.getToolTip());
	}

	/**
	 * Lets callers that have no tooltip event append the same rarity line to a list they supply.
	 */
	public static void execute(ItemStack itemstack, List<Component> _toolTips) {
		execute(null, itemstack, _toolTips);
	}

	/**
	 * A null list returns at once; the stack is only inspected once a list is present.
	 */
	private static void execute(@Nullable Event event, ItemStack itemstack, List<Component> _toolTips) {
		if (_toolTips == null)
			return;
		// The else-if chain makes the tier order decide the result and keeps the output to one
		// line even if a stack matched more than one tier.
		if (isEpicAugment(itemstack)) {
			// This is a translation key, so the shown text comes from the client's language file.
			_toolTips.add(Component.m_237115_("item.traveloptics.augment.epic.desc"));
		} else if (isLegendaryAugment(itemstack)) {
			_toolTips.add(Component.m_237115_("item.traveloptics.augment.legendary.desc"));
		} else if (isMythicAugment(itemstack)) {
			_toolTips.add(Component.m_237115_("item.traveloptics.augment.mythic.desc"));
		} else if (isBlessedAugment(itemstack)) { // Check for blessed augment only if it's none of the above
			_toolTips.add(Component.m_237115_("item.traveloptics.augment.blessed.desc"));
		}
	}

	/**
	 * The stack's item is compared with == against each registry object's get() result, so only
	 * those exact eleven items match.
	 */
	private static boolean isEpicAugment(ItemStack itemstack) {
		return itemstack.m_41720_() == TravelopticsAugments.AUGMENT_VOLCANA_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_RIFTCORE_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_SACRED_VOID_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_OBLIVION_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_CHAOS_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_LIFEDRAIN_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_EQUILIBRIUM_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_BALANCE_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_FRIGID_FLAME_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_THUNDERBOLT_EPIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_REFRESHMENT_EPIC.get();
	}

	/**
	 * This test is reached only for items that failed the epic test; it checks the same eleven
	 * augment names in their legendary form.
	 */
	private static boolean isLegendaryAugment(ItemStack itemstack) {
		return itemstack.m_41720_() == TravelopticsAugments.AUGMENT_VOLCANA_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_RIFTCORE_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_SACRED_VOID_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_OBLIVION_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_CHAOS_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_LIFEDRAIN_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_EQUILIBRIUM_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_BALANCE_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_FRIGID_FLAME_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_THUNDERBOLT_LEGENDARY.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_REFRESHMENT_LEGENDARY.get();
	}

	/**
	 * This test is reached only after the epic and legendary tests both fail.
	 */
	private static boolean isMythicAugment(ItemStack itemstack) {
		return itemstack.m_41720_() == TravelopticsAugments.AUGMENT_VOLCANA_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_RIFTCORE_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_SACRED_VOID_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_OBLIVION_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_CHAOS_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_LIFEDRAIN_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_EQUILIBRIUM_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_BALANCE_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_FRIGID_FLAME_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_THUNDERBOLT_MYTHIC.get()
				|| itemstack.m_41720_() == TravelopticsAugments.AUGMENT_REFRESHMENT_MYTHIC.get();
	}

	/**
	 * These items come from a separate registry class, TravelopticsBlessedAugments, and are tested
	 * last.
	 */
	private static boolean isBlessedAugment(ItemStack itemstack) {
		return itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_VOLCANA_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_RIFTCORE_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_SACRED_VOID_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_OBLIVION_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_CHAOS_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_LIFEDRAIN_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_EQUILIBRIUM_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_BALANCE_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_FRIGID_FLAME_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_THUNDERBOLT_BLESSED.get()
				|| itemstack.m_41720_() == TravelopticsBlessedAugments.AUGMENT_REFRESHMENT_BLESSED.get();
	}
}
