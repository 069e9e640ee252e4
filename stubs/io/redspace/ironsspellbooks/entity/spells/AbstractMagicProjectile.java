// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.spells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.mobs.AntiMagicSusceptible;
import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A spell projectile: each tick it homes (if it has a target), looks along its motion for the first
 * block or living entity in the way and reports the hit, then moves by its motion. Expires after 15 s.
 */
public abstract class AbstractMagicProjectile extends Projectile implements AntiMagicSusceptible {
    protected static final int EXPIRE_TIME = 15 * 20;
    protected int age;
    protected float damage;
    protected float explosionRadius = 2;
    @Nullable
    private Entity homingTarget;

    public AbstractMagicProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public abstract void trailParticles();

    public abstract void impactParticles(double x, double y, double z);

    public abstract float getSpeed();

    public abstract Optional<Supplier<SoundEvent>> getImpactSound();

    public void shoot(Vec3 direction) {
        m_20256_(direction.m_82541_().m_82490_(getSpeed()));
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getExplosionRadius() {
        return explosionRadius;
    }

    public void setExplosionRadius(float explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    public boolean respectsGravity() {
        return false;
    }

    @Nullable
    public Entity getHomingTarget() {
        return homingTarget;
    }

    public void setHomingTarget(@Nullable Entity homingTarget) {
        this.homingTarget = homingTarget;
    }

    protected float getHitDetectionInflation() {
        return 0;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (age > EXPIRE_TIME) {
            m_146870_();
            return;
        }
        if (m_9236_().f_46443_) trailParticles();
        handleEntityHoming();
        handleHitDetection();
        if (m_213877_()) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        if (respectsGravity()) m_20256_(motion.m_82520_(0, -0.05, 0));
        age++;
    }

    protected void handleEntityHoming() {
        if (homingTarget == null) return;
        if (homingTarget.m_213877_() || !homingTarget.m_6084_()) homingTarget = null;
        else homeTowards(homingTarget.m_20191_().m_82399_(), 0.1f);
    }

    /** Turns the motion toward target by the given fraction, keeping the speed. */
    protected Vec3 homeTowards(Vec3 target, float homingStrength) {
        Vec3 motion = m_20184_();
        Vec3 newMotion = Utils.slerp(homingStrength, motion, target.m_82546_(m_20182_())).m_82490_(motion.m_82553_());
        m_20256_(newMotion);
        return newMotion;
    }

    /** Reports the nearest living entity (or else the block) along this tick's motion. */
    public void handleHitDetection() {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        double inflation = 0.3 + getHitDetectionInflation();
        Entity owner = m_19749_();
        Entity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82369_(motion).m_82400_(1 + inflation), e -> e instanceof LivingEntity && e != owner && m_5603_(e))) {
            AABB box = entity.m_20191_().m_82400_(inflation);
            Optional<Vec3> clip = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
            if (clip.isPresent() && from.m_82557_(clip.get()) < nearestDistance) {
                nearest = entity;
                nearestDistance = from.m_82557_(clip.get());
            }
        }
        if (nearest != null) hit = new EntityHitResult(nearest);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
        if (!m_9236_().f_46443_) {
            Vec3 at = result.m_82450_();
            impactParticles(at.f_82479_, at.f_82480_, at.f_82481_);
            getImpactSound().ifPresent(this::doImpactSound);
        }
    }

    protected void doImpactSound(Supplier<SoundEvent> sound) {
        m_5496_(sound.get(), 2f, 0.9f + Utils.random.m_188501_() * 0.2f);
    }

    protected void discardHelper(HitResult hitResult) {
        m_146870_();
    }

    @Override
    public void onAntiMagic(MagicData magicData) {
        impactParticles(m_20185_(), m_20186_(), m_20189_());
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Damage", damage);
        tag.m_128350_("ExplosionRadius", explosionRadius);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        damage = tag.m_128457_("Damage");
        explosionRadius = tag.m_128457_("ExplosionRadius");
        age = tag.m_128451_("Age");
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
