// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A particle that leaves a ribbon behind it: tickTrail records the position each tick (newest
 * first) and rendering emits one quad per recorded segment, up to sampleCount(), in the
 * NEW_ENTITY vertex format.
 */
public abstract class AbstractTrailParticle extends TextureSheetParticle {
    protected final Vec3[] trailPositions = new Vec3[64];
    protected int trailPointer = -1;
    protected float trailR, trailG, trailB;
    protected float trailA = 1f;

    protected AbstractTrailParticle(ClientLevel world, double x, double y, double z, double xd, double yd, double zd, float r, float g, float b) {
        super(world, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.trailR = r;
        this.trailG = g;
        this.trailB = b;
    }

    public void tickTrail() {
        System.arraycopy(trailPositions, 0, trailPositions, 1, trailPositions.length - 1);
        trailPositions[0] = new Vec3(f_107212_, f_107213_, f_107214_);
        trailPointer = Math.min(trailPointer + 1, trailPositions.length - 1);
    }

    public int sampleCount() {
        return 20;
    }

    public abstract float getTrailHeight();

    public abstract ResourceLocation getTrailTexture();

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107433_;
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTick) {
        int samples = Math.min(sampleCount(), trailPointer);
        if (samples < 1) return;
        VertexConsumer trail = getVetrexConsumer(Minecraft.m_91087_().m_91269_().m_110104_());
        Vec3 cam = camera.m_90583_();
        float half = getTrailHeight() / 2f;
        int light = m_6355_(partialTick);
        for (int i = 0; i < samples; i++) {
            Vec3 a = trailPositions[i].m_82546_(cam), b = trailPositions[i + 1].m_82546_(cam);
            float u0 = i / (float) samples, u1 = (i + 1) / (float) samples;
            vertex(trail, a, half, u0, 0, light);
            vertex(trail, a, -half, u0, 1, light);
            vertex(trail, b, -half, u1, 1, light);
            vertex(trail, b, half, u1, 0, light);
        }
    }

    private void vertex(VertexConsumer c, Vec3 p, float dy, float u, float v, int light) {
        c.m_5483_(p.f_82479_, p.f_82480_ + dy, p.f_82481_).m_85950_(trailR, trailG, trailB, trailA).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(0, 1, 0).m_5752_();
    }

    protected VertexConsumer getVetrexConsumer(MultiBufferSource.BufferSource bufferSource) {
        return bufferSource.m_6299_(RenderType.m_110473_(getTrailTexture()));
    }
}
