// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix4f;

/** The client singleton: holds the player, level, screen and the client systems; tick() and renderFrame() run them. */
public class Minecraft {
    private static Minecraft instance;
    public static final boolean f_91002_ = false;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    /** What the crosshair is on; null or a miss is nothing. */
    public HitResult f_91077_;
    public final Font f_91062_ = new Font();
    public final Font font = f_91062_;
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public final Gui f_91065_ = new Gui();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    /** Set when the client joins a server. */
    public MultiPlayerGameMode f_91072_;
    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ClasspathResourceManager("assets");
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, f_91002_);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this);
    private float frameTime;

    public static Minecraft m_91087_() {
        // Creates the client on first call; in Minecraft the instance is only set when the game
        // constructs the client, and it is not created on demand.
        if (instance == null) instance = new Minecraft();
        return instance;
    }
    public static Minecraft getInstance() { return m_91087_(); }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Paused while a pausing screen is open (single player). */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }
    public float m_91296_() { return frameTime; }
    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public RenderTarget m_91385_() { return mainRenderTarget; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** Resizes the window (GUI scale "auto"), then re-inits the open screen, as a window resize does. */
    public void resize(int width, int height) {
        window.setSize(width, height);
        window.m_85378_(window.m_85385_(0, false));
        if (f_91080_ != null) f_91080_.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** Runs the registered client reload listeners, as a resource reload does. */
    public void reloadResources() {
        for (ResourceManagerReloadListener l : reloadListeners) l.m_6213_(resourceManager);
    }

    /** The use key is pressed (at nothing): each hand in turn uses its item until one takes the action. */
    public void startUseItem() {
        for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values()) {
            net.minecraft.world.InteractionResult r = f_91072_.useItem(f_91074_, hand);
            // Minecraft stops on any result that consumes the action, CONSUME_PARTIAL included,
            // and swings the arm on success; here CONSUME_PARTIAL passes on to the other hand and
            // no arm swings.
            if (r == net.minecraft.world.InteractionResult.SUCCESS || r == net.minecraft.world.InteractionResult.CONSUME) return;
        }
    }

    /** The use key is let go: the item in use is released. */
    public void releaseUseItem() {
        if (f_91074_.m_6117_()) f_91072_.releaseUsingItem(f_91074_);
    }

    /** One client tick, as the game loop runs it. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (!m_91104_()) {
            if (f_91073_ != null) f_91073_.tick();
            f_91061_.m_107388_();
            f_91065_.tick();
        }
        soundManager.tick(m_91104_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * The attack key is clicked. At nothing the attack strength resets and Forge's LeftClickEmpty is posted; the
     * main arm swings. (Hitting a targeted entity or block is not stood in.)
     */
    public boolean startAttack() {
        // Minecraft first returns early while the attack miss cooldown runs or the hands are busy;
        // this stub has no such checks, so every click at nothing resets the attack strength.
        if (f_91074_ == null) return false;
        if (f_91077_ == null || f_91077_.m_6662_() == HitResult.Type.MISS) {
            f_91074_.m_36334_();
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(f_91074_));
        }
        f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return false;
    }

    /** One frame: level stages (particles, entities), the HUD overlays, then the screen. Returns what the GUI drew. */
    public GuiGraphics renderFrame(float partialTick) {
        frameTime = partialTick;
        f_91067_.turnPlayer();
        GuiGraphics g = new GuiGraphics(this, renderBuffers.m_110104_());
        if (f_91073_ != null && f_91074_ != null) {
            RenderSystem.shaderGameTime = (f_91073_.m_46467_() % 24000L + partialTick) / 24000.0F;
            Camera camera = f_91063_.m_109153_();
            camera.setup(f_91074_, partialTick);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91063_, camera, partialTick,
                    camera.m_90590_(), camera.m_90589_(), 0);
            post(angles);
            camera.setAngles(angles.getYaw(), angles.getPitch());
            FogRenderer.setupFog(camera, FogRenderer.FogMode.FOG_TERRAIN, f_91063_.renderDistance, partialTick);
            PoseStack pose = new PoseStack();
            pose.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(angles.getRoll()));
            pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(camera.m_90589_()));
            pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
            // The field of view is fixed at 70 degrees here; Minecraft takes it from the FOV
            // option and its dynamic changes.
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), window.m_85441_() / (float) window.m_85442_(), 0.05f, f_91063_.m_172790_());
            entityRenderDispatcher.renderAll(f_91073_, camera, partialTick, pose, projection);
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, projection, partialTick, camera));
            f_91061_.render(camera, partialTick);
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, partialTick, camera));
            // Forge also posts other stages, such as AFTER_SKY and AFTER_TRANSLUCENT_BLOCKS; this
            // stub posts only these three.
            post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, projection, partialTick, camera));
            if (!post(new RenderGuiEvent.Pre(window, g, partialTick))) {
                for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
                    if (!post(new RenderGuiOverlayEvent.Pre(window, g, partialTick, o.type()))) {
                        o.render(g);
                        post(new RenderGuiOverlayEvent.Post(window, g, partialTick, o.type()));
                    }
                }
                post(new RenderGuiEvent.Post(window, g, partialTick));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, (int) f_91067_.mouseX, (int) f_91067_.mouseY, partialTick);
        g.m_280262_();
        return g;
    }

    private static boolean post(net.minecraftforge.eventbus.api.Event e) { return MinecraftForge.EVENT_BUS.post(e); }
}
