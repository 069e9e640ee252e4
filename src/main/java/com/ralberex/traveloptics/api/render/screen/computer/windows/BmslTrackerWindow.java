/*
 * Draws a client-side tracker screen inside a resizable computer window as four stacked panels: a
 * header, a scrolling ECG-style trace, two metric columns and a scrollable log. Every frame,
 * renderContent re-derives each panel's position from the window's current bounds through a chain
 * of Y helpers, so a resize takes effect immediately. The signal panel absorbs the window's spare
 * height and the log takes whatever is left. A single tick counter drives both the trace's phase
 * and the slow drift of the three element percentages. The log's scroll limit is computed during
 * rendering and then used by mouseScrolled to clamp wheel input, so the two methods share that
 * state.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows;

import com.ralberex.traveloptics.api.render.screen.computer.ComputerWindow;
import com.ralberex.traveloptics.api.utils.TORenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * BMSL-01 — subject tracking window for the computer.
 *
 * <p>Four stacked panels:
 * <ul>
 *   <li><b>Header</b> — system title, subject designation, status chip</li>
 *   <li><b>Signal feed</b> — ECG-style trace; takes the spare height</li>
 *   <li><b>Metrics</b> — vitals and element affinity bars</li>
 *   <li><b>Log</b> — dated notes, independently scrolled</li>
 * </ul>
 *
 * <p>The element affinities drift slowly around fixed base levels.
 */
@OnlyIn(Dist.CLIENT)
public class BmslTrackerWindow extends ComputerWindow {

    // ---- Layout ----
    private static final int DEFAULT_WIDTH      = 640;
    /**
     * With the title bar height written as T, the default 420 px height leaves the signal panel
     * 180 - T px of spare room before the clamp in signalPanelHeight is applied.
     */
    private static final int DEFAULT_HEIGHT     = 420;
    private static final int PANEL_CLIP         = 4;
    private static final int PANEL_INSET        = 6;
    private static final int INNER_GAP          = 8;
    private static final int SCROLLBAR_WIDTH    = 3;
    /**
     * Serves two purposes: it is the pixel distance per unit of wheel delta in mouseScrolled, and
     * it is the minimum scrollbar thumb height in renderScrollbar.
     */
    private static final int SCROLL_STEP        = 14;
    private static final int MARKER_WIDTH       = 8;
    private static final int CHIP_HEIGHT        = 14;
    private static final int CHIP_PADDING       = 7;
    private static final int HEADER_HEIGHT      = 42;
    /**
     * The signal panel's height never leaves the range SIGNAL_MIN_HEIGHT..SIGNAL_MAX_HEIGHT; at
     * the 62 px floor the trace's inner field is only 10 px tall.
     */
    private static final int SIGNAL_MAX_HEIGHT  = 104;
    private static final int SIGNAL_MIN_HEIGHT  = 62;
    private static final int METRIC_HEIGHT      = 106;
    /**
     * This height is subtracted when computing the signal panel's spare room, and it is also the
     * floor in notesPanelHeight, so the log never shrinks below it.
     */
    private static final int NOTES_MIN_HEIGHT   = 56;

    /**
     * These limits are handed to the superclass constructor together with the default size.
     */
    private static final int MIN_WIDTH          = 380;
    private static final int MIN_HEIGHT         = 300;

    // ---- Metrics layout ----
    private static final int TITLE_BLOCK        = 9 + 6;
    /**
     * The value 9 stands for one text line throughout this class; each vital row places its rule
     * at y + 13, which leaves 6 px before the next row begins.
     */
    private static final int VITAL_ROW_PITCH    = 9 + 10;
    /**
     * Each element row holds a 9 px label, a 3 px gap and a 12 px bar ending at y + 24, so a 26 px
     * pitch leaves 2 px between consecutive bars.
     */
    private static final int ELEMENT_ROW_PITCH  = 9 + 4 + 13;
    private static final int BAR_HEIGHT         = 12;
    private static final int BAR_INSET          = 2;

    // ---- Log layout ----
    private static final int SECTION_GAP        = 8;
    /**
     * Wrapped date and body lines advance by 9 + LINE_GAP = 11 px; spacers advance by
     * SPACER_HEIGHT.
     */
    private static final int LINE_GAP           = 2;
    private static final int SPACER_HEIGHT      = 5;

