/*
 * Draws a progress bar for a player wearing the full Cursed Wraithguard set. The bar's fill is the
 * larger of two fractions read from the chestplate stack: fuel out of 350 and cooldown ticks out
 * of 500. Static fields carry state from one render call to the next, and they hide the bar once
 * progress has stayed the same for 3000 ms. A config flag chooses one of two layouts: a strip
 * sized like the XP bar just above the hotbar, or a centred custom bar. shouldCancelXpBar reads
 * that same flag and the hidden state, so the vanilla XP bar is replaced only while this bar is
 * actually shown.
 */
package com.ralberex.traveloptics.overlay.armor_overlay;

import com.ralberex.traveloptics.api.utils.TOArmorUtils;
import com.ralberex.traveloptics.config.ClientConfig;
import com.ralberex.traveloptics.data_manager.CooldownManager;
import com.ralberex.traveloptics.data_manager.PhantomRageManager;
import com.ralberex.traveloptics.item.armor.CursedWraithguardArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Drawn by events/ForgeClientOverlayEvent, which also asks it whether the vanilla XP bar is replaced.
 */
@OnlyIn(Dist.CLIENT)
public class PhantomRageOverlay {
    private static final ResourceLocation PHANTOM_RAGE_TEXTURE =
            new ResourceLocation("traveloptics", "textures/gui/armor/phantom_rage_bar.png");

    /**
     * Read once, when the class is initialised, so later config changes do not switch the layout;
     * shouldCancelXpBar uses this same value.
     */
    private static final boolean USE_XP_BAR = ClientConfig.armorReplaceXPBars.get();

    /**
     * Zero means no unchanged-progress timer is running; otherwise it holds the wall-clock
     * millisecond when progress first stopped changing.
     */
    private static long lastRageTime = 0;
    private static boolean shouldRenderRageBar = true;
    /**
     * Starts at -1, so the first frame with any non-negative progress counts as a change and shows
     * the bar.
     */
    private static double lastRecordedRage = -1;

    // Vanilla Custom Bar Settings
    private static final int BASE_WIDTH = 130;
    private static final int BASE_HEIGHT = 21;
    private static final float BAR_SCALE = 1.0f;
    private static final int BAR_X_OFFSET = ClientConfig.cursedWraithguardXOffset.get();
    /**
     * Measured upward from the screen bottom, because render subtracts it from screenHeight; with
     * a config offset of 0 the bar's top sits 95 pixels above the bottom.
     */
    private static final int BAR_Y_OFFSET = 95 + ClientConfig.cursedWraithguardYOffset.get();
    private static final float BAR_ROTATION = 0f; // Degrees

    // XP Bar Specific Settings
    private static final int XP_BAR_WIDTH = 182;
    private static final int XP_BAR_HEIGHT = 5;
    private static final int XP_BAR_U = 29;
    private static final int XP_BAR_V = 89;
    private static final int XP_FILL_U = 29;
    private static final int XP_FILL_V = 99;
    private static final int XP_BAR_X_OFFSET = 0;
    private static final int XP_BAR_Y_OFFSET = 9;

