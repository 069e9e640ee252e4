package com.ralberex.traveloptics.computer;

import static org.junit.jupiter.api.Assertions.fail;

import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.launch.Launcher;

/** Shared moves for the computer tests: a terminal beside the player, the screen it opens, frames, clicks and keys. */
final class ComputerRig {
    /** Screen pixels per desktop pixel: 1 at the game's GUI scale, 0.5 once the taskbar's scale "-" is pressed. */
    static double scale = 1;

    private ComputerRig() {
    }

    static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    static Screen screen() {
        return mc().f_91080_;
    }

    static LabComputerEntity spawnTerminal(double dz, boolean verified) {
        ServerPlayer p = Launcher.player();
        LabComputerEntity t = TravelopticsEntities.LAB_COMPUTER.get().m_20615_(Launcher.serverLevel());
        t.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_() + dz);
        t.setVerified(verified);
        Launcher.serverLevel().m_7967_(t);
        return t;
    }

    /** The player right-clicks the terminal, as the game hands the click to the entity. */
    static InteractionResult rightClick(LabComputerEntity t) {
        return t.m_6096_(Launcher.player(), InteractionHand.MAIN_HAND);
    }

    /** Right-clicks the terminal with no screen open; the packet's handler opens the screen. */
    static Screen open(LabComputerEntity t) {
        mc().m_91152_(null);
        scale = 1;
        rightClick(t);
        return screen();
    }

    static List<Object> sentMessages() {
        return TravelopticsMessages.INSTANCE.sent.stream().map(s -> s.message()).toList();
    }

    static GuiGraphics frame() {
        return mc().renderFrame(0);
    }

    /** Renders frames for about ms milliseconds of wall-clock time (the screen animates by it). */
    static GuiGraphics run(long ms) {
        long end = System.currentTimeMillis() + ms;
        GuiGraphics g = frame();
        while (System.currentTimeMillis() < end) {
            sleep();
            g = frame();
        }
        return g;
    }

    /** Renders until the screen shows the text (at most 8 s). */
    static GuiGraphics until(String text) {
        long end = System.currentTimeMillis() + 8000;
        GuiGraphics g = frame();
        while (!g.text().contains(text)) {
            if (System.currentTimeMillis() > end) fail("never drawn: " + text + "\n" + g.text());
            sleep();
            g = frame();
        }
        return g;
    }

    private static void sleep() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A left click at a desktop position. */
    static boolean click(double x, double y) {
        return screen().m_6375_(x * scale, y * scale, 0);
    }

    static void type(String s) {
        for (char c : s.toCharArray()) screen().m_5534_(c, 0);
    }

    static void key(int code) {
        screen().m_7933_(code, 0, 0);
    }

    /** Desktop position of the n-th drawn string equal to text (or starting with it), or null. */
    static int[] at(GuiGraphics g, String text, int n) {
        for (GuiGraphics.Drawn d : g.drawn) {
            if (d.kind().equals("text") && ((String) d.what()).startsWith(text) && n-- == 0) {
                return new int[] {(int) Math.round(d.x() / scale), (int) Math.round(d.y() / scale)};
            }
        }
        return null;
    }

    static int[] at(GuiGraphics g, String text) {
        return at(g, text, 0);
    }

    /** Desktop position of the first glyph drawn after the given text (a window's title, then its close and minimize glyphs). */
    static int[] after(GuiGraphics g, String text, String glyph) {
        boolean seen = false;
        for (GuiGraphics.Drawn d : g.drawn) {
            if (!d.kind().equals("text")) continue;
            if (d.what().equals(text)) seen = true;
            else if (seen && d.what().equals(glyph)) return new int[] {(int) Math.round(d.x() / scale), (int) Math.round(d.y() / scale)};
        }
        return null;
    }

    static long count(GuiGraphics g, String text) {
        return g.drawn.stream().filter(d -> d.kind().equals("text") && d.what().equals(text)).count();
    }
}