    // ---- Scope layout ----
    private static final int WAVE_MARGIN        = 8;
    /**
     * The trace places one vertex every 2 px of field width, so a 300 px field yields 150 points.
     */
    private static final int WAVE_STEP          = 2;
    /**
     * The value returned by beat depends only on sample % BEAT_LENGTH, so the waveform repeats
     * every 70 samples.
     */
    private static final int BEAT_LENGTH        = 70;
    /**
     * Phase advances by 1.45 samples per tick, so one 70-sample beat scrolls past in roughly 48
     * ticks.
     */
    private static final float WAVE_SCROLL_SPEED = 1.45f;

    // ---- Palette ----
    private static final int PANEL_BG_TOP       = 0xCC140F0A;
    private static final int PANEL_BG_BOT       = 0xCC0A0806;

    private static final int WELL_BG_TOP        = 0x88100D09;
    private static final int WELL_BG_BOT        = 0x66090705;
    private static final int WELL_BORDER        = 0xFF7F631D;
    private static final int WELL_BORDER_DARK   = 0xFF4E3A10;

    private static final int GRID_LINE          = 0x22321F09;
    private static final int BASELINE           = 0x444E3911;
    private static final int TRACK_COLOR        = 0x554E3911;

    private static final int BAR_TRACK_TOP      = 0x88311E0A;
    private static final int BAR_TRACK_BOT      = 0x66120805;
    private static final int BAR_BORDER         = 0xFF9E7A21;
    private static final int BAR_BORDER_DARK    = 0xFF6D5211;

    private static final int ROW_RULE           = 0x33735210;

    private static final int NOTE_TEXT          = 0xFFC9B98A;
    private static final int ACCENT             = 0xFFFF7070;

    private static final int FIRE_TOP           = 0xFFD77F34;
    private static final int FIRE_BOT           = 0xFF7A2E10;
    private static final int AQUA_TOP           = 0xFF6AB6D9;
    private static final int AQUA_BOT           = 0xFF20506B;
    private static final int NATURE_TOP         = 0xFF7CAE4A;
    private static final int NATURE_BOT         = 0xFF36551A;

    // ---- State ----
    private float notesScrollOffset;
    /**
     * Recomputed in every renderNotesPanel call; until the first render it stays 0, so
     * mouseScrolled clamps any scroll input to 0.
     */
    private float notesMaxScroll;
    /**
     * Incremented only in tick, and it is never reset; both drawTrace and drift read it.
     */
    private int   animationTick;
    /**
     * These start at the base levels, so the bars show 25/50/25 until tick 20 performs the first
     * drift update.
     */
    private int   fireValue   = 25;
    private int   aquaValue   = 50;
    private int   natureValue = 25;

    // ---- Content ----

    /** Short subject code, shown in the header's subject line. */
    private static final Component DESIGNATION = Component.m_237113_("BMSL-01");

    /**
     * These readouts are fixed at class load; only the three element percentages change while the
     * window is open.
     */
    private static final Component GLOBAL_STATE = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.state.not_responding");
    private static final Component RHYTHM_STATE = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.rhythm.chaotic");
    private static final Component PULSE        = Component.m_237110_("gui.traveloptics.computer.bmsl_tracker.vitals.pulse_value", 142);
    private static final Component ARCANE_LOAD  = Component.m_237113_("87%");
    private static final Component MORPHOLOGY   = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.morphology.incomplete");
    private static final Component RESTRAINT    = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.restraint.bound");

    /**
     * Base levels that the drift moves around; with drift ranges of 7, 9 and 11 they produce
     * values in 18..32, 41..59 and 14..36.
     */
    private static final int FIRE_LEVEL   = 25;
    private static final int AQUA_LEVEL   = 50;
    private static final int NATURE_LEVEL = 25;

    /**
     * The log is rendered in list order, and a spacer is inserted before every note except the
     * first.
     */
    private static final List<TrackerNote> NOTES = List.of(
            new TrackerNote(Component.m_237113_("07.09.1496"),
                Component.m_237113_("The subject was brought in during the branch anniversary and placed under sedation before the first trials began. She had once been one of the most powerful mages in the region, but the cage had already done its work by then. She was kept in place to be treated as our lab rat.")),
            new TrackerNote(Component.m_237113_("03.10.1496"),
                Component.m_237113_("The first injections were forced through her body to prime it for elemental absorption. She burned through eleven days of fever and survived. Unless the pain ended in death, it was taken as proof that the process was working.")),
            new TrackerNote(Component.m_237113_("18.02.1497"),
                Component.m_237113_("All three elemental compounds were now inside her. The experiment had moved past anything human, and the mutations kept spreading without pause.")),
            new TrackerNote(Component.m_237113_("15.11.1497"),
                Component.m_237113_("A binding array was attached once she became a danger to the facility itself. Her movement was restricted as a side effect: which is acceptable.")),
            new TrackerNote(Component.m_237113_("01.04.1498"),
                Component.m_237113_("Containment partially failed during a special cycle. Termination was attempted three times and produced no result. The experiment had become something the facility no longer had the means to end.")),
            new TrackerNote(Component.m_237113_("29.04.1498"),
                Component.m_237113_("The mage staff had been leaving on their own for months, until none remained. So we abandoned the lab and the project was moved below the cave network and left there."))
    );

