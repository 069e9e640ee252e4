package com.ralberex.traveloptics.api.spells;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

/**
 * Base for weapon spells that can't be looted but can still be crafted.
 */
public abstract class AbstractWeaponSpell extends AbstractSpell {

    @Override
    public boolean allowLooting() {
        return false;
    }

    /**
     * Crafting is enabled explicitly, whatever the base class returns.
     */
    @Override
    public boolean allowCrafting() {
        return true;
    }
}
