/*
 * Colour palettes per element theme, each a shadow array and a tone array of RGB ints, and two
 * builders that turn one such pair into an ordered list of impact-frame settings for
 * ImpactFramePacket. The builders read shadows at indices 0 to 2 and tones at 1 to 6, so a shadow
 * array needs at least three entries and a tone array at least seven; shorter ones throw
 * ArrayIndexOutOfBoundsException.
 */
package com.ralberex.traveloptics.util;

import com.ralberex.traveloptics.network.ImpactFramePacket;

import java.util.List;

public class TravelopticsImpactFramePresets {

    /**
     * The private constructor means the class only holds static palettes and builders and cannot
     * be instantiated from outside.
     */
    private TravelopticsImpactFramePresets() {}

    // ------------------------------------------------------------------
    // Palettes — shadow and tone colors as RGB
    // ------------------------------------------------------------------

    public static final int[] NATURE_SHADOWS  = {0x010600, 0x03170A, 0x0A3406};
    public static final int[] NATURE_TONES    = {0x062C03, 0x062C03, 0x0E5208, 0x15790C, 0x0FBE00, 0x73D700, 0x8CFF08};

    public static final int[] FIRE_SHADOWS    = {0x0A0200, 0x1E0601, 0x3D0A01};
    public static final int[] FIRE_TONES      = {0x1E0601, 0x3D0A01, 0x7E0F02, 0xA72A02, 0xD64700, 0xFF871D, 0xFFB63C};

    public static final int[] AQUA_SHADOWS    = {0x01080F, 0x04141F, 0x072C42};
    public static final int[] AQUA_TONES      = {0x052033, 0x052033, 0x0A4360, 0x146D9A, 0x2993C9, 0x57ACDD, 0x76D3F6};

    public static final int[] ENDER_SHADOWS   = {0x050009, 0x11021F, 0x1D0142};
    public static final int[] ENDER_TONES     = {0x2B035E, 0x310070, 0x5503C2, 0x8219FF, 0x9D5FE9, 0xAF72FB, 0xD0A8FF};

    public static final int[] MONOCHROME_SHADOWS = {0x030303, 0x0A0A0A, 0x141414};
    public static final int[] MONOCHROME_TONES   = {0x1C1C1C, 0x1C1C1C, 0x353535, 0x4F4F4F, 0x757575, 0xA1A1A1, 0xC4C4C4};

    // ------------------------------------------------------------------
    // Sequence — 7 frames built from a palette
    // ------------------------------------------------------------------

    public static List<ImpactFramePacket.Frame> sequence(int[] shadows, int[] tones) {
        // Threshold falls frame by frame from 0.76 to 0.20, and softness climbs from 0 to 0.35
        // over the last four frames. The fourth frame uses fixed grey and near-black whatever the
        // palette, and from the fifth frame on the shadow colour moves to the first argument of
        // Frame.of, reversing the earlier pairing. The returned list is immutable.
        return List.of(
                ImpactFramePacket.Frame.of(tones[1], shadows[0]).threshold(0.76f).colorBleed(0.3f).aberration(0.3f).streak(0.05f).effectMix(0.55f),
                ImpactFramePacket.Frame.of(tones[3], shadows[1]).threshold(0.66f).softness(0).colorBleed(0.25f).streak(0.15f),
                ImpactFramePacket.Frame.of(tones[4], shadows[1]).threshold(0.62f).softness(0).colorBleed(0.25f).streak(0.2f),
                ImpactFramePacket.Frame.of(0xA6A6A6, 0x040404).threshold(0.58f).softness(0).streak(0.44f),
                ImpactFramePacket.Frame.of(shadows[2], tones[5]).threshold(0.42f).softness(0.06f).colorBleed(0.45f).streak(0.2f),
                ImpactFramePacket.Frame.of(shadows[1], tones[6]).threshold(0.34f).softness(0.08f).colorBleed(0.5f).aberration(0.35f).streak(0.3f),
                ImpactFramePacket.Frame.of(tones[2], tones[6]).threshold(0.20f).softness(0.35f).colorBleed(0.4f).effectMix(0.5f)
        );
    }

    // ------------------------------------------------------------------
    // Shorter sequence — 4 frames
    // ------------------------------------------------------------------

    public static List<ImpactFramePacket.Frame> sequenceShorter(int[] shadows, int[] tones) {
        // Keeps the fourth, sixth and seventh frames of sequence unchanged, and opens with one
        // frame that pairs the third frame's colours with the second frame's threshold and a
        // colour bleed of 0.3.
        return List.of(
                ImpactFramePacket.Frame.of(tones[4], shadows[1]).threshold(0.66f).softness(0).colorBleed(0.3f).streak(0.15f),
                ImpactFramePacket.Frame.of(0xA6A6A6, 0x040404).threshold(0.58f).softness(0).streak(0.44f),
                ImpactFramePacket.Frame.of(shadows[1], tones[6]).threshold(0.34f).softness(0.08f).colorBleed(0.5f).aberration(0.35f).streak(0.3f),
                ImpactFramePacket.Frame.of(tones[2], tones[6]).threshold(0.20f).softness(0.35f).colorBleed(0.4f).effectMix(0.5f)
        );
    }
}
