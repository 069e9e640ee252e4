// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.wizards;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** A wizard that trades: restocks twice a day at most, and saves its offers and restock state. */
public interface IMerchantWizard extends Merchant {
    int getRestocksToday();

    void setRestocksToday(int restocks);

    long getLastRestockGameTime();

    void setLastRestockGameTime(long time);

    long getLastRestockCheckDayTime();

    void setLastRestockCheckDayTime(long time);

    default boolean isTrading() {
        return m_7962_() != null;
    }

    default boolean shouldRestock() {
        if (!(this instanceof Entity entity)) return false;
        long time = entity.m_9236_().m_46467_();
        if (time / 24000L > getLastRestockCheckDayTime() / 24000L) setRestocksToday(0);
        setLastRestockCheckDayTime(time);
        return getRestocksToday() < 2 && time > getLastRestockGameTime() + 2400L;
    }

    default void restock() {
        for (MerchantOffer offer : m_6616_()) offer.m_45372_();
        if (this instanceof Entity entity) setLastRestockGameTime(entity.m_9236_().m_46467_());
        setRestocksToday(getRestocksToday() + 1);
    }

    default void serializeMerchant(CompoundTag tag, @Nullable MerchantOffers offers, long lastRestockGameTime, int numberOfRestocksToday) {
        if (offers != null) tag.m_128365_("Offers", offers.m_45388_());
        tag.m_128347_("LastRestock", lastRestockGameTime);
        tag.m_128405_("RestocksToday", numberOfRestocksToday);
    }

    default void deserializeMerchant(CompoundTag tag, Consumer<MerchantOffers> offersConsumer) {
        if (tag.m_128441_("Offers")) offersConsumer.accept(new MerchantOffers(tag.m_128469_("Offers")));
        setLastRestockGameTime((long) tag.m_128459_("LastRestock"));
        setRestocksToday(tag.m_128451_("RestocksToday"));
    }
}
