package com.ralberex.traveloptics.api.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders a backdrop behind a screen's content in place of the default
 * screen background.
 */
@OnlyIn(Dist.CLIENT)
public interface ScreenBackdrop {

    /**
     * Renders the backdrop behind the screen content.
     *
     * @param partialTick frame interpolation, so smooth camera motion stays smooth.
     */
    void render(GuiGraphics gui, int x, int y, int w, int h, float partialTick);

    /**
     * Opacity of the dark scrim laid over the backdrop so the content drawn on top
     * stays legible.
     */
    default float scrimStrength() {
        // Default for implementations that don't override it: at 0.45 opacity, 55% of the backdrop
        // still shows through.
        return 0.45f;
    }

    /**
     * Whether this backdrop replaces the default surface wash. When true a plain
     * legibility scrim is drawn instead.
     */
    default boolean replacesSurfaceWash() {
        // Override to false to keep the default wash under this backdrop instead of the plain
        // scrim.
        return true;
    }

    /**
     * Whether the edge vignette stays over this backdrop. Defaults to true; override
     * to false to suppress it.
     */
    default boolean keepEdgeVignette() {
        return true;
    }
}
