/*
 * Defines the custom render types and one particle render type used by the mod's client renderers.
 * Extending RenderType lets the class call m_173215_ and use inherited state shards such as
 * f_173073_ without qualification. Types that depend on a texture are built by lambdas handed to
 * Util.m_143827_ and reached through getters such as getGlowingBeam. Fixed types are built once
 * during class initialization and returned by getters such as swordCut. Static field initializers
 * and the static block run in textual order, and the block relies on that for END_SKY_LOCATION.
 */
package com.ralberex.traveloptics.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TravelopticsRenderTypes extends RenderType {
    /**
     * Forwards all eight arguments unchanged to RenderType's constructor.
     */
    public TravelopticsRenderTypes(
            String name,
            VertexFormat format,
            VertexFormat.Mode mode,
            int bufferSize,
            boolean affectsCrumbling,
            boolean sortOnUpload,
            Runnable setupState,
            Runnable clearState
    ) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * Each texture gets a glowing_beam type; it differs from TRAIL_DEPTH only in its name and in
     * passing f_110115_ rather than f_110114_ to m_110687_.
     */
    public static final java.util.function.Function<ResourceLocation, RenderType> GLOWING_BEAM = Util.m_143827_(
            texture -> {
                RenderType.CompositeState renderState = RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173073_)
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110135_)
                        .m_110675_(f_110129_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110687_(f_110115_)
                        .m_110677_(f_110154_)
                        .m_110691_(true);
                // QUADS mode takes vertices four per primitive, so callers must emit them in
                // groups of four.
                return m_173215_(
                        "glowing_beam", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 1536, true, true, renderState
                );
            }
    );
    /**
     * CIRCLE_INDICATOR, END_PORTAL_SKY, END_PORTAL_LAYER, LASER_INDICATOR and SWORD_CUT have no
     * initializer; the static block assigns each of them exactly once.
     */
    private static final RenderType CIRCLE_INDICATOR;

    public static final java.util.function.Function<ResourceLocation, RenderType> TRAIL_DEPTH = Util.m_143827_(
            texture -> {
                RenderType.CompositeState renderState = RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173073_)
                        .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                        .m_110685_(f_110135_)
                        .m_110675_(f_110129_)
                        .m_110671_(f_110152_)
                        .m_110661_(f_110110_)
                        .m_110677_(f_110154_)
                        .m_110687_(f_110114_)
                        .m_110691_(true);
                return m_173215_(
                        "trail_depth", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 1536, true, true, renderState
                );
            }
    );
    /**
     * Must stay declared above the static block, which reads it when building END_PORTAL_SKY,
     * because static members initialize in textual order.
     */
    private static final ResourceLocation END_SKY_LOCATION = ResourceLocation.withDefaultNamespace("textures/environment/end_sky.png");
    private static final ResourceLocation END_PORTAL_LOCATION = ResourceLocation.withDefaultNamespace("textures/entity/end_portal.png");
    public static final RenderType END_PORTAL_SKY;
    public static final java.util.function.Function<ResourceLocation, RenderType> END_PORTAL_LAYER;
    private static final RenderType LASER_INDICATOR;
    private static final RenderType SWORD_CUT;

    public static RenderType swordCut() {
        return SWORD_CUT;
    }

    public static RenderType laserIndicator() {
        return LASER_INDICATOR;
    }

    public static RenderType getEndPortalSky() {
        return END_PORTAL_SKY;
    }

    public static RenderType getEndPortalLayer() {
        // Always resolves END_PORTAL_LAYER for END_PORTAL_LOCATION, so every call asks for the
        // type of the same texture.
        return END_PORTAL_LAYER.apply(END_PORTAL_LOCATION);
    }

    public static RenderType getTrailDepth(ResourceLocation location) {
        return TRAIL_DEPTH.apply(location);
    }

    public static RenderType endPortalEffect(int layer) {
        return m_173239_();
    }

    public static RenderType circleIndicator() {
        return CIRCLE_INDICATOR;
    }

    public static RenderType getGlowingBeam(ResourceLocation location) {
        return GLOWING_BEAM.apply(location);
    }

    /**
     * A particle sheet drawn without depth checks: m_6505_ turns off depth testing and depth
     * writes before quads are buffered, and m_6294_ turns both back on after drawing.
     */
    public static final ParticleRenderType PARTICLE_RENDER_TYPE_OVERLAY = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder bufferBuilder, TextureManager textureManager) {
            // If m_6294_ did not restore these two settings, everything rendered afterwards would
            // also skip depth checks.
            RenderSystem.depthMask(false);
            RenderSystem.disableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::m_172829_);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            // Begins a QUADS buffer in format f_85813_, so each particle must emit four vertices
            // in that format.
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            // m_85914_ runs before depth is restored, so the buffered quads are drawn with the
            // settings from m_6505_.
            tesselator.m_85914_();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "jump_indicator_overlay";
        }
    };

    static {
        // CIRCLE_INDICATOR shares format, mode, 256, shader, m_110685_ and m_110663_ with
        // LASER_INDICATOR; they differ in texture, in m_110671_ (f_110152_ vs f_110153_), in
        // m_110687_ (f_110115_ vs f_110114_) and in the final m_110691_ flag (true vs false).
        CIRCLE_INDICATOR = m_173215_(
                "circle_indicator",
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.TRIANGLES,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173103_)
                        .m_173290_(new RenderStateShard.TextureStateShard(ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png"), false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110113_)
                        .m_110691_(true)
        );
        // END_PORTAL_SKY and each END_PORTAL_LAYER type share every shard except the texture and
        // m_110685_, which takes f_110139_ here and f_110135_ for the layers.
        END_PORTAL_SKY = m_173215_(
                "end_portal_visual_sky",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.TRIANGLES,
                256,
                false,
                false,
                CompositeState.m_110628_()
                        .m_173292_(f_173073_)
                        .m_173290_(new RenderStateShard.TextureStateShard(END_SKY_LOCATION, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110687_(f_110115_)
                        .m_110691_(false)
        );
        // Every texture passed in produces a type under the same name, end_portal_visual_layer;
        // only the texture shard tells them apart.
        END_PORTAL_LAYER = Util.m_143827_(
                texture -> m_173215_(
                        "end_portal_visual_layer",
                        DefaultVertexFormat.f_85812_,
                        VertexFormat.Mode.TRIANGLES,
                        256,
                        false,
                        false,
                        CompositeState.m_110628_()
                                .m_173292_(f_173073_)
                                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                                .m_110685_(f_110135_)
                                .m_110661_(f_110110_)
                                .m_110671_(f_110152_)
                                .m_110677_(f_110154_)
                                .m_110687_(f_110115_)
                                .m_110691_(false)
                )
        );
        LASER_INDICATOR = m_173215_(
                "laser_indicator",
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.TRIANGLES,
                256,
                false,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173103_)
                        .m_173290_(new RenderStateShard.TextureStateShard(ResourceLocation.withDefaultNamespace("textures/misc/white.png"), false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110153_)
                        .m_110687_(f_110114_)
                        .m_110663_(f_110113_)
                        .m_110691_(false)
        );
        // Uses the same white texture as LASER_INDICATOR but with an integer argument of 2048
        // against 256, false for both booleans, and f_110135_, f_110152_ and f_110115_ for
        // m_110685_, m_110671_ and m_110687_.
        SWORD_CUT = m_173215_(
                "sword_cut",
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.TRIANGLES,
                2048,
                false,
                false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173103_)
                        .m_173290_(new RenderStateShard.TextureStateShard(ResourceLocation.withDefaultNamespace("textures/misc/white.png"), false, false))
                        .m_110685_(f_110135_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110687_(f_110115_)
                        .m_110663_(f_110113_)
                        .m_110691_(false)
        );
    }
}
