/*
 * Harmful effect that adds a multiplicative modifier of -0.10 to the HEALING_RECEIVED attribute
 * and supplies its own icon texture from the alexscaves namespace through the mod proxy.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.TravelopticsMod;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class LesserIrradiatedEffect extends MobEffect {

    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("alexscaves", "textures/mob_effect/irradiated.png");

    public LesserIrradiatedEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B8E23); 
        // MULTIPLY_TOTAL applies after the attribute's other modifiers; the fixed UUID string
        // identifies this modifier so the same one can be found and removed.
        this.m_19472_(GSLAttributeRegistry.HEALING_RECEIVED.get(), "fe3c61ae-10f0-4429-b8c6-d3121364c6f0", -0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }	

	public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        // The proxy's result is cast to IClientMobEffectExtensions, so it must implement that
        // interface or this call throws ClassCastException.
        consumer.accept((IClientMobEffectExtensions) TravelopticsMod.PROXY.getMobEffectIconProperties(ICON));
    }

}
