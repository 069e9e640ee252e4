// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs;

public interface IAnimatedAttacker {
    void playAnimation(String animationId);
}
