// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void m_7189_(@Nullable Player player);
    @Nullable Player m_7962_();
    MerchantOffers m_6616_();
    void m_6255_(@Nullable MerchantOffers offers);
    void m_6996_(MerchantOffer offer);
    void m_7713_(ItemStack stack);
    SoundEvent m_7596_();

    /** No screen here: the player becomes the trading player and the offers are those of m_6616_(). */
    default void m_45301_(Player player, Component title, int level) {
        m_7189_(player);
        m_6616_();
    }
}
