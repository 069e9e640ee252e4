// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs;

import io.redspace.ironsspellbooks.api.magic.MagicData;

/** Reacts to counterspells. */
public interface AntiMagicSusceptible {
    void onAntiMagic(MagicData magicData);
}
