/*
 * Client-side Forge event listener that keeps the field of view from changing for any player who
 * has the CASTING effect.
 */
package com.ralberex.traveloptics.effects.casting;

import com.ralberex.traveloptics.init.TravelopticsEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CastingClientHandler {
    @SubscribeEvent
    public static void onFovModifierEvent(ComputeFovModifierEvent event) {
        Player player = event.getPlayer();
        // Keeps the field of view fixed while casting
        if (player.m_21023_(TravelopticsEffects.CASTING.get())) {
            // A modifier of 1.0 leaves the base field of view unscaled, which overrides the zoom
            // from sprinting or speed effects for that frame.
            event.setNewFovModifier(1.0f);
        }
    }
}
