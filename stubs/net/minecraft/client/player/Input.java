// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.player;

/** The local player's movement keys and the impulses made from them each movement step. */
public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_;

    /** Forward and left impulse from the held keys (1, 0 or -1), scaled by the sneak factor while sneaking. */
    public void m_214106_(boolean sneaking, float sneakFactor) {
        f_108567_ = f_108568_ == f_108569_ ? 0.0F : f_108568_ ? 1.0F : -1.0F;
        f_108566_ = f_108570_ == f_108571_ ? 0.0F : f_108570_ ? 1.0F : -1.0F;
        if (sneaking) {
            f_108566_ *= sneakFactor;
            f_108567_ *= sneakFactor;
        }
    }
}
