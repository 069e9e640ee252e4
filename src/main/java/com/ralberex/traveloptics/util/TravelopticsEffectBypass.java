/*
 * Sets a static flag for exactly the duration of a given action, clearing it even on exception, so
 * other code can test isBypassActive.
 */
package com.ralberex.traveloptics.util;

public class TravelopticsEffectBypass {
    private static boolean bypassActive = false;

    public static void runWithBypass(Runnable action) {
        bypassActive = true;
        try {
            action.run();
        } finally {
            bypassActive = false;
        }
    }

    public static boolean isBypassActive() {
        return bypassActive;
    }
}
