/*
 * Level-three form of the Voidstrike Reaper, built on the level-two item. It returns 10 base
 * entities per ring and takes bonus damage as twice the entity's Ender spell power. It also puts a
 * given cooldown on the other three forms in the player's inventory and supplies its own tooltip
 * and renderer, inheriting the rest from VoidstrikeReaperLevelTwoItem.
 */
package com.ralberex.traveloptics.item.bossweapon.voidstrikereaper;

import com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_three.VoidstrikeReaperLevelThreeRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class VoidstrikeReaperLevelThreeItem extends VoidstrikeReaperLevelTwoItem {

    public VoidstrikeReaperLevelThreeItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    @Override
    protected int getBaseEntitiesPerRing() {
        // A fixed 10 that replaces the value inherited from the level-two item.
        return 10;
    }

    @Override
    protected double getBonusDamage(LivingEntity entity) {
        // Reads the entity's current Ender spell power and doubles it, so a value of 1.5 gives a
        // bonus of 3.0 and a value of 0 gives none.
        return entity.m_21133_(AttributeRegistry.ENDER_SPELL_POWER.get()) * 2.0;
    }

    /**
     * Uses the same slot walk as the level-one form, with this form left out of the list, so only
     * the base, level-one and level-two items receive cooldownTime.
     */
    @Override
    protected void applyCrossLevelCooldown(Player player, int cooldownTime) {
        List<Item> itemsToCooldown = List.of(
            TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get(),
            TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get(),
            TravelopticsItems.VOIDSTRIKE_REAPER.get()
        );
        
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            // Empty stacks and unlisted items are skipped, and a form held in several slots
            // receives the identical per-item cooldown call once per slot.
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), cooldownTime);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§ePassive Ability: Rune Surge"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_three").m_130940_(ChatFormatting.YELLOW));

        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§fRight-click to summon Void Runes in a circular pattern around you. The runes spawn in §b8 waves §fin §b5 ticks §fof delay between each wave ring, damaging all entities caught in their path."));
            // The x2.0 in this text matches the multiplier in getBonusDamage only because both are
            // written by hand; changing one does not change the other.
            tooltip.add(Component.m_237113_("§fAdditionally, swing damage receives an additive bonus scaled by §bx2.0 §fof §bEnder §fspell power."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 1] Decreases delay between each wave ring by §b-10 ticks."));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 2] Gain additional bonus damage scaled by §bEnder §fspell power."));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 3] Increases bonus damage scaling by §bx2.0 §fand adds §b2 §fadditional base runes to each wave."));
        } else {
            // The collapsed view shows three filled stars, one for each evolution listed in the
            // expanded text.
            tooltip.add(Component.m_237113_("§e★★★"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only; a new level-three renderer is built on each call.
        return new VoidstrikeReaperLevelThreeRenderer();
    }
}
