package com.ralberex.traveloptics.api.render.screen.computer;

import com.ralberex.traveloptics.api.render.screen.computer.windows.BmslTrackerWindow;
import com.ralberex.traveloptics.api.render.screen.computer.windows.DialogWindow;
import com.ralberex.traveloptics.api.render.screen.computer.windows.DocumentsWindow;
import com.ralberex.traveloptics.api.render.screen.computer.windows.LogWindow;
import com.ralberex.traveloptics.api.render.screen.computer.windows.SpecimenRegistryWindow;
import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackWindow;
import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;
import com.ralberex.traveloptics.api.utils.TORenderUtils;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.LabComputerVerifyPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The lab terminal screen — an emulated in-game desktop. Handles its own
 * login, boot sequence, windowed app management and taskbar.
 *
 * <p>The login and boot overlays are drawn in real screen space; the desktop
 * is drawn in a scaled desktop space whose scale the user can change from the
 * taskbar.
 */
@OnlyIn(Dist.CLIENT)
public class LabComputerScreen extends Screen {

    // ── Spoofed Hardware ───────────────────────────────────────────────────────
    private static final ResourceLocation WALLPAPER =
            ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/lab_computer/to_bliss.png");
    private static final net.minecraft.network.chat.Component MOD_NAME =
            net.minecraft.network.chat.Component.m_237113_("T.O Magic 'n Extras");
    private static final net.minecraft.network.chat.Component COMPUTER_NAME =
            net.minecraft.network.chat.Component.m_237113_("Lab #17b");

    private static final String LOGIN_PASSWORD = "BMSL07091496";

    private static final float BOOT_READY_POINT = 0.95f; // Solely for where the "ready" tag appears
    private static final String[] BOOT_STAGE_KEYS = {"power", "mount", "verify", "pet_da_fox", "ready"};
    private static final float[] BOOT_STAGE_THRESHOLDS = {0f, .25f, .5f, .75f, BOOT_READY_POINT};

    // Animation
    private static final float OPEN_DURATION = 0.30f;
    private static final float BOOT_DURATION = 3.0f;

    // Colors & styling values (ARGB)
    private static final int SCRIM = 0xEE0A0806;
    private static final int FRAME_LINE = 0x88B8860B;
    private static final int SEPARATOR = 0x66000000;
    private static final int TRACK_COLOR = 0x66241A08;

    private static final int ERROR_COLOR = 0xFFFF7070;
    private static final int READY_COLOR = 0xFF7CFFA8;

    // Runtime state
    private LabComputerScreen.State state = LabComputerScreen.State.LOGIN;
    private final boolean verified;
    private float openAnimProgress;
    private long lastFrameTime;

    // Windowing & App Launcher
    private final ComputerWindowManager windowManager = new ComputerWindowManager();
    private ComputerTaskbar taskbar;
    private ComputerStartMenu startMenu;

    // User-adjustable desktop scaling
    private static final int COMPUTER_SCALE_MIN = 1;
    private int computerScale;
    private float uiScale = 1.0f;

    enum State {
        LOGIN,
        BOOTING,
        OS_READY
    }

    public LabComputerScreen(boolean verified) {
        super(net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.screen.title"));
        this.verified = verified;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Minecraft runs init again on every resize: keep the session and refit the desktop.
        if (taskbar != null) {
            applyScale();
            taskbar.resize(desktopWidth(), desktopHeight());
            startMenu.resize(desktopHeight() - taskbar.getHeight());
            for (ComputerWindow w : windowManager.getWindows()) w.fitTo(desktopWidth(), desktopHeight() - taskbar.getHeight());
            return;
        }
        lastFrameTime = System.currentTimeMillis();
        openAnimProgress = 0f;
        enteredPassword = "";
        loginError = false;
        // A verified machine skips the login and goes straight to booting
        state = verified ? State.BOOTING : State.LOGIN;
        bootProgress = 0f;
        displayedBootProgress = 0f;

        computerScale = gameScale();
        applyScale(); // Push the UI scale to the render utils.
        taskbar = new ComputerTaskbar(desktopWidth(), desktopHeight());

        List<ComputerStartMenu.AppEntry> apps = new ArrayList<>();
        registerWindows(apps); // Adds windows here.
        startMenu = new ComputerStartMenu(apps,
                desktopHeight() - taskbar.getHeight());

        windowManager.getWindows().clear(); // Start with an empty desktop
    }

    /**
     * Register all windows
     * @param apps Windows list
     */
    private void registerWindows(List<ComputerStartMenu.AppEntry> apps) {
        apps.add(new ComputerStartMenu.AppEntry(() -> openWindow(new LogWindow())));
        apps.add(new ComputerStartMenu.AppEntry(() -> openWindow(new DocumentsWindow())));
        apps.add(new ComputerStartMenu.AppEntry(() -> openWindow(new SpecimenRegistryWindow())));
        apps.add(new ComputerStartMenu.AppEntry(() -> openWindow(new BmslTrackerWindow())));
        apps.add(new ComputerStartMenu.AppEntry(() -> openWindow(new SystemHackWindow())));
    }

    /**
     * Handles mouse clicks to determine if they are on a button or not.
     *
     * @param mouseX coordinate 1
     * @param mouseY coordinate 2
     * @param button mouse button
     * @return whether the click was handled
     */
    @Override

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // LOGIN state
        if (state == LabComputerScreen.State.LOGIN) {
            if (button != 0) return super.m_6375_(mouseX, mouseY, button);
            int fieldX = loginFieldX();
            int buttonY = loginButtonY();
            // "Remember machine" checkbox, including its label
            if (isInsideRect(mouseX, mouseY, loginCheckboxX(), loginCheckboxY() - 2, checkboxTotalWidth(), 13)) {
                rememberMachine = !rememberMachine;
                return true;
            }
            if (isInsideRect(mouseX, mouseY, fieldX, buttonY, LOGIN_FIELD_WIDTH, LOGIN_BUTTON_HEIGHT)) {
                attemptLogin();
            }
            return true;
        }

        // BOOTING phase
        if (state == LabComputerScreen.State.BOOTING) {
            return true;
        }

        // OS_READY
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);

