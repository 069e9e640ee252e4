// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.util;

/** A player/mob animation id, played once or looped, optionally moving the legs. */
public class AnimationHolder {
    private static final AnimationHolder NONE = new AnimationHolder("", true);

    public AnimationHolder(String path, boolean playOnce) {
        this(path, playOnce, false);
    }

    public AnimationHolder(String path, boolean playOnce, boolean animatesLegs) {
    }

    public static AnimationHolder none() {
        return NONE;
    }
}
