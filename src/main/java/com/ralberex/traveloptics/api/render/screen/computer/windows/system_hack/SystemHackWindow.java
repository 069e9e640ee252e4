/*
 * Runs a client-side hacking minigame inside a computer window, switching among a level index, a
 * rules page and a puzzle view. Each frame, renderContent advances the shared animator with a
 * capped time step, builds a fresh layout from the current game's grid and buffer sizes, and hands
 * state to the renderer for the active view. Clicks and scrolls are routed by the same view field
 * and are swallowed while a transition plays. Level starts and returns go through animator
 * transitions whose callbacks swap the game state. Server traffic is a loot-preview request on
 * open and a completion packet on submit, each sent only when the client data reports a terminal
 * link.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack;

import com.ralberex.traveloptics.api.render.screen.computer.ComputerWindow;
import com.ralberex.traveloptics.api.system_hack.SystemHackClientData;
import com.ralberex.traveloptics.api.system_hack.SystemHackGame;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.SystemHackCompletePacket;
import com.ralberex.traveloptics.network.SystemHackLootRequestPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only window. The view field picks which renderer and click handler run, while game is set
 * by startLevel and cleared by returnToIndex.
 */
@OnlyIn(Dist.CLIENT)
public class SystemHackWindow extends ComputerWindow
{
    /**
     * Size requested from the base window, with the minimum it may be shrunk to.
     */
    private static final int PREFERRED_WIDTH = 1920;
    private static final int PREFERRED_HEIGHT = 1080;
    private static final int MIN_WIDTH = 420;
    private static final int MIN_HEIGHT = 300;
    /**
     * Pixels moved per unit of wheel input: a scroll of 1 lowers an offset by 26, and a scroll of
     * -2 raises it by 52.
     */
    private static final float SCROLL_STEP = 26.0F;

    /**
     * Start time for animSeconds, so time-driven effects count from when the window was created.
     */
    private final long openedAtMillis = System.currentTimeMillis();
    /**
     * Timestamp of the previous frame, read and replaced by consumeFrameDelta. startLevel resets
     * it so the first puzzle frame does not count the transition as one long step.
     */
    private long lastFrameMillis = System.currentTimeMillis();
    private enum View { LEVEL_SELECT, PUZZLE, RULES }

    private final SystemHackAnimator animator = new SystemHackAnimator();

    private View view = View.LEVEL_SELECT;
    private SystemHackGame game;
    private boolean submitted;
    private boolean overlayVisible;
    /**
     * Displayed positions easing toward the game's sequence anchors, one per sequence. The array
     * is empty outside a puzzle.
     */
    private float[] animatedAnchors = new float[0];
    /**
     * Separate offsets for the level tiles, the rules text and the puzzle's target panel. Each is
     * reset when its view is entered.
     */
    private float scrollOffset;
    private float rulesScroll;
    private float sequenceScroll;

