/*
 * Holds one shared TOAdvancementTrigger instance, created once when this class loads.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.advancements.TOAdvancementTrigger;

public class TravelopticsCriteriaTriggers {

    public static final TOAdvancementTrigger EVENT = new TOAdvancementTrigger();

}
