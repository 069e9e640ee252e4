/*
 * Exercises the lab computer screen through ComputerRig. Each test spawns a terminal, opens its
 * screen with a right click, then drives input (typed text, key codes, clicks at desktop
 * coordinates, drags and wheel turns) and reads the strings drawn in each frame. Screen text is
 * checked as translation keys, with their arguments in parentheses, together with the literal
 * content of the apps. Most tests first reach the desktop and halve the scale so the desktop is
 * 854x480; launch then opens apps by their start-menu row, while at and after locate titles and
 * window glyphs. cleanUp calls m_146870_ on the terminal and closes the screen after every test.
 */
package com.ralberex.traveloptics.computer;

import static com.ralberex.traveloptics.computer.ComputerRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.LabComputerVerifyPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The screen on the client stand-in: login, boot, desktop, start menu, window manager and the four reading apps; the talent tooltip. */
class LabComputerScreenTest {
    /**
     * Prefix of every screen key the assertions look for.
     */
    private static final String UI = "gui.traveloptics.computer.";
    /**
     * An app's index here is the row launch clicks and its position in the start menu's order;
     * lastTitle also maps drawn titles back to these names.
     */
    private static final List<String> APPS = List.of("log", "documents", "specimen_registry", "bmsl_tracker", "system_hack");
    private LabComputerEntity terminal;

    @BeforeAll
    static void boot() {
        Launcher.boot();
    }

    @AfterEach
    void cleanUp() {
        if (terminal != null) terminal.m_146870_();
        mc().m_91152_(null);
    }

    @Test
    void loginRefusesWrongAndEmptyPasswordsAndRemembersTheMachine() {
        // Each test puts its terminal at its own z offset beside the player.
        terminal = spawnTerminal(-4, false);
        open(terminal);
        assertTrue(frame().text().contains(UI + "login.enter_password"));
        // type sends one character per call; key 257 then submits the wrong password.
        type("hunter2");
        key(257);
        assertTrue(frame().text().contains(UI + "login.wrong_password"));
        // Key 259 is pressed once for each of the seven typed characters, and the assertion treats
        // this as editing the field.
        for (int i = 0; i < 7; i++) key(259);
        assertFalse(frame().text().contains(UI + "login.wrong_password"), "editing clears the message");
        // Key 335 submits again, with the field empty at this point.
        key(335);
        GuiGraphics g = frame();
        assertTrue(g.text().contains(UI + "login.wrong_password"), "an empty password is refused too");

        int[] remember = at(g, UI + "login.remember_machine");
        // The +2 offsets put the click inside the drawn label instead of on its corner.
        click(remember[0] + 2, remember[1] + 2);
        type("BMSL07091496");
        // Clearing the sent list leaves only this submission's messages to inspect.
        TravelopticsMessages.INSTANCE.sent.clear();
        key(257);
        assertTrue(sentMessages().stream().anyMatch(m -> m instanceof LabComputerVerifyPacket));
        assertTrue(terminal.isVerified());
        String text = frame().text();
        assertTrue(text.contains(UI + "boot.booting") && !text.contains(UI + "login.locked"), text);
        // The taskbar scale key appears once boot has finished and the desktop shows.
        until(UI + "taskbar.scale(2)");

        // Twenty server ticks wait out the right-click cooldown before reopening.
        Launcher.tickServer(20);
        open(terminal);
        text = frame().text();
        // Reopening a verified terminal starts at the boot POST text instead of the login.
        assertTrue(text.contains(UI + "boot.post.power") && !text.contains(UI + "login.locked"), "a remembered machine skips the login");
    }

    @Test
    void startMenuLaunchesAppsAndTheWindowManagerFocusesDragsMinimizesClosesAndLimits() {
        terminal = spawnTerminal(-5, true);
        open(terminal);
        until(UI + "taskbar.scale(2)");
        click(311, 224); // the taskbar's scale "-": the desktop doubles to 854x480
        // scale has to change after the click: the click at (311, 224) was sent at scale 1, and
        // ComputerRig divides positions by 0.5 from here on.
        scale = 0.5;
        assertTrue(frame().text().contains(UI + "taskbar.scale(1)"));

        // (20, 464) is the start button; run(200) lets the menu animate in before its text is
        // read.
        click(20, 464);
        String menu = run(200).text();
        int last = -1;
        for (String app : APPS) {
            // indexOf searches the whole frame text, and each title must appear after the previous
            // one.
            int i = menu.indexOf(UI + app + ".title");
            assertTrue(i > last, app + " listed in order:\n" + menu);
            last = i;
        }
        click(20, 464);
        // Opens documents and then log, so log is on top.
        launch(1);
        launch(0);
        GuiGraphics g = run(300);
        assertTrue(lastTitle(g).equals("log"), "the new window is on top");

        int[] docs = at(g, UI + "documents.title");
        // The click lands 2 desktop pixels below the title text, on the title bar.
        click(docs[0], docs[1] + 2);
        assertEquals("documents", lastTitle(frame()), "a click on a window brings it to front");
        // The drag starts 50 screen pixels left of the title and moves -50 screen pixels. At scale
        // 0.5 that is 100 desktop pixels, matching docs[0] - 100 within 2.
        screen().m_7979_(docs[0] * scale - 50, docs[1] * scale + 2, 0, -50, 0);
        screen().m_6348_(docs[0] * scale - 50, docs[1] * scale + 2, 0);
        int[] moved = at(frame(), UI + "documents.title");
        assertEquals(docs[0] - 100, moved[0], 2, "dragged by its title bar");

        int[] minimize = after(frame(), UI + "documents.title", "\u2212");
        click(minimize[0] + 2, minimize[1] + 2);
        // "Persistence Required" is drawn only while the documents window is visible.
        assertFalse(frame().text().contains("Persistence Required"), "minimized");
        click(100, 464); // its taskbar entry, the second: entries follow the stacking order
        assertTrue(frame().text().contains("Persistence Required"), "restored");

        int[] close = after(frame(), UI + "documents.title", "\u2715");
        click(close[0] + 2, close[1] + 2);
        assertFalse(run(50).text().contains("Persistence Required"), "closed");

        // With log still open, opening entries 2 and 3 makes three windows, so documents, the
        // fourth, is refused.
        launch(2);
        launch(3);
        launch(1);
        g = run(300);
        // The fragment "mit(3)" checks that the dialog text carries the argument 3.
        assertTrue(g.text().contains(UI + "dialog.warning") && g.text().contains("mit(3)"), "a fourth app is refused with the window-limit dialog");
        assertEquals(0, count(g, UI + "documents.title"));
        key(257);
        assertFalse(run(50).text().contains(UI + "dialog.warning"), "Enter dismisses the dialog");
        // log is already open, so launching it again must not draw a second log title.
        launch(0);
        assertEquals(1, count(run(300), UI + "log.title"), "an open app is brought back, not opened twice");

        // Resizing to 854x480 must keep the open specimen_registry window instead of returning to
        // the login.
        mc().resize(854, 480);
        String text = run(50).text();
        assertTrue(text.contains(UI + "specimen_registry.title") && !text.contains(UI + "login.locked"), "a resize keeps the session");
    }

