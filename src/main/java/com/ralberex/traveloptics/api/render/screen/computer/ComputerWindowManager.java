/*
 * Keeps the client-side stack of computer windows, where list order is z-order: the last entry is
 * drawn on top and is hit-tested first. Adding a window or bringing it to front moves it to the
 * end and gives it focus, while minimizing or closing it hands focus to the topmost visible
 * window. Clicks, releases and content drags go to the first visible window under the cursor,
 * scanning from the top down, while scroll and key input go only to the focused window. Closed
 * windows stay in the list until update removes them.
 */
package com.ralberex.traveloptics.api.render.screen.computer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ComputerWindowManager {

    /**
     * The limit counts only open, non-system windows, so with three such windows isAtWindowLimit
     * returns true. Minimized windows still count.
     */
    public static final int MAX_ACTIVE_WINDOWS = 3;
    /**
     * Depth offset per visible window. The third visible window from the bottom is translated to z
     * = 30.
     */
    private static final int LAYER_DEPTH = 10;

    /**
     * Index 0 is the bottom window and the last index is the top.
     */
    private final List<ComputerWindow> windows = new ArrayList<>();
    /**
     * This may be null when nothing is visible. It can also briefly point at a window that is
     * closed or minimized until update or a click replaces it.
     */
    private ComputerWindow focusedWindow;

    public void addWindow(ComputerWindow window) {
        windows.add(window);
        focusedWindow = window;
    }

    public List<ComputerWindow> getWindows() {
        return windows;
    }

    public ComputerWindow getFocusedWindow() {
        return focusedWindow;
    }

    public ComputerWindow findByType(Class<? extends ComputerWindow> type) {
        for (ComputerWindow window : windows) {
            // The class must match exactly, so a subclass of the requested type is not returned.
            if (!window.isClosed() && window.getClass() == type) {
                return window;
            }
        }
        return null;
    }

    public boolean isAtWindowLimit() {
        int activeCount = 0;
        for (ComputerWindow window : windows) {
            if (!window.isClosed() && !window.isSystemWindow()) {
                activeCount++;
            }
        }
        return activeCount >= MAX_ACTIVE_WINDOWS;
    }

    public void bringToFront(ComputerWindow window) {
        // Only windows already in the list are reordered. An unknown window is ignored, and focus
        // does not change.
        if (windows.remove(window)) {
            windows.add(window);
            focusedWindow = window;
        }
    }

    /** Restore a minimized window and bring it to front. */
    public void restore(ComputerWindow window) {
        window.setMinimized(false);
        bringToFront(window);
    }

    /** Toggle minimized state; updates focus accordingly. */
    public void toggleMinimize(ComputerWindow window) {
        if (window.isMinimized()) {
            restore(window);
        } else {
            window.setMinimized(true);
            // Focus falls to the highest visible window, or to null if none remain.
            focusedWindow = findTopVisibleWindow();
        }
    }

    public void update(float deltaTime) {
        // Pruning happens before the loop, so closed windows are never animated or ticked.
        windows.removeIf(ComputerWindow::isClosed);

        for (ComputerWindow window : windows) {
            window.updateAnimation(deltaTime);
            window.tick();
        }

        if (focusedWindow != null && !isVisible(focusedWindow)) {
            focusedWindow = findTopVisibleWindow();
        }
    }

    public void renderAll(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int layer = 1;
        for (ComputerWindow window : windows) {
            if (!isVisible(window)) continue;

            // Each visible window gets its own translated pose, so windows later in the list draw
            // in front. The layer starts at 1, so the lowest visible window sits at depth 10, not
            // 0.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, layer * LAYER_DEPTH);
            window.render(graphics, mouseX, mouseY, partialTick);
            graphics.m_280168_().m_85849_();
            graphics.m_280262_();
            layer++;
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int mx = (int) mouseX, my = (int) mouseY;

        // The scan runs top-down so an upper window takes a click before any window it overlaps.
        for (int i = windows.size() - 1; i >= 0; i--) {
            ComputerWindow window = windows.get(i);
            if (!isVisible(window)) continue;

            // The title-bar buttons are tested before the general bounds check, so they win over
            // the focus and drag handling.
            if (window.isCloseButtonHovered(mx, my)) {
                window.close();
                if (focusedWindow == window) focusedWindow = findTopVisibleWindow();
                return true;
            }
            if (window.isMinimizeButtonHovered(mx, my)) {
                toggleMinimize(window);
                return true;
            }
            if (window.isInsideBounds(mx, my)) {
                bringToFront(window);
                if (window.handleTitleBarPress(mx, my)) return true;
                if (window.isInsideContentArea(mouseX, mouseY)) {
                    return window.mouseClicked(mouseX, mouseY, button);
                }
                // A click on the frame outside the content area is still consumed, so windows
                // below never see it.
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean handled = false;
        for (ComputerWindow window : windows) {
            // Every window stops dragging, wherever the button is released.
            window.stopDragging();
        }
        for (int i = windows.size() - 1; i >= 0; i--) {
            ComputerWindow window = windows.get(i);
            if (!isVisible(window) || !window.isInsideBounds((int) mouseX, (int) mouseY)) continue;
            if (window.isInsideContentArea(mouseX, mouseY)) {
                handled = window.mouseReleased(mouseX, mouseY, button);
            }
            // Only the topmost window under the cursor is considered, even when its content area
            // was missed.
            break;
        }
        return handled;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY,
                                int screenWidth, int screenHeight, int taskbarHeight) {
        // An active title-bar drag takes precedence over the content drag handling that follows.
        for (ComputerWindow window : windows) {
            if (window.isDragging()) {
                return window.handleDrag(mouseX, mouseY, screenWidth, screenHeight, taskbarHeight);
            }
        }
        for (int i = windows.size() - 1; i >= 0; i--) {
            ComputerWindow window = windows.get(i);
            if (!isVisible(window) || !window.isInsideBounds((int) mouseX, (int) mouseY)) continue;
            return window.isInsideContentArea(mouseX, mouseY)
                    && window.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Input is dropped when the focused window is missing, minimized or closed.
        if (!hasFocus()) return false;
        return focusedWindow.mouseScrolled(mouseX, mouseY, delta);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!hasFocus()) return false;
        return focusedWindow.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char character, int modifiers) {
        if (!hasFocus()) return false;
        return focusedWindow.charTyped(character, modifiers);
    }

    private boolean hasFocus() {
        return focusedWindow != null && isVisible(focusedWindow);
    }

    private ComputerWindow findTopVisibleWindow() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (isVisible(windows.get(i))) return windows.get(i);
        }
        return null;
    }

    private static boolean isVisible(ComputerWindow window) {
        return !window.isClosed() && !window.isMinimized();
    }
}
