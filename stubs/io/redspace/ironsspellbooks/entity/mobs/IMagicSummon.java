// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

/** A mob summoned by a spell; it is unsummoned when its time or its recast ends. */
public interface IMagicSummon extends AntiMagicSusceptible {
    @Nullable
    Entity getSummoner();

    void onUnSummon();

    @Override
    default void onAntiMagic(MagicData magicData) {
        onUnSummon();
    }

    default boolean isAlliedHelper(Entity entity) {
        Entity summoner = getSummoner();
        if (summoner == null) return false;
        return entity == summoner || entity.m_7307_(summoner) || entity instanceof IMagicSummon other && other.getSummoner() == summoner;
    }

    default void onRemovedHelper(Entity entity) {
        SummonManager.removeSummon(entity);
        SummonManager.stopTrackingExpiration(entity);
    }
}
