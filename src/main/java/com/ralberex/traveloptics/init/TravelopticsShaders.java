/*
 * Holds the mod's client-only shaders and loads them through two Forge mod-bus events. During
 * shader registration, each core shader is built from its resource location and stored in a static
 * field through the registration callback, and the static getters read from those fields.
 * Post-processing shaders are rebuilt on every client resource reload: the registered listener
 * runs each handler's initializer in turn. An IOException from one initializer is logged with that
 * shader's name, and the loop moves on to the next one. A getter returns whatever its callback
 * last stored, so callers must run after shader registration has completed.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.shaders.BossBreakHandler;
import com.ralberex.traveloptics.shaders.ChromaticAberrationHandler;
import com.ralberex.traveloptics.shaders.ElectricalGlitchHandler;
import com.ralberex.traveloptics.shaders.GradientCinematicHandler;
import com.ralberex.traveloptics.shaders.HeatHazeHandler;
import com.ralberex.traveloptics.shaders.ImpactFrameHandler;
import com.ralberex.traveloptics.shaders.ParryImpactHandler;
import com.ralberex.traveloptics.shaders.RadialBlurHandler;
import com.ralberex.traveloptics.shaders.WaterDistortionHandler;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class TravelopticsShaders {

    /**
     * Each field is set only by its registration callback and is otherwise left at null, since
     * static fields start out null.
     */
    private static ShaderInstance blackHoleBackdrop;
    private static ShaderInstance lunarTide;
    private static ShaderInstance nodeLattice;
    private static ShaderInstance systemTransition;
    private static ShaderInstance challengeStar;
    private static ShaderInstance challengeBanner;
    private static ShaderInstance explosionBurst;
    private static ShaderInstance implosionBurst;
    private static ShaderInstance voidRiftPath;

    @SubscribeEvent
    public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        // The cast picks ResourceManagerReloadListener as the target interface, so the method
        // reference becomes a listener whose single reload method calls reloadPostShaders on each
        // resource reload.
        event.registerReloadListener((ResourceManagerReloadListener) TravelopticsShaders::reloadPostShaders);
    }

    /**
     * Each initializer runs on its own, so a failure in one post shader does not stop the ones
     * listed after it.
     */
    private static void reloadPostShaders(net.minecraft.server.packs.resources.ResourceManager resourceManager) {
        loadPostShader("radial_blur", resourceManager, RadialBlurHandler::initializeShader);
        loadPostShader("chromatic_aberration", resourceManager, ChromaticAberrationHandler::initializeShader);
        loadPostShader("heat_haze", resourceManager, HeatHazeHandler::initializeShader);
        loadPostShader("impact_frame", resourceManager, ImpactFrameHandler::initializeShader);
        loadPostShader("water_distortion", resourceManager, WaterDistortionHandler::initializeShader);
        loadPostShader("parry_impact", resourceManager, ParryImpactHandler::initializeShader);
        loadPostShader("gradient_cinematic", resourceManager, GradientCinematicHandler::initializeShader);
        loadPostShader("boss_break", resourceManager, BossBreakHandler::initializeShader);
        loadPostShader("electrical_glitch", resourceManager, ElectricalGlitchHandler::initializeShader);
    }

    /**
     * The name is used only in the log message; the initializer itself decides which files it
     * reads.
     */
    private static void loadPostShader(String name, net.minecraft.server.packs.resources.ResourceManager resourceManager, PostShaderInitializer initializer) {
        try {
            initializer.initialize(resourceManager);
        } catch (IOException e) {
            // Only IOException is caught here, and any runtime exception from an initializer still
            // propagates and ends the reload pass.
            TravelopticsMod.LOGGER.error("T.O Magic has failed to load post shader {}", name, e);
        }
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // All of these shaders use the vertex format f_85817_, so geometry drawn with them must be
        // built in that same format.
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "lunar_tide"), DefaultVertexFormat.f_85817_), shader -> lunarTide = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "node_lattice"), DefaultVertexFormat.f_85817_), shader -> nodeLattice = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "system_transition"), DefaultVertexFormat.f_85817_), shader -> systemTransition = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "challenge_star"), DefaultVertexFormat.f_85817_), shader -> challengeStar = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "challenge_banner"), DefaultVertexFormat.f_85817_), shader -> challengeBanner = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "explosion_burst"), DefaultVertexFormat.f_85817_), shader -> explosionBurst = shader);
        event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("traveloptics", "implosion_burst"), DefaultVertexFormat.f_85817_), shader -> implosionBurst = shader);
    }

    public static ShaderInstance getBlackHoleBackdrop() {
        return blackHoleBackdrop;
    }

    /**
     * The value is null until the matching registration callback has run, so callers should check
     * it before binding.
     */
    public static ShaderInstance getLunarTide() {
        return lunarTide;
    }

    public static ShaderInstance getNodeLattice() {
        return nodeLattice;
    }

    public static ShaderInstance getSystemTransition() {
        return systemTransition;
    }

    public static ShaderInstance getChallengeStar() {
        return challengeStar;
    }

    public static ShaderInstance getChallengeBanner() {
        return challengeBanner;
    }

    public static ShaderInstance getExplosionBurst() {
        return explosionBurst;
    }

    public static ShaderInstance getImplosionBurst() {
        return implosionBurst;
    }

    public static ShaderInstance getVoidRiftPath() {
        return voidRiftPath;
    }

    /**
     * Unlike the standard java.util.function types, its method may throw IOException, so the
     * handlers' initializeShader references can be passed directly and the exception is caught in
     * one place.
     */
    @FunctionalInterface
    private interface PostShaderInitializer {
        void initialize(net.minecraft.server.packs.resources.ResourceManager resourceManager) throws IOException;
    }
}
