// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A client particle: moves by its motion each tick (no block collision), ages and expires after its lifetime. */
public abstract class Particle {
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    protected float f_172258_ = 0.98F;

    /**
     * The lifetime is spread evenly over 4 to 40 ticks, where Minecraft's formula favours short
     * lifetimes.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        m_107264_(x, y, z);
        f_107209_ = x; f_107210_ = y; f_107211_ = z;
        f_107225_ = 4 + f_107223_.m_188503_(37);
    }

    /**
     * The velocity is taken exactly as given, whereas Minecraft adds random jitter and rescales
     * it.
     */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        f_107215_ = xd; f_107216_ = yd; f_107217_ = zd;
    }

    public void m_5989_() {
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // Moves straight by the motion and ignores blocks, unlike Minecraft, which collides when
        // physics is on.
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
        if (f_107218_) { f_107215_ *= 0.7; f_107217_ *= 0.7; }
    }

    public void m_6257_(double dx, double dy, double dz) { m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz); }
    public void m_107264_(double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; }
    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }
    /**
     * Gives full brightness in all cases, whereas Minecraft reads the level's light at the
     * particle.
     */
    public int m_6355_(float partialTick) { return 0xF000F0; }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);
    public abstract ParticleRenderType m_7556_();
}
