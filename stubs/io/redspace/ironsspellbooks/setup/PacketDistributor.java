// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.setup;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.network.EntityEventPacket;
import io.redspace.ironsspellbooks.network.SyncAnimationPacket;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Iron's channel: server-to-client packets to one player or to the players tracking an entity. */
public class PacketDistributor {
    private static SimpleChannel channel;

    public static void register() {
        if (channel != null) return;
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation(IronsSpellbooks.MODID, "main"), () -> "1", "1"::equals, "1"::equals);
        channel.registerMessage(0, EntityEventPacket.class, EntityEventPacket::toBytes, EntityEventPacket::new, EntityEventPacket::handle);
        channel.registerMessage(1, SyncAnimationPacket.class, SyncAnimationPacket::toBytes, SyncAnimationPacket::new, SyncAnimationPacket::handle);
        channel.registerMessage(2, FieryExplosionParticlesPacket.class, FieryExplosionParticlesPacket::toBytes, FieryExplosionParticlesPacket::new, FieryExplosionParticlesPacket::handle);
    }

    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        register();
        channel.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static <MSG> void sendToPlayersTrackingEntity(Entity entity, MSG message) {
        register();
        channel.send(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
    }
}
