// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.client.tool;

/** A tick counter that moves between 0 and its duration. */
public class ControlledAnimation {
    private final int duration;
    private int timer;

    public ControlledAnimation(int duration) {
        this.duration = duration;
    }

    public void increaseTimer() {
        if (timer < duration) timer++;
    }

    public void decreaseTimer() {
        if (timer > 0) timer--;
    }

    public int getTimer() {
        return timer;
    }
}
