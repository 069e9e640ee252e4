/*
 * Draws the mod's HUD effects on the client after the vanilla crosshair layer, and hides the
 * vanilla experience bar when any armor overlay asks for it. Screen flashes are found by scanning
 * nearby flash entities each frame, and only the strongest one is drawn, gated by a client config
 * toggle. The armor and ability overlays draw afterwards in a fixed order, so later ones paint
 * over earlier ones and over the flash.
 */
package com.ralberex.traveloptics.events;

import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.entity.visual.TOScreenFlashEntity;
import com.ralberex.traveloptics.overlay.ReversalOverlay;
import com.ralberex.traveloptics.overlay.ScreenEffectOverlayHelper;
import com.ralberex.traveloptics.overlay.SpectralBlinkActivationOverlay;
import com.ralberex.traveloptics.overlay.SpectralBlinkOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.AbyssalHideOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.DarknessOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.PhantomRageOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.PlasmaFuelOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.PrimordialCrestOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.RiptideSovereignOverlay;
import com.ralberex.traveloptics.overlay.armor_overlay.TectonicCrestOverlay;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the game event bus for the client distribution only, so these handlers are not
 * loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(
        modid = "traveloptics",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public class ForgeClientOverlayEvent {

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Player player = Minecraft.m_91087_().f_91074_;

        // All drawing is skipped when there is no local player or the game is paused.
        if (player == null || Minecraft.m_91087_().m_91104_()) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();

        // Post fires once for each overlay layer; filtering on the crosshair layer makes
        // everything here draw once per frame, above the crosshair.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type()) {
            if (ClientConfig.activateScreenFlash.get()) {
                // The frame delta lets each flash interpolate its fade between ticks.
                float delta = Minecraft.m_91087_().m_91296_();
                processScreenFlashEffects(player, delta, guiGraphics);
            }
        }

        // --- Armor and ability overlays ---
        // Drawn once per frame too, on the same Post event as the flash.
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        // Each call draws over what came before, so this order decides stacking, with the flash
        // already beneath all of them.
        DarknessOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        TectonicCrestOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        PrimordialCrestOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        PlasmaFuelOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        AbyssalHideOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        PhantomRageOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        RiptideSovereignOverlay.render(guiGraphics, player, screenWidth, screenHeight);
        SpectralBlinkOverlay.renderOverlay(guiGraphics, player, screenWidth, screenHeight);
        SpectralBlinkActivationOverlay.renderOverlay(guiGraphics, player, screenWidth, screenHeight);
        ReversalOverlay.renderOverlay(guiGraphics, player, screenWidth, screenHeight);
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onRenderArmorXpBars(RenderGuiOverlayEvent.Pre event) {
        // Cancelling Pre for the experience bar layer stops vanilla drawing that bar for this
        // frame.
        if (event.getOverlay() != VanillaGuiOverlay.EXPERIENCE_BAR.type()) return;

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // The checks short-circuit, so later overlays are not asked once one returns true; the
        // spectral blink and reversal overlays drawn above take no part.
        if (
            // Armor Effects
            DarknessOverlay.shouldCancelXpBar(player) ||
            TectonicCrestOverlay.shouldCancelXpBar(player) ||
            PrimordialCrestOverlay.shouldCancelXpBar(player) ||
            PlasmaFuelOverlay.shouldCancelXpBar(player) ||
            AbyssalHideOverlay.shouldCancelXpBar(player) ||
            RiptideSovereignOverlay.shouldCancelXpBar(player) ||
            PhantomRageOverlay.shouldCancelXpBar(player)
        ) {
            event.setCanceled(true);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void processScreenFlashEffects(Player player, float delta, GuiGraphics guiGraphics) {
        float totalFlashAlpha = 0.0f;
        int flashColor = 0xFFFFFF; // Default to white

        // Only flash entities within 50 blocks on each axis of the player's box are found, so a
        // flash farther away than that has no effect even if its radius is larger.
        List<TOScreenFlashEntity> flashes = player.m_9236_().m_45976_(TOScreenFlashEntity.class, player.m_20191_().m_82377_(50.0, 50.0, 50.0));

        for (TOScreenFlashEntity flash : flashes) {
            // A found flash also counts only if the player is within its radius by straight-line
            // distance.
            if (flash.m_20270_(player) <= flash.getRadius()) {
                float alpha = flash.getFlashAlpha(player, delta);
                // The strongest alpha wins and brings its color; alphas are not added, so flashes
                // of 0.4 and 0.7 give 0.7 in the second flash's color.
                if (alpha > totalFlashAlpha) {
                    totalFlashAlpha = alpha;
                    flashColor = flash.getFlashColor();
                }
            }
        }
        
        // Clamped in case a flash reports an alpha above 1.
        if (totalFlashAlpha > 1.0f) totalFlashAlpha = 1.0f;

        if (totalFlashAlpha > 0.0f) {
            // Nothing is drawn when no flash applies, so the white default color is never shown on
            // its own.
            ScreenEffectOverlayHelper.renderFlashOverlay(guiGraphics, totalFlashAlpha, flashColor);
        }
    }

}