    public SystemHackWindow()
    {
        super(0, 0, PREFERRED_WIDTH, PREFERRED_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
        // Sent once at construction so loot previews can arrive from the server before a level is
        // picked.
        requestLootPreviews();
    }

    private void requestLootPreviews()
    {
        if (!SystemHackClientData.hasTerminalLink())
            return;

        TravelopticsMessages.sendToServer(
            new SystemHackLootRequestPacket(SystemHackClientData.getTerminalEntityId())
        );
    }

    @Override
    public Component getTitle()
    {
        return Component.m_237115_("gui.traveloptics.computer.system_hack.title");
    }

    @Override
    public ResourceLocation getIcon()
    {
        return ResourceLocation.fromNamespaceAndPath(
            "alexscaves",
            "textures/item/remote_detonator_active.png"
        );
    }

    private float animSeconds()
    {
        // Seconds since the window opened; for example, 2500 ms elapsed gives 2.5.
        return (System.currentTimeMillis() - this.openedAtMillis) / 1000.0F;
    }

    private float consumeFrameDelta()
    {
        long now = System.currentTimeMillis();
        float delta = (now - this.lastFrameMillis) / 1000.0F;
        this.lastFrameMillis = now;
        // Capped at 0.1 s so a stalled frame cannot make animations jump; a 400 ms gap still
        // advances them by only 0.1.
        return Math.min(delta, 0.1F);
    }

    @Override
    public void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        float dt = this.consumeFrameDelta();
        this.animator.update(dt);

        SystemHackLayout layout = this.layout();
        // Read after update, so a transition that finished this frame no longer suppresses hover
        // or the overlay.
        boolean busy = this.animator.isTransitioning();
        // Suppress hover effects while a transition is playing
        int rawMouseX = busy ? -1 : mouseX;
        int rawMouseY = busy ? -1 : mouseY;

        if (this.view == View.RULES)
        {
            this.clampRulesScroll(layout);
            SystemHackRenderer.renderRules(
                guiGraphics,
                layout,
                rawMouseX,
                rawMouseY,
                this.rulesScroll,
                this.animSeconds(),
                this.animator
            );
        }
        else if (this.view == View.LEVEL_SELECT || this.game == null)
        {
            // Also reached in the PUZZLE view when game is null, so the index is drawn instead of
            // reading a missing game.
            this.clampScroll(layout);
            SystemHackRenderer.renderLevelSelect(
                guiGraphics,
                layout,
                rawMouseX,
                rawMouseY,
                this.animSeconds(),
                this.scrollOffset,
                this.animator
            );
        }
        else
        {
            // The game advances only while visible. The overlay and anchor steps run after it, so
            // they read this frame's state.
            this.game.update();
            this.updateOverlayState();
            this.updateAnchorAnimation(dt);
            this.clampSequenceScroll(layout);

            SystemHackRenderer.renderPuzzle(
                guiGraphics,
                layout,
                this.game,
                this.submitted,
                rawMouseX,
                rawMouseY,
                this.animSeconds(),
                this.animatedAnchors,
                this.sequenceScroll,
                this.animator
            );
        }

        // Drawn last so it covers whichever view is current. The focus point is the fraction of
        // the content area where the triggering click landed.
        if (busy)
        {
            SystemHackRenderer.renderTransition(
                guiGraphics,
                this.getContentX(),
                this.getContentY(),
                this.getContentWidth(),
                this.getContentHeight(),
                this.animator.getTransitionProgress(),
                this.animator.getTransitionPhase(),
                this.animator.getFocusX(),
                this.animator.getFocusY()
            );
        }
    }

    private void updateOverlayState()
    {
        // The overlay shows when the game failed or was submitted. The reveal resets only when
        // visibility turns on, so it plays once per appearance rather than every frame.
        boolean shouldShow = this.game.getState() == SystemHackGame.State.FAILED || this.submitted;

        if (shouldShow != this.overlayVisible)
        {
            this.overlayVisible = shouldShow;

            if (shouldShow)
                this.animator.resetOverlayReveal();
        }
    }

    private void updateAnchorAnimation(float dt)
    {
        // Exponential easing. At 60 fps dt is about 0.0167, so blend is about 0.23 and each frame
        // closes 23% of the gap. With the capped dt of 0.1, blend reaches 1 and the anchor jumps
        // straight to its target.
        float blend = Math.min(1.0F, dt * 14.0F);

        for (int i = 0; i < this.animatedAnchors.length; i++)
        {
            float target = this.game.getSequenceAnchor(i);
            this.animatedAnchors[i] += (target - this.animatedAnchors[i]) * blend;

            // Snaps within 0.002 so the easing ends exactly on the target instead of approaching
            // it forever.
            if (Math.abs(target - this.animatedAnchors[i]) < 0.002F)
                this.animatedAnchors[i] = target;
        }
    }

    private void clampScroll(SystemHackLayout layout)
    {
        // Redone every frame because a resize can lower the maximum below the current offset.
        this.scrollOffset = Mth.m_14036_(this.scrollOffset, 0.0F, layout.maxTileScroll(SystemHackLevels.count()));
    }

