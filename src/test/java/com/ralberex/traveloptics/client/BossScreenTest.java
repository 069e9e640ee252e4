/*
 * Tests the boss info screen end to end on a booted client, driving it either through the snow fox
 * or through an OpenBossScreenPacket and then inspecting what one rendered frame recorded. The
 * static mc and player are set once by boot and shared by every test, so each test leaves the
 * screen and the player's abilities as it found them. The helpers find a recorded text element by
 * its key and click just inside its top-left corner on the open screen. The other checks read
 * shader uniforms, the vertex buffers captured in BufferUploader.DRAWN and the bytes a sent fight
 * packet writes.
 */
package com.ralberex.traveloptics.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.ralberex.traveloptics.api.render.screen.BossInfoScreen;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsShaders;
import com.ralberex.traveloptics.network.BossBattleTriggerPacket;
import com.ralberex.traveloptics.network.ForceLookAtPacket;
import com.ralberex.traveloptics.network.OpenBossScreenPacket;
import com.ralberex.traveloptics.shaders.NodeLatticeBackdrop;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The boss info screen, the shader backdrops and the forced look. */
class BossScreenTest {
    static Minecraft mc;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        mc = Minecraft.m_91087_();
        player = Launcher.player();
    }

    /**
     * Looks for text drawn with exactly this key; on a miss it fails with every text of the frame,
     * so a renamed or missing key shows what was drawn instead.
     */
    static GuiGraphics.Drawn text(GuiGraphics g, String key) {
        return g.drawn.stream().filter(d -> d.kind().equals("text") && d.what().equals(key)).findFirst().orElseThrow(() -> new AssertionError(key + " in\n" + g.text()));
    }

    /**
     * Clicks one pixel inside the element's top-left corner, so the click lands on its button and
     * not on its edge.
     */
    static void click(GuiGraphics.Drawn d) {
        mc.f_91080_.m_6375_(d.x() + 1, d.y() + 1, 0);
    }

    @Test
    void snowFoxScreenOpensFromTheFoxShowsItsDataAndItsFightButtonStartsTheFight() {
        SnowFoxEntity fox = new SnowFoxEntity(TravelopticsEntities.SNOW_FOX.get(), Launcher.serverLevel());
        // The fox is placed far off, at x 7000, away from where the other tests work.
        fox.m_6034_(7000, 64, 0);
        Launcher.serverLevel().m_7967_(fox);
        // The current creative flag is saved here and restored in the finally block, because the
        // test switches creative on before clicking Fight.
        boolean creative = player.m_150110_().f_35937_;
        try {
            player.m_20260_(false);
            fox.m_6071_(player, InteractionHand.MAIN_HAND);
            assertInstanceOf(BossInfoScreen.class, mc.f_91080_);
            // Cleared before the frame so only this frame's buffers are searched for the backdrop
            // quad.
            BufferUploader.DRAWN.clear();
            GuiGraphics g = mc.renderFrame(0);
            // x20 is the required count drawn next to the first item.
            for (String key : List.of("boss_screen.traveloptics.zaevorath.name", "boss_screen.traveloptics.zaevorath.title",
                    "boss_screen.traveloptics.zaevorath.lore", "boss_screen.traveloptics.zaevorath.suggestion.3", "x20")) {
                text(g, key);
            }
            assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("blit") && d.what().toString().equals("traveloptics:textures/gui/bosses/snow_fox.png")
                    && d.w() == 219 && d.h() == 273), "the image at its scale");
            List<ItemStack> items = g.drawn.stream().filter(d -> d.kind().equals("item")).map(d -> (ItemStack) d.what()).toList();
            assertEquals(9, items.size(), "the required berries and eight rewards");
            assertTrue(items.get(0).m_150930_(Items.f_42780_));

            ShaderInstance tide = TravelopticsShaders.getLunarTide();
            assertEquals(1f, tide.m_173356_("Alpha").values[0]);
            // Aspect is the panel width over the screen height less 8; for example a height of 480
            // gives 320 / 472, about 0.678.
            assertEquals(320f / (mc.f_91080_.f_96544_ - 8), tide.m_173356_("Aspect").values[0], 1e-5);
            // The subtraction and the division by 2 are done in int before widening, so a width of
            // 855 gives a left edge of 267, not 267.5.
            float left = (mc.f_91080_.f_96543_ - 320) / 2;
            assertTrue(BufferUploader.DRAWN.stream().anyMatch(b -> b.format() == DefaultVertexFormat.f_85817_
                    && b.vertices().stream().map(BufferBuilder.Vertex::x).toList().equals(List.of(left, left + 320, left + 320, left))), "the backdrop spans the panel");

            // Creative is switched on so the Fight click passes the fox's own checks and the fight
            // starts.
            player.m_150110_().f_35937_ = true;
            click(text(g, "Fight"));
            assertNull(mc.f_91080_, "the screen closes");
            assertTrue(fox.triggered(), "the fight starts");
        } finally {
            player.m_150110_().f_35937_ = creative;
            fox.m_146870_();
        }
    }

    @Test
    void theChosenDifficultyTierIsSentWithTheFight() {
        // The second packet argument, 4321, comes back unchanged as the first int the fight packet
        // writes.
        TravelopticsMessages.sendToPlayer(new OpenBossScreenPacket("nightwarden_boss", 4321), player);
        GuiGraphics g = mc.renderFrame(0);
        text(g, "boss_screen.traveloptics.nightwarden.difficulty.normal");
        text(g, "boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.7");
        // Choosing a tier redraws it, so the frame is rendered again before its colour is read.
        click(text(g, "boss_screen.traveloptics.nightwarden.difficulty.overdose"));
        g = mc.renderFrame(0);
        assertEquals(0xFFD99EFF, text(g, "boss_screen.traveloptics.nightwarden.difficulty.overdose").color(), "the chosen tier is highlighted");
        // Cleared so that the Fight packet is the first message in the list.
        TravelopticsMessages.INSTANCE.sent.clear();
        click(text(g, "Fight"));
        BossBattleTriggerPacket sent = (BossBattleTriggerPacket) TravelopticsMessages.INSTANCE.sent.get(0).message();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        sent.toBytes(buf);
        // Reads follow the order toBytes writes: the id from the open packet first, then the index
        // of the chosen tier, 2 for overdose.
        assertEquals(4321, buf.readInt());
        assertEquals(2, buf.readInt());
    }

    @Test
    void theAdvancedInfoAndSpoilerButtonsTurnThePanelToThoseSections() {
        TravelopticsMessages.sendToPlayer(new OpenBossScreenPacket("zaevorath_boss", 4321), player);
        // Both keys are prefixes, so the contains checks cover every title and description under
        // each section.
        String advanced = "boss_screen.traveloptics.zaevorath.advanced_info.phase_system.";
        String spoiler = "boss_screen.traveloptics.zaevorath.advanced_info.elemental_ultimates.";
        GuiGraphics g = mc.renderFrame(0);
        assertFalse(g.text().contains(advanced) || g.text().contains(spoiler));
        click(text(g, "Advanced Info"));
        g = mc.renderFrame(0);
        text(g, advanced + "title");
        // Newlines are removed because wrapping splits the long description key over several
        // lines.
        assertTrue(g.text().replace("\n", "").contains(advanced + "desc"), "the description, wrapped");
        assertFalse(g.text().contains(spoiler) || g.text().contains("boss_screen.traveloptics.zaevorath.lore"));
        click(text(g, "Spoilers"));
        g = mc.renderFrame(0);
        text(g, spoiler + "title");
        assertFalse(g.text().contains(advanced));
        // A second click on Spoilers turns that section off again and brings back the lore page.
        click(text(g, "Spoilers"));
        text(mc.renderFrame(0), "boss_screen.traveloptics.zaevorath.lore");
        // The screen is closed so later tests start with none open.
        mc.m_91152_(null);
    }

    @Test
    void forcedLookTurnsTheLocalPlayerToTheEntity() {
        LocalPlayer local = mc.f_91074_;
        Vec3 eye = local.m_146892_();
        Entity mark = TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(Launcher.serverLevel());
        // The mark is 10 blocks along +X and 8 above the eye; with the 2.0 passed in the packet
        // the vertical gap becomes 10, giving 45 degrees upward and -90 for the yaw.
        mark.m_6034_(eye.f_82479_ + 10, eye.f_82480_ + 8, eye.f_82481_);
        Launcher.serverLevel().m_7967_(mark);
        try {
            // One tick passes after the spawn before the packet refers to the mark by its id.
            Launcher.tick(1);
            TravelopticsMessages.sendToPlayer(new ForceLookAtPacket(mark.m_19879_(), false, 2.0), player);
            assertEquals(-90f, local.m_146908_(), 1e-3, "yaw towards +X");
            assertEquals(-45f, local.m_146909_(), 1e-3, "pitch up to the mark plus its offset");
        } finally {
            mark.m_146870_();
            Launcher.tick(1);
        }
    }

    @Test
    void nodeLatticeBackdropDrawsWithItsShader() {
        BufferUploader.DRAWN.clear();
        // The region is 100 by 50 at (10, 20), so Aspect is 100 / 50 = 2 and the quad's x values
        // run from 10 to 10 + 100 = 110.
        NodeLatticeBackdrop.render(new GuiGraphics(mc, mc.m_91269_().m_110104_()), 10, 20, 100, 50, 0.8f, 0xFF8040, 0.5f, 0.25f, 0f, 3f);
        ShaderInstance lattice = TravelopticsShaders.getNodeLattice();
        assertSame(lattice, RenderSystem.getShader());
        assertEquals(2f, lattice.m_173356_("Aspect").values[0]);
        // The tint 0xFF8040 splits into red 255, green 128 and blue 64, each divided by 255; only
        // the first three uniform values are compared.
        assertArrayEquals(new float[] {1f, 128 / 255f, 64 / 255f}, java.util.Arrays.copyOf(lattice.m_173356_("Tint").values, 3), 1e-6f);
        List<BufferBuilder.Vertex> quad = BufferUploader.DRAWN.get(0).vertices();
        assertEquals(List.of(10f, 110f, 110f, 10f), quad.stream().map(BufferBuilder.Vertex::x).toList());
    }
}