    @Test
    void readingAppsShowTheirEntriesAndTheSelectedText() {
        terminal = spawnTerminal(-6, true);
        open(terminal);
        until(UI + "taskbar.scale(2)");
        click(311, 224);
        scale = 0.5;

        launch(0);
        String log = run(300).text();
        // The log opens scrolled to its newest line, so its first line is not drawn.
        assertTrue(log.contains("Emergency seal engaged") && !log.contains("POST check complete"), "pinned to the newest lines");
        // A wheel turn of 50 at the desktop centre (427, 224), converted to screen pixels through
        // scale.
        screen().m_6050_(427 * scale, 224 * scale, 50);
        assertTrue(frame().text().contains("POST check complete"), "the wheel scrolls back to the first line");
        closeTop("log");

        launch(1);
        GuiGraphics g = run(300);
        assertFalse(g.text().contains("remembers"));
        // The document row is found by its drawn title; the document's body text appears only
        // after the row is clicked.
        int[] row = at(g, "Water Droplets");
        click(row[0] + 2, row[1] + 2);
        assertTrue(frame().text().contains("remembers"), "the reader shows the clicked document");
        closeTop("documents");

        launch(2);
        g = run(300);
        // The registry opens on the Radgill dossier, and clicking the Nucleeper card changes the
        // header's argument.
        assertTrue(g.text().contains(UI + "specimen_registry.header.active_dossier(Radgill)"));
        int[] card = at(g, "Nucleeper");
        click(card[0] + 2, card[1] + 2);
        String dossier = frame().text();
        assertTrue(dossier.contains(UI + "specimen_registry.header.active_dossier(Nucleeper)") && dossier.contains("blast"), dossier);
        closeTop("specimen_registry");

        launch(3);
        String tracker = run(300).text();
        // The tracker shows its not-responding state together with its fixed text.
        assertTrue(tracker.contains(UI + "bmsl_tracker.state.not_responding") && tracker.contains("07.09.1496"), tracker);
    }

    @Test
    void talentCurioTooltipDrawsAFramedIconPerSpell() {
        ItemStack ring = new ItemStack(TravelopticsItems.GUIDED_CURRENTS_RING.get());
        // The ring must provide a tooltip image, or orElseThrow fails the test.
        ClientTooltipComponent tooltip = ClientTooltipComponent.m_169948_(ring.m_41720_().m_142422_(ring).orElseThrow());
        assertEquals(36, tooltip.m_142103_());
        assertEquals(32, tooltip.m_142069_(mc().f_91062_));
        GuiGraphics g = new GuiGraphics(mc(), mc().m_91269_().m_110104_());
        tooltip.m_183452_(mc().f_91062_, 10, 20, g);
        assertEquals(List.of("traveloptics:textures/gui/spell_icons/aqua_missiles.png", "irons_spellbooks:textures/gui/eldritch_research_screen/spell_frame.png"),
                g.drawn.stream().map(d -> String.valueOf(d.what())).toList());
        // Exactly two textures are drawn, the spell icon first and the frame after it. Drawn at x
        // 10, the icon lands at x 18, 8 pixels in.
        assertEquals(18, g.drawn.get(0).x());
    }

    /** Once the start menu has faded out, opens it and clicks the app's row (the menu sits above the 854x448 work area). */
    private static void launch(int app) {
        // Waits 200 ms so any earlier menu has faded, opens the menu, allows it 20 ms, then clicks
        // the app's row. Rows are 30 desktop pixels apart, so app 0 is clicked at y 258 and app 3
        // at y 348.
        run(200);
        click(20, 464);
        run(20);
        click(60, 215 + 28 + 30 * app + 15);
    }

    private static void closeTop(String app) {
        // Clicks 2 pixels inside the close glyph drawn after the app's title.
        int[] close = after(frame(), UI + app + ".title", "\u2715");
        click(close[0] + 2, close[1] + 2);
    }

    /** The app whose window title was drawn last (the top window). */
    private static String lastTitle(GuiGraphics g) {
        // Later draws overwrite earlier matches, so the title drawn last wins; the result is null
        // when no app title was drawn.
        String top = null;
        for (GuiGraphics.Drawn d : g.drawn) {
            for (String app : APPS) if (d.what() instanceof String s && s.equals(UI + app + ".title")) top = app;
        }
        return top;
    }
}