    private void clampRulesScroll(SystemHackLayout layout)
    {
        this.rulesScroll = Mth.m_14036_(this.rulesScroll, 0.0F, this.maxRulesScroll(layout));
    }

    private void clampSequenceScroll(SystemHackLayout layout)
    {
        this.sequenceScroll = Mth.m_14036_(
            this.sequenceScroll,
            0.0F,
            layout.maxSequenceScroll(this.game.getSequences().size())
        );
    }

    private float maxRulesScroll(SystemHackLayout layout)
    {
        float contentHeight = SystemHackRenderer.measureRulesHeight(layout);
        // This is how far the measured rules text overflows the visible area. It is zero when the
        // text fits, which makes mouseScrolled decline the scroll.
        return Math.max(0.0F, contentHeight - layout.rulesAreaHeight());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollY)
    {
        // Scrolls are consumed during a transition so nothing underneath reacts.
        if (this.animator.isTransitioning())
            return true;

        SystemHackLayout layout = this.layout();

        if (this.view == View.RULES)
        {
            float maxScroll = this.maxRulesScroll(layout);

            // Returning false when there is nothing to scroll leaves the event unhandled for the
            // caller.
            if (maxScroll <= 0.0F)
                return false;

            this.rulesScroll = Mth.m_14036_(
                this.rulesScroll - (float) scrollY * SCROLL_STEP,
                0.0F,
                maxScroll
            );

            return true;
        }

        if (this.view == View.PUZZLE && this.game != null)
        {
            float maxScroll = layout.maxSequenceScroll(this.game.getSequences().size());

            // The sequence list scrolls only while the pointer is over the target panel.
            if (maxScroll <= 0.0F || !layout.isTargetPanelHovered(mouseX, mouseY))
                return false;

            this.sequenceScroll = Mth.m_14036_(
                this.sequenceScroll - (float) scrollY * SCROLL_STEP,
                0.0F,
                maxScroll
            );

            return true;
        }

        // Only the index with no game falls through. A PUZZLE view with a null game is drawn as
        // the index but does not scroll here.
        if (this.view != View.LEVEL_SELECT || this.game != null)
            return false;

        float maxScroll = layout.maxTileScroll(SystemHackLevels.count());

        if (maxScroll <= 0.0F)
            return false;

        this.scrollOffset = Mth.m_14036_(
            this.scrollOffset - (float) scrollY * SCROLL_STEP,
            0.0F,
            maxScroll
        );

        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        // Only button 0, the left button, is handled.
        if (button != 0)
            return false;

        // Returning true swallows clicks while a transition plays.
        if (this.animator.isTransitioning())
            return true;

        SystemHackLayout layout = this.layout();

        if (this.view == View.RULES)
            return this.handleRulesClick(layout, mouseX, mouseY);

        // This mirrors renderContent, so a PUZZLE view with a null game accepts index clicks.
        if (this.view == View.LEVEL_SELECT || this.game == null)
            return this.handleLevelSelectClick(layout, mouseX, mouseY);

        return this.handlePuzzleClick(layout, mouseX, mouseY);
    }

    private boolean handleRulesClick(
        SystemHackLayout layout,
        double mouseX,
        double mouseY
    )
    {
        if (layout.isBackButtonHovered(mouseX, mouseY))
        {
            // The numbers passed to pressButton name buttons for the animator: 1 abort, 2
            // complete, 3 info, 4 back, 5 and 6 the overlay buttons.
            this.animator.pressButton(4);
            this.view = View.LEVEL_SELECT;
            this.animator.resetIndexReveal();
            this.playSound(0.9F);
        }

        // The rules view consumes every left click, even one that misses the back button.
        return true;
    }

