/*
 * Drives the System Hack app on one lab computer through simulated clicks and frame reads, with
 * three ordered tests sharing one static terminal. openTheApp boots, spawns and opens the
 * terminal, then clicks through the desktop into the app at a scale of 0.5, which plan later
 * undoes when mapping drawn text back to grid cells. Test 1 needs node 1 available, test 2
 * breaches it, and test 3 builds on that before sending completions for levels 2 and 3 to reach
 * level 4. plan reads the grid off a frame, search finds a winning or a losing pick order, and
 * clickCell replays it.
 */
package com.ralberex.traveloptics.computer;

import static com.ralberex.traveloptics.computer.ComputerRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLayout;
import com.ralberex.traveloptics.api.render.screen.computer.windows.system_hack.SystemHackLevels;
import com.ralberex.traveloptics.api.system_hack.SystemHackLevel;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.SystemHackCompletePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The System Hack app on one terminal, in order: the index and rules, a won level, then the two ways to lose. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SystemHackTest {
    /**
     * Prefix of every translation key the app draws; the text checks and statuses match against
     * it.
     */
    private static final String HACK = "gui.traveloptics.computer.system_hack.";
    /**
     * Glyphs drawn inside grid cells that are not codes: plan skips CLOCK and records PROXY as a
     * proxy mark on its cell.
     */
    private static final String CLOCK = "\u23F1", PROXY = "\uD83D\uDCF6";
    /** The window fills the 854x448 work area of the scaled-down desktop: its content box is (5, 27, 844, 416). */
    private static final SystemHackLayout INDEX = layout(5, 8);
    /**
     * Shared by all three tests, so the levels breached in one test carry into the next.
     */
    private static LabComputerEntity terminal;

    @BeforeAll
    static void openTheApp() {
        Launcher.boot();
        terminal = spawnTerminal(8, true);
        open(terminal);
        until("gui.traveloptics.computer.taskbar.scale(2)");
        click(311, 224);
        // From here on, drawn positions are at half scale; plan divides them by this value to get
        // back layout coordinates.
        scale = 0.5;
        click(20, 464);
        run(20);
        // 215 + 28 + 30 * 4 + 15 is 378; the run(400) after it lets the app open before any test
        // reads a frame.
        click(60, 215 + 28 + 30 * 4 + 15);
        run(400);
    }

    @AfterAll
    static void cleanUp() {
        terminal.m_146870_();
        mc().m_91152_(null);
    }

    @Test
    @Order(1)
    void indexShowsFiveNodesWithTheirStateAndTheRulesOpen() {
        GuiGraphics g = frame();
        assertTrue(g.text().contains(HACK + "breached(0, 5)"));
        // Statuses come back in draw order, so index 0 is node 1: only it is open before any level
        // is won.
        assertEquals(List.of("available", "locked", "locked", "locked", "locked"), statuses(g));

        clickTile(2);
        // The last entry of played is the sound of the click on locked node 2.
        SoundInstance last = mc().m_91106_().played.get(mc().m_91106_().played.size() - 1);
        assertEquals(0.7f, ((AbstractSoundInstance) last).m_7783_(), 1e-6, "a locked node only clicks low");
        // No code_shelf key 900 ms later means the locked node opened no level.
        assertFalse(run(900).text().contains(HACK + "code_shelf"));

        click(INDEX.infoButtonX + 10, INDEX.infoButtonY + 10);
        String rules = run(1500).text();
        assertTrue(rules.contains(HACK + "rules.code_shelf.name") && rules.contains(HACK + "rules.lock.desc"), rules);
        click(INDEX.backButtonX + 30, INDEX.backButtonY + 10);
        assertEquals(List.of("available", "locked", "locked", "locked", "locked"), statuses(run(1000)), "back to the index");
    }

    @Test
    @Order(2)
    void solvingALevelSendsItsCompletionAndBreachesTheNode() {
        SystemHackLevel level = SystemHackLevels.byIndex(1);
        SystemHackLayout layout = startLevel(level);
        // true asks search for picks that upload every sequence before the buffer fills.
        List<Integer> path = plan(frame(), layout, level, true);
        assertNotNull(path, "a generated grid holds a solution");
        for (int cell : path) clickCell(layout, cell);
        assertTrue(frame().text().contains(level.sequences().size() + " / " + level.sequences().size()), "every sequence uploaded");

        // Clearing first means any completion packet found below came from the complete click
        // alone.
        TravelopticsMessages.INSTANCE.sent.clear();
        click(layout.completeX + 60, layout.completeY + 11);
        assertTrue(sentMessages().stream().anyMatch(m -> m instanceof SystemHackCompletePacket));
        String overlay = frame().text();
        assertTrue(overlay.contains(HACK + "overlay.success") && overlay.contains("SAELUNE"), overlay);
        // The packet reached the terminal: the count stored for this player is now 1.
        assertEquals(1, terminal.getCompletedHackLevels(Launcher.player().m_20148_()));

        // Closing the overlay returns to the index, where node 1 is breached and node 2 opens.
        click(layout.overlayPrimaryX + 55, layout.overlayPrimaryY + 11);
        GuiGraphics g = run(1000);
        assertEquals(List.of("breached", "available", "locked", "locked", "locked"), statuses(g));
        assertTrue(g.text().contains(HACK + "breached(1, 5)"));
    }

    @Test
    @Order(3)
    void aLevelFailsWhenTheBufferFillsOrTheClockRunsOut() {
        SystemHackLevel first = SystemHackLevels.byIndex(1);
        SystemHackLayout layout = startLevel(first);
        // false asks search for picks that fill the buffer without ever uploading every sequence.
        List<Integer> path = plan(frame(), layout, first, false);
        assertNotNull(path);
        for (int cell : path) {
            // Stops once the failed overlay appears, so no further click lands on it before the
            // retry check.
            if (frame().text().contains(HACK + "overlay.failed")) break;
            clickCell(layout, cell);
        }
        assertTrue(frame().text().contains(HACK + "overlay.failed"), "picks that solve nothing end the run");
        click(layout.overlayPrimaryX + 55, layout.overlayPrimaryY + 11);
        String retry = run(1000).text();
        // A retry empties the buffer: the counter reads 0 of bufferSize again.
        assertTrue(retry.contains("0 / " + first.bufferSize()) && !retry.contains(HACK + "overlay.failed"), "retry deals a fresh grid");
        click(layout.abortX + 36, layout.abortY + 10);
        run(1000);

        int entity = terminal.m_19879_();
        // Sent straight to the server to mark levels 2 and 3 done, so node 4 opens without playing
        // them.
        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 2));
        TravelopticsMessages.sendToServer(new SystemHackCompletePacket(entity, 3));
        SystemHackLevel fourth = SystemHackLevels.byIndex(4);
        layout = startLevel(fourth);
        // Makes one pick from a winning path and no more, so only the clock can end the level.
        clickCell(layout, plan(frame(), layout, fourth, true).get(0));
        assertFalse(frame().text().contains(HACK + "overlay.failed"));
        // Waits the level's full time plus 300 ms; the overlay then shows failure with the clock
        // at 0.0s.
        String late = run(fourth.timeSeconds() * 1000L + 300).text();
        assertTrue(late.contains(HACK + "overlay.failed") && late.contains("0.0s"), "the 5 s clock ran out");
    }

    /**
     * Every layout shares the window's content box; only the grid and buffer sizes differ.
     */
    private static SystemHackLayout layout(int grid, int buffer) {
        return new SystemHackLayout(5, 27, 844, 416, grid, buffer);
    }

    private static void clickTile(int index) {
        int columns = INDEX.tileColumns();
        // index is 1-based while tileX and tileY take it 0-based; the +70 and +56 offsets aim
        // inside the tile.
        click(INDEX.tileX(index - 1, columns, 5) + 70, INDEX.tileY(index - 1, columns, 0) + 56);
    }

    private static SystemHackLayout startLevel(SystemHackLevel level) {
        clickTile(level.index());
        // Waits for the level's description key to be drawn, then 800 ms more before the layout is
        // used.
        until(HACK + "level." + level.id() + ".desc");
        run(800);
        return layout(level.gridSize(), level.bufferSize());
    }

    private static void clickCell(SystemHackLayout layout, int cell) {
        // Cells are numbered row by row: with gridSize 5, cell 13 is column 3 of row 2, clicked 10
        // px inside its corner.
        click(layout.cellX(cell % layout.gridSize) + 10, layout.cellY(cell / layout.gridSize) + 10);
    }

    private static List<String> statuses(GuiGraphics g) {
        List<String> out = new ArrayList<>();
        for (GuiGraphics.Drawn d : g.drawn) {
            // Keeps the part after the status prefix, such as locked, in draw order.
            if (d.what() instanceof String s && s.startsWith(HACK + "status.")) out.add(s.substring((HACK + "status.").length()));
        }
        return out;
    }

    /**
     * Reads the code shelf off the screen (each cell's code, and its proxy mark) and searches the picks a player can make:
     * from row 0, alternating row and column, no cell twice, a proxy adding no code. win: a path that uploads every
     * sequence; else a path that fills the buffer without ever uploading them all.
     */
    private static List<Integer> plan(GuiGraphics g, SystemHackLayout layout, SystemHackLevel level, boolean win) {
        int n = layout.gridSize;
        String[] codes = new String[n * n];
        boolean[] proxy = new boolean[n * n];
        for (GuiGraphics.Drawn d : g.drawn) {
            // Dividing by scale turns screen positions into layout coordinates, and +1 moves
            // inside the cell: text drawn at (100, 60) is looked up at (201, 121). Anything that
            // is not text gets -1 and is skipped.
            int cell = d.kind().equals("text") ? layout.cellAt(d.x() / scale + 1, d.y() / scale + 1) : -1;
            if (cell < 0 || d.what().equals(CLOCK)) continue;
            if (d.what().equals(PROXY)) proxy[cell] = true;
            else codes[cell] = (String) d.what();
        }
        // Starts with an empty path and buffer, picking along row 0.
        return search(new ArrayList<>(), new ArrayList<>(), true, 0, codes, proxy, n, level, win);
    }

    private static List<Integer> search(List<Integer> path, List<String> buffer, boolean row, int lock, String[] codes, boolean[] proxy,
            int n, SystemHackLevel level, boolean win) {
        // Commas around every code make a sequence match only whole, adjacent codes: the buffer
        // [A, B, C] becomes ",A,B,C," and holds the sequence [B, C] as ",B,C,", but not a code
        // that merely ends in C.
        String picked = "," + String.join(",", buffer) + ",";
        boolean solved = level.sequences().stream().allMatch(s -> picked.contains("," + String.join(",", s.codes()) + ","));
        // Checked before the buffer limit, so a pick that both fills the buffer and solves counts
        // as a win, and the losing search rejects it.
        if (solved) return win ? path : null;
        // Proxy picks add nothing to the buffer, so only code picks move toward this limit.
        if (buffer.size() >= level.bufferSize()) return win ? null : path;
        for (int k = 0; k < n; k++) {
            // In row mode lock is the row and k the column; in column mode it is the reverse. With
            // n 5, picking k 3 in row 0 gives cell 3, and the next pass, down column 3, offers
            // cells 3, 8, 13, 18 and 23.
            int cell = row ? lock * n + k : k * n + lock;
            if (path.contains(cell)) continue; // the next line locks on the picked cell's column, or row: index k either way
            // Fresh copies of path and buffer keep each branch tried from changing its siblings.
            List<Integer> p = new ArrayList<>(path);
            p.add(cell);
            List<String> b = new ArrayList<>(buffer);
            if (!proxy[cell]) b.add(codes[cell]);
            List<Integer> found = search(p, b, !row, k, codes, proxy, n, level, win);
            // Depth-first with k ascending: the first complete path found is returned unchanged up
            // the recursion.
            if (found != null) return found;
        }
        return null;
    }
}
