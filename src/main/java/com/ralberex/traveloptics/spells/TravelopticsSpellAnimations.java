package com.ralberex.traveloptics.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import net.minecraft.resources.ResourceLocation;

/**
 * Shared animation holders that spells refer to. Every id uses the same "traveloptics" namespace
 * as ANIMATION_RESOURCE.
 */
public class TravelopticsSpellAnimations {

    public static ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("traveloptics", "animation");

    /** Aerial Collapse animation. */
    public static final AnimationHolder AERIAL_COLLAPSE =
            new AnimationHolder("traveloptics:aerial_collapse", true, true);

    /** Miasma Bomb — start pose. */
    public static final AnimationHolder MIASMA_START =
            new AnimationHolder("traveloptics:miasma_start", true);

    /** Miasma Bomb — end pose. */
    public static final AnimationHolder MIASMA_END =
            new AnimationHolder("traveloptics:miasma_end", true, true);

    /** Spectral Blink spell cast animation. */
    public static final AnimationHolder SPECTRAL_BLINK =
            new AnimationHolder("traveloptics:spectral_blink", true, false);

    /** Blood Howl shoot wind-up animation. */
    public static final AnimationHolder SHOOT_WINDUP =
            new AnimationHolder("traveloptics:blood_howl_windup", true, true);

    /** Blood Howl shoot animation. */
    public static final AnimationHolder SHOOT =
            new AnimationHolder("traveloptics:blood_howl_shoot", true, true);

    /** Vigor Siphon spell cast animation. */
    public static final AnimationHolder VIGOR_SIPHON =
            new AnimationHolder("traveloptics:vigor_siphon", true, false);

    /** Judgment channel start. */
    public static final AnimationHolder JUDGMENT_START =
            new AnimationHolder("traveloptics:judgment_start", true, false);

    /** Judgment channel finish. */
    public static final AnimationHolder JUDGMENT_FINISH =
            new AnimationHolder("traveloptics:judgment_finish", true, true);

    /** Nullflare Blast start pose. */
    public static final AnimationHolder NULLFLARE_START =
            new AnimationHolder("traveloptics:nullflare_start", true, false);

    /** Nullflare Blast finish pose. */
    public static final AnimationHolder NULLFLARE_FINISH =
            new AnimationHolder("traveloptics:nullflare_finish", true, false);

    /** Cursed Minefield cast animation. */
    public static final AnimationHolder CURSED_MINEFIELD_CAST =
            new AnimationHolder("traveloptics:cursed_minefield_cast", true, false);

    /** Reversal cast animation. */
    public static final AnimationHolder REVERSAL =
            new AnimationHolder("traveloptics:reversal", true);

    /** Gunblade charge animation. */
    public static final AnimationHolder GUNBLADE_CHARGE =
            new AnimationHolder("traveloptics:gunblade_charge", true, true);

    /** Gunblade shoot animation. */
    public static final AnimationHolder GUNBLADE_SHOOT =
            new AnimationHolder("traveloptics:gunblade_shoot", true, true);

    /** Despair Slash animation. */
    public static final AnimationHolder DESPAIR_SLASH =
            new AnimationHolder("traveloptics:despair_slash", true, true);

    /** Vortex Punch — start pose. */
    public static final AnimationHolder VORTEX_PUNCH_CHARGE =
            new AnimationHolder("traveloptics:vortex_punch_start", true, true);

    /** Vortex Punch — shoot pose. */
    public static final AnimationHolder VORTEX_PUNCH =
            new AnimationHolder("traveloptics:vortex_punch", true, false);

    /** Meteor Storm cast animation. */
    public static final AnimationHolder METEOR_STORM_CAST =
            new AnimationHolder("traveloptics:meteor_storm_cast", true, true);

    /** Halberd of the Horizon charge */
    public static final AnimationHolder HALBERD_HORIZON_CAST =
            new AnimationHolder("traveloptics:halberd_horizon_cast", true, true);

    /**
     * Halberd of the Horizon finish pose, played after HALBERD_HORIZON_CAST.
     */
    public static final AnimationHolder HALBERD_HORIZON_FINISH =
            new AnimationHolder("traveloptics:halberd_horizon_finish", true, true);

    /** Banish start pose. */
    public static final AnimationHolder BANISH_CHARGE =
            new AnimationHolder("traveloptics:banish_charge", true, true);

    /** Banish finish pose. */
    public static final AnimationHolder BANISH_FINISH =
            new AnimationHolder("traveloptics:banish_finish", true, true);

    /** Tectonic Rift's animation. */
    public static final AnimationHolder TECTONIC_RIFT_CAST =
            new AnimationHolder("traveloptics:tectonic_rift_cast", true, false);

    /** Gyro Slash cast. */
    public static final AnimationHolder GYRO_SLASH_CAST =
            new AnimationHolder("traveloptics:gyro_slash_cast", true, true);

    /** Gyro Slash finish. */
    public static final AnimationHolder GYRO_SLASH_FINISH =
            new AnimationHolder("traveloptics:gyro_slash_finish", true, true);

    /** Tidal Grasp prep pose. */
    public static final AnimationHolder TIDAL_GRASP =
            new AnimationHolder("traveloptics:tidal_grasp", true, true);

    /** Tidal Grasp smack. */
    public static final AnimationHolder TIDAL_GRASP_SMACK =
            new AnimationHolder("traveloptics:tidal_grasp_smack", true, true);

    /** Aqua Missiles release loop. */
    public static final AnimationHolder AQUA_MISSILES_LOOP =
            new AnimationHolder("traveloptics:aqua_missiles_loop", true, true);

    /** Tsunami prep. */
    public static final AnimationHolder TSUNAMI_PREPARE =
            new AnimationHolder("traveloptics:tsunami_prepare", true, true);

    /** Tsunami cast. */
    public static final AnimationHolder TSUNAMI_FINISH =
            new AnimationHolder("traveloptics:tsunami_finish", true, true);

    /** Supernova prep. */
    public static final AnimationHolder SUPERNOVA_CHARGE =
            new AnimationHolder("traveloptics:supernova_charge", true, false);

    /** Shear of Stars prep. */
    public static final AnimationHolder SHEAR_OF_STARS_CHARGE =
            new AnimationHolder("traveloptics:shear_of_stars_charge", true, false);

    /** Shear of Stars release. */
    public static final AnimationHolder SHEAR_OF_STARS_CAST =
            new AnimationHolder("traveloptics:shear_of_stars_cast", true, false);

    /** Skypiercer cast. */
    public static final AnimationHolder SKYPIERCER_CAST =
            new AnimationHolder("traveloptics:skypiercer_cast", true, false);

    /** Serpentide cast. */
    public static final AnimationHolder SERPENTIDE_CAST =
            new AnimationHolder("traveloptics:serpentide_cast", true, false);
    /** Overflow charge. */
    public static final AnimationHolder OVERFLOW_CHARGE =
            new AnimationHolder("traveloptics:overflow_charge", true, true);

    /** Overflow cast. */
    public static final AnimationHolder OVERFLOW_CAST =
            new AnimationHolder("traveloptics:overflow_cast", true, true);

    public static final AnimationHolder DESCENT_OF_DECAY_CHARGE =
            new AnimationHolder("traveloptics:descent_of_decay_cast", true, false);
}
