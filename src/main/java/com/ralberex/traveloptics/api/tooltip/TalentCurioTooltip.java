/*
 * Carries an ordered list of icon texture locations as a custom tooltip component.
 */
package com.ralberex.traveloptics.api.tooltip;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record TalentCurioTooltip(List<ResourceLocation> icons) implements TooltipComponent {}
