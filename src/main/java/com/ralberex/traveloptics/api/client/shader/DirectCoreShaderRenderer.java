/*
 * Captures the world scene once per frame at the after-particles stage and lets any number of
 * instances draw core-shader geometry in world space against it. A caller invokes requestCapture
 * each tick; the static event handler then records the view and projection matrices, copies scene
 * depth into a shared off-screen target and sets the captured flag that begin() checks. Each
 * instance wraps one shader supplier: begin() sets projection, model-view, depth and cull state
 * plus standard uniforms, the caller draws, and end() undoes that state. copySceneColor and
 * bindSceneSamplers expose the shared copy as samplers, and close() discards all static state.
 */
package com.ralberex.traveloptics.api.client.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Registered on the Forge bus for the client only, so onCaptureStage runs for every level render
 * stage without any manual registration.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
@OnlyIn(Dist.CLIENT)
public class DirectCoreShaderRenderer {

    // ==================== Static Scene Capture State ====================

    private static TextureTarget sceneCopy;
    /**
     * Static and shared by every instance, so all renderers in a frame use the same captured
     * camera matrices.
     */
    private static final Matrix4f viewMatrix = new Matrix4f();
    private static final Matrix4f projMatrix = new Matrix4f();
    /**
     * Set by requestCapture and cleared only after a successful capture, so repeated requests
     * before the event still produce a single capture.
     */
    private static boolean capturePending = false;
    /**
     * Read by begin(); true only during frames whose capture stage found a pending request.
     */
    private static boolean captured = false;
    /** Copies depth back into the live framebuffer once per frame so shader geometry occludes. */
    private static boolean depthRestored = false;

    /**
     * Request a scene capture on the next frame. Call this each tick before your
     * shader begins. Multiple calls before the event fires are coalesced into one.
     */
    public static void requestCapture() {
        // Only sets the flag; the actual capture waits for the next AFTER_PARTICLES stage.
        capturePending = true;
    }

    /**
     * Recreates the shared target whenever it is missing or its f_83915_ and f_83916_ differ from
     * the main target's, e.g. after a window resize.
     */
    private static void checkTargetSize(RenderTarget main) {
        if (sceneCopy == null || sceneCopy.f_83915_ != main.f_83915_ || sceneCopy.f_83916_ != main.f_83916_) {
            if (sceneCopy != null) sceneCopy.m_83930_();
            sceneCopy = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
        }
    }

    /**
     * HIGHEST priority makes the capture run before other handlers of the same stage, so their
     * begin() calls already see this frame's state.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCaptureStage(RenderLevelStageEvent evt) {
        if (evt.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // A fresh frame re-arms the one-shot depth restore below.
        depthRestored = false;
        // Without a pending request the previous capture is invalidated, so begin() returns null
        // until requestCapture is called again.
        if (!capturePending) { captured = false; return; }

        viewMatrix.set(evt.getPoseStack().m_85850_().m_252922_());
        projMatrix.set(evt.getProjectionMatrix());

        RenderTarget main = Minecraft.m_91087_().m_91385_();
        checkTargetSize(main);

        // The current draw and read bindings are saved here and rebound afterwards, so the
        // rendering that follows sees the framebuffers it had before.
        int drawFbo = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int readFbo = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);

        // Copy the scene depth into the scene copy's depth texture
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, drawFbo);
        GlStateManager._bindTexture(sceneCopy.m_83980_());
        // Copies a region the size of the main target, starting at the origin, from the read
        // framebuffer into the bound texture.
        GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, main.f_83915_, main.f_83916_);
        GlStateManager._bindTexture(0);

        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFbo);
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFbo);

        // Clearing the pending flag only after the copy means each request yields exactly one
        // capture.
        captured = true;
        capturePending = false;
    }

    // ==================== Instance ====================

    private final Supplier<ShaderInstance> shaderSupplier;
    /**
     * Saved by begin() and restored by end(); null outside a begin/end pair.
     */
    private Matrix4f prevProj;
    private VertexSorting prevSorting;

    public DirectCoreShaderRenderer(Supplier<ShaderInstance> shader) {
        this.shaderSupplier = shader;
    }

