// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item;

/** Marks an item of which a player should own only one. */
public interface UniqueItem {
}
