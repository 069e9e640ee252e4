// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.function.Supplier;

/** A spell (resolved lazily) with the level it is imbued at. */
public class SpellDataRegistryHolder {

    public SpellDataRegistryHolder(Supplier<? extends AbstractSpell> spell, int spellLevel) {
    }
}
