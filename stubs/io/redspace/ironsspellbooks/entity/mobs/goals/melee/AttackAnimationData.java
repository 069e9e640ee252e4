// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.goals.melee;

/** A melee animation: its length and the ticks (counted from its start) at which it deals damage. */
public class AttackAnimationData {
    public final int lengthInTicks;
    public final String animationId;
    public final int[] attackTimestamps;

    public AttackAnimationData(int lengthInTicks, String animationId, int... attackTimestamps) {
        this.lengthInTicks = lengthInTicks;
        this.animationId = animationId;
        this.attackTimestamps = attackTimestamps;
    }

    /** tickCount counts down from lengthInTicks, as attack goals run their animation timer. */
    public boolean isHitFrame(int tickCount) {
        for (int timestamp : attackTimestamps)
            if (tickCount == lengthInTicks - timestamp) return true;
        return false;
    }

    public boolean isSingleHit() {
        return attackTimestamps.length == 1;
    }
}
