// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

public interface ClientTooltipComponent {
    int m_142103_();
    int m_142069_(Font font);
    default void m_183452_(Font font, int x, int y, GuiGraphics graphics) {}

    /** Builds the client component through the factory registered for the component's class. */
    static ClientTooltipComponent m_169948_(TooltipComponent component) {
        var factory = RegisterClientTooltipComponentFactoriesEvent.FACTORIES.get(component.getClass());
        if (factory == null) throw new IllegalArgumentException("Unknown TooltipComponent");
        return factory.apply(component);
    }
}
