/*
 * A summoned mob built on ACMob that holds the living entity which summoned it and exposes it
 * through getSummoner. Goal setup hands that getter to SummonGoals, and the alliance check adds
 * isAlliedHelper to the parent's result. Unsummoning calls m_146870_, and every m_142687_ call
 * finishes with onRemovedHelper.
 */
package com.ralberex.traveloptics.entity.summons;

import com.ralberex.traveloptics.api.entity.mobs.MagicCandySummon;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.github.alexmodguy.alexscaves.server.entity.ACMob;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Alex's Caves' Gum Worm, summoned by Sticky Steed: allied to its summoner, gone when unsummoned.
 */
public class SummonedGumWorm extends ACMob implements MagicCandySummon {
    /**
     * Null when the mob comes from the type-only constructor; only the two-argument constructor
     * sets it.
     */
    @Nullable
    private LivingEntity summoner;

    public SummonedGumWorm(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public SummonedGumWorm(Level level, LivingEntity summoner) {
        this(TravelopticsEntities.SUMMONED_GUM_WORM.get(), level);
        this.summoner = summoner;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // This is a method reference rather than the field's value, so SummonGoals reads the
        // summoner each time it asks instead of once at registration.
        SummonGoals.register(this, this.f_21345_, this.f_21346_, this::getSummoner);
    }

    @Nullable
    @Override
    public Entity getSummoner() {
        return summoner;
    }

    @Override
    public void onUnSummon() {
        m_146870_();
    }

    @Override
    public boolean m_7307_(Entity other) {
        return super.m_7307_(other) || isAlliedHelper(other);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        onRemovedHelper(this);
    }
}