    /**
     * Position starts at 0,0; the superclass receives the default size and the minimum size the
     * layout is built for.
     */
    public BmslTrackerWindow() {
        // Content is laid out top-down from the title bar:
        //   header → signal → metrics → log
        super(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
    }

    @Override public Component getTitle()                    { return Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.title"); }
    @Override public ResourceLocation getIcon()              { return ResourceLocation.withDefaultNamespace("textures/mob_effect/regeneration.png"); }

    @Override
    public void tick() {
        // The counter advances on every tick, but the element values are only recalculated when it
        // reaches a multiple of 20; between updates the bars hold their last values.
        animationTick++;
        // Large readouts move in discrete firmware steps, not every frame - no flicker.
        if (animationTick % 20 == 0) {
            // Each element uses its own speed and range so the three do not move in step.
            fireValue   = drift(FIRE_LEVEL,   0.17f, 7);
            aquaValue   = drift(AQUA_LEVEL,   0.23f, 9);
            natureValue = drift(NATURE_LEVEL, 0.19f, 11);
        }
    }

    @Override
    public void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The panel heights are computed once here and passed down, so the frame and the contents
        // of each panel agree within a frame.
        int innerX   = panelX();
        int innerW   = panelWidth();
        int noteH    = notesPanelHeight();
        int scopeH   = signalPanelHeight();

        // All four frames are drawn before any content, so panel text and the trace are layered
        // over the plates.
        drawPanel(graphics, innerX, headerPanelY(), innerW, HEADER_HEIGHT);
        drawPanel(graphics, innerX, signalPanelY(), innerW, scopeH);
        drawPanel(graphics, innerX, metricPanelY(), innerW, METRIC_HEIGHT);
        drawPanel(graphics, innerX, notesPanelY(), innerW, noteH);

        renderHeaderPanel(graphics, innerX, headerPanelY(), innerW);
        renderSignalPanel(graphics, innerX, signalPanelY(), innerW, scopeH, partialTick);
        renderMetricsPanel(graphics, innerX, metricPanelY(), innerW);
        renderNotesPanel(graphics, innerX, notesPanelY(), innerW, noteH);
    }

    // =====================================================================
    // PANELS
    // =====================================================================

    /** Frame a panel — gradient plate plus an accent-tinted border. */
    private void drawPanel(GuiGraphics g, int px, int py, int pw, int ph) {
        TORenderUtils.drawClippedGradientRect(g, px, py, pw, ph, PANEL_CLIP, PANEL_BG_TOP, PANEL_BG_BOT);
        TORenderUtils.drawClippedBorder(g, px, py, pw, ph, PANEL_CLIP, 0xFFFFE87C, 0xFFB8860B);
    }

    /** Accent-colored panel title shared by every section. */
    private void drawSectionTitle(GuiGraphics g, Font font, Component text, int x, int y) {
        g.m_280614_(font, text, x, y, 0xFFFFE87C, false);
    }

    /** Right-anchored accent chip — how the header states the subject's global status. */
    private void drawStatusChip(GuiGraphics g, Font font, Component text, int rightX, int topY, int color) {
        // The chip grows with its text, with CHIP_PADDING on each side, and extends leftward from
        // rightX so its right edge stays fixed.
        int chipW = font.m_92852_(text) + CHIP_PADDING * 2;
        int chipX = rightX - chipW;

        TORenderUtils.drawClippedGradientRect(g, chipX, topY, chipW, CHIP_HEIGHT, 3,
                TORenderUtils.applyAlpha(color, 0x33),
                TORenderUtils.applyAlpha(color, 0x16));
        TORenderUtils.drawClippedBorder(g, chipX, topY, chipW, CHIP_HEIGHT, 3,
                color, TORenderUtils.applyAlpha(color, 0x88));
        // With CHIP_HEIGHT 14 and a 9 px line, the text top lands at topY + 3, which puts it near
        // the chip's vertical middle.
        g.m_280614_(font, text, chipX + CHIP_PADDING, topY + (CHIP_HEIGHT - 9) / 2 + 1, color, false);
    }

    // =====================================================================
    // HEADER
    // =====================================================================

    private void renderHeaderPanel(GuiGraphics g, int innerX, int innerY, int innerW) {
        Font font = Minecraft.m_91087_().f_91062_;
        int pad = PANEL_INSET;
        int textX = innerX + pad;
        int titleY = innerY + 8;
        // The subject line starts 13 px below the title, so the two lines span 22 px; the chip top
        // works out to titleY + 4, which centers the 14 px chip on that block.
        int idY = titleY + 9 + 4;

        g.m_280614_(font, Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.header.system"), textX, titleY, 0xFFFFE87C, false);
        g.m_280614_(font, Component.m_237110_("gui.traveloptics.computer.bmsl_tracker.header.subject", DESIGNATION), textX, idY, 0xFF998855, false);

        // Global state pinned to the right, vertically centered on the two text lines.
        drawStatusChip(g, font, GLOBAL_STATE, innerX + innerW - pad, titleY + (idY + 9 - titleY - CHIP_HEIGHT) / 2, ACCENT);
    }

    // =====================================================================
    // SIGNAL FEED
    // =====================================================================

    private void renderSignalPanel(GuiGraphics g, int innerX, int innerY, int innerW, int panelH, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        int pad = PANEL_INSET;
        int textX = innerX + pad;
        int textY = innerY + pad;
        // The width inside the padding, used both for right-aligning the rate and as the width of
        // the scope well.
        int panelW = innerW - pad * 2;

        // Title and rhythm on the left, rate on the right
        g.m_280614_(font, Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.signal.title"), textX, textY, 0xFFFFE87C, false);
        g.m_280614_(font, Component.m_237110_("gui.traveloptics.computer.bmsl_tracker.signal.rhythm", RHYTHM_STATE),
                textX, textY + 9 + 2, 0xFF998855, false);
        // The rate text is formatted a second time only to measure it, so that its right edge
        // lines up with the panel's inner right edge.
        g.m_280614_(font, Component.m_237110_("gui.traveloptics.computer.bmsl_tracker.signal.rate", PULSE),
                textX + panelW - font.m_92852_(Component.m_237110_("gui.traveloptics.computer.bmsl_tracker.signal.rate", PULSE)), textY, ACCENT, false);

        int wellX = textX;
        // The well starts below the two text lines plus a 6 px gap, which is 24 px below textY.
        int wellY = textY + (9 * 2) + 6;
        int wellW = panelW;
        // This works out to panelH - 36, for example 68 px at the 104 px maximum and 26 px at the
        // 62 px minimum.
        int wellH = panelH - pad - (wellY - innerY);
        renderWaveField(g, wellX, wellY, wellW, wellH, partialTick);
    }

    /**
     * The scope well: clipped plate, a graticule, a zero line, and the
     * ECG trace. The trace is drawn as one connected line-strip so tall R-spikes
     * stay continuous across sample boundaries.
     */
    private void renderWaveField(GuiGraphics g, int x, int y, int w, int h, float partialTick) {
        int innerX = x + WAVE_MARGIN;
        int innerY = y + WAVE_MARGIN;
        int innerW = w - WAVE_MARGIN * 2;
        int innerH = h - WAVE_MARGIN * 2;
        // The zero line sits at the middle of the margin-inset field, so the trace has equal room
        // above and below it.
        int baseY  = innerY + innerH / 2;

        TORenderUtils.drawClippedGradientRect(g, x, y, w, h, 3, WELL_BG_TOP, WELL_BG_BOT);
        TORenderUtils.drawClippedBorder(g, x, y, w, h, 3, WELL_BORDER, WELL_BORDER_DARK);

        // Graticule — fixed, so the eye can read the amplitude against it
        int grid = 12;
        // Grid lines are laid out from the field's top-left corner every 12 px and do not move
        // with the trace.
        for (int gx = innerX; gx < innerX + innerW; gx += grid) {
            TORenderUtils.drawSolidRect(g, gx, innerY, 1, innerH, GRID_LINE);
        }
        for (int gy = innerY; gy < innerY + innerH; gy += grid) {
            TORenderUtils.drawSolidRect(g, innerX, gy, innerW, 1, GRID_LINE);
        }

        // Zero line the trace is measured against
        TORenderUtils.drawSolidRect(g, innerX, baseY, innerW, 1, BASELINE);

        drawTrace(g, innerX, innerW, innerH, baseY, partialTick);
    }

    /**
     * One connected line-strip across the field. Each point samples the signal at
     * its offset in the field plus a phase that advances with time, so the
     * waveform scrolls smoothly.
     */
    private void drawTrace(GuiGraphics g, int innerX, int innerW, int innerH, int baseY, float partialTick) {
        // partialTick blends between ticks, so the trace moves smoothly at frame rate rather than
        // jumping once per tick.
        float phase = (animationTick + partialTick) * WAVE_SCROLL_SPEED;
        // The highest peak is the R spike at 1.0 plus at most 0.14 of wander, which gives about
        // 0.39 of innerH above baseY and stays inside the half-height available.
        float amp   = innerH * 0.34f;
        Matrix4f matrix = g.m_280168_().m_85850_().m_252922_();

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        // The points are emitted as a strip, so consecutive points are joined and a steep spike
        // stays continuous between 2 px samples.
        buffer.m_166779_(VertexFormat.Mode.DEBUG_LINE_STRIP, DefaultVertexFormat.f_85815_);
        for (int x = innerX; x < innerX + innerW; x += WAVE_STEP) {
            // Because phase is added to the pixel offset, the same pixel reads a later sample on
            // each frame, which makes the waveform scroll leftward.
            int sample = Math.round((x - innerX) + phase);
            // Screen Y increases downward, so the scaled signal is subtracted from baseY to draw
            // positive values above the zero line.
            float y = baseY - computeSignal(sample) * amp;
            buffer.m_252986_(matrix, x, y, 0f).m_6122_(0xFF, 0x70, 0x70, 0xFF).m_5752_();
        }
        // The blend state enabled above is turned off again after the upload, so later drawing is
        // not affected by it.
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * ECG-like signal: a slow two-sine baseline wander plus a beat shape that
     * repeats every {@code BEAT_LENGTH} samples.
     */
    private float computeSignal(int sample) {
        // The wander scales the sample down by 0.06 so its two periodic terms vary far more slowly
        // than the 70-sample beat.
        float t = sample * 0.06f;
        float wander = Mth.m_14031_(t * 0.3f) * 0.1f + Mth.m_14031_(t * 1.7f) * 0.04f;
        // The sample value is never negative, because both the pixel offset and phase are
        // non-negative.
        return wander + beat(sample % BEAT_LENGTH);
    }

    /** One beat: P bump, Q dip, R spike, S recovery, T bump, then flat. */
    private static float beat(float phase) {
        // The phase ranges are checked in ascending order; for example phase 14 fails the first
        // two tests and produces an R value of 1 - 0.35 = 0.65.
        if (phase < 10.0f) {
            return Mth.m_14031_(phase * 0.31f) * 0.12f;          // P bump
        }
        if (phase < 13.0f) {
            return -0.15f;                                       // Q dip
        }
        if (phase < 16.0f) {
            // The spike falls from 1.0 at phase 13 to about -0.05 just before phase 16.
            return 1.0f - (phase - 13.0f) * 0.35f;               // R spike
        }
        if (phase < 20.0f) {
            // The recovery climbs from -0.25 at phase 16 to -0.01 at phase 20, meeting the T bump,
            // which starts at 0.
            return -0.25f + (phase - 16.0f) * 0.06f;             // S recovery
        }
        if (phase < 34.0f) {
            return Mth.m_14031_((phase - 20.0f) * 0.22f) * 0.2f; // T bump
        }
        // For phases 34 through 69 only the baseline wander is drawn.
        return 0.0f;
    }

    // =====================================================================
    // METRICS  — 2 columns: vitals (with an explicit label/value layout, not
    //            dot-leader spacing) and element affinities as progress bars
    //            encoded in the element's own palette color.
    // =====================================================================

    private void renderMetricsPanel(GuiGraphics g, int innerX, int innerY, int innerW) {
        Font font = Minecraft.m_91087_().f_91062_;
        int pad = PANEL_INSET;
        int pad2 = innerY + pad;
        int colGap = INNER_GAP;
        // Two equal columns share the padded width minus one gap; at 640 px the window width gives
        // innerW 628 and colW (628 - 12 - 8) / 2 = 304.
        int colW   = (innerW - pad * 2 - colGap) / 2;
        int col2X  = innerX + pad + colW + colGap;

        drawSectionTitle(g, font, Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.vitals.title"), innerX + pad, pad2);
        drawSectionTitle(g, font, Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.elements.title"), col2X, pad2);

        // Both columns start their rows at the same offset under the titles, so the first vital
        // and the first element line up.
        int rowY = pad2 + TITLE_BLOCK;
        drawVitalRow(g, font, innerX + pad, rowY, colW, "pulse",       PULSE);
        drawVitalRow(g, font, innerX + pad, rowY + VITAL_ROW_PITCH, colW, "arcane_load", ARCANE_LOAD);
        drawVitalRow(g, font, innerX + pad, rowY + VITAL_ROW_PITCH * 2, colW, "morphology", MORPHOLOGY);
        drawVitalRow(g, font, innerX + pad, rowY + VITAL_ROW_PITCH * 3, colW, "restraint", RESTRAINT);

        drawElementBar(g, font, col2X, rowY, colW,                           "fire",   fireValue,   FIRE_TOP,    FIRE_BOT);
        drawElementBar(g, font, col2X, rowY + ELEMENT_ROW_PITCH, colW,       "aqua",   aquaValue,   AQUA_TOP,    AQUA_BOT);
        drawElementBar(g, font, col2X, rowY + ELEMENT_ROW_PITCH * 2, colW,   "nature", natureValue, NATURE_TOP,  NATURE_BOT);
    }

    /** One explicit row: bullet marker · muted label · bright right-aligned value · hairline below. */
    private void drawVitalRow(GuiGraphics g, Font font, int x, int y, int width, String key, Component value) {
        Component label = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.vitals." + key);
        // Fit the value into the space the label leaves, ellipsized if it is too long.
        int valueWidth = width - font.m_92852_(label) - MARKER_WIDTH * 2;
        // The value gets whatever width remains after the label and two marker widths; if it does
        // not fit, it is cut down and ends with "...".
        Component fit  = trimToWidth(font, value, valueWidth);

        g.m_280056_(font, "•", x, y, 0xFFFFE87C, false);
        g.m_280614_(font, label, x + MARKER_WIDTH, y, 0xFF998855, false);
        g.m_280614_(font, fit, x + width - font.m_92852_(fit), y, 0xFFFFFFFF, false);
        // The rule sits 13 px under the row top, inside the 19 px row pitch.
        TORenderUtils.drawSolidRect(g, x, y + 13, width, 1, ROW_RULE);
    }

    /** A label row, then a progress bar tinted with the element's own gradient. */
    private void drawElementBar(GuiGraphics g, Font font, int x, int y, int width,
                                String key, int value, int gradTop, int gradBot) {
        Component label = Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.elements." + key);
        Component pct = Component.m_237113_(value + "%");

        g.m_280056_(font, "•", x, y, 0xFFFFE87C, false);
        g.m_280614_(font, label, x + MARKER_WIDTH, y, 0xFF998855, false);
        g.m_280614_(font, pct, x + width - font.m_92852_(pct), y, 0xFFFFFFFF, false);

        // The bar starts 3 px below the 9 px label line.
        int barY = y + 9 + 3;
        int barW = width;
        // The fill is scaled within the inset track; for a 304 px bar at 50%, (304 - 4) * 0.5 =
        // 150 px.
        int fillW = Math.round((barW - BAR_INSET * 2) * (value / 100.0f));

        TORenderUtils.drawClippedGradientRect(g, x, barY, barW, BAR_HEIGHT, 2, BAR_TRACK_TOP, BAR_TRACK_BOT);
        TORenderUtils.drawClippedBorder(g, x, barY, barW, BAR_HEIGHT, 2, BAR_BORDER, BAR_BORDER_DARK);

        // At 0% the fill is rounded to 0 width and is skipped entirely, leaving only the empty
        // track.
        if (fillW > 0) {
            TORenderUtils.drawVerticalGradient(g, x + BAR_INSET, barY + BAR_INSET,
                    fillW, BAR_HEIGHT - BAR_INSET * 2, gradTop, gradBot);
        }
    }

    // =====================================================================
    // LOG  — dated lines accent-marked, body wrapped, independently scrolled
    // =====================================================================

    private void renderNotesPanel(GuiGraphics g, int innerX, int innerY, int innerW, int panelH) {
        Font font = Minecraft.m_91087_().f_91062_;
        int pad = PANEL_INSET;
        int bodyX = innerX + pad;
        int bodyY = innerY + pad;
        // Room is reserved on the right for the 3 px scrollbar plus a 4 px gap.
        int bodyW = innerW - pad * 2 - SCROLLBAR_WIDTH - 4;
        int bodyH = panelH - pad * 2;

        // Lines that are only partly inside the body are clipped by this scissor, so the
        // visibility test below can be approximate.
        TORenderUtils.enableScissor(g, bodyX, bodyY, bodyX + bodyW, bodyY + bodyH);

        // Text is drawn 8 px in from bodyX, so the wrap width subtracts those 8 px plus 4 more so
        // wrapped lines stop short of the clip edge.
        List<TrackerLine> lines = buildNotes(font, bodyW - 8 - 4);
        int headerH = TITLE_BLOCK + SECTION_GAP;
        int contentH = headerH + measureLines(font, lines);
        // The total content is the title block, the gap and every wrapped line; only the part
        // taller than the body can be scrolled.
        notesMaxScroll = Math.max(0, contentH - bodyH);
        // The offset is pulled back here in case the window grew or the content got shorter since
        // the last scroll.
        notesScrollOffset = Math.min(notesScrollOffset, notesMaxScroll);
        // The offset is subtracted from the start position, so scrolling down moves all content
        // upward.
        int cursor = bodyY - (int) notesScrollOffset;

        drawSectionTitle(g, font, Component.m_237115_("gui.traveloptics.computer.bmsl_tracker.notes.title"), bodyX, cursor);
        cursor += headerH;

        for (TrackerLine line : lines) {
            int step = lineHeight(font, line.kind());
            // Lines lying wholly above or below the body are skipped; spacers carry no text and
            // only advance the cursor.
            if (line.kind() != LineKind.SPACER && cursor + 9 >= bodyY && cursor <= bodyY + bodyH) {
                if (line.kind() == LineKind.DATE) {
                    // Dated line: a short accent tick + a brighter timestamp
                    TORenderUtils.drawSolidRect(g, bodyX + 1, cursor + 3, 4, 1, ACCENT);
                    g.m_280649_(font, line.text(), bodyX + 8, cursor, 0xFFFFE87C, false);
                } else {
                    g.m_280649_(font, line.text(), bodyX + 8, cursor, NOTE_TEXT, false);
                }
            }
            // The cursor advances even for skipped lines, so lines further down keep their correct
            // positions.
            cursor += step;
        }

        g.m_280618_();

        // The bar is only drawn when there is something to scroll, which also keeps offset /
        // maxScroll in renderScrollbar from dividing by zero.
        if (notesMaxScroll > 0) {
            // The bar sits 4 px right of the body's clipped area, so it is drawn after the loop
            // and the call that follows it.
            int sbX = innerX + innerW - pad - SCROLLBAR_WIDTH;
            renderScrollbar(g, sbX, bodyY, bodyH, notesScrollOffset, notesMaxScroll);
        }
    }

    private List<TrackerLine> buildNotes(Font font, int wrapWidth) {
        List<TrackerLine> lines = new ArrayList<>();
        for (TrackerNote note : NOTES) {
            // The spacer separates one note from the next and never comes before the first note.
            if (!lines.isEmpty()) {
                lines.add(new TrackerLine(FormattedCharSequence.f_13691_, LineKind.SPACER));
            }
            appendLines(lines, font, note.date(), wrapWidth, LineKind.DATE);
            appendLines(lines, font, note.body(), wrapWidth, LineKind.BODY);
        }
        return lines;
    }

    private void appendLines(List<TrackerLine> out, Font font, Component text, int wrapWidth, LineKind kind) {
        for (FormattedCharSequence line : font.m_92923_(text, wrapWidth)) {
            out.add(new TrackerLine(line, kind));
        }
    }

    private int measureLines(Font font, List<TrackerLine> lines) {
        int height = 0;
        // The per-kind heights must match the cursor steps in renderNotesPanel, or the scroll
        // limit and the actual drawing would disagree.
        for (TrackerLine line : lines) height += lineHeight(font, line.kind());
        return height;
    }

    private static int lineHeight(Font font, LineKind kind) {
        // The font parameter is not used; line height is the fixed value 9 + LINE_GAP.
        return kind == LineKind.SPACER ? SPACER_HEIGHT : 9 + LINE_GAP;
    }

    private void renderScrollbar(GuiGraphics g, int x, int y, int height, float offset, float maxScroll) {
        TORenderUtils.drawSolidRect(g, x, y, SCROLLBAR_WIDTH, height, TRACK_COLOR);

        // The thumb shows the visible share of the content; for a 100 px track with maxScroll 150
        // the ratio is 0.4 and the thumb 40 px tall.
        float ratio = height / (float) (height + maxScroll);
        int thumbH = Math.max(SCROLL_STEP, (int) (height * ratio));
        // Continuing that example, an offset of 75 places the thumb at y + 60 * 0.5 = y + 30.
        int thumbY = y + (int) ((height - thumbH) * (offset / maxScroll));
        TORenderUtils.drawVerticalGradient(g, x, thumbY, SCROLLBAR_WIDTH, thumbH, 0xFFFFE87C, 0xFFB8860B);
    }

    // =====================================================================
    // SIMULATION
    // =====================================================================

    /**
     * Slow two-sine drift around a base value, rounded to a whole number and
     * clamped to 0..100.
     */
    private int drift(int base, float speed, int range) {
        // Time is derived from the tick counter and not stored, so a given tick always yields the
        // same value for the same parameters.
        float time = animationTick * 0.008f;
        float noise = Mth.m_14031_(time * speed) * 0.65f
                + Mth.m_14031_(time * speed * 2.4f + 1.6f) * 0.35f;
        // The weights 0.65 and 0.35 add up to 1, so the noise stays within ±1 and the result stays
        // within base ± range before clamping.
        return Mth.m_14045_(Math.round(base + noise * range), 0, 100);
    }

    // =====================================================================
    // EVENTS & LAYOUT
    // =====================================================================

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        // Only the wheel over the log panel is handled; returning false lets other handlers
        // receive the event.
        if (isPointInside(mouseX, mouseY, panelX(), notesPanelY(), panelWidth(), notesPanelHeight())) {
            // A positive delta lowers the offset, moving the content toward its top, by 14 px per
            // unit of delta, clamped to the limit from the last render.
            notesScrollOffset = Mth.m_14036_(notesScrollOffset - (float) delta * SCROLL_STEP, 0.0f, notesMaxScroll);
            return true;
        }
        return false;
    }

    // --- Layout ---
    private int panelX()           { return x + PANEL_INSET; }
    private int panelWidth()       { return width - PANEL_INSET * 2; }
    /**
     * Every panel Y is chained from here, so a change to the title bar height or to any panel
     * height shifts all panels below it.
     */
    private int headerPanelY()     { return y + getTitleBarHeight() + PANEL_INSET; }
    private int signalPanelY()     { return headerPanelY() + HEADER_HEIGHT + INNER_GAP; }

    /**
     * The signal feed is the one elastic panel: it absorbs whatever window height
     * the other three do not need, between a legibility floor and a ceiling past
     * which it stops getting more pixels. Past the ceiling the extra height goes
     * to the log.
     */
    private int signalPanelHeight() {
        // With a 20 px title bar at the default 420 px height, the spare room is 160 px, which is
        // clamped to 104 px.
        int spare = (y + height - PANEL_INSET)
                - signalPanelY()
                - INNER_GAP - METRIC_HEIGHT
                - INNER_GAP - NOTES_MIN_HEIGHT;
        return Mth.m_14045_(spare, SIGNAL_MIN_HEIGHT, SIGNAL_MAX_HEIGHT);
    }

    private int metricPanelY()     { return signalPanelY() + signalPanelHeight() + INNER_GAP; }
    private int notesPanelY()      { return metricPanelY() + METRIC_HEIGHT + INNER_GAP; }
    /**
     * Continuing the same example, the log receives 132 - 20 = 112 px; the 56 px floor keeps it
     * from collapsing when the window is cramped.
     */
    private int notesPanelHeight() { return Math.max(NOTES_MIN_HEIGHT, y + height - PANEL_INSET - notesPanelY()); }

    private static boolean isPointInside(double mx, double my, int px, int py, int pw, int ph) {
        // The edges are inclusive on all four sides.
        return mx >= px && mx <= px + pw && my >= py && my <= py + ph;
    }

    private static Component trimToWidth(Font font, Component text, int maxWidth) {
        String raw = text.getString();
        // Text that fits is returned unchanged along with its styling; a trimmed result is rebuilt
        // from the plain string.
        if (font.m_92895_(raw) <= maxWidth) return text;
        // The room for the ellipsis is subtracted before cutting, so the shortened text plus "..."
        // stays within maxWidth.
        String trimmed = font.m_92834_(raw, maxWidth - font.m_92895_("...")) + "...";
        return Component.m_237113_(trimmed);
    }

    // =====================================================================
    // RECORDS
    // =====================================================================

    private enum LineKind { DATE, BODY, SPACER }

    /**
     * Both the date and the body are wrapped into lines separately, so a long date can also span
     * several lines.
     */
    private record TrackerNote(Component date, Component body) {}

    /**
     * The kind decides the line height, the color and whether the line is drawn at all.
     */
    private record TrackerLine(FormattedCharSequence text, LineKind kind) {}
}
