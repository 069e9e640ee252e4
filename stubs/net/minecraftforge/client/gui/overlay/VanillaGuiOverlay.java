// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD parts the mod reacts to, in drawing order (they draw nothing themselves). */
public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair"), EXPERIENCE_BAR("experience_bar");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) { type = new NamedGuiOverlay(new ResourceLocation("minecraft", id)); }

    public NamedGuiOverlay type() { return type; }
}
