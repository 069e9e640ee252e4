// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

/** Data kept for a cast or a recast; reset when the cast ends. */
public interface ICastDataSerializable {
    default void reset() {
    }
}
