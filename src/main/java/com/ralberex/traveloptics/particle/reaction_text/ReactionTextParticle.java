package com.ralberex.traveloptics.particle.reaction_text;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The whole word is centred on the particle position. Empty text gives zero widths, so no letters
 * are drawn.
 */
@OnlyIn(Dist.CLIENT)
/**
 * Camera-facing, per-character text particle: each letter pops in from
 * {@code startScale} down to full size in turn, coloured by a gradient between
 * {@code colorStart} and {@code colorEnd} that scrolls across the word.
 */
public class ReactionTextParticle extends Particle {

    private final String text;
    private final int colorStart;
    private final int colorEnd;
    private final float size;
    private final int[] charWidths;
    private final int textWidth;

    private final float startScale;
    /** Ticks over which a letter grows to full size. */
    private final float settleTicks;
    /** Ticks between consecutive letters' pop-ins (left to right). */
    private final float staggerTicks;

    protected ReactionTextParticle(ClientLevel level, double x, double y, double z,
                                    double xSpeed, double ySpeed, double zSpeed, ReactionTextParticleOptions options) {
        super(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;
        this.f_107225_ = options.getDuration();
        this.text = Component.m_237115_(options.getText()).getString();
        this.colorStart = options.getColorStart();
        this.colorEnd = options.getColorEnd();
        this.size = options.getSize();

        Font font = Minecraft.m_91087_().f_91062_;
        this.charWidths = new int[this.text.length()];
        int total = 0;
        for (int i = 0; i < this.charWidths.length; i++) {
            this.charWidths[i] = font.m_92895_(String.valueOf(this.text.charAt(i)));
            total += this.charWidths[i];
        }
        this.textWidth = total;

        this.startScale = options.getStartScale();
        // Each letter settles to full size in a short slice of the total intro,
        // and the next letter's pop-in is offset so they ripple in.
        this.settleTicks = options.getIntroTicks() * 0.4F;
        // Each letter's pop-in is offset so the last one settles exactly at introTicks. With
        // introTicks 20 and 5 letters: settle 8, stagger (20 - 8) / 4 = 3, last letter starts at
        // 12 and is full at 20. A single letter gets stagger 0.
        this.staggerTicks = this.charWidths.length > 1
                ? (options.getIntroTicks() - this.settleTicks) / (this.charWidths.length - 1)
                : 0.0F;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        float age = this.f_107224_ + partialTick;
        // Fade out over the last 5 ticks (individual letters fade in as they pop).
        float alphaFactor = Mth.m_14036_((this.f_107225_ - age) / 5.0F, 0.0F, 1.0F);
        if (alphaFactor <= 0.02F) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        double cameraX = Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_);
        double cameraY = Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_);
        double cameraZ = Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_);

        float textScale = 0.025F * this.size;
        PoseStack poseStack = new PoseStack();
        poseStack.m_85837_(cameraX - camera.m_90583_().f_82479_, cameraY - camera.m_90583_().f_82480_,
                cameraZ - camera.m_90583_().f_82481_);
        poseStack.m_252781_(camera.m_253121_());
        // Negative X and Y flip font space, which runs y-down, so the camera-facing text reads
        // upright.
        poseStack.m_85841_(-textScale, -textScale, textScale);

        // Glyphs go through this buffer source, not the vertex consumer passed in.
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        // Offset by half the font height to centre the line vertically.
        float lineHeight = -font.f_92710_ / 2.0F;

        // Start half the total width to the left. The cursor also advances past letters not yet
        // shown, so visible letters never shift.
        float cursor = -this.textWidth / 2.0F;
        for (int i = 0; i < this.charWidths.length; i++) {
            // Each letter runs its own pop-in, delayed by its index so they ripple in.
            float localAge = age - i * this.staggerTicks;
            // settleTicks is at least 0.4 because introTicks is clamped to at least 1, so this
            // never divides by zero.
            float progress = Mth.m_14036_(localAge / this.settleTicks, 0.0F, 1.0F);
            if (progress > 0.0F) {
                // Ease-out cubic: fast in, gentle settle.
                float eased = 1.0F - (1.0F - progress) * (1.0F - progress) * (1.0F - progress);
                // Scale from startScale -> 1.0 with the eased curve.
                float scale = Mth.m_14179_(eased, this.startScale, 1.0F);
                // Fade in separately, a bit faster than the scale settles.
                float letterAlpha = alphaFactor * Mth.m_14036_(progress * 2.5F, 0.0F, 1.0F);
                // gradientColor returns RGB with the top byte zero, so OR-ing in the alpha byte is
                // enough.
                int argb = (int) (letterAlpha * 255.0F) << 24 | gradientColor(i, age);

                poseStack.m_85836_();
                // Move to the letter's centre, scale, then draw at -width/2 so each letter grows
                // and shrinks about its own centre.
                poseStack.m_252880_(cursor + this.charWidths[i] / 2.0F, 0.0F, 0.0F);
                poseStack.m_85841_(scale, scale, 1.0F);
                font.m_271703_(String.valueOf(this.text.charAt(i)), -this.charWidths[i] / 2.0F, lineHeight, argb,
                        true, poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, 0, 15728880);
                poseStack.m_85849_();
            }
            cursor += this.charWidths[i];
        }
        bufferSource.m_109911_();
    }

    /**
     * Colour for the letter at {@code index} at age {@code ageTicks}: blends
     * {@code colorStart} to {@code colorEnd} along a sine wave laid across the
     * word, which scrolls over an 80-tick cycle.
     */
    private int gradientColor(int index, float ageTicks) {
        int length = this.charWidths.length;
        float charPosition = length > 1 ? (float) index / (length - 1) : 0.0F;
        float wave = ageTicks % 80.0F / 80.0F;
        // Scaling by 1.3 stretches the wave over 1.3 cycles across the word. Java's % keeps the
        // sign, hence the wrap below.
        float phase = (charPosition - wave + charPosition * 0.3F) % 1.0F;
        if (phase < 0.0F) {
            phase += 1.0F;
        }
        // Phase 0 gives ratio 0 (colorStart) and phase 0.5 gives ratio 1 (colorEnd).
        float ratio = (float) (Math.sin(phase * Math.PI * 2.0 - Math.PI / 2.0) * 0.5 + 0.5);
        // Only the low 24 bits of each colour are blended. Any alpha bits in colorStart or
        // colorEnd are dropped.
        int red = (int) ((this.colorStart >> 16 & 0xFF)
                + ((this.colorEnd >> 16 & 0xFF) - (this.colorStart >> 16 & 0xFF)) * ratio);
        int green = (int) ((this.colorStart >> 8 & 0xFF)
                + ((this.colorEnd >> 8 & 0xFF) - (this.colorStart >> 8 & 0xFF)) * ratio);
        int blue = (int) ((this.colorStart & 0xFF)
                + ((this.colorEnd & 0xFF) - (this.colorStart & 0xFF)) * ratio);
        return (red << 16)
                | (green << 8)
                |  blue;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107433_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<ReactionTextParticleOptions> {
        @Override
        public Particle m_6966_(ReactionTextParticleOptions options, ClientLevel level,
                                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ReactionTextParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options);
        }
    }
}
