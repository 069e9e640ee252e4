/*
 * Fading mage variant that gives AbstractFadingMageEntity three translated lore lines and one
 * fixed trade. Its offers are built lazily on first request and then kept in the inherited offers
 * field.
 */
package com.ralberex.traveloptics.entity.mobs.fading_mage;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * The fading mage of the fading_mage_spawn_egg: three lore lines, then its trade.
 */
public class FadingMageEntity extends AbstractFadingMageEntity {
    /**
     * One listing: 12 of the first stack buy 1 of the second, usable 4 times, with 0 experience
     * and a 0.05 price multiplier; trader and random are not read, so the offer is the same every
     * time.
     */
    private static final List<VillagerTrades.ItemListing> TRADES = List.of(
            (trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, 12), new ItemStack(Items.f_42415_, 1), 4, 0, 0.05f));

    public FadingMageEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected List<Component> getLoreDialogue() {
        // The lines are translation keys, so their text comes from the language files.
        return List.of(
                Component.m_237115_("entity.traveloptics.fading_mage.lore.1"),
                Component.m_237115_("entity.traveloptics.fading_mage.lore.2"),
                Component.m_237115_("entity.traveloptics.fading_mage.lore.3"));
    }

    @Override
    public MerchantOffers m_6616_() {
        // Built only once; later calls return the same MerchantOffers, so used-up uses persist for
        // this entity's lifetime.
        if (this.offers == null) {
            this.offers = new MerchantOffers();
            this.offers.addAll(createGuaranteedOffers(TRADES));
        }
        return this.offers;
    }
}
