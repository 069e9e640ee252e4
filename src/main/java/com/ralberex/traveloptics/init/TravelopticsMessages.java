/*
 * Sets up the mod's one Forge network channel, registers every packet type on it with a numeric
 * id, and offers helpers that send a packet to the server, to one player, to an entity's trackers
 * or to everyone near a point. register() must run before any send, because it creates INSTANCE
 * and hands out ids from the shared packetId counter in call order. The client-bound packets get
 * the first ids and the server-bound ones the rest. Most effect helpers build the packet from
 * their arguments and route it through the private sendToRange pair.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.network.*;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class TravelopticsMessages {
    /**
     * Both sides report this string and accept only an exact match, so a peer with any other value
     * fails the handshake, including one that lacks this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Stays null until register() runs, so any send or registration before then fails with a
     * NullPointerException.
     */
    public static SimpleChannel INSTANCE;
    /**
     * Starts at 0 and only grows; each registration takes the current value, so ids depend purely
     * on the order of the calls below.
     */
    private static int packetId = 0;

    public static void register() {
        // The channel is named traveloptics:messages, and both sides must build it with the same
        // name and version for packets to match up.
        SimpleChannel net = NetworkRegistry.ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("traveloptics", "messages"))
                .networkProtocolVersion(() -> PROTOCOL_VERSION)
                .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                .simpleChannel();
        // Must be assigned before the toClient and toServer calls, which read INSTANCE rather than
        // the local variable.
        INSTANCE = net;

        // These 25 client-bound entries get ids 0 to 24 in this order. Reordering, inserting or
        // removing one shifts every later id, so client and server must run this same list. Each
        // class must supply toBytes, a constructor taking a FriendlyByteBuf, and handle.
        toClient(AcidicExplosionParticlesPacket.class, AcidicExplosionParticlesPacket::toBytes, AcidicExplosionParticlesPacket::new, AcidicExplosionParticlesPacket::handle);
        toClient(AquaExplosionParticlesPacket.class, AquaExplosionParticlesPacket::toBytes, AquaExplosionParticlesPacket::new, AquaExplosionParticlesPacket::handle);
        toClient(ChallengeCompletePacket.class, ChallengeCompletePacket::toBytes, ChallengeCompletePacket::new, ChallengeCompletePacket::handle);
        toClient(ChromaticAberrationPacket.class, ChromaticAberrationPacket::toBytes, ChromaticAberrationPacket::new, ChromaticAberrationPacket::handle);
        toClient(DialoguePacket.class, DialoguePacket::toBytes, DialoguePacket::new, DialoguePacket::handle);
        toClient(ElectricalGlitchPacket.class, ElectricalGlitchPacket::toBytes, ElectricalGlitchPacket::new, ElectricalGlitchPacket::handle);
        toClient(ForceLookAtPacket.class, ForceLookAtPacket::toBytes, ForceLookAtPacket::new, ForceLookAtPacket::handle);
        toClient(HeatHazePacket.class, HeatHazePacket::toBytes, HeatHazePacket::new, HeatHazePacket::handle);
        toClient(ImpactFramePacket.class, ImpactFramePacket::toBytes, ImpactFramePacket::new, ImpactFramePacket::handle);
        toClient(LetterboxPacket.class, LetterboxPacket::toBytes, LetterboxPacket::new, LetterboxPacket::handle);
        toClient(OpenBossScreenPacket.class, OpenBossScreenPacket::toBytes, OpenBossScreenPacket::new, OpenBossScreenPacket::handle);
        toClient(OpenLabComputerPacket.class, OpenLabComputerPacket::toBytes, OpenLabComputerPacket::new, OpenLabComputerPacket::handle);
        toClient(ParryEffectPacket.class, ParryEffectPacket::toBytes, ParryEffectPacket::new, ParryEffectPacket::handle);
        toClient(RadialBlurPacket.class, RadialBlurPacket::toBytes, RadialBlurPacket::new, RadialBlurPacket::handle);
        toClient(ReversalOverlayPacket.class, ReversalOverlayPacket::toBytes, ReversalOverlayPacket::new, ReversalOverlayPacket::handle);
        toClient(SyncStoryProgressionPacket.class, SyncStoryProgressionPacket::toBytes, SyncStoryProgressionPacket::new, SyncStoryProgressionPacket::handle);
        toClient(SyncSystemHackProgressPacket.class, SyncSystemHackProgressPacket::toBytes, SyncSystemHackProgressPacket::new, SyncSystemHackProgressPacket::handle);
        toClient(SystemHackLootPreviewPacket.class, SystemHackLootPreviewPacket::toBytes, SystemHackLootPreviewPacket::new, SystemHackLootPreviewPacket::handle);
        toClient(WaterDistortionPacket.class, WaterDistortionPacket::toBytes, WaterDistortionPacket::new, WaterDistortionPacket::handle);
        toClient(ClientboundSpawnChargingTrailParticle.class, ClientboundSpawnChargingTrailParticle::toBytes, ClientboundSpawnChargingTrailParticle::new, ClientboundSpawnChargingTrailParticle::handle);
        toClient(ExplosionBurstPacket.class, ExplosionBurstPacket::toBytes, ExplosionBurstPacket::new, ExplosionBurstPacket::handle);
        toClient(ImplosionBurstPacket.class, ImplosionBurstPacket::toBytes, ImplosionBurstPacket::new, ImplosionBurstPacket::handle);
        toClient(BossBreakPacket.class, BossBreakPacket::toBytes, BossBreakPacket::new, BossBreakPacket::handle);
        toClient(GradientCinematicPacket.class, GradientCinematicPacket::toBytes, GradientCinematicPacket::new, GradientCinematicPacket::handle);
        toClient(BossMessagePacket.class, BossMessagePacket::toBytes, BossMessagePacket::new, BossMessagePacket::handle);

        // The five server-bound entries get ids 25 to 29 because they come after the 25
        // client-bound ones. Their data comes from clients.
        toServer(ArmorKeyPacket.class, ArmorKeyPacket::toBytes, ArmorKeyPacket::new, ArmorKeyPacket::handle);
        toServer(BossBattleTriggerPacket.class, BossBattleTriggerPacket::toBytes, BossBattleTriggerPacket::new, BossBattleTriggerPacket::handle);
        toServer(SystemHackLootRequestPacket.class, SystemHackLootRequestPacket::toBytes, SystemHackLootRequestPacket::new, SystemHackLootRequestPacket::handle);
        toServer(SystemHackCompletePacket.class, SystemHackCompletePacket::toBytes, SystemHackCompletePacket::new, SystemHackCompletePacket::handle);
        toServer(LabComputerVerifyPacket.class, LabComputerVerifyPacket::toBytes, LabComputerVerifyPacket::new, LabComputerVerifyPacket::handle);
    }

    // Every handle enqueues its own work; consumerMainThread also marks the packet handled, which
    // several handlers never do themselves.
    private static <M> void toClient(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                     BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The post-increment gives the first call id 0 and the next one id 1. The direction marks
        // these as sent from the server to a client.
        INSTANCE.messageBuilder(type, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
    }

    /**
     * Identical to toClient except for the direction, and it draws from the same counter, so
     * client-bound and server-bound ids never collide.
     */
    private static <M> void toServer(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                     BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        INSTANCE.messageBuilder(type, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
    }

    /**
     * Only meaningful on the client, where INSTANCE sends to the connected server.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * Reaches exactly this player, whatever the distance.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * TRACKING_ENTITY_AND_SELF also includes the entity itself when it is a player. Note that the
     * entity comes before the message here, unlike sendToPlayer.
     */
    public static <MSG> void sendToPlayersTrackingEntity(Entity entity, MSG message) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    /**
     * Returns without sending when level.f_46443_ is true. Otherwise the target point is pos's
     * three fields plus the level's m_46472_ key, so only players in that level within range of
     * the point receive the packet.
     */
    private static <MSG> void sendToRange(Level level, Vec3 pos, double range, MSG message) {
        if (level.f_46443_) return;
        INSTANCE.send(PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(pos.f_82479_, pos.f_82480_, pos.f_82481_, range, level.m_46472_())), message);
    }

    /**
     * Centres the range on the value of source.m_20182_() in the level source.m_9236_() returns.
     */
    private static <MSG> void sendToRange(Entity source, double range, MSG message) {
        sendToRange(source.m_9236_(), source.m_20182_(), range, message);
    }

    // The 8-argument form uses RadialBlurHandler's default wave speed and count. The screen effects reach the players inside the effect's own radius.
    public static void sendRadialBlurToRange(Entity source, Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean distanceFalloff) {
        // The source entity supplies only the level. The centre is position, which can differ from
        // where the source stands.
        sendToRange(source.m_9236_(), position, radius, new RadialBlurPacket(position, radius, intensity, fadeIn, peak, fadeOut, distanceFalloff, 2.5f, 3.0f));
    }

    public static void sendChromaticAberrationToRange(Entity source, Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean distanceFalloff) {
        // Here radius is both a packet field and the send distance. For example, radius 16 at
        // point p reaches players within 16 blocks of p, not of the source.
        sendToRange(source.m_9236_(), position, radius, new ChromaticAberrationPacket(position, radius, intensity, fadeIn, peak, fadeOut, distanceFalloff));
    }

    public static void sendHeatHazeToRange(Entity source, Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean distanceFalloff) {
        // Built the same way as the chromatic aberration helper, with a HeatHazePacket in place of
        // that packet.
        sendToRange(source.m_9236_(), position, radius, new HeatHazePacket(position, radius, intensity, fadeIn, peak, fadeOut, distanceFalloff));
    }

    public static void sendWaterDistortionToRange(Entity source, Vec3 position, float radius, float intensity, int fadeIn, int peak, int fadeOut, boolean distanceFalloff) {
        // Built the same way as the chromatic aberration helper, with a WaterDistortionPacket in
        // place of that packet.
        sendToRange(source.m_9236_(), position, radius, new WaterDistortionPacket(position, radius, intensity, fadeIn, peak, fadeOut, distanceFalloff));
    }

    /**
     * Unlike the four helpers above, this one has no distanceFalloff argument, and its three
     * timings go to the packet as intro, peak and outro.
     */
    public static void sendGradientCinematicToRange(Entity source, Vec3 position, float radius, float intensity, int intro, int peak, int outro) {
        sendToRange(source.m_9236_(), position, radius, new GradientCinematicPacket(position, radius, intensity, intro, peak, outro));
    }

    public static void sendImpactFrame(ServerPlayer player, List<ImpactFramePacket.Frame> frames) {
        // Targets one player directly with no range check, unlike the to-range form below.
        sendToPlayer(new ImpactFramePacket(frames), player);
    }

    public static void sendImpactFrameToRange(Entity source, float range, List<ImpactFramePacket.Frame> frames) {
        // The float range widens to double, and the range is centred on the source entity rather
        // than a separate position.
        sendToRange(source, range, new ImpactFramePacket(frames));
    }

    /**
     * Range comes last and only sets who receives the packet; intro, hold, outro and fill all go
     * into the packet.
     */
    public static void sendLetterboxToRange(Entity source, int intro, int hold, int outro, float fill, double range) {
        sendToRange(source, range, new LetterboxPacket(intro, hold, outro, fill));
    }

    /**
     * timeTicks and duration go into the packet as separate values, and range only selects the
     * receivers around source.
     */
    public static void sendChallengeCompleteToRange(Entity source, Component leftWord, Component rightWord, int timeTicks, int accentColor, int duration, double range) {
        sendToRange(source, range, new ChallengeCompletePacket(leftWord, rightWord, timeTicks, accentColor, duration));
    }

    public static void sendDialogue(ServerPlayer player, String characterId, Component message, int durationTicks) {
        // Only the given player receives the dialogue; nearby players get nothing.
        sendToPlayer(new DialoguePacket(characterId, message, durationTicks), player);
    }

    /**
     * Takes a Level and point, so it can be used without a source entity. The send range is
     * separate from the burst radius: range 64 with radius 4 sends a burst of radius 4 to every
     * player within 64 blocks.
     */
    public static void sendExplosionBurstToRange(Level level, Vec3 position, double range, float radius, int durationTicks, int color,
                                                 boolean flash, float flashRadius, int flashColor) {
        sendToRange(level, position, range, new ExplosionBurstPacket(position, radius, durationTicks, color, flash, flashRadius, flashColor));
    }

    public static void sendImplosionBurstToRange(Level level, Vec3 position, double range, float radius, int durationTicks, int color) {
        // Follows the explosion burst helper, but with no flash arguments.
        sendToRange(level, position, range, new ImplosionBurstPacket(position, radius, durationTicks, color));
    }

    public static void sendBossBreakToRange(Entity source, float intensity, double range) {
        // The packet carries only intensity. Who receives it is decided by range around source.
        sendToRange(source, range, new BossBreakPacket(intensity));
    }

    // The message shows over a band of the background colour for durationTicks; the flags are not read.
    public static void sendBossMessage(ServerPlayer player, Component message, int backgroundColor, int durationTicks, boolean flag) {
        sendToPlayer(new BossMessagePacket(message, backgroundColor, durationTicks), player);
    }

    public static void sendBossMessage(ServerPlayer player, Component message, int backgroundColor, int durationTicks, boolean flag, boolean secondFlag) {
        // Forwards to the five-argument form, so both overloads send the same BossMessagePacket.
        sendBossMessage(player, message, backgroundColor, durationTicks, flag);
    }

    public static void sendBossMessageToRange(Entity source, Component message, int backgroundColor, int durationTicks, double range, boolean flag) {
        // The same packet as sendBossMessage, but sent to every player within range of source
        // instead of to one player.
        sendToRange(source, range, new BossMessagePacket(message, backgroundColor, durationTicks));
    }
}