        int mx = deskX(mouseX);
        int my = deskY(mouseY);
        double deskMouseX = mouseX / uiScale;
        double deskMouseY = mouseY / uiScale;

        // Scale +/- buttons
        if (taskbar.isScaleDownHovered(mx, my)) {
            changeScale(-1);
            return true;
        }
        if (taskbar.isScaleUpHovered(mx, my)) {
            changeScale(1);
            return true;
        }

        // Start menu
        if (startMenu.isVisible()) {
            int idx = startMenu.getEntryIndexAt(mx, my);
            if (idx >= 0) {
                launchApp(idx);
                startMenu.close();
                return true;
            }

            if (startMenu.isClickOutside(mx, my) && !taskbar.isStartButtonHovered(mx, my)) {
                startMenu.close();
                return true;
            }
        }

        // POWER Button
        if (taskbar.isPowerButtonHovered(mx, my)) {
            m_7379_();
            return true;
        }

        // START Button
        if (taskbar.isStartButtonHovered(mx, my)) {
            if (startMenu.isVisible()) {
                startMenu.close();
            } else {
                startMenu.open();
            }
            return true;
        }

        // Taskbar Buttons
        ComputerWindow clickedWindow = taskbar.getWindowEntryAt(mx, my, windowManager.getWindows());
        if (clickedWindow != null) {
            windowManager.toggleMinimize(clickedWindow);
            return true;
        }

