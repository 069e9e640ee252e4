// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

/**
 * The stub AnimationHolder discards these ids and flags, which the library's AnimationHolder
 * keeps.
 */
public class SpellAnimations {
    public static final AnimationHolder ANIMATION_INSTANT_CAST = new AnimationHolder("irons_spellbooks:instant_projectile", true);
    public static final AnimationHolder ANIMATION_LONG_CAST = new AnimationHolder("irons_spellbooks:long_cast", false);
    public static final AnimationHolder ANIMATION_LONG_CAST_FINISH = new AnimationHolder("irons_spellbooks:long_cast_finish", true);
    public static final AnimationHolder CHARGE_ANIMATION = new AnimationHolder("irons_spellbooks:charge_arrow", false);
    public static final AnimationHolder STOMP = new AnimationHolder("irons_spellbooks:stomp", true);
}