    private boolean handleLevelSelectClick(
        SystemHackLayout layout,
        double mouseX,
        double mouseY
    )
    {
        // Checked before the terminal link, so the rules open even without a link.
        if (layout.isInfoButtonHovered(mouseX, mouseY))
        {
            this.animator.pressButton(3);
            this.view = View.RULES;
            this.rulesScroll = 0.0F;
            this.animator.resetRulesReveal();
            this.playSound(1.05F);
            return true;
        }

        if (!SystemHackClientData.hasTerminalLink())
            return false;

        List<SystemHackLevel> levels = SystemHackLevels.all();
        // tileAt takes the scroll offset to map a screen point to a level index. A negative result
        // means no tile was hit.
        int tileIndex = layout.tileAt(mouseX, mouseY, levels.size(), this.scrollOffset);

        if (tileIndex < 0)
            return false;

        SystemHackLevel level = levels.get(tileIndex);

        // A locked level gets a low-pitched sound and the click is consumed, with no transition.
        if (!SystemHackClientData.isUnlocked(level.index()))
        {
            this.playSound(0.7F);
            return true;
        }

        this.beginLevel(level, mouseX, mouseY);
        return true;
    }

    private boolean handlePuzzleClick(
        SystemHackLayout layout,
        double mouseX,
        double mouseY
    )
    {
        // The overlay takes every click while shown, and its buttons depend on submitted. After a
        // submit, primary returns to the index and secondary closes the window. After a failure,
        // primary restarts the same level and secondary returns.
        if (this.game.getState() == SystemHackGame.State.FAILED || this.submitted)
        {
            if (layout.isOverlayPrimaryHovered(mouseX, mouseY))
            {
                this.animator.pressButton(5);

                if (this.submitted)
                    this.beginReturnToIndex(mouseX, mouseY);
                else
                    this.beginLevel(this.game.getLevel(), mouseX, mouseY);

                this.playSound(1.0F);
            }
            else if (layout.isOverlaySecondaryHovered(mouseX, mouseY))
            {
                this.animator.pressButton(6);

                if (this.submitted)
                    this.close();
                else
                    this.beginReturnToIndex(mouseX, mouseY);

                this.playSound(0.9F);
            }

            return true;
        }

        // Abort is checked before the solved state, so a solved but unsubmitted puzzle can still
        // be left.
        if (layout.isAbortHovered(mouseX, mouseY))
        {
            this.animator.pressButton(1);
            this.beginReturnToIndex(mouseX, mouseY);
            this.playSound(0.8F);
            return true;
        }

        // Once solved, grid cells stop responding and only Complete acts.
        if (this.game.getState() == SystemHackGame.State.SOLVED)
        {
            if (layout.isCompleteHovered(mouseX, mouseY))
            {
                this.animator.pressButton(2);
                this.submitLevel();
            }

            return true;
        }

        int cellIndex = layout.cellAt(mouseX, mouseY);

        if (cellIndex >= 0)
            this.selectCell(cellIndex);

        return true;
    }

    private void selectCell(int cellIndex)
    {
        int gridSize = this.game.getLevel().gridSize();
        // Cells are row-major: with gridSize 5, cellIndex 13 gives row 2, column 3.
        int row = cellIndex / gridSize;
        int column = cellIndex % gridSize;
        // The modifier and solved flags are captured before select, so the later comparison
        // reflects only this pick.
        SystemHackGame.CellModifier mod = this.game.getModifier(row, column);
        boolean[] solvedBefore = this.solvedSnapshot();

        if (this.game.select(row, column))
        {
            this.animator.pressCell(cellIndex, false);
            // After a successful select, the slot at buffer size minus one is animated.
            this.animator.popSlot(this.game.getBuffer().size() - 1);
            this.flashNewlySolved(solvedBefore);
            this.playShelfSound(mod);
        }
        else
        {
            // The true flag marks a rejected press, paired with a low-pitched sound.
            this.animator.pressCell(cellIndex, true);
            this.playSound(0.6F);
        }
    }

    private boolean[] solvedSnapshot()
    {
        boolean[] solved = new boolean[this.game.getSequences().size()];

        for (int i = 0; i < solved.length; i++)
            solved[i] = this.game.isSequenceSolved(i);

        return solved;
    }

