/*
 * Level-one form of the Voidstrike Reaper. It keeps VoidstrikeReaperItem's behaviour but returns 5
 * from getWarmupIncrement and 140 from getCooldownTime. It also puts a given cooldown on the other
 * three forms found in the player's inventory and supplies its own tooltip and client renderer.
 */
package com.ralberex.traveloptics.item.bossweapon.voidstrikereaper;

import com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_one.VoidstrikeReaperLevelOneRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class VoidstrikeReaperLevelOneItem extends VoidstrikeReaperItem {

    public VoidstrikeReaperLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    @Override
    protected int getWarmupIncrement() {
        return 5;
    }

    @Override
    protected int getCooldownTime() {
        return 140;
    }

    /**
     * This form is not in the list below, so this method never touches its own cooldown, only
     * those of the base, level-two and level-three items.
     */
    @Override
    protected void applyCrossLevelCooldown(Player player, int cooldownTime) {
        // The other levels of this weapon share the cooldown
        List<Item> itemsToCooldown = List.of(
            TravelopticsItems.VOIDSTRIKE_REAPER.get(),
            TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get(),
            TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_THREE.get()
        );
    
        // Iterate through the player's inventory to apply cooldown to matching items
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            // Empty stacks and unlisted items are skipped. Because the cooldown is keyed by item
            // and not by stack, a form held in several slots gets the same call once per slot, and
            // carrying none of them does nothing.
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), cooldownTime);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§ePassive Ability: Rune Surge"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_one").m_130940_(ChatFormatting.YELLOW));
    
        // The expanded text shows only while the Shift check passes; otherwise one filled star
        // marks this level, followed by the hint.
        if (Screen.m_96638_()) {
            // The wave count and tick delays in this text are fixed strings, not read from
            // getWarmupIncrement or getCooldownTime.
            tooltip.add(Component.m_237113_("§fRight-click to summon Void Runes in a circular pattern around you. The runes spawn in §b8 waves §fin §b5 ticks §fof delay between each wave ring, damaging all entities caught in their path."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 1] Decreases delay between each wave ring by §b-10 ticks."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 2] Gain additional bonus damage scaled by §3Ender §7spell power."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 3] Increases bonus damage scaling by §32.0x §7and adds §32 §7additional base runes to each wave."));
        } else {
            tooltip.add(Component.m_237113_("§e★§7☆☆"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only; builds a new level-one renderer on each call.
        return new VoidstrikeReaperLevelOneRenderer();
    }
}
