// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = sheet("PARTICLE_SHEET_TRANSLUCENT");
    ParticleRenderType f_107433_ = new ParticleRenderType() {
        public void m_6505_(BufferBuilder b, TextureManager t) {}
        public void m_6294_(Tesselator t) {}
        public String toString() { return "CUSTOM"; }
    };

    void m_6505_(BufferBuilder builder, TextureManager textures);
    void m_6294_(Tesselator tesselator);

    private static ParticleRenderType sheet(String name) {
        return new ParticleRenderType() {
            // Only starts a quad buffer, while Minecraft's sheet types also bind the particle
            // atlas and set blend and depth state.
            public void m_6505_(BufferBuilder b, TextureManager t) { b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_); }
            public void m_6294_(Tesselator t) { t.m_85914_(); }
            public String toString() { return name; }
        };
    }
}