    /**
     * Begin rendering. Applies the shader and standard uniforms.
     * The returned PoseStack is pre-loaded with the scene's view matrix and ready for
     * any additional transforms before you create your BufferBuilder.
     *
     * @param enableDepthTest whether to enable depth testing in the shader
     * @param writeDepth      whether to write to the depth buffer
     * @return PoseStack with the view matrix, or null if no scene was captured or the shader is unavailable
     */
    public PoseStack begin(boolean enableDepthTest, boolean writeDepth) {
        // No capture this frame means the stored matrices and depth may be stale, so drawing is
        // refused.
        if (!captured) return null;

        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return null;

        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();

        // Restore the captured scene depth into the live framebuffer once per frame
        // for depth-tested shaders.
        if (enableDepthTest && !depthRestored && sceneCopy != null) {
            // depthRestored makes the blit run only for the first depth-tested begin of a frame;
            // later renderers reuse the restored depth, and onCaptureStage re-arms it.
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, sceneCopy.f_83920_);
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, main.f_83920_);
            GL30.glBlitFramebuffer(0, 0, sceneCopy.f_83915_, sceneCopy.f_83916_,
                    0, 0, main.f_83915_, main.f_83916_,
                    GL11.GL_DEPTH_BUFFER_BIT, GL11.GL_NEAREST);
            depthRestored = true;
        }

        main.m_83947_(false);

        // Constants (always)
        Window window = mc.m_91268_();
        shader.m_173356_("ScreenSize").m_7971_(window.m_85441_(), window.m_85442_());
        // The near plane is fixed at 0.05f while the far value comes from f_91063_.
        shader.m_173356_("NearFar").m_7971_(0.05f, mc.f_91063_.m_172790_());
        shader.m_173356_("GameTime").m_5985_(RenderSystem.getShaderGameTime());

        // Default identity model view
        prevProj = new Matrix4f(RenderSystem.getProjectionMatrix());
        // The projection and sorting in force before begin are kept so end() can put them back.
        prevSorting = RenderSystem.getVertexSorting();

        PoseStack mvStack = RenderSystem.getModelViewStack();
        // The stack change made here is undone by the m_85849_ call in end(), so every begin that
        // returns a pose stack must be matched by exactly one end.
        mvStack.m_85836_();
        mvStack.m_166856_();
        RenderSystem.applyModelViewMatrix();

        // The captured camera projection replaces the current one so world-space geometry lines up
        // with the scene it was captured from.
        RenderSystem.setProjectionMatrix(projMatrix, VertexSorting.f_276450_);

        RenderSystem.setShader(shaderSupplier);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        if (enableDepthTest) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
        } else {
            RenderSystem.disableDepthTest();
        }
        // With writeDepth false the geometry is tested against the scene depth but does not
        // occlude later draws.
        RenderSystem.depthMask(writeDepth);

        PoseStack poseStack = new PoseStack();
        // Starting from viewMatrix means callers supply world-space transforms on top of the
        // camera view.
        poseStack.m_252931_(viewMatrix);

        return poseStack;
    }

    /**
     * Resets blend, depth and cull to fixed defaults rather than to whatever was active before
     * begin.
     */
    public void end() {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.enableCull();

        RenderSystem.getModelViewStack().m_85849_();
        RenderSystem.applyModelViewMatrix();
        // Guarded because prevProj is only set when begin passed its early returns; clearing it
        // keeps a second end() from reapplying a stale projection.
        if (prevProj != null) {
            RenderSystem.setProjectionMatrix(prevProj, prevSorting != null ? prevSorting : VertexSorting.f_276450_);
            prevProj = null;
            prevSorting = null;
        }
    }

    // ==================== Scene Color Copy ====================

    /**
     * Copy the current color buffer into the scene copy's color texture, then
     * rebind the main framebuffer.
     */
    public void copySceneColor() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        // If the window size changed since the capture, this recreates the shared target, so the
        // depth captured earlier in the frame is no longer in it.
        checkTargetSize(main);
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, sceneCopy.f_83920_);
        GL30.glBlitFramebuffer(0, 0, main.f_83915_, main.f_83916_,
                0, 0, sceneCopy.f_83915_, sceneCopy.f_83916_,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // Binding both read and draw targets back to main leaves later rendering on the main
        // framebuffer.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, main.f_83920_);
    }

    // ==================== Uniforms & Samplers ====================

    public void bindSceneSamplers() {
        ShaderInstance shader = shaderSupplier.get();
        // Before the first capture there is no shared target, so the samplers are left unset.
        if (shader == null || sceneCopy == null) return;
        shader.m_173350_("SceneSampler", sceneCopy.m_83975_());
        shader.m_173350_("DepthSampler", sceneCopy.m_83980_());
    }

    public void setSampler(String name, int textureId) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173350_(name, textureId);
    }

    public void setSampler(String name, ResourceLocation textureLocation) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        // The texture id is looked up through the texture manager for the given location at each
        // call.
        shader.m_173350_(name, Minecraft.m_91087_().m_91097_().m_118506_(textureLocation).m_117963_());
    }

    public void setUniform(String name, int value) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_142617_(value);
    }

    public void setUniform(String name, float value) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_5985_(value);
    }

    public void setUniform(String name, float v1, float v2) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_7971_(v1, v2);
    }

    public void setUniform(String name, float v1, float v2, float v3) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_5889_(v1, v2, v3);
    }

    public void setUniform(String name, float v1, float v2, float v3, float v4) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_5805_(v1, v2, v3, v4);
    }

    public void setUniform(String name, Matrix4f matrix) {
        ShaderInstance shader = shaderSupplier.get();
        if (shader == null) return;
        shader.m_173356_(name).m_5679_(matrix);
    }

    /**
     * Unpacks 0xRRGGBB into three floats in 0..1; for 0xFF8000 this gives r = 1.0, g = 128/255 ≈
     * 0.502, b = 0.0, and any top byte is ignored.
     */
    public void setColorUniform(String name, int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        setUniform(name, r, g, b);
    }

    // ==================== Accessors ====================

    public static Matrix4f getViewMatrix() {
        // Returns a copy so callers cannot alter the shared static matrix.
        return new Matrix4f(viewMatrix);
    }

    public static Matrix4f getProjMatrix() {
        return new Matrix4f(projMatrix);
    }

    /**
     * Besides discarding the shared target, resets every flag so begin() returns null until a new
     * capture happens.
     */
    public static void close() {
        if (sceneCopy != null) {
            sceneCopy.m_83930_();
            sceneCopy = null;
        }
        captured = false;
        capturePending = false;
        depthRestored = false;
    }
}
