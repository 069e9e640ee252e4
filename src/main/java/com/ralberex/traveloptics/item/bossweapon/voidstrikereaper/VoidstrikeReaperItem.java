/*
 * Defines a boss weapon whose use spawns Void Rune entities in concentric rings and then starts
 * cooldowns. Only when level.f_46443_ is false, m_7203_ reads the damage from WeaponConfig and
 * lays out each ring from the protected hooks getBaseEntitiesPerRing and getWarmupIncrement. After
 * that, on both sides, it sets getCooldownTime on this item and calls applyCrossLevelCooldown,
 * which scans the inventory for the three levelled reaper items. There is no other-hand check, so
 * each use spawns runes and starts the cooldown.
 */
package com.ralberex.traveloptics.item.bossweapon.voidstrikereaper;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.voidstrike_reaper.base.VoidstrikeReaperRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base of the reaper. Right-click raises RING_COUNT rings of Void Runes around the user, ring r
 * rising r × getWarmupIncrement ticks after the first and holding getBaseEntitiesPerRing + 2r
 * runes, then every level of the weapon the player carries goes on cooldown.
 */
public class VoidstrikeReaperItem extends UnbreakableGeoMagicSword {
    /**
     * With 8 rings and the default increment of 15, the last ring comes 105 ticks after the first.
     */
    private static final int RING_COUNT = 8;

    /**
     * Constant stats for the reaper. Its Ingredient is the same VOID_SPELLWEAVE_INGOT item the
     * obliterator uses.
     */
    private static class VoidstrikeReaperTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -2.8F; }
        @Override public float m_6631_() { return 14.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.VOID_SPELLWEAVE_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Two MULTIPLY_BASE bonuses: 0.1 of base ender spell power and 0.05 of base cooldown
            // reduction. A base of 1.0 therefore gains 0.1 and 0.05.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.ENDER_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.05, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public VoidstrikeReaperItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new VoidstrikeReaperTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_VOID), imbuedSpells);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // One value for all runes in this use: 12 times the config multiplier, e.g. 18 with a
            // multiplier of 1.5.
            float damage = (float) (12.0 * WeaponConfig.voidstrikeReaperDamageMultiplier.get());
            for (int ring = 0; ring < RING_COUNT; ring++) {
                // Rings grow by two runes each. With the base of 8 they hold 8, 10, …, 22, 120
                // runes in all.
                int count = getBaseEntitiesPerRing() + ring * 2;
                // Radii step by 1.25 from 1.5, so ring 7 sits 10.25 units from the player.
                double radius = 1.5 + ring * 1.25;
                for (int i = 0; i < count; i++) {
                    // Divides the full turn evenly; ring 0 with 8 runes places one every π/4. The
                    // division runs only when count is at least 1, because the loop needs i <
                    // count.
                    double angle = 2 * Math.PI * i / count;
                    // Each rune sits at the player's m_20186_() height, offset by cos on
                    // m_20185_() and sin on m_20189_(). The angle is also passed as a float, and
                    // ring * getWarmupIncrement() gives each ring's delay: 0, 15, …, 105 with the
                    // defaults.
                    level.m_7967_(new Void_Rune_Entity(level, player.m_20185_() + Math.cos(angle) * radius, player.m_20186_(),
                            player.m_20189_() + Math.sin(angle) * radius, (float) angle, ring * getWarmupIncrement(), damage, player));
                }
            }
        }
        // Set outside the f_46443_ check, so both sides record it. applyCrossLevelCooldown's list
        // holds only the three levelled items, so this call is what covers an item outside that
        // list.
        player.m_36335_().m_41524_(this, getCooldownTime());
        applyCrossLevelCooldown(player, getCooldownTime());
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Ticks between one ring and the next.
     */
    protected int getWarmupIncrement() {
        return 15;
    }

    /**
     * Value passed to both cooldown calls in m_7203_.
     */
    protected int getCooldownTime() {
        return 200;
    }

    /**
     * Size of ring 0; each later ring adds two to it.
     */
    protected int getBaseEntitiesPerRing() {
        return 8;
    }

    /**
     * Walks every inventory slot index from 0 up to m_6643_(). Each non-empty stack whose item is
     * one of the three levels gets the cooldown. A level found in several slots is simply set
     * again with the same value.
     */
    protected void applyCrossLevelCooldown(Player player, int cooldownTime) {
        List<Item> itemsToCooldown = List.of(
                TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get(),
                TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get(),
                TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_THREE.get());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), cooldownTime);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // Literal text, not translation keys, and its numbers (8 waves, 15 ticks) are typed by
        // hand. Changing RING_COUNT or getWarmupIncrement needs a matching edit here.
        tooltip.add(Component.m_237113_("§ePassive Ability: Rune Surge"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_zero").m_130940_(ChatFormatting.YELLOW));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§fRight-click to summon Void Runes in a circular pattern around you. The runes spawn in §b8 waves §fin §b15 ticks §fof delay between each wave ring, damaging all entities caught in their path."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§7☆ [Evo 1] Decreases delay between each wave ring by §3-10 ticks."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 2] Gain additional bonus damage scaled by §3Ender §7spell power."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 3] Increases bonus damage scaling by §32.0x §7and adds §32 §7additional base runes to each wave."));
        } else {
            tooltip.add(Component.m_237113_("§7☆☆☆"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only; a new VoidstrikeReaperRenderer is created on each call.
        return new VoidstrikeReaperRenderer();
    }
}
