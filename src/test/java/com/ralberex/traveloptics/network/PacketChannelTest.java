/*
 * Tests the mod's network channel end to end: messages go out through TravelopticsMessages, and
 * the channel's sent list records each delivery with its direction, target player, delivered flag
 * and the decoded message. assertReachesClient is the shared check for client-bound packets,
 * comparing each original with its decoded copy through the bytes toBytes writes. Other tests
 * check that particle packets add particles to the client level, that armor key packets reach the
 * worn item on the server, and that range helpers skip far players. boot must run first, because
 * it sets the shared channel and player.
 */
package com.ralberex.traveloptics.network;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.item.armor.IKeybindArmor;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsImpactFramePresets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The two static fields are shared by every test, so each test clears channel.sent before a send
 * it inspects and undoes any change it makes to the player.
 */
class PacketChannelTest {
    static SimpleChannel channel;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        // The launcher is booted before the mod's channel instance and the player are read, so
        // both fields refer to the booted game.
        Launcher.boot();
        channel = TravelopticsMessages.INSTANCE;
        player = Launcher.player();
    }

    /**
     * Encodes a message by reflectively calling its public toBytes(FriendlyByteBuf), so any
     * message type can be compared by content; a message without that public method fails the test
     * with an AssertionError that wraps the reflective exception.
     */
    static byte[] bytes(Object msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        try {
            msg.getClass().getMethod("toBytes", FriendlyByteBuf.class).invoke(msg, buf);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return buf.array();
    }

    /** Sends each message to the launcher's player and checks the client side decoded the same bytes and handled it. */
    static void assertReachesClient(Object... messages) {
        for (Object msg : messages) {
            // Cleared for each message, so index 0 below is this message's own record and the size
            // check counts only its sends.
            channel.sent.clear();
            TravelopticsMessages.sendToPlayer(msg, player);
            // A send to one player must produce exactly one record; the simple class name labels
            // the failure.
            assertEquals(1, channel.sent.size(), msg.getClass().getSimpleName());
            SimpleChannel.Sent sent = channel.sent.get(0);
            assertTrue(sent.delivered(), msg.getClass().getSimpleName());
            assertEquals(NetworkDirection.PLAY_TO_CLIENT, sent.direction());
            // The client side must hold a separate object, which shows the message was encoded and
            // decoded rather than passed along by reference.
            assertNotSame(msg, sent.message());
            // Equal encodings of the original and the decoded copy mean every field written by
            // toBytes survived the trip.
            assertArrayEquals(bytes(msg), bytes(sent.message()), msg.getClass().getSimpleName());
        }
    }

    @Test
    void channelHoldsEveryPacket() {
        // A lower bound, so registering more packets keeps this passing while losing any of the 27
        // registrations fails it.
        assertTrue(channel.messageCount() >= 27, "registered: " + channel.messageCount());
    }

    @Test
    void screenEffectPacketsRoundTrip() {
        // The fractional and negative coordinates make any loss of precision or sign during
        // encoding show up in the byte comparison.
        Vec3 pos = new Vec3(1.5, 64, -3.25);
        // Both LetterboxPacket constructors are sent, so each form of the packet is checked on its
        // own.
        assertReachesClient(
                new RadialBlurPacket(pos, 32f, 0.8f, 10, 20, 10, true, 2.5f, 3f),
                new ChromaticAberrationPacket(pos, 48f, 1.2f, 50, 20, 40, true),
                new HeatHazePacket(pos, 32f, 1f, 20, 20, 20, false),
                new WaterDistortionPacket(pos, 20f, 0.75f, 10, 20, 15, false),
                new ElectricalGlitchPacket(pos, 16f, 1f, 5, 10, 5, true, 0.4f),
                new GradientCinematicPacket(pos, 64f, 1f, 25, 110, 15),
                new ExplosionBurstPacket(pos, 15f, 12, 0x3F76E4, true, 20f, 0xFFFFFF),
                new ImplosionBurstPacket(pos, 4f, 5, 0xB9BEE4),
                new BossBreakPacket(0.5f),
                new ImpactFramePacket(TravelopticsImpactFramePresets.sequence(TravelopticsImpactFramePresets.FIRE_SHADOWS, TravelopticsImpactFramePresets.FIRE_TONES)),
                new LetterboxPacket(20, 150, 20, 0.12f),
                new LetterboxPacket(true),
                new ParryEffectPacket(3, false));
    }

    @Test
    void particlePacketsSpawnOnTheClientLevel() {
        ClientLevel level = Launcher.clientLevel();
        // Particles are cleared before each packet, so every count below belongs to that one
        // packet alone.
        level.particles.clear();
        assertReachesClient(new AcidicExplosionParticlesPacket(new Vec3(0, 70, 0), 3f));
        // The burst thresholds are only lower bounds: above 100 particles for the acidic burst and
        // above 40 for the aqua burst.
        assertTrue(level.particles.size() > 100, "acidic burst: " + level.particles.size());
        level.particles.clear();
        assertReachesClient(new AquaExplosionParticlesPacket(new Vec3(0, 70, 0), 4f));
        assertTrue(level.particles.size() > 40, "aqua burst: " + level.particles.size());
        level.particles.clear();
        assertReachesClient(new ClientboundSpawnChargingTrailParticle(1f, 0.5f, 0.25f, 20, true, false, 1.5f, true, 1, 2, 3, 4, 5, 6));
        assertEquals(1, level.particles.size());
        assertInstanceOf(ChargingTrailDepthParticleOptions.class, level.particles.get(0).options());
        // The charging trail adds exactly one particle, and its dz equals 6, the last constructor
        // argument.
        assertEquals(6, level.particles.get(0).dz());
    }

    @Test
    void interfaceAndSyncPacketsRoundTrip() {
        // These include entity id -1, empty maps and a null constructor argument, so the decoder
        // must handle absent values as well as present ones.
        assertReachesClient(
                new DialoguePacket("traveloptics:fading_mage", Component.m_237113_("Hello"), 160),
                new ChallengeCompletePacket(Component.m_237113_("Challenge"), Component.m_237113_("Complete"), 1234, 0xB9BEE4, 200),
                new ReversalOverlayPacket(true, 12.5f, 1.3f, 3, true),
                new ReversalOverlayPacket(2),
                new ForceLookAtPacket(-1, true, 0.5),
                new SyncSystemHackProgressPacket(-1, 2),
                new SystemHackLootPreviewPacket(-1, Map.of()),
                new SyncStoryProgressionPacket(Set.of(new ResourceLocation("minecraft", "player")), 1, 2, true, Map.of("x", 5), 1, false, null, 0f, 0),
                new BossMessagePacket(Component.m_237113_("The tide keeps pulling me under..."), 0x80FFFFFF, 1));
    }

    /**
     * A test armor item that records each callback as a string, so the order and the arguments of
     * server-side key handling can be asserted.
     */
    static class KeyArmor extends Item implements IKeybindArmor {
        final List<String> calls = new ArrayList<>();

        KeyArmor() {
            super(new Item.Properties());
        }

        @Override
        public void onKeyPacket(Player p, ItemStack stack, int type) {
            // The player's name is part of the record, showing that the server handler passed
            // along the player who sent the packet.
            calls.add("press " + type + " " + p.m_7755_().getString());
        }

        @Override
        public void onKeyReleased(Player p, ItemStack stack, int type) {
            calls.add("release " + type);
        }
    }

    @Test
    void armorKeyReachesTheWornItemOnTheServer() {
        KeyArmor armor = new KeyArmor();
        // The previous head stack is kept and written back in the finally block, so other tests
        // see the player as before.
        ItemStack before = player.m_6844_(EquipmentSlot.HEAD);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(armor));
        try {
            // Cleared so that get(0) below is the first packet this test sends.
            channel.sent.clear();
            TravelopticsMessages.sendToServer(new ArmorKeyPacket(EquipmentSlot.HEAD.ordinal(), player.m_19879_(), 2));
            // The extra true argument selects the release form, which is expected to reach
            // onKeyReleased instead of onKeyPacket.
            TravelopticsMessages.sendToServer(new ArmorKeyPacket(EquipmentSlot.HEAD.ordinal(), player.m_19879_(), 2, true));
            // An out-of-range slot index is clamped to the last slot (HEAD).
            TravelopticsMessages.sendToServer(new ArmorKeyPacket(99, player.m_19879_(), 7));
            assertEquals(NetworkDirection.PLAY_TO_SERVER, channel.sent.get(0).direction());
            // Three packets give three calls in order: press 2, release 2, press 7; the third
            // arrives through the clamped slot index.
            assertEquals(List.of("press 2 " + player.m_7755_().getString(), "release 2", "press 7 " + player.m_7755_().getString()), armor.calls);
        } finally {
            player.m_8061_(EquipmentSlot.HEAD, before);
        }
    }

    @Test
    void sendHelpersReachPlayersInRangeOnly() {
        ServerLevel level = Launcher.serverLevel();
        Vec3 at = player.m_20182_();
        // Two extra players sit 15 and 100 blocks along x from the launcher's player; with the
        // radius of 32 the helpers get, 15 < 32 puts Near inside and 32 < 100 puts Far outside.
        ServerPlayer near = new ServerPlayer(Launcher.server(), level, "Near");
        ServerPlayer far = new ServerPlayer(Launcher.server(), level, "Far");
        near.m_6034_(at.f_82479_ + 15, at.f_82480_, at.f_82481_);
        far.m_6034_(at.f_82479_ + 100, at.f_82480_, at.f_82481_);
        level.m_8834_(near);
        level.m_8834_(far);
        try {
            Component text = Component.m_237113_("msg");
            // Each helper receives the launcher's player as its source; the explosion and
            // implosion helpers instead take that player's level and the point at.
            List<Consumer<ServerPlayer>> toRange = List.of(
                    s -> TravelopticsMessages.sendRadialBlurToRange(s, at, 32f, 1f, 5, 20, 15, false),
                    s -> TravelopticsMessages.sendChromaticAberrationToRange(s, at, 32f, 1f, 5, 20, 15, false),
                    s -> TravelopticsMessages.sendHeatHazeToRange(s, at, 32f, 1f, 5, 20, 15, false),
                    s -> TravelopticsMessages.sendWaterDistortionToRange(s, at, 32f, 1f, 5, 20, 15, false),
                    s -> TravelopticsMessages.sendGradientCinematicToRange(s, at, 32f, 1f, 25, 110, 15),
                    s -> TravelopticsMessages.sendImpactFrameToRange(s, 32f, TravelopticsImpactFramePresets.sequence(TravelopticsImpactFramePresets.AQUA_SHADOWS, TravelopticsImpactFramePresets.AQUA_TONES)),
                    s -> TravelopticsMessages.sendLetterboxToRange(s, 20, 15, 5, 0.12f, 32),
                    s -> TravelopticsMessages.sendChallengeCompleteToRange(s, text, text, 100, 0xFFFFFF, 200, 32.0),
                    s -> TravelopticsMessages.sendExplosionBurstToRange(s.m_9236_(), at, 32, 15f, 12, 0xFFFFFF, true, 20f, 0xFFFFFF),
                    s -> TravelopticsMessages.sendImplosionBurstToRange(s.m_9236_(), at, 32, 4f, 5, 0xFFFFFF),
                    s -> TravelopticsMessages.sendBossBreakToRange(s, 0.5f, 32.0),
                    s -> TravelopticsMessages.sendBossMessageToRange(s, text, 0x80FFFFFF, 100, 32.0, false));
            // The index i names the failing helper in the message, since the lambdas have no names
            // of their own.
            for (int i = 0; i < toRange.size(); i++) {
                channel.sent.clear();
                toRange.get(i).accept(player);
                List<ServerPlayer> got = channel.sent.stream().map(SimpleChannel.Sent::player).toList();
                // The check needs the source and Near present and Far absent; it does not require
                // exactly two records.
                assertTrue(got.contains(player) && got.contains(near) && !got.contains(far), "helper " + i + " reached " + got.size());
            }
            // Single-target helpers are given Far, who is out of every range, so a send reaching
            // only Far shows they ignore distance.
            List<Consumer<ServerPlayer>> toOne = List.of(
                    p -> TravelopticsMessages.sendImpactFrame(p, TravelopticsImpactFramePresets.sequenceShorter(TravelopticsImpactFramePresets.AQUA_SHADOWS, TravelopticsImpactFramePresets.AQUA_TONES)),
                    p -> TravelopticsMessages.sendDialogue(p, "traveloptics:fading_mage", text, 160),
                    p -> TravelopticsMessages.sendBossMessage(p, text, 0x80FFFFFF, 140, false),
                    p -> TravelopticsMessages.sendBossMessage(p, text, 0x80FFFFFF, 140, false, true));
            for (Consumer<ServerPlayer> send : toOne) {
                channel.sent.clear();
                send.accept(far);
                // Exactly one record, addressed to Far, is expected from each of these helpers.
                assertEquals(List.of(far), channel.sent.stream().map(SimpleChannel.Sent::player).toList());
            }
        } finally {
            // Cleanup runs even after a failed assertion, so later tests do not find Near or Far
            // still in the level or on the server.
            for (ServerPlayer p : List.of(near, far)) {
                p.m_146870_();
                Launcher.server().m_6846_().m_11286_(p);
            }
        }
    }
}
