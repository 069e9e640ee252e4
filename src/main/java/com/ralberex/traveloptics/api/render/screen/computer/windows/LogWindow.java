/*
 * Shows a client-side, read-only log window whose messages are all added in the constructor as
 * typed entries, each with a bracketed label and colour. On each frame, renderContent draws a
 * framed panel, word-wraps every entry to the text body's width (cached per width), and draws only
 * the wrapped lines that fall inside a scissored body area, offset by the scroll position.
 * mouseScrolled changes that position between zero and the maxScroll worked out by the last
 * render. A pinned flag keeps the view at the bottom until the user scrolls away from it.
 */
package com.ralberex.traveloptics.api.render.screen.computer.windows;

import com.ralberex.traveloptics.api.render.screen.computer.ComputerWindow;
import com.ralberex.traveloptics.api.utils.TORenderUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LogWindow extends ComputerWindow
{
    private static final int DEFAULT_WIDTH = 420;
    private static final int DEFAULT_HEIGHT = 300;
    private static final int MIN_WIDTH = 260;
    private static final int MIN_HEIGHT = 160;

    /**
     * Passed with every panel rect and border to the render helpers as their clip amount.
     */
    private static final int PANEL_CLIP = 4;

    /**
     * Used as the outer margin from the window edge to the panel, then again from the panel edge
     * to the text body.
     */
    private static final int PANEL_INSET = 6;
    private static final int SCROLLBAR_WIDTH = 3;
    /**
     * Pixels moved per unit of scroll delta.
     */
    private static final int SCROLL_STEP = 14;

    private static final int LINE_GAP = 2;

    private static final int PANEL_BG_TOP = 0xCC140F0A;
    private static final int PANEL_BG_BOT = 0xCC0A0806;

    private static final int TRACK_COLOR = 0x554E3911;


    private static final int INFO_COLOR = 0xFF88CCAA;
    private static final int WARN_COLOR = 0xFFFF5555;
    private static final int DEBUG_COLOR = 0xFF7FA0D8;


    /**
     * Filled only in the constructor, before any render, so the wrap cache below never needs to
     * rebuild for new entries.
     */
    private final List<LogEntry> logLines = new ArrayList<>();


    /**
     * Cache of wrapped lines, valid only for wrappedWidth; null until the first render builds it.
     */
    private List<LogLine> wrappedLines;
    private int wrappedWidth;

    /**
     * Pixels scrolled down from the top of the content, kept between 0 and maxScroll.
     */
    private float scrollOffset;
    private float maxScroll;
    /**
     * While true, each render snaps scrollOffset to maxScroll, so the newest lines stay in view.
     */
    private boolean pinnedToBottom = true;

    public LogWindow()
    {
        // The window starts at 0,0 with the default size, and the minimum size stops the body from
        // being resized down to a tiny width.
        super(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, MIN_WIDTH, MIN_HEIGHT);
        system(Component.literal("POST check complete"));
        system(Component.literal("T.O Magic 'n Extras OS v7.0.0 loaded"));
        info(Component.literal("Lab Terminal online"));
        info(Component.literal("Target containment link established"));
        debug(Component.literal("Initial subject transfer completed"));
        debug(Component.literal("Containment chamber locked sedation holding"));
        info(Component.literal("Observation started"));
        debug(Component.literal("Baseline readings recorded"));
        info(Component.literal("Target response within expected range"));
        info(Component.literal("All 3 elemental channels active"));
        debug(Component.literal("Injection sequence prepared"));
        info(Component.literal("First compound delivered"));
        info(Component.literal("Target stable"));
        debug(Component.literal("Response elevated"));
        warn(Component.literal("Subject fever rising!"));
        warn(Component.literal("Target unstable!!"));
        debug(Component.literal("Live mutation in progress..."));
        info(Component.literal("Mutation response confirmed"));
        warn(Component.literal("Subject pain levels increasing..."));
        warn(Component.literal("System tolerance exceeded"));
        debug(Component.literal("Secondary compound engaged"));
        warn(Component.literal("Human baseline deviation detected"));
        warn(Component.literal("Target unstable!!"));
        warn(Component.literal("Containment strain increasing"));
        debug(Component.literal("Binding subject..."));
        warn(Component.literal("Subject movement restricted"));
        warn(Component.literal("Internal warnings escalating!!"));
        debug(Component.literal("Transport route opened..."));
        debug(Component.literal("Relocation attempt failed"));
        warn(Component.literal("Target unstable!!"));
        warn(Component.literal("Target breaking through restraints"));
        warn(Component.literal("Containment failure"));
        warn(Component.literal("Termination failed"));
        warn(Component.literal("Emergency seal engaged"));
        warn(Component.literal("Project moved below cave network"));
        warn(Component.literal("Target control interface still active"));
        warn(Component.literal("HUNGERRR!!!!!!!!"));
        debug(Component.literal("HUNGERRR!!!!!!!!"));
        info(Component.literal("HUNGERRR!!!!!!!!"));
        info(Component.literal("HUNGERRR!!!!!!!!"));
        debug(Component.literal("HUNGERRR!!!!!!!!"));
        debug(Component.literal("HUNGERRR!!!!!!!!").withStyle(ChatFormatting.OBFUSCATED));
        system(Component.literal("HUNGERRR!!!!!!!!").withStyle(ChatFormatting.OBFUSCATED));

    }

    @Override
    public Component getTitle()
    {
        return Component.translatable("gui.traveloptics.computer.log.title");
    }

    @Override
    public ResourceLocation getIcon()
    {
        return ResourceLocation.withDefaultNamespace("textures/item/bamboo_hanging_sign.png");
    }

    @Override
    public void renderContent(GuiGraphics g, int mouseX, int mouseY, float partialTick)
    {
        Font font = Minecraft.getInstance().font;

        // Panel
        int px = panelX();
        int py = panelY();
        int pw = panelWidth();
        int ph = panelHeight();

        TORenderUtils.drawClippedGradientRect(g, px, py, pw, ph, PANEL_CLIP, PANEL_BG_TOP, PANEL_BG_BOT);
        TORenderUtils.drawClippedBorder(g, px, py, pw, ph, PANEL_CLIP, 0xFFFFE87C, 0xFFB8860B);

        int bodyX = bodyX();
        int bodyY = bodyY();
        int bodyW = bodyWidth();
        int bodyH = bodyHeight();

        int lineHeight = font.lineHeight + LINE_GAP;
        List<LogLine> lines = wrappedLines(font, bodyW);

        // Example: 60 wrapped lines with a 9-pixel font give lineHeight 11 and contentHeight 660;
        // with bodyH 240, maxScroll is 420. When content fits, maxScroll is 0 and no scrollbar is
        // drawn.
        int contentHeight = lines.size() * lineHeight;
        maxScroll = Math.max(0, contentHeight - bodyH);
        // Also pulls the offset back when a resize has made maxScroll smaller than the current
        // offset.
        if (pinnedToBottom || scrollOffset > maxScroll)
        {
            scrollOffset = maxScroll;
        }

        // Clips partly visible lines at the top and bottom edges of the body, since the loop below
        // only skips lines that are fully outside it.
        TORenderUtils.enableScissor(g, bodyX, bodyY, bodyX + bodyW, bodyY + bodyH);

        for (int i = 0; i < lines.size(); i++)
        {
            int lineTop = bodyY + i * lineHeight - (int) scrollOffset;
            // Skips a line only when it lies wholly above or wholly below the body; any line that
            // touches the body is drawn and clipped.
            if (lineTop + lineHeight < bodyY || lineTop > bodyY + bodyH)
            {
                continue;
            }
            LogLine entry = lines.get(i);
            g.drawString(font, entry.text(), bodyX, lineTop, entry.color(), false);
        }

        g.disableScissor();

        // Scrollbar
        if (maxScroll > 0)
        {
            // Places the bar inside the right inset of the panel, in the strip that bodyWidth
            // leaves free.
            int sbX = px + pw - PANEL_INSET - SCROLLBAR_WIDTH;
            renderScrollbar(g, sbX, bodyY, bodyH);
        }
    }

    private List<LogLine> wrappedLines(Font font, int maxWidth)
    {
        // Rewraps only when the body width changes, which happens when the window is resized.
        if (wrappedLines == null || wrappedWidth != maxWidth)
        {
            wrappedLines = buildLines(font, maxWidth);
            wrappedWidth = maxWidth;
        }
        return wrappedLines;
    }

    private List<LogLine> buildLines(Font font, int maxWidth)
    {
        List<LogLine> lines = new ArrayList<>();
        for (LogEntry entry : logLines)
        {
            // The type label and a space are prepended before wrapping, so the label takes up
            // width on an entry's first line only.
            Component full = Component.literal(entry.type().label + " ").append(entry.message());
            List<FormattedCharSequence> wrapped = font.split(full, maxWidth);
            for (FormattedCharSequence line : wrapped)
            {
                lines.add(new LogLine(line, entry.type().color));
            }
        }
        return lines;
    }

    private void renderScrollbar(GuiGraphics g, int x, int y, int height)
    {
        TORenderUtils.drawSolidRect(g, x, y, SCROLLBAR_WIDTH, height, TRACK_COLOR);


        // The thumb gets the visible share of the content, with a floor of 14 pixels. Example:
        // height 200 and maxScroll 300 give 200 * 200/500 = 80.
        int thumbHeight = Math.max(14, (int) (height * (height / (float) (height + maxScroll))));

        // Only called when maxScroll > 0, so the division is defined. Continuing the example,
        // scrollOffset 150 puts the thumb (200 - 80) * 0.5 = 60 pixels down the track.
        int thumbY = y + (int) ((height - thumbHeight) * (scrollOffset / maxScroll));
        TORenderUtils.drawVerticalGradient(g, x, thumbY, SCROLLBAR_WIDTH, thumbHeight, 0xFFFFE87C, 0xFFB8860B);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double delta)
    {
        // Returns false when the pointer is outside the content area, so this window does not
        // consume the event.
        if (!isInsideContentArea(mouseX, mouseY))
        {
            return false;
        }
        // A positive delta scrolls up. maxScroll comes from the last render, so scrolling before
        // the first frame clamps to 0.
        scrollOffset = Mth.clamp(scrollOffset - (float) delta * SCROLL_STEP, 0, maxScroll);
        // Scrolling back to the end pins the view again; scrolling up from there unpins it.
        pinnedToBottom = scrollOffset >= maxScroll;
        return true;
    }


    private void system(Component message)
    {
        logLines.add(new LogEntry(LogType.SYSTEM, message));
    }

    private void info(Component message)
    {
        logLines.add(new LogEntry(LogType.INFO, message));
    }

    private void warn(Component message)
    {
        logLines.add(new LogEntry(LogType.WARN, message));
    }

    private void debug(Component message)
    {
        logLines.add(new LogEntry(LogType.DEBUG, message));
    }


    private int panelX()
    {
        return this.x + PANEL_INSET;
    }

    private int panelY()
    {
        return this.y + getTitleBarHeight() + PANEL_INSET;
    }

    private int panelWidth()
    {
        // Example: the default width 420 gives a panel 408 pixels wide.
        return this.width - PANEL_INSET * 2;
    }

    private int panelHeight()
    {
        return this.height - getTitleBarHeight() - PANEL_INSET * 2;
    }

    private int bodyX()
    {
        return panelX() + PANEL_INSET;
    }

    private int bodyY()
    {
        return panelY() + PANEL_INSET;
    }

    private int bodyWidth()
    {
        // Leaves room for the scrollbar plus a 3-pixel gap; at width 420 this is 408 - 12 - 3 - 3
        // = 390 pixels of text.
        return panelWidth() - PANEL_INSET * 2 - SCROLLBAR_WIDTH - 3;
    }

    private int bodyHeight()
    {
        return panelHeight() - PANEL_INSET * 2;
    }


    /**
     * Holds the label and ARGB text colour that buildLines applies to each entry type.
     */
    private enum LogType
    {
        SYSTEM("[ SYSTEM ]", 0xFFFFE87C),
        INFO("[ INFO ]", 0xFF88CCAA),
        WARN("[ WARN ]", 0xFFFF5555),
        DEBUG("[ DEBUG ]", 0xFF7FA0D8);

        private final String label;
        private final int color;

        LogType(String label, int color)
        {
            this.label = label;
            this.color = color;
        }
    }

    private record LogEntry(LogType type, Component message)
    {
    }

    private record LogLine(FormattedCharSequence text, int color)
    {
    }
}
