// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.network.particles;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.util.ParticleHelper;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: a burst of fire and smoke of the given radius. */
public class FieryExplosionParticlesPacket {
    private final Vec3 pos;
    private final float radius;

    public FieryExplosionParticlesPacket(Vec3 pos, float radius) {
        this.pos = pos;
        this.radius = radius;
    }

    public FieryExplosionParticlesPacket(FriendlyByteBuf buf) {
        this.pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.radius = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);
        buf.writeFloat(radius);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            int count = (int) (radius * 12);
            for (int i = 0; i < count; i++) {
                Vec3 motion = Utils.getRandomVec3(1).m_82541_().m_82490_(radius * 0.08);
                mc.f_91073_.m_7106_(i % 2 == 0 ? ParticleHelper.FIERY_SMOKE : ParticleHelper.EMBERS, pos.f_82479_, pos.f_82480_, pos.f_82481_, motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
        });
        ctx.setPacketHandled(true);
    }
}
