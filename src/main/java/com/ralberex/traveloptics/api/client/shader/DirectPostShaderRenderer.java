package com.ralberex.traveloptics.api.client.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Renders a PostChain shader directly to the screen.
 *
 * Blits the main target's depth into a temp buffer, runs the post chain on the
 * main target, and leaves the main target bound afterwards.
 */
@OnlyIn(Dist.CLIENT)
public class DirectPostShaderRenderer {

    /**
     * Null until initialize() and after close(); every public method returns early while it is
     * null.
     */
    private PostChain postChain;
    private RenderTarget tempTarget;
    private final ResourceLocation postShaderLocation;
    /**
     * Last applied size, compared each render to detect a window resize.
     */
    private int lastWidth = -1, lastHeight = -1;

    public DirectPostShaderRenderer(ResourceLocation postShaderLocation) {
        this.postShaderLocation = postShaderLocation;
    }

    /**
     * Loads the PostChain and creates the temp buffer, releasing any previous ones.
     */
    public void initialize(ResourceManager resourceManager) throws IOException {
        // initialize() may run again; old chain and buffer are released first so they aren't
        // leaked.
        if (postChain != null) {
            postChain.close();
            postChain = null;
        }
        if (tempTarget != null) {
            tempTarget.m_83930_();
            tempTarget = null;
        }

        Minecraft mc = Minecraft.m_91087_();
        postChain = new PostChain(mc.m_91097_(), resourceManager,
                mc.m_91385_(), postShaderLocation);

        lastWidth = mc.m_91268_().m_85441_();
        lastHeight = mc.m_91268_().m_85442_();
        postChain.m_110025_(lastWidth, lastHeight);

        // Anonymous subclass because RenderTarget is abstract; true gives it a depth buffer.
        tempTarget = new RenderTarget(true) {};
        tempTarget.m_83950_(lastWidth, lastHeight, Minecraft.f_91002_);
    }

    /**
     * Process the post chain and blit the result to the screen.
     */
    public void renderToScreen() {
        // Does nothing until initialize() has run.
        if (postChain == null) return;

        Minecraft mc = Minecraft.m_91087_();

        // Handle window resize without re-initializing the shader
        if (lastWidth != mc.m_91268_().m_85441_() || lastHeight != mc.m_91268_().m_85442_()) {
            resize(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_());
        }

        RenderTarget mainTarget = mc.m_91385_();

        // Copy the main target's depth into temp
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, mainTarget.f_83920_);
        // Main is the read side and temp the draw side, so the blit copies main's depth into temp.
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, tempTarget.f_83920_);
        GlStateManager._glBlitFrameBuffer(
                0, 0, mainTarget.f_83915_, mainTarget.f_83916_,
                0, 0, tempTarget.f_83915_, tempTarget.f_83916_,
                GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);

        mainTarget.m_83947_(false);
        postChain.m_110023_(mc.m_91296_());

        // Leave main target bound for subsequent game rendering
        mainTarget.m_83970_();
        mc.m_91385_().m_83947_(true);
    }

    /**
     * Handle window resize.
     */
    private void resize(int width, int height) {
        if (postChain != null) {
            postChain.m_110025_(width, height);
        }
        if (tempTarget != null) {
            tempTarget.m_83941_(width, height, Minecraft.f_91002_);
        }
        this.lastWidth = width;
        this.lastHeight = height;
    }

    /**
     * Set a float uniform on all passes.
     */
    public void setUniform(String name, float value) {
        if (postChain == null) return;
        // Passes whose effect lacks the uniform are skipped, so a name may apply to only some
        // passes.
        for (PostPass pass : postChain.f_110009_) {
            if (pass.m_110074_().m_108952_(name) != null) {
                pass.m_110074_().m_108960_(name).m_5985_(value);
            }
        }
    }

    /**
     * Set a vec2 uniform on all passes.
     */
    public void setUniform(String name, float value1, float value2) {
        if (postChain == null) return;
        for (PostPass pass : postChain.f_110009_) {
            if (pass.m_110074_().m_108952_(name) != null) {
                pass.m_110074_().m_108960_(name).m_7971_(value1, value2);
            }
        }
    }

    /**
     * Repeated calls do nothing; initialize() must run again before rendering.
     */
    public void close() {
        if (postChain != null) {
            postChain.close();
            postChain = null;
        }
        if (tempTarget != null) {
            tempTarget.m_83930_();
            tempTarget = null;
        }
    }
}
