// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

public enum CastType {
    INSTANT, LONG
}
