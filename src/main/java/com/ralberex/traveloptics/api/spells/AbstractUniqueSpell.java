package com.ralberex.traveloptics.api.spells;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

/**
 * Base for spells that can neither be looted nor crafted.
 */
public abstract class AbstractUniqueSpell extends AbstractSpell {

    /**
     * Both flags are fixed here. Subclasses can still override either one.
     */
    @Override
    public boolean allowLooting() {
        return false;
    }

    @Override
    public boolean allowCrafting() {
        return false;
    }
}
