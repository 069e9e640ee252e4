// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA, costB, result;
    private int uses;
    private final int maxUses, xp;
    private final float priceMultiplier;

    /**
     * A missing xp reads as 0 here, while Minecraft keeps 1, and unlike Minecraft, rewardExp,
     * specialPrice and demand are never read or written.
     */
    public MerchantOffer(CompoundTag t) {
        this(ItemStack.m_41712_(t.m_128469_("buy")), ItemStack.m_41712_(t.m_128469_("buyB")), ItemStack.m_41712_(t.m_128469_("sell")),
                t.m_128451_("uses"), t.m_128441_("maxUses") ? t.m_128451_("maxUses") : 4, t.m_128451_("xp"), t.m_128457_("priceMultiplier"));
    }
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, costB, result, 0, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA; this.costB = costB; this.result = result; this.uses = uses; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }

    public void m_45374_() { uses++; }
    public void m_45372_() { uses = 0; }

    public CompoundTag m_45384_() {
        CompoundTag t = new CompoundTag();
        t.m_128365_("buy", baseCostA.m_41739_(new CompoundTag()));
        t.m_128365_("buyB", costB.m_41739_(new CompoundTag()));
        t.m_128365_("sell", result.m_41739_(new CompoundTag()));
        t.m_128405_("uses", uses);
        t.m_128405_("maxUses", maxUses);
        t.m_128405_("xp", xp);
        t.m_128350_("priceMultiplier", priceMultiplier);
        return t;
    }
}
