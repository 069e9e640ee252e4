// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.entity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

/** An entity that casts spells with its own MagicData. */
public interface IMagicEntity {
    MagicData getMagicData();

    boolean isCasting();

    void initiateCastSpell(AbstractSpell spell, int spellLevel);
}