    public static void render(GuiGraphics guiGraphics, Player player, int screenWidth, int screenHeight) {

        // Fuel and cooldown are both read from this chestplate stack, so only the chest piece's
        // data drives the bar.
        ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
        if (!TOArmorUtils.isWearingFullSet(player, CursedWraithguardArmorItem.class)) {
            return;
        }

        int maxFuel = 350;
        int currentFuel = PhantomRageManager.getPhantomRage(chestplate);
        int cooldownTicks  = CooldownManager.getCooldown(chestplate);
        // A cooldown of 500 ticks maps to a full bar; for example, 250 ticks gives 0.5.
        double cooldownProgress  = cooldownTicks / 500.0;
        // For example, fuel 175 gives 0.5 and a cooldown of 100 gives 0.2, so progress is 0.5; the
        // cooldown only shows through when it exceeds the fuel share.
        double progress = Math.max(cooldownProgress, (double) currentFuel / maxFuel);

        // Auto-hide logic
        if (progress == lastRecordedRage) {
            // The first unchanged frame only starts the timer; the bar hides once a later frame
            // finds 3000 ms have passed.
            if (lastRageTime == 0) {
                lastRageTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastRageTime >= 3000) {
                shouldRenderRageBar = false;
            }
        } else {
            lastRageTime = 0;
            shouldRenderRageBar = true;
        }
        lastRecordedRage = progress;

        // shouldCancelXpBar reads this flag too, so a hidden rage bar also lets the vanilla XP bar
        // draw.
        if (!shouldRenderRageBar) return;

        if (USE_XP_BAR) {
            // XP Bar Style - Positioned directly above hotbar
            int x = (screenWidth / 2 - 91) + XP_BAR_X_OFFSET;
            // For a screen 240 high, y is 240 - 32 + 3 - 8 + 9 = 212.
            int y = screenHeight - 32 + 3 - 8 + XP_BAR_Y_OFFSET;

            PoseStack poseStack = guiGraphics.m_280168_();
            poseStack.m_85836_();

            // Draw background
            guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                    x, y, XP_BAR_U, XP_BAR_V,
                    XP_BAR_WIDTH, XP_BAR_HEIGHT,
                    241, 115);

            // Draw fill
            int fillWidth = (int)(XP_BAR_WIDTH * progress);
            if (fillWidth > 0) {
                guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                        x, y, XP_FILL_U, XP_FILL_V,
                        fillWidth, XP_BAR_HEIGHT,
                        241, 115);
            }

            // Drawn after the fill, from the texture row at V 78, so the cooldown share covers the
            // left part of the fill.
            int cooldownFillWidth  = (int)(XP_BAR_WIDTH * cooldownProgress );
            if (cooldownFillWidth > 0) {
                // Draw cooldown overlay
                guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                        x, y, XP_FILL_U, 78,
                        cooldownFillWidth, XP_BAR_HEIGHT,
                        241, 115);
            }

            poseStack.m_85849_();
        } else {
            // =====================================================
            // Vanilla Custom Bar Style
            // =====================================================
            int barWidth = BASE_WIDTH;
            int barHeight = BASE_HEIGHT;
            // Centred horizontally; for a screen 320 wide, (320 - 130) / 2 = 95, plus the config X
            // offset.
            int x = (screenWidth - barWidth) / 2 + BAR_X_OFFSET;
            int y = screenHeight - BAR_Y_OFFSET;

            PoseStack poseStack = guiGraphics.m_280168_();
            poseStack.m_85836_();

            // Transformations
            poseStack.m_85837_(x + barWidth / 2.0, y + barHeight / 2.0, 0);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(BAR_ROTATION));
            poseStack.m_85841_(BAR_SCALE, BAR_SCALE, 1);
            poseStack.m_252880_(-barWidth / 2.0f, -barHeight / 2.0f, 0);

            // Background
            guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                    0, 0, 55, 28,
                    barWidth, barHeight,
                    241, 115);

            // Fill
            int fillWidth = (int)(barWidth * progress);
            if (fillWidth > 0) {
                guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                        0, 0, 55, 51,
                        fillWidth, barHeight,
                        241, 115);
            }

            int cooldownFillWidth = (int)(barWidth * cooldownProgress);
            if (cooldownFillWidth > 0) {
                // Draw cooldown overlay
                guiGraphics.m_280163_(PHANTOM_RAGE_TEXTURE,
                        0, 0, 55, 6,
                        cooldownFillWidth, barHeight,
                        241, 115);
            }

            poseStack.m_85849_();
        }
    }

    /**
     * Reads shouldRenderRageBar as the last render call left it, so the answer reflects the
     * previous frame's hide state.
     */
    public static boolean shouldCancelXpBar(Player player) {
        // The XP-bar style takes the vanilla bar's place only while the rage bar itself shows,
        // which needs the full set.
        // While the rage bar is hidden, the vanilla XP bar is left to render.
        return USE_XP_BAR && shouldRenderRageBar && TOArmorUtils.isWearingFullSet(player, CursedWraithguardArmorItem.class);
    }
}
