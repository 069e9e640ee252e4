// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A camera-facing quad textured with a sprite from its SpriteSet. */
public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1F + f_107223_.m_188501_() * 0.1F;
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void m_108337_(TextureAtlasSprite sprite) { f_108321_ = sprite; }
    public void m_108335_(SpriteSet set) { m_108337_(set.m_213979_(f_107223_)); }
    public void m_108339_(SpriteSet set) { if (!f_107220_) m_108337_(set.m_5819_(f_107224_, f_107225_)); }

    public float m_5902_(float partialTick) { return f_107663_; }
    /**
     * With no sprite set, the UV getters give the full 0 to 1 range, where Minecraft's would fail
     * on the null sprite.
     */
    protected float m_5970_() { return f_108321_ == null ? 0 : f_108321_.m_118409_(); }
    protected float m_5952_() { return f_108321_ == null ? 1 : f_108321_.m_118410_(); }
    protected float m_5951_() { return f_108321_ == null ? 0 : f_108321_.m_118411_(); }
    protected float m_5950_() { return f_108321_ == null ? 1 : f_108321_.m_118412_(); }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 cam = camera.m_90583_();
        float x = (float) (f_107209_ + (f_107212_ - f_107209_) * partialTick - cam.f_82479_);
        float y = (float) (f_107210_ + (f_107213_ - f_107210_) * partialTick - cam.f_82480_);
        float z = (float) (f_107211_ + (f_107214_ - f_107211_) * partialTick - cam.f_82481_);
        Quaternionf rot = new Quaternionf(camera.m_253121_());
        float size = m_5902_(partialTick);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        float[][] uv = {{m_5952_(), m_5950_()}, {m_5952_(), m_5951_()}, {m_5970_(), m_5951_()}, {m_5970_(), m_5950_()}};
        int light = m_6355_(partialTick);
        for (int i = 0; i < 4; i++) {
            Vector3f v = new Vector3f(corners[i][0], corners[i][1], 0).rotate(rot).mul(size).add(x, y, z);
            buffer.m_5483_(v.x, v.y, v.z).m_7421_(uv[i][0], uv[i][1]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }
}
