/*
 * Client-only GeckoLib item renderer typed to ThornsOfOblivionItem; OnlyIn keeps the class on the
 * client distribution alone.
 */
package com.ralberex.traveloptics.entity.item.thorns_of_oblivion.base;

import com.ralberex.traveloptics.item.bossweapon.thornsofoblivion.ThornsOfOblivionItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws the Thorns of Oblivion from its "thorns_of_oblivion" model, texture and animations.
 */
@OnlyIn(Dist.CLIENT)
public class ThornsOfOblivionRenderer extends GeoItemRenderer<ThornsOfOblivionItem> {
    /**
     * The model, texture and animation paths are all built from this single id, so each asset must
     * be named thorns_of_oblivion.
     */
    public ThornsOfOblivionRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("traveloptics", "thorns_of_oblivion")));
    }
}
