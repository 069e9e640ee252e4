// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.entity.mobs.wizards.IMerchantWizard;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** While trading, the merchant stands still and looks at its customer. */
public class FocusOnTradingPlayerGoal extends Goal {
    private final Mob mob;
    private final IMerchantWizard merchant;

    public <T extends Mob & IMerchantWizard> FocusOnTradingPlayerGoal(T mob) {
        this.mob = mob;
        this.merchant = mob;
    }

    @Override
    public boolean m_8036_() {
        return merchant.isTrading();
    }

    @Override
    public boolean m_8045_() {
        return merchant.isTrading();
    }

    @Override
    public void m_8037_() {
        Player player = merchant.m_7962_();
        mob.m_21573_().m_26573_();
        if (player != null) mob.m_21391_(player, 30f, 30f);
    }
}
