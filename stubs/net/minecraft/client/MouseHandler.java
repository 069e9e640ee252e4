// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft f_91503_;
    /** Cursor position in GUI coordinates (what screens receive). */
    public double mouseX, mouseY;
    public double f_91516_, f_91517_;

    public MouseHandler(Minecraft mc) { this.f_91503_ = mc; }

    /** Applies the accumulated mouse movement to the player's look (the mod's mixin cancels it under Devour). */
    public void turnPlayer() {
        if (net.minecraftforge.launch.Mixins.head(this, "turnPlayer")) return;
        if (f_91503_.f_91074_ != null) {
            f_91503_.f_91074_.m_146922_(f_91503_.f_91074_.m_146908_() + (float) f_91516_ * 0.15F);
            f_91503_.f_91074_.m_146926_(f_91503_.f_91074_.m_146909_() + (float) f_91517_ * 0.15F);
        }
        f_91516_ = 0;
        f_91517_ = 0;
    }
}
