package com.ralberex.traveloptics.api.compat;

/**
 * The Curios slot ids this mod's own curios are worn in.
 */
public class Curios {
    public static final String NECKLACE_SLOT = "necklace";
    public static final String BELT_SLOT = "belt";
    public static final String BRACELET_SLOT = "bracelet";
}