        // Windows
        if (windowManager.mouseClicked(deskMouseX, deskMouseY, button)) {
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // LOGIN State
        if (state == LabComputerScreen.State.LOGIN) {
            return true;
        }

        // BOOTING State
        if (state == LabComputerScreen.State.BOOTING) {
            return true;
        }

        // OS_READY State
        if (windowManager.mouseReleased(mouseX / uiScale, mouseY / uiScale, button)) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button,
                                 double dragX, double dragY) {
        // LOGIN State
        if (state == LabComputerScreen.State.LOGIN) {
            return true;
        }

        // BOOTING State
        if (state == LabComputerScreen.State.BOOTING) {
            return true;
        }

        // OS_READY State
        if (windowManager.mouseDragged(mouseX / uiScale, mouseY / uiScale,
                button, dragX, dragY, desktopWidth(), desktopHeight(), taskbar.getHeight())) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // Ignore scrolling until the desktop is ready
        if (state != State.OS_READY) return true;
        // Start menu takes the scroll first
        if (startMenu.mouseScrolled(mouseX / uiScale, mouseY / uiScale, amount)) {
            return true;
        }
        // Finally, try window content
        if (windowManager.mouseScrolled(mouseX / uiScale, mouseY / uiScale, amount)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, amount);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Exit on escape
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        // Login
        if (state == LabComputerScreen.State.LOGIN) {
            if (keyCode == 257 || keyCode == 335) { // Accept enter and numpad enter.
                attemptLogin();
                return true;
            }
            if (keyCode == 259) { // Backspace
                if (!enteredPassword.isEmpty()) {
                    enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
                    loginError = false;
                }
                return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        // Boot
        if (state == LabComputerScreen.State.BOOTING) {
            return true;
        }
        // Windows
        if (windowManager.keyPressed(keyCode, scanCode, modifiers)) return true;

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char typedChar, int modifiers) {
        if (state == LabComputerScreen.State.LOGIN) {
            if (!Character.isISOControl(typedChar) && enteredPassword.length() < LOGIN_MAX_PASSWORD_LENGTH) {
                enteredPassword += typedChar;
                loginError = false;
                return true;
            }
            return super.m_5534_(typedChar, modifiers);
        }

        if (state == LabComputerScreen.State.BOOTING) { // Prevent typing while booting
            return true;
        }

        if (windowManager.charTyped(typedChar, modifiers)) return true;

        return super.m_5534_(typedChar, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ── Desktop Scaling ───────────────────────────────────────────────────────

    /**
     * @return the game's current GUI scale
     */
    private static int gameScale() {
        return (int) Minecraft.m_91087_().m_91268_().m_85449_();
    }

    /**
     * Derives the desktop scale relative to the game's GUI scale and pushes
     * that factor to {@link TORenderUtils}.
     */
    private void applyScale() {
        this.uiScale = (float) this.computerScale / gameScale();
        TORenderUtils.setUiScale(this.uiScale);
    }

    /**
     * @return the logical width (scaled).
     */
    private int desktopWidth() {
        return Mth.m_14167_(f_96543_ / uiScale);
    }

    /**
     * @return the logical height (scaled).
     */
    private int desktopHeight() {
        return Mth.m_14167_(f_96544_ / uiScale);
    }

    /**
     * Changes the desktop scale.
     * @param delta Relative scale change.
     */
    private void changeScale(int delta) {
        int newScale = Mth.m_14045_(computerScale + delta,
                COMPUTER_SCALE_MIN,
                Minecraft.m_91087_().m_91268_().m_85385_(0, false));
        if (newScale != computerScale) {
            computerScale = newScale;
            applyScale();

            // Resize taskbar and start menu for the new scale.
            taskbar.resize(desktopWidth(), desktopHeight());
            startMenu.resize(desktopHeight() - taskbar.getHeight());

            // Keep existing windows on-screen at the new resolution
            for (ComputerWindow w : windowManager.getWindows()) {
                w.fitTo(desktopWidth(), desktopHeight() - taskbar.getHeight());
            }
        }
    }

    /**
     * Fits a window to the work area and centers it on the desktop.
     * @param window Target window
     * @return the same window
     */
    private ComputerWindow openWindow(ComputerWindow window) {
        window.fitTo(desktopWidth(), desktopHeight() - taskbar.getHeight());
        window.x = (desktopWidth() - window.width) / 2;
        window.y = Math.max(0, (desktopHeight() - taskbar.getHeight() - window.height) / 2);
        return window;
    }

    // ── Rendering ───────────────────────────────────────────────────────────────
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        float deltaTime = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
        lastFrameTime = now;

        openAnimProgress = Math.min(1f, openAnimProgress + deltaTime / OPEN_DURATION);
        float eased = TORenderUtils.easeOutCubic(openAnimProgress);
        int alpha = (int) (eased * 255f);

        if (state == State.LOGIN) {
            renderBackground(g, alpha, false);
            g.m_280168_().m_85836_(); // push
            g.m_280168_().m_252880_(0, 0, 1000);
            renderLock(g, mouseX, mouseY);
            g.m_280168_().m_85849_(); // pop

            super.m_88315_(g, mouseX, mouseY, partialTick);
            return;
        }

        if (state == State.BOOTING) {
            // Boot sequence
            bootProgress = Math.min(1f, bootProgress + deltaTime / BOOT_DURATION);
            float easedTarget = TORenderUtils.easeOutCubic(bootProgress);

            // Smoothly settle onto target to morph the boot bar
            float approach = Math.min(1f, deltaTime * 6.5f);
            displayedBootProgress += (easedTarget - displayedBootProgress) * approach;

            if (bootProgress >= 1f && displayedBootProgress > 0.99f) {
                displayedBootProgress = 1f;
                state = State.OS_READY;
            }
        } else {
            // Update Windows
            startMenu.update(deltaTime);
            windowManager.update(deltaTime);
        }

        // Tint the wallpaper only while a window is open
        boolean hasVisibleWindows = false;
        for (ComputerWindow w : windowManager.getWindows()) {
            if (!w.isClosed() && !w.isMinimized()) {
                hasVisibleWindows = true;
                break;
            }
        }
        renderBackground(g, alpha, hasVisibleWindows);

        if (state == State.BOOTING) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 1000);
            renderBootOverlay(g);
            g.m_280168_().m_85849_();
        } else {
            int mx = deskX(mouseX);
            int my = deskY(mouseY);

            // Desktop space
            g.m_280168_().m_85836_(); // push
            g.m_280168_().m_85841_(uiScale, uiScale, 1f); // scale

            // Windows first, then the taskbar, then the start menu on top

            g.m_280168_().m_85836_(); // push
            g.m_280168_().m_252880_(0, 0, 5); // 5 up
            windowManager.renderAll(g, mx, my, partialTick);
            g.m_280168_().m_85849_(); // pop

            // Render taskbar
            g.m_280168_().m_85836_(); // push
            g.m_280168_().m_252880_(0, 0, 100); // 100 up
            taskbar.render(g, windowManager.getWindows(), mx, my, eased, startMenu.isVisible(), computerScale);
            g.m_280168_().m_85849_(); // pop

            // Flush before drawing the start menu
            g.m_280262_();
            g.m_280168_().m_85836_(); // push
            g.m_280168_().m_252880_(0, 0, 110); // 110 up
            startMenu.render(g, mx, my);
            g.m_280168_().m_85849_(); // pop

            g.m_280168_().m_85849_(); // pop
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderBackground(GuiGraphics g, int alpha, boolean tintBackground) {

        // Background image
        g.m_280411_(WALLPAPER, 0, 0, f_96543_, f_96544_, 0, 0, 64, 36, 64, 36);

        if (!tintBackground) return;

        // Tint the wallpaper
        g.m_280509_(0, 0, f_96543_, f_96544_, TORenderUtils.applyAlpha(0xF5050A0D, (int) (alpha * 0.53f)));

        // Warm gradient fading in from the top and bottom edges
        int topTint = TORenderUtils.applyAlpha(0x886622, (int) (alpha * 0.13f));
        int bottomTint = TORenderUtils.applyAlpha(0x442211, (int) (alpha * 0.13f));
        TORenderUtils.drawVerticalGradient(g, 0, 0, f_96543_, f_96544_ / 2, topTint, 0);
        TORenderUtils.drawVerticalGradient(g, 0, f_96544_ / 2, f_96543_, f_96544_ / 2, 0, bottomTint);
    }

    // ── LOGIN RENDERING ─────────────────────────────────────────────────────

    private static final int LOGIN_FIELD_WIDTH = 320;
    private static final int LOGIN_FIELD_HEIGHT = 24;
    private static final int LOGIN_BUTTON_HEIGHT = 24;
    private static final int LOGIN_MAX_PASSWORD_LENGTH = 32;
    private static final int LOGIN_DOT_SIZE = 4;
    private static final int LOGIN_DOT_PITCH = 8;
    private static final int CHECKBOX_BOX_SIZE = 9;
    private static final int CHECKBOX_GAP = 6;

    /** Login UI state */
    private String enteredPassword = "";
    private boolean loginError;
    private boolean rememberMachine = false;

    /**
     * Renders the lock login screen
     *
     * @param g          GuiGraphics
     * @param mouseX     X Coordinate
     * @param mouseY     Y Coordinate
     */
    private void renderLock(GuiGraphics g, int mouseX, int mouseY) {
        renderTerminalLoginBorderThingy(g,
                net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.locked"),
                loginError ? ERROR_COLOR : 0xFFFFE87C,
                net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.disconnect"));

        int centerX = f_96543_ / 2;
        int centerY = contentCenterY();

        // Computer name title
        drawCenteredScaledString(g, COMPUTER_NAME, centerX, centerY - 72, 2.2f, 0xFFFFE87C);

        // Login prompt
        net.minecraft.network.chat.Component prompt = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.authenticate");
        g.m_280614_(f_96547_, prompt,
                centerX - f_96547_.m_92852_(prompt) / 2,
                centerY - 46, 0xFF998855, false);

        drawWideRule(g, centerX, centerY - 24, Math.min(480, f_96543_ - 120));


        // Password input (or hint)
        int fieldX = loginFieldX();
        int fieldY = loginFieldY();
        boolean loginHovered = isInsideRect(mouseX, mouseY, fieldX, fieldY, LOGIN_FIELD_WIDTH, LOGIN_FIELD_HEIGHT);
        int login_border_color = loginError ? ERROR_COLOR : loginHovered ? 0xFFFFFFAA : 0xFFFFE87C;
        TORenderUtils.drawClippedGradientRect(g, fieldX, fieldY, LOGIN_FIELD_WIDTH, LOGIN_FIELD_HEIGHT, 3, FIELD_BG_TOP, FIELD_BG_BOT);
        TORenderUtils.drawClippedBorder(g, fieldX, fieldY, LOGIN_FIELD_WIDTH, LOGIN_FIELD_HEIGHT, 3, login_border_color, 0xFFB8860B);
        renderPasswordContent(g, fieldX, fieldY);

        // "Remember machine" checkbox
        int checkX = loginCheckboxX();
        int checkY = loginCheckboxY();
        boolean checkHovered = isInsideRect(mouseX, mouseY, checkX, checkY - 2, checkboxTotalWidth(), 13);
        int checkBorder = checkHovered ? 0xFFFFFFAA : 0xFFFFE87C;
        TORenderUtils.drawClippedGradientRect(g, checkX, checkY, CHECKBOX_BOX_SIZE, CHECKBOX_BOX_SIZE, 2, FIELD_BG_TOP, FIELD_BG_BOT);
        TORenderUtils.drawClippedBorder(g, checkX, checkY, CHECKBOX_BOX_SIZE, CHECKBOX_BOX_SIZE, 2, checkBorder, 0xFFB8860B);
        if (rememberMachine) {
            TORenderUtils.drawSolidRect(g, checkX + 2, checkY + 2, 5, 5, 0xFFFFE87C);
        }
        net.minecraft.network.chat.Component rememberLabel = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.remember_machine");
        g.m_280614_(f_96547_, rememberLabel, checkX + CHECKBOX_BOX_SIZE + CHECKBOX_GAP, checkY + 1,
                checkHovered ? 0xFFFFFFFF : rememberMachine ? 0xFFFFE87C : FAINT_TEXT, false);

        // Login button
        int buttonY = loginButtonY();
        boolean btnHovered = isInsideRect(mouseX, mouseY, fieldX, buttonY, LOGIN_FIELD_WIDTH, LOGIN_BUTTON_HEIGHT);
        drawButton(g, fieldX, buttonY, LOGIN_FIELD_WIDTH, LOGIN_BUTTON_HEIGHT,
                net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.button"), btnHovered);


        // Result message
        if (loginError) {
            net.minecraft.network.chat.Component msg = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.wrong_password");
            g.m_280614_(f_96547_, msg,
                    centerX - f_96547_.m_92852_(msg) / 2,
                    buttonY + LOGIN_BUTTON_HEIGHT + 10, ERROR_COLOR, false);
        }
    }

    private void renderPasswordContent(GuiGraphics g, int fieldX, int fieldY) {
        int pw_y = fieldY + (LOGIN_FIELD_HEIGHT - 8) / 2;
        int pw_max_chars = (LOGIN_FIELD_WIDTH - 20) / LOGIN_DOT_PITCH;
        int shown = Math.min(enteredPassword.length(), pw_max_chars);


        if (enteredPassword.isEmpty()) {
            net.minecraft.network.chat.Component hint = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.enter_password");
            g.m_280614_(f_96547_, hint, fieldX + 10, pw_y, 0xFF5C4E2E, false);
        } else {
            int dotY = fieldY + 10;
            for (int i = 0; i < shown; i++) {
                TORenderUtils.drawSolidRect(g, fieldX + 10 + i * LOGIN_DOT_PITCH, dotY, LOGIN_DOT_SIZE, LOGIN_DOT_SIZE, 0xFFFFE87C);
            }
        }

        // Blinking caret
        if ((System.currentTimeMillis() % 1000L) < 500L) {
            TORenderUtils.drawSolidRect(g, fieldX + 10 + shown * LOGIN_DOT_PITCH, pw_y - 1, 1, 10, 0xFFFFFFFF);
        }
    }

    // ── SHARED LAYOUT CONSTANTS ─────────────────────────────────────────────
    /** Distance from the screen edge to the outer frame. */
    private static final int FRAME_INSET = 12;
    /** Fixed chrome heights */
    private static final int TOP_BAR_HEIGHT = 28;
    private static final int BOTTOM_BAR_HEIGHT = 24;
    private static final int BAR_PADDING = 14;
    private static final int GLYPH_HEIGHT = 8;

    /** Width of the title marker in the top bar. */
    private static final int MARKER_WIDTH = 8;
    /** Horizontal pitch of the bar's notches. */
    private static final int SEGMENT_STEP = 9;

    /** Top and bottom bar gradient. */
    private static final int BAR_BG_TOP = -232580593;
    private static final int BAR_BG_BOT = -233566712;
    /** Login field gradient. */
    private static final int FIELD_BG_TOP = -300938232;
    private static final int FIELD_BG_BOT = -301529852;

    private static final int FAINT_TEXT = 0xFF5A4A2E;

    /**
     * Draws a labelled button.
     *
     * @param g          GuiGraphics
     * @param x          button x coordinate
     * @param y          button y coordinate
     * @param width      button width
     * @param height     button height
     * @param text       button text
     * @param hovered    hover?
     */
    private void drawButton(GuiGraphics g, int x, int y, int width, int height,
                            net.minecraft.network.chat.Component text, boolean hovered) {
        int top = hovered ? -533516763 : -534634987;
        int bot = hovered ? -534634984 : -535687160;
        int border = hovered ? 0xFFFFFFAA : 0xFFFFE87C;
        int label = hovered ? 0xFFFFFFFF : 0xFFFFE87C;
        TORenderUtils.drawClippedGradientRect(g, x, y, width, height, 3, top, bot);
        TORenderUtils.drawClippedBorder(g, x, y, width, height, 3, border, 0xFFB8860B);
        g.m_280614_(f_96547_, text,
                x + (width - f_96547_.m_92852_(text)) / 2,
                y + (height - GLYPH_HEIGHT) / 2, label, false);
    }

    // ── BOOT OVERLAY RENDER ─────────────────────────────────────────────────
    private static final int BOOT_BAR_HEIGHT = 14;
    private static final int BOOT_BAR_MAX_WIDTH = 560;
    private static final int BOOT_LOG_LINE_HEIGHT = 12;


    private float bootProgress;
    private float displayedBootProgress;
    /** Renders boot overlay */
    private void renderBootOverlay(GuiGraphics g) {
        boolean complete = displayedBootProgress >= BOOT_READY_POINT;

        renderTerminalLoginBorderThingy(g,
                net.minecraft.network.chat.Component.m_237115_(complete
                        ? "gui.traveloptics.computer.boot.ready_tag" : "gui.traveloptics.computer.boot.booting"),
                complete ? READY_COLOR : 0xFFFFE87C,
                net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.boot.warning"));


        int centerX = f_96543_ / 2;
        int centerY = contentCenterY();

        // Mod name
        drawCenteredScaledString(g, MOD_NAME, centerX, centerY - 64, 2.2f, 0xFFFFE87C);
        drawWideRule(g, centerX, centerY - 24, Math.min(480, f_96543_ - 120));


        // POST data and progress bar
        int fenceWidth = Math.min(BOOT_BAR_MAX_WIDTH, f_96543_ - 160);
        int fenceX = centerX - fenceWidth / 2;
        int fenceY = centerY + 12;


        // POST stage (via lang) and percentage
        net.minecraft.network.chat.Component stage = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.boot.post." + currentBootStageKey());
        g.m_280614_(f_96547_, stage, fenceX, fenceY - BOOT_BAR_HEIGHT, complete ? READY_COLOR : 0xFFFFFFFF, false);
        String pct = Math.min(100, Math.round(displayedBootProgress * 100f)) + "%";
        g.m_280056_(f_96547_, pct, fenceX + fenceWidth - f_96547_.m_92895_(pct), fenceY - BOOT_BAR_HEIGHT, 0xFFFFE87C, false);
        drawSegmentedBar(g, fenceX, fenceY,
                fenceWidth, BOOT_BAR_HEIGHT, displayedBootProgress, complete ? READY_COLOR : 0xFFFFE87C);

        // Boot log
        renderBootLog(g, fenceX, fenceY + BOOT_BAR_HEIGHT + 20);
    }

    private void renderBootLog(GuiGraphics g, int logX, int logY) {
        for (int i = 0; i < BOOT_STAGE_KEYS.length; i++) {
            if (displayedBootProgress < BOOT_STAGE_THRESHOLDS[i]) break;
            boolean done = i + 1 < BOOT_STAGE_THRESHOLDS.length
                    ? displayedBootProgress >= BOOT_STAGE_THRESHOLDS[i + 1]
                    : displayedBootProgress >= BOOT_READY_POINT;
            String status = done ? "[ OK ]" : "[ .. ]";
            int rowY = logY + i * BOOT_LOG_LINE_HEIGHT;
            g.m_280056_(f_96547_, status, logX, rowY, done ? READY_COLOR : 0xFFFFE87C, false);
            g.m_280614_(f_96547_, net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.boot.post." + BOOT_STAGE_KEYS[i]),
                    logX + 40, rowY, done ? 0xFF998855 : 0xFFFFFFFF, false);
        }
    }


    private String currentBootStageKey() {
        for (int i = BOOT_STAGE_KEYS.length - 1; i >= 0; i--) {
            if (displayedBootProgress >= BOOT_STAGE_THRESHOLDS[i]) return BOOT_STAGE_KEYS[i];
        }
        return BOOT_STAGE_KEYS[0];
    }

    // ── BOOT AND LOGIN Chrome ──────────────────────────────────────────────────────────────────
    /**
     * Draws the terminal chrome shared by the boot and login overlays.
     */
    private void renderTerminalLoginBorderThingy(GuiGraphics g, net.minecraft.network.chat.Component termHeader, int termReadyColor,
                                       net.minecraft.network.chat.Component footer) {
        // =========================================================================
        // [Borders]
        // =========================================================================
        // Dark scrim over the world.
        g.m_280509_(0, 0, f_96543_, f_96544_, SCRIM);

        // Darkens the top and bottom edges of the screen.
        final int VIGNETTE = Math.max(40, f_96544_ / 4);
        TORenderUtils.drawVerticalGradient(g, 0, 0, f_96543_, VIGNETTE, 0x88000000, 0x00000000);
        TORenderUtils.drawVerticalGradient(g, 0, f_96544_ - VIGNETTE, f_96543_, VIGNETTE, 0x00000000, 0x88000000);


        // =========================================================================
        // The outer frame, top bar and bottom bar.
        // =========================================================================
        final int FRAME_INSET = 12;
        final int TOP_BAR_HEIGHT = 28;
        final int BOTTOM_BAR_HEIGHT = 24;

        int leftX = FRAME_INSET;
        int topY = FRAME_INSET;
        int logicWidth = f_96543_ - FRAME_INSET * 2;
        int logicHeight = f_96544_ - FRAME_INSET * 2;
        int innerW = logicWidth - 2;

        drawFrame(g, leftX, topY, logicWidth, logicHeight);

        // Top bar
        TORenderUtils.drawVerticalGradient(g,leftX + 1, topY + 1, innerW, TOP_BAR_HEIGHT, BAR_BG_TOP, BAR_BG_BOT);
        TORenderUtils.drawSolidRect(g, leftX + 1, topY + TOP_BAR_HEIGHT + 1, innerW, 1, SEPARATOR);
        TORenderUtils.drawFadedRule(g, leftX + 1, topY + TOP_BAR_HEIGHT, innerW, 0x44FFE87C);

        // Title block
        int barCentre = topY + (TOP_BAR_HEIGHT - GLYPH_HEIGHT) / 2 + 1;
        TORenderUtils.drawTitleMarker(g, leftX + BAR_PADDING, barCentre, 0xFFFFE87C);
        g.m_280614_(f_96547_, net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.frame.terminal"),
                leftX + BAR_PADDING + MARKER_WIDTH, barCentre, 0xFFFFE87C, false);

        // Right: live status and a dot
        final int DOT_SIZE = 5;
        int statusTextX = leftX + logicWidth - BAR_PADDING - f_96547_.m_92852_(termHeader);
        g.m_280614_(f_96547_, termHeader, statusTextX, barCentre, termReadyColor, false);
        TORenderUtils.drawSolidRect(g, statusTextX - DOT_SIZE - 6, barCentre + 1, DOT_SIZE, DOT_SIZE, termReadyColor);


        // --- Bottom bar ---
        int bottomBarTopY = topY + logicHeight - BOTTOM_BAR_HEIGHT - 1;
        TORenderUtils.drawVerticalGradient(g,leftX + 1, bottomBarTopY, innerW, BOTTOM_BAR_HEIGHT, BAR_BG_BOT, BAR_BG_TOP);
        TORenderUtils.drawSolidRect(g, leftX + 1, bottomBarTopY, innerW, 1, SEPARATOR);

        final int FRAME_TEXT = 8;
        int baseline = bottomBarTopY + (BOTTOM_BAR_HEIGHT - FRAME_TEXT) / 2;
        g.m_280614_(f_96547_, footer, FRAME_INSET + BAR_PADDING, baseline, FAINT_TEXT, false);

        net.minecraft.network.chat.Component substrateId = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.frame.version");
        g.m_280614_(f_96547_, substrateId, leftX + logicWidth - BAR_PADDING - f_96547_.m_92852_(substrateId), baseline, FAINT_TEXT, false);

    }

    /** Draw 1-px border for console screen. */
    private void drawFrame(GuiGraphics g, int x, int y, int width, int height) {
        TORenderUtils.drawSolidRect(g, x, y, width, 1, FRAME_LINE);
        TORenderUtils.drawSolidRect(g, x, y + height - 1, width, 1, FRAME_LINE);
        TORenderUtils.drawSolidRect(g, x, y, 1, height, FRAME_LINE);
        TORenderUtils.drawSolidRect(g, x + width - 1, y, 1, height, FRAME_LINE);
    }


    /** Faded horizontal rule with a small centre mark. */
    private void drawWideRule(GuiGraphics g, int centerX, int y, int width) {
        TORenderUtils.drawFadedRule(g, centerX - width / 2, y, width, 0x44FFE87C);
        TORenderUtils.drawSolidRect(g, centerX - 2, y - 1, 4, 3, 0xFFFFE87C);
    }

    /**
     * Draws a notched progress bar.
     *
     * @param g         GuiGraphics
     * @param x         X
     * @param y         Y
     * @param width     Its width
     * @param height    Its height
     * @param progress  Filled fraction, clamped to 0..1
     * @param fillColor Fill color
     */
    private void drawSegmentedBar(GuiGraphics g, int x, int y, int width, int height, float progress,
                                  int fillColor) {
        TORenderUtils.drawClippedGradientRect(g, x, y, width, height, 3, -300872697, -301464316);
        TORenderUtils.drawClippedBorder(g, x, y, width, height, 3, 0xFFFFE87C, 0xFFB8860B);

        int ix = x + 2, iy = y + 2, iw = width - 4, ih = height - 4;
        TORenderUtils.drawSolidRect(g, ix, iy, iw, ih, TRACK_COLOR);

        int filled = Math.round(iw * Mth.m_14036_(progress, 0f, 1f));

        if (filled > 0) {
            TORenderUtils.drawVerticalGradient(g,ix, iy, filled, ih, fillColor, dim(fillColor));
        }

        // Notches.
        for (int notch = SEGMENT_STEP; notch < iw; notch += SEGMENT_STEP) {
            TORenderUtils.drawSolidRect(g, ix + notch, iy, 1, ih, SEPARATOR);
        }
    }

    /**
     * Draws text scaled and horizontally centered.
     *
     * @param g       GuiGraphics
     * @param text    Text
     * @param centerX Center X
     * @param y       Top Y
     * @param scale   Text scale
     * @param color   Color
     */
    private void drawCenteredScaledString(GuiGraphics g, net.minecraft.network.chat.Component text, int centerX, int y, float scale, int color) {
        int width = (int) (f_96547_.m_92852_(text) * scale);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(centerX - width / 2f, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280614_(f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    /**
     * Darkens the RGB channels of a color, keeping its alpha.
     *
     * @param argb color
     * @return the darkened color
     */
    private static int dim(int argb) {
        int r = (int) (((argb >> 16) & 0xFF) * 0.6f);
        int gr = (int) (((argb >> 8) & 0xFF) * 0.6f);
        int b = (int) ((argb & 0xFF) * 0.6f);
        return argb & 0xFF000000 | r << 16 | gr << 8 | b;
    }

    // ── Coordinate Helpers ──────────────────────────────────────────────
    /** Converts a screen X coordinate to desktop space.
     *
     * @param rawScaledX Screen X
     * @return the desktop X
     */
    private int deskX(double rawScaledX) {
        return (int) (rawScaledX / uiScale);
    }

    /** Converts a screen Y coordinate to desktop space.
     *
     * @param rawScaledY Screen Y
     * @return the desktop Y
     */
    private int deskY(double rawScaledY) {
        return (int) (rawScaledY / uiScale);
    }

    private int contentCenterY() {
        int topY = FRAME_INSET + TOP_BAR_HEIGHT;
        int bottomY = f_96544_ - FRAME_INSET - BOTTOM_BAR_HEIGHT;
        return (topY + bottomY) / 2;
    }

    // Centered
    private int loginFieldX() {
        return (f_96543_ - LOGIN_FIELD_WIDTH) / 2;
    }

    private int loginFieldY() {
        return contentCenterY() + 4;
    }

    /** Width of the checkbox plus its label. */
    private int checkboxTotalWidth() {
        net.minecraft.network.chat.Component label = net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.login.remember_machine");
        return CHECKBOX_BOX_SIZE + CHECKBOX_GAP + f_96547_.m_92852_(label);
    }

    private int loginCheckboxX() {
        return (f_96543_ - checkboxTotalWidth()) / 2;
    }

    private int loginCheckboxY() {
        return loginFieldY() + LOGIN_FIELD_HEIGHT + 14;
    }

    private int loginButtonY() {
        return loginCheckboxY() + CHECKBOX_BOX_SIZE + 16;
    }

    // ── App Launcher ──────────────────────────────────────────────
    /**
     * Launches an app, or restores it if it is already running.
     *
     * @param index index of the start-menu entry
     */
    private void launchApp(int index) {
        ComputerWindow existing = windowManager.findByType(startMenu.getAppType(index));
        if (existing != null) {
            windowManager.restore(existing);
        } else if (windowManager.isAtWindowLimit()) {
            showDialog(net.minecraft.network.chat.Component.m_237115_("gui.traveloptics.computer.dialog.warning"),
                    net.minecraft.network.chat.Component.m_237110_("gui.traveloptics.computer.dialog.window_limit", 3));
        } else {
            ComputerWindow window = startMenu.getEntries().get(index).factory().get();
            windowManager.addWindow(window);
        }
    }

    /**
     * Opens a warning window.
     *
     * @param title   Title
     * @param message Message;
     */
    private void showDialog(net.minecraft.network.chat.Component title, net.minecraft.network.chat.Component message) {
        // Only one warning at once.
        ComputerWindow dialog = windowManager.findByType(DialogWindow.class);
        if (dialog != null) dialog.close();
        windowManager.addWindow(openWindow(new DialogWindow(title, message)));
    }

    // ── Login screen ──────────────────────────────────────────────
    /**
     * Attempts a password login. On success starts booting, else flags an error.
     */
    private void attemptLogin() {
        loginError = !LOGIN_PASSWORD.equals(enteredPassword);
        if (!loginError) {
            // Ask the server to remember this machine for the linked terminal
            if (rememberMachine && SystemHackClientData.hasTerminalLink()) {
                TravelopticsMessages.sendToServer(new LabComputerVerifyPacket(SystemHackClientData.getTerminalEntityId()));
            }
            state = State.BOOTING;
            enteredPassword = "";
            bootProgress = 0f;
            displayedBootProgress = 0f;
            lastFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * Whether a point lies inside a rectangle.
     *
     * @param mouseX     its x
     * @param mouseY     its y
     * @param x          rect x
     * @param y          rect y
     * @param boxWidth   rect width
     * @param boxHeight  rect height
     * @return true if inside
     */
    private static boolean isInsideRect(double mouseX, double mouseY, int x, int y, int boxWidth, int boxHeight) {
        return mouseX >= x && mouseX < x + boxWidth && mouseY >= y && mouseY < y + boxHeight;
    }
}
