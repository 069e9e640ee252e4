/*
 * Exercises client behaviour: tickable sounds started through TravelopticsMod.PROXY, loop sounds
 * while the reckoning or the lament is held in use, the camera lock under the devour effect, and
 * fog under the astral sense effects. active finds a running tickable sound by its event's
 * location and returns null once that sound is gone, which the tests use to see that a sound has
 * stopped. Each test puts the shared player's position, held item or effects back in finally or at
 * its end.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientSoundAndMouseTest {
    static LocalPlayer local;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        local = Launcher.localPlayer();
    }

    /**
     * Returns the first tickable sound whose location matches the event, or null if none is
     * playing.
     */
    static AbstractTickableSoundInstance active(SoundEvent event) {
        for (SoundInstance s : Minecraft.m_91087_().m_91106_().active) {
            if (s instanceof AbstractTickableSoundInstance t && s.m_7904_().equals(event.m_11660_())) return t;
        }
        return null;
    }

    @Test
    void loopingSoundFollowsItsEntityAndStops() {
        SoundEvent her = TravelopticsSounds.HER.get();
        // The starting position is saved so that finally can put the player back after the move
        // below.
        double x = local.m_20185_(), y = local.m_20186_(), z = local.m_20189_();
        try {
            TravelopticsMod.PROXY.playTickableSound(local, her, e -> true, SoundSource.PLAYERS, 1f, 1f);
            Launcher.tickClient(1);
            AbstractTickableSoundInstance sound = active(her);
            assertNotNull(sound);

            local.m_6034_(x + 10, y, z);
            // Playing again while the sound is still running must refresh the existing instance
            // instead of starting a second one.
            TravelopticsMod.PROXY.playTickableSound(local, her, e -> true, SoundSource.PLAYERS, 1f, 1f);
            Launcher.tickClient(1);
            assertSame(sound, active(her), "a refresh keeps the same sound");
            assertEquals(x + 10, sound.m_7772_(), 1e-9);
            // The sound sits at the entity's y plus half of m_20206_. If that value were 2 and y
            // were 64, the sound would be at 65.
            assertEquals(y + local.m_20206_() * 0.5, sound.m_7780_(), 1e-9);

            // Without another play call, four client ticks must be enough for the sound to stop.
            Launcher.tickClient(4);
            assertTrue(sound.m_7801_(), "stops once no longer refreshed");
            assertNull(active(her));

            TravelopticsMod.PROXY.playTickableSound(local, her, e -> true, SoundSource.PLAYERS, 1f, 1f);
            Launcher.tickClient(1);
            AbstractTickableSoundInstance again = active(her);
            // After the sound has stopped, playing again must create a new instance.
            assertNotSame(sound, again);
            TravelopticsMod.PROXY.stopTickableSound(local, her);
            // stopTickableSound must stop the sound at once, without a client tick in between.
            assertTrue(again.m_7801_());
        } finally {
            local.m_6034_(x, y, z);
        }
    }

    @Test
    void holdingUseWithTheReckoningOrTheLamentLoopsItsSoundOnTheClient() {
        Minecraft mc = Minecraft.m_91087_();
        Map<Item, SoundEvent> loops = Map.of(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get(), TravelopticsSounds.RECKONING_OF_THE_ETERNAL_HUNGER_LOOP.get(),
                TravelopticsItems.LAMENT_OF_THE_MOON.get(), TravelopticsSounds.LAMENT_OF_THE_MOON_LOOP.get());
        try {
            for (Map.Entry<Item, SoundEvent> e : loops.entrySet()) {
                Launcher.player().m_8061_(EquipmentSlot.MAINHAND, new ItemStack(e.getKey()));
                // This tick lets the client see the new main-hand item before use starts.
                Launcher.tick(1);
                mc.startUseItem();
                // After 12 ticks of holding use, the loop sound must be running and the server
                // must agree that the item is in use.
                Launcher.tick(12);
                assertNotNull(active(e.getValue()), e.getKey() + " loops while used");
                assertTrue(Launcher.player().m_6117_(), "the server uses it too");
                mc.releaseUseItem();
                // A single tick after release must be enough to stop the loop.
                Launcher.tick(1);
                assertNull(active(e.getValue()), "and stops when let go");
            }
        } finally {
            Launcher.player().m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            Launcher.tick(1);
        }
    }

    @Test
    void devourLocksTheCamera() {
        MouseHandler mouse = Minecraft.m_91087_().f_91067_;
        float yaw = local.m_146908_();
        Launcher.player().m_7292_(new MobEffectInstance(TravelopticsEffects.ZAEVORATH_DEVOUR.get(), 200));
        Launcher.tick(1);
        try {
            // Both mouse fields are set to nonzero values so that a turn would normally move the
            // camera.
            mouse.f_91516_ = 100;
            mouse.f_91517_ = 40;
            mouse.turnPlayer();
            // Under the effect, turnPlayer must leave yaw unchanged and reset both fields to 0.
            assertEquals(yaw, local.m_146908_());
            assertEquals(0, mouse.f_91516_);
            assertEquals(0, mouse.f_91517_);
        } finally {
            Launcher.player().m_21195_(TravelopticsEffects.ZAEVORATH_DEVOUR.get());
            Launcher.tick(1);
        }
        mouse.f_91516_ = 100;
        // After the effect is removed, the same input must change yaw again, and the original yaw
        // is then restored.
        mouse.turnPlayer();
        assertNotEquals(yaw, local.m_146908_());
        local.m_146922_(yaw);
    }

    @Test
    void astralSenseFogReachesFarWhileTheEffectLasts() {
        Minecraft mc = Minecraft.m_91087_();
        mc.renderFrame(0);
        // Normal fog starts 10 percent short of its 192 end, at 172.8.
        assertEquals(192 - 19.2f, RenderSystem.getShaderFogStart(), 1e-4, "the distance fog");
        for (MobEffect effect : List.of(TravelopticsEffects.ASTRAL_SENSE.get(), TravelopticsEffects.ASTRAL_SENSE_TREASURE.get())) {
            Launcher.player().m_7292_(new MobEffectInstance(effect, 200));
            try {
                Launcher.tick(1);
                mc.renderFrame(0);
                // While either astral effect is active, fog starts at -80 and ends at 160.
                assertEquals(-80f, RenderSystem.getShaderFogStart());
                assertEquals(160f, RenderSystem.getShaderFogEnd());
            } finally {
                Launcher.player().m_21195_(effect);
                Launcher.tick(1);
            }
        }
        mc.renderFrame(0);
        // After both effects are removed, the fog end is back to 192.
        assertEquals(192f, RenderSystem.getShaderFogEnd());
    }
}
