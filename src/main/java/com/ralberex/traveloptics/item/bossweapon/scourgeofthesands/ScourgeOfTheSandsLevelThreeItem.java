/*
 * Third evolution, built on the level-two item, that scales stele and sandstorm damage with the
 * caster's holy spell power attribute. Through the cross-level cooldown hook, it also puts the
 * level-two item on cooldown. The tooltip uses level index 3, and the renderer is this level's
 * own.
 */
package com.ralberex.traveloptics.item.bossweapon.scourgeofthesands;

import com.ralberex.traveloptics.entity.item.scourge_of_the_sands.evo_three.ScourgeOfTheSandsLevelThreeRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ScourgeOfTheSandsLevelThreeItem extends ScourgeOfTheSandsLevelTwoItem {

    public ScourgeOfTheSandsLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells); // Call the parent class constructor
    }

    @Override
    protected float getDesertSteleDamage(LivingEntity caster) {
        // Damage grows with the square root of holy power: at 1.0 it is 20 × 1.5 = 30, at 4.0 it
        // is 20 × 2 = 40, and at 0 it falls to 20, below the base 25.
        double holySpellPower = caster.m_21133_(AttributeRegistry.HOLY_SPELL_POWER.get());
        return (float)(20.0 * (1 + 0.5 * Math.sqrt(holySpellPower)));
    }

    @Override
    protected float getSandstormDamage(LivingEntity caster) {
        // At holy power 1.0 this gives 7 × (0.7 + 0.7) = 9.8; at 4.0 it gives 7 × 2.1 = 14.7.
        double spellPowerMultiplier = caster.m_21133_(AttributeRegistry.HOLY_SPELL_POWER.get());
        return 7.0F * (float)(0.7 + 0.7 * Math.sqrt(spellPowerMultiplier));
    }

    @Override
    protected void applyCrossLevelCooldown(Player player) {
        // Only the level-two item is listed; this item's own cooldown is not set here.
        List<Item> itemsToCooldown = List.of(
                TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get()
        );


        // Walks every inventory slot; cooldowns are keyed by item, so several matching stacks just
        // set the same 200-tick cooldown again.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), 200);
            }
        }
    }

    /**
     * Level 3 ability text only; the superclass tooltip lines are skipped.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        ABILITY.appendHoverText(stack, world, tooltip, flag, 3);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new ScourgeOfTheSandsLevelThreeRenderer();
    }
}
