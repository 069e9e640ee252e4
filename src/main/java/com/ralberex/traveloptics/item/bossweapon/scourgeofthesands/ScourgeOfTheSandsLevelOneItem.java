/*
 * Evolved level of the sword that keeps the base charge, particle and stele flow and only widens
 * the attack: a range of 18 instead of 12 and up to 10 targets instead of 6, while the stele
 * damage stays at the base 25.
 */
package com.ralberex.traveloptics.item.bossweapon.scourgeofthesands;

import com.ralberex.traveloptics.entity.item.scourge_of_the_sands.evo_one.ScourgeOfTheSandsLevelOneRenderer;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ScourgeOfTheSandsLevelOneItem extends ScourgeOfTheSandsItem {

    public ScourgeOfTheSandsLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells); // Call the base class constructor
    }

    @Override
    protected double getDesertSteleRange() {
        return 18.0; // Increased range for Level One
    }

    @Override
    protected int getDesertSteleTargetLimit() {
        return 10; // Increased limit for Level One
    }

    /**
     * Passes level 1 and skips the superclass call, so only the ability text is shown.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        ABILITY.appendHoverText(stack, world, tooltip, flag, 1);
    }

    /**
     * Client-only; supplies this level's renderer in place of the base one.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new ScourgeOfTheSandsLevelOneRenderer();
    }
}
