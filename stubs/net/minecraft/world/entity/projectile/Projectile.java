// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.m_20148_();
        cachedOwner = owner;
    }

    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel sl) return cachedOwner = sl.m_8791_(ownerUUID);
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); }

    @Override
    protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; } }

    /** Sets the motion along (x, y, z) at the given speed, with vanilla's random spread, and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        Vec3 v = new Vec3(x / len + f_19796_.m_188583_() * 0.0075 * inaccuracy, y / len + f_19796_.m_188583_() * 0.0075 * inaccuracy,
                z / len + f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, h)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot), rr = Math.toRadians(xRot + roll);
        m_6686_(-Math.sin(ry) * Math.cos(rx), -Math.sin(rr), Math.cos(ry) * Math.cos(rx), velocity, inaccuracy);
        Vec3 m = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(m.f_82479_, shooter.m_20096_() ? 0.0 : m.f_82480_, m.f_82481_));
    }

    protected boolean m_5603_(Entity target) {
        if (!target.m_271807_() || target instanceof Player p && p.m_5833_()) return false;
        Entity owner = m_19749_();
        // Vanilla lets a projectile hit its owner once it has cleared the owner's box; here the
        // owner, and an entity the owner rides, are never hit.
        return owner == null || target != owner && !target.m_20197_().contains(owner);
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {}
    /**
     * Vanilla's base version lets the struck block react to the hit; this stub does nothing.
     */
    protected void m_8060_(BlockHitResult result) {}
}
