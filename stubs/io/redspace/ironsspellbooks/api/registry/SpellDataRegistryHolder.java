// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.function.Supplier;

/** A spell (resolved lazily) with the level it is imbued at. */
public class SpellDataRegistryHolder {
    private final Supplier<? extends AbstractSpell> spell;
    private final int spellLevel;

    public SpellDataRegistryHolder(Supplier<? extends AbstractSpell> spell, int spellLevel) {
        this.spell = spell;
        this.spellLevel = spellLevel;
    }

    public AbstractSpell getSpell() {
        return spell.get();
    }

    public int getLevel() {
        return spellLevel;
    }
}