    private void flashNewlySolved(boolean[] before)
    {
        for (int i = 0; i < before.length; i++)
        {
            if (!before[i] && this.game.isSequenceSolved(i))
                this.animator.flashRow(i);
        }
    }

    private void playShelfSound(SystemHackGame.CellModifier modifier)
    {
        var sound = modifier == SystemHackGame.CellModifier.CORRUPTED
            ? SoundEvents.f_12209_.get()
            : SoundEvents.f_12218_.get();

        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_119752_(sound, 1.0F));
    }

    private void beginLevel(SystemHackLevel level, double originX, double originY)
    {
        float focusX = this.focusX(originX);
        float focusY = this.focusY(originY);
        // startLevel is deferred to the transition callback, so the game state is swapped while
        // the transition runs.
        this.animator.beginTransition(focusX, focusY, () -> this.startLevel(level));
        this.playSound(1.1F);
    }

    private void beginReturnToIndex(double originX, double originY)
    {
        float focusX = this.focusX(originX);
        float focusY = this.focusY(originY);
        // No sound is played here; callers play their own.
        this.animator.beginTransition(focusX, focusY, this::returnToIndex);
    }

    private void startLevel(SystemHackLevel level)
    {
        this.game = new SystemHackGame(level);
        this.submitted = false;
        this.overlayVisible = false;
        this.view = View.PUZZLE;
        // Anchors start at zero and ease toward the game's values in updateAnchorAnimation.
        this.animatedAnchors = new float[this.game.getSequences().size()];
        this.sequenceScroll = 0.0F;
        // The frame clock is reset so the next delta excludes time spent in the transition.
        this.lastFrameMillis = System.currentTimeMillis();
        this.animator.prepareLevel(
            level.gridSize() * level.gridSize(),
            level.bufferSize(),
            this.game.getSequences().size()
        );
    }

    private void returnToIndex()
    {
        this.view = View.LEVEL_SELECT;
        this.game = null;
        this.submitted = false;
        this.overlayVisible = false;
        this.animatedAnchors = new float[0];
        this.sequenceScroll = 0.0F;
        this.animator.resetIndexReveal();
    }

    private void submitLevel()
    {
        // Without a link nothing is sent and submitted stays false, so the Complete button stays
        // active.
        if (!SystemHackClientData.hasTerminalLink())
            return;

        TravelopticsMessages.sendToServer(
            new SystemHackCompletePacket(
                SystemHackClientData.getTerminalEntityId(),
                this.game.getLevel().index()
            )
        );

        // Setting submitted makes updateOverlayState show the overlay on the next frame.
        this.submitted = true;
        this.playSound(1.4F);
    }

    private float focusX(double screenX)
    {
        // Converts to a fraction of the content width: with contentX 100 and width 400, a click at
        // 300 gives 0.5. Math.max(1, ...) avoids dividing by a zero width.
        return Mth.m_14036_(
            (float) (screenX - this.getContentX()) / Math.max(1, this.getContentWidth()),
            0.0F,
            1.0F
        );
    }

    private float focusY(double screenY)
    {
        return Mth.m_14036_(
            (float) (screenY - this.getContentY()) / Math.max(1, this.getContentHeight()),
            0.0F,
            1.0F
        );
    }

    private SystemHackLayout layout()
    {
        // Defaults of 5 and 8 size the layout when there is no game, as in the index and rules
        // views.
        int gridSize = this.game != null ? this.game.getLevel().gridSize() : 5;
        int bufferSize = this.game != null ? this.game.getLevel().bufferSize() : 8;

        return new SystemHackLayout(
            this.getContentX(),
            this.getContentY(),
            this.getContentWidth(),
            this.getContentHeight(),
            gridSize,
            bufferSize
        );
    }

    private void playSound(float pitch)
    {
        // One shared click sound, with the pitch varied per action to tell them apart.
        Minecraft.m_91087_()
            .m_91106_()
            .m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, pitch));
    }
}
