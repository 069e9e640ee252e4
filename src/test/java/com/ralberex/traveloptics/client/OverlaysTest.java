/*
 * Tests the mod's HUD overlays, effect icons and armour bars by sending the mod's packets or
 * calling its triggers, then rendering frames on the recording GuiGraphics. Each test reads the
 * recorded text, fills and blits, plus the buffers captured in BufferUploader.DRAWN, to see what a
 * frame drew. Timed overlays are checked at fixed wall-clock points counted from one start time,
 * while tick-based ones are advanced with Launcher.tickClient. The wear helper and the finally
 * blocks put the player's armour and creative flag back, so the tests don't depend on their order.
 */
package com.ralberex.traveloptics.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.ralberex.traveloptics.data_manager.StormlineManager;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.init.TravelopticsDialogueCharacters;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsShaders;
import com.ralberex.traveloptics.network.ReversalOverlayPacket;
import com.ralberex.traveloptics.overlay.DialogueOverlay;
import com.ralberex.traveloptics.overlay.SpectralBlinkActivationOverlay;
import com.ralberex.traveloptics.overlay.SpectralBlinkOverlay;
import com.ralberex.traveloptics.util.TravelopticsColors;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The HUD overlays and effect icons, drawn through the mod's overlay events on the recording GuiGraphics. */
class OverlaysTest {
    static Minecraft mc;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        mc = Minecraft.m_91087_();
        player = Launcher.player();
    }

    /**
     * Closes any open screen and clears the captured buffers first, so each frame shows only the
     * HUD and the letterbox check sees only this frame.
     */
    static GuiGraphics frame() {
        mc.m_91152_(null);
        BufferUploader.DRAWN.clear();
        return mc.renderFrame(0);
    }

    /**
     * Matches by substring, so a folder prefix counts every frame texture under that folder.
     */
    static long blits(GuiGraphics g, String path) {
        return g.drawn.stream().filter(d -> d.kind().equals("blit") && d.what().toString().contains(path)).count();
    }

    /** The letterbox: one position-colour buffer of two black bars, the top one starting at the screen's top. */
    static boolean letterbox() {
        // Eight vertices are two four-vertex quads; the check needs the first vertex at y 0 and
        // the second below it, so a bar that has shrunk to nothing does not count.
        return BufferUploader.DRAWN.stream().anyMatch(b -> b.format() == DefaultVertexFormat.f_85815_ && b.vertices().size() == 8
                && b.vertices().stream().allMatch(v -> v.argb() == 0xFF000000) && b.vertices().get(0).y() == 0 && b.vertices().get(1).y() > 0);
    }

    static void sleepUntil(long start, long ms) throws InterruptedException {
        // Waits until start + ms instead of sleeping ms, so the time spent rendering earlier
        // frames does not push the checkpoints later; when that moment has already passed it
        // returns at once.
        Thread.sleep(Math.max(0, start + ms - System.currentTimeMillis()));
    }

    @Test
    void overlaysDrawWhileActiveAndStopAfterTheirTime() throws InterruptedException {
        long start = System.currentTimeMillis();
        // The test reads 5, 10 and 5 as ticks in, held and out, 20 ticks or one second in all, so
        // the bars are gone by the 1750 ms check.
        TravelopticsMessages.sendLetterboxToRange(player, 5, 10, 5, 0.2f, 32);
        // 1234 ticks is 61.7 seconds, which shows as "Time: 1m 1s" once the star burst gives way
        // to the words.
        TravelopticsMessages.sendChallengeCompleteToRange(player, Component.m_237113_("Trial"), Component.m_237113_("Cleared"), 1234, 0xB9BDE4, 40, 32);
        // 30 ticks is 1.5 seconds, so the bubble shows at 400 ms and is gone at 1750 ms.
        TravelopticsMessages.sendDialogue(player, TravelopticsDialogueCharacters.FADING_MAGE, Component.m_237113_("Stay sharp"), 30);
        TravelopticsMessages.sendToPlayer(new ReversalOverlayPacket(false, 12f, 1.3f, 3, true), player);
        // With a one-second animation the blink draws one frame at 400 ms and none at 1750 ms.
        SpectralBlinkOverlay.setAnimationDuration(1000);
        SpectralBlinkOverlay.triggerEffect();
        SpectralBlinkActivationOverlay.triggerEffect();

        sleepUntil(start, 400);
        GuiGraphics g = frame();
        String text = g.text();
        assertTrue(letterbox(), "letterbox bars");
        assertTrue(text.contains("Stay sharp") && text.contains("Fading Mage"), text);
        assertTrue(text.contains("12") && text.contains(" Combo +"), text);
        assertEquals(1, blits(g, "spectral_blink_teleport/"), "one blink frame a frame");
        assertEquals(1, blits(g, "spectral_blink_activation/"));
        assertTrue(TravelopticsShaders.getChallengeStar().m_173356_("Alpha").values[0] > 0.5f, "the star burst first");
        assertFalse(text.contains("Trial"), "the words come after the star");

        sleepUntil(start, 1750);
        g = frame();
        text = g.text();
        assertTrue(text.contains("Trial") && text.contains("Cleared") && text.contains("Time: 1m 1s"), text);
        assertFalse(text.contains("Stay sharp"), "the bubble is gone");
        assertTrue(text.contains(" Combo +"), "the reversal lasts three seconds");
        assertFalse(letterbox(), "the bars have eased out");
        assertEquals(0, blits(g, "spectral_blink"));

        // By 3050 ms the three-second reversal and the challenge banner have both ended.
        sleepUntil(start, 3050);
        text = frame().text();
        for (String gone : List.of("Trial", "Time: ", "Stay sharp", " Combo +")) assertFalse(text.contains(gone), gone);
        assertFalse(letterbox());
    }

    @Test
    void letterboxHidesOnItsPacketAndAMissShowsTheLostStacks() throws InterruptedException {
        TravelopticsMessages.sendLetterboxToRange(player, 1, 200, 1, 0.2f, 32);
        // The single-argument packet is the miss form; the test expects it to show "Missed".
        TravelopticsMessages.sendToPlayer(new ReversalOverlayPacket(2), player);
        Thread.sleep(60); // past the one-tick intro, so the bars stand at full height
        frame();
        assertTrue(letterbox());
        // The true flag hides the bars at once, though the hold of 200 ticks has not run out.
        TravelopticsMessages.sendToPlayer(new com.ralberex.traveloptics.network.LetterboxPacket(true), player);
        GuiGraphics g = frame();
        assertFalse(letterbox());
        assertTrue(g.text().contains("Missed"), g.text());
    }

    @Test
    void theSnowFoxsRefusalShowsOverItsBandForItsTicks() {
        SnowFoxEntity fox = TravelopticsEntities.SNOW_FOX.get().m_20615_(Launcher.serverLevel());
        fox.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        Launcher.serverLevel().m_7967_(fox);
        boolean creative = player.m_150110_().f_35937_;
        try {
            player.m_150110_().f_35937_ = false;
            player.m_20260_(false);
            fox.m_6071_(player, InteractionHand.MAIN_HAND);
            GuiGraphics screen = mc.renderFrame(0);
            GuiGraphics.Drawn fight = screen.drawn.stream().filter(d -> "Fight".equals(d.what())).findFirst().orElseThrow();
            mc.f_91080_.m_6375_(fight.x() + 1, fight.y() + 1, 0);
            String key = "entity.traveloptics.message.snow_fox.requires_pet";
            // The band colour is 0x732023 at 0.55 alpha, packed into one ARGB int by the mod's
            // helper.
            int band = TravelopticsColors.rgbToARGB(0x732023, 0.55f);
            GuiGraphics g = frame();
            assertTrue(g.text().contains(key), g.text());
            // The fill must match that colour and be as wide as the window's scaled width.
            assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == band && d.w() == mc.m_91268_().m_85445_()), "the band in its colour");
            // After 119 client ticks the message is still shown and after one more it is gone, so
            // it lasts exactly 120 ticks.
            Launcher.tickClient(119);
            assertTrue(frame().text().contains(key), "shown for 120 ticks");
            Launcher.tickClient(1);
            assertFalse(frame().text().contains(key));
        } finally {
            player.m_150110_().f_35937_ = creative;
            fox.m_146870_();
        }
    }

    static boolean xpBarCancelled() {
        // Forge's post returns true when a listener cancels the event, so true means the mod hid
        // the XP bar this frame.
        return MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), frame(), 0, VanillaGuiOverlay.EXPERIENCE_BAR.type()));
    }

    /** The player puts the set on; a tick later the client's player wears it. */
    static void wear(List<ItemStack> set) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // Slots past the end of the list get the empty stack, so wear(List.of()) strips all four
        // pieces.
        for (int i = 0; i < slots.length; i++) player.m_8061_(slots[i], i < set.size() ? set.get(i) : ItemStack.f_41583_);
        // One tick passes so the change reaches the client's player before the next frame.
        Launcher.tick(1);
    }

    @Test
    void armorBarsShowForTheFullSetInTheXpBarsPlace() {
        ItemStack chest = new ItemStack(TravelopticsItems.CURSED_WRAITHGUARD_ARMOR_CHESTPLATE.get());
        // The rage value lives in the chestplate's tag, so it is set before the stack is worn.
        chest.m_41784_().m_128405_("PhantomRage", 175);
        try {
            wear(List.of(ItemStack.f_41583_, chest));
            assertEquals(0, blits(frame(), "phantom_rage_bar"), "no bar for the chestplate alone");
            assertFalse(xpBarCancelled(), "and the XP bar stays");

            wear(List.of(piece(ArmorItem.Type.HELMET), chest, piece(ArmorItem.Type.LEGGINGS), piece(ArmorItem.Type.BOOTS)));
            GuiGraphics g = frame();
            assertEquals(2, blits(g, "phantom_rage_bar"), "background and fill");
            // skip(1) passes the background blit; the fill that follows is 91 wide for a value of
            // 175.
            assertEquals(91, g.drawn.stream().filter(d -> d.kind().equals("blit") && d.what().toString().contains("phantom_rage_bar")).skip(1).findFirst().orElseThrow().w(), "half full");
            assertTrue(xpBarCancelled());

            List<ItemStack> riptide = List.of(new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_HELMET.get()),
                    new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_CHESTPLATE.get()),
                    new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_LEGGINGS.get()),
                    new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_BOOTS.get()));
            // The stormline value is set on the chestplate, the second piece of the set, before it
            // is worn.
            StormlineManager.setStormline(riptide.get(1), 130);
            wear(riptide);
            g = frame();
            assertTrue(g.text().contains("Prime"), g.text());
            // 130 of 400 points gives a fill 59 wide and 5 tall.
            assertTrue(g.drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.w() == 59 && d.h() == 5), "130 of 400 points");
            assertTrue(xpBarCancelled());
        } finally {
            wear(List.of());
        }
        // Outside the finally block, this checks that taking the armour off gives the XP bar back.
        assertFalse(xpBarCancelled());
    }

    @Test
    void thePlayersOwnLineShowsItsNameInThePill() throws InterruptedException {
        TravelopticsMessages.sendDialogue(player, DialogueOverlay.CHARACTER_PLAYER, Component.m_237113_("Where am I?"), 30);
        // The wait is wall-clock time, so the text is read only after the pop-in has finished.
        Thread.sleep(350); // past the bubble's pop-in
        String text = frame().text();
        // For the player's own line the pill holds the player's name, expected here as Dev.
        assertTrue(text.contains("Where am I?") && text.contains("Dev"), text);
    }

    @Test
    void lesserIrradiatedDrawsItsOwnIconInTheHudSlot() {
        MobEffectInstance effect = new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 100);
        GuiGraphics g = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        // A true return means the mod drew the icon itself and vanilla's drawing is skipped.
        assertTrue(IClientMobEffectExtensions.of(effect).renderGuiIcon(effect, mc.f_91065_, g, 40, 10, 0, 1f), "vanilla's icon is skipped");
        // The icon is drawn 3 pixels in from the slot's (40, 10), at (43, 13), 18 by 18, with a
        // texture taken from the alexscaves namespace.
        assertEquals(List.of(new GuiGraphics.Drawn("blit", new ResourceLocation("alexscaves", "textures/mob_effect/irradiated.png"), 43, 13, 18, 18, -1)),
                g.drawn);
    }

    static ItemStack piece(ArmorItem.Type type) {
        // Maps each armour type to the matching cursed wraithguard piece, so wear gets the full
        // set in helmet, chest, leggings, boots order.
        return new ItemStack(switch (type) {
            case HELMET -> TravelopticsItems.CURSED_WRAITHGUARD_ARMOR_HELMET.get();
            case CHESTPLATE -> TravelopticsItems.CURSED_WRAITHGUARD_ARMOR_CHESTPLATE.get();
            case LEGGINGS -> TravelopticsItems.CURSED_WRAITHGUARD_ARMOR_LEGGINGS.get();
            case BOOTS -> TravelopticsItems.CURSED_WRAITHGUARD_ARMOR_BOOTS.get();
        });
    }
}
