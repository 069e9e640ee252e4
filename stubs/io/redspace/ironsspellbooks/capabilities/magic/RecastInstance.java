// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;

/** A pending recast of a spell: how many casts are left and for how long. */
public class RecastInstance {
    protected final String spellId;
    protected int remainingRecasts;
    protected int remainingTicks;
    protected final ICastDataSerializable castData;

    public RecastInstance(String spellId, int spellLevel, int remainingRecasts, int ticksToLive, CastSource castSource, ICastDataSerializable castData) {
        this.spellId = spellId;
        this.remainingRecasts = remainingRecasts;
        this.remainingTicks = ticksToLive;
        this.castData = castData;
    }

    public ICastDataSerializable getCastData() {
        return castData;
    }
}
