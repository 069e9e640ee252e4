// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

/** A pending recast of a spell: how many casts are left and for how long. */
public class RecastInstance {
    protected final String spellId;
    protected final int spellLevel;
    protected final int totalRecasts;
    protected int remainingRecasts;
    protected final int ticksToLive;
    protected int remainingTicks;
    protected final CastSource castSource;
    protected final ICastDataSerializable castData;

    public RecastInstance(String spellId, int spellLevel, int remainingRecasts, int ticksToLive, CastSource castSource, ICastDataSerializable castData) {
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.totalRecasts = remainingRecasts;
        this.remainingRecasts = remainingRecasts;
        this.ticksToLive = ticksToLive;
        this.remainingTicks = ticksToLive;
        this.castSource = castSource;
        this.castData = castData;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    public int getTotalRecasts() {
        return totalRecasts;
    }

    public int getRemainingRecasts() {
        return remainingRecasts;
    }

    public int getTicksToLive() {
        return ticksToLive;
    }

    public int getTicksRemaining() {
        return remainingTicks;
    }

    public CastSource getCastSource() {
        return castSource;
    }

    public ICastDataSerializable getCastData() {
        return castData;
    }
}
