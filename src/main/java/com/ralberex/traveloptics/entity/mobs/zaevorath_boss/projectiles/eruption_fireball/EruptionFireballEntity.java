package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal.EruptionGroundDecalEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fireball that bursts on impact and spawns an EruptionGroundDecalEntity on
 * the ground nearby, passing on its damage, HP damage and windup time.
 */
public class EruptionFireballEntity extends AbstractMagicProjectile implements IZaevorathDiscardable {

    private static final EntityDataAccessor<Float> HP_DAMAGE =
            SynchedEntityData.m_135353_(EruptionFireballEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> WINDUP_TIME =
            SynchedEntityData.m_135353_(EruptionFireballEntity.class, EntityDataSerializers.f_135028_);

    public EruptionFireballEntity(EntityType<? extends Projectile> entity, Level level) {
        super(entity, level);
        // Flies without gravity, so the path keeps the direction it was launched in.
        this.m_20242_(true);
    }

    public EruptionFireballEntity(Level level, LivingEntity shooter, float damage, float hpDamage, float explosionRadius, int windupTime) {
        this(TravelopticsEntities.ERUPTION_FIREBALL.get(), level);
        this.m_5602_(shooter);
        this.setDamage(damage);
        this.setHpDamage(hpDamage);
        this.setExplosionRadius(explosionRadius);
        this.setWindupTime(windupTime);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HP_DAMAGE, 0f);
        // Used when no windup time is set: a 40-tick windup and no HP damage.
        this.f_19804_.m_135372_(WINDUP_TIME, 40);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("HpDamage", getHpDamage());
        tag.m_128405_("WindupTime", getWindupTime());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setHpDamage(tag.m_128457_("HpDamage"));
        setWindupTime(tag.m_128451_("WindupTime"));
    }

    public float getHpDamage() { return this.f_19804_.m_135370_(HP_DAMAGE); }
    public void setHpDamage(float value) { this.f_19804_.m_135381_(HP_DAMAGE, value); }
    public int getWindupTime() { return this.f_19804_.m_135370_(WINDUP_TIME); }
    public void setWindupTime(int value) { this.f_19804_.m_135381_(WINDUP_TIME, value); }

    @Override
    public void trailParticles() {
        Vec3 motion = this.m_20184_();
        double startX = this.m_20185_() - motion.f_82479_;
        double startY = this.m_20186_() - motion.f_82480_;
        double startZ = this.m_20189_() - motion.f_82481_;
        // The squared speed is truncated and clamped to 1 to 2 particles. At the fixed speed of
        // 1.15, the squared speed is about 1.32, so one particle is emitted per tick.
        int count = Mth.m_14045_((int) motion.m_82556_(), 1, 2);
        for (int i = 0; i < count; i++) {
            Vec3 rand = Utils.getRandomVec3(this.m_20206_() * 0.2f);
            float fraction = (float) i / (float) count;
            // Particles are spread from one motion step behind the fireball to one step ahead of
            // it.
            double x = Mth.m_14139_(fraction, startX, this.m_20185_() + motion.f_82479_);
            double y = Mth.m_14139_(fraction, startY, this.m_20186_() + motion.f_82480_);
            double z = Mth.m_14139_(fraction, startZ, this.m_20189_() + motion.f_82481_);
            m_9236_().m_6493_(ParticleHelper.FIERY_SMOKE, true, x - rand.f_82479_, y + this.m_20206_() * 0.5f - rand.f_82480_, z - rand.f_82481_, 0, 0, 0);
        }
    }

    /**
     * Left empty because the impact burst is sent as a packet from the hit handler.
     */
    @Override
    public void impactParticles(double x, double y, double z) {
    }

    @Override
    public float getSpeed() {
        return 1.15f;
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.of(() -> SoundEvents.f_11913_);
    }

    @Override
    protected void m_6532_(HitResult pResult) {
        // The burst packet, the sound and the decal are created only on the server.
        if (m_9236_().f_46443_) return;

        // The burst is centred half a motion step back from the hit point, so it appears just in
        // front of the surface that was struck.
        PacketDistributor.sendToPlayersTrackingEntity(this,
                new FieryExplosionParticlesPacket(pResult.m_82450_().m_82546_(this.m_20184_().m_82490_(0.5)), this.getExplosionRadius()));

        // The pitch varies randomly between 0.56 and 0.84.
        this.m_5496_(SoundEvents.f_11913_, 1f, (1.0f + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2f) * 0.7f);

        Vec3 spawnPos = findDecalSpawnPos(pResult);

        var decal = new EruptionGroundDecalEntity(
                m_9236_(),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                this.m_19749_() instanceof LivingEntity le ? le : null,
                damage,
                getWindupTime());
        decal.setHpDamage(getHpDamage());
        m_9236_().m_7967_(decal);

        // Runs only after the decal has been added to the world.
        discardHelper(pResult);
    }

    /**
     * Finds a ground position near the impact point for the decal to spawn on.
     * If the impact hit the top face of a block, the decal goes on that block.
     * Otherwise scans from the impact block down to 4 blocks below it, then
     * searches a 5x5 area at the impact height for solid ground with a free space above.
     * Falls back to the raw impact point if nothing found.
     */
    private Vec3 findDecalSpawnPos(HitResult hitResult) {
        Vec3 impact = hitResult.m_82450_();

        // First check: did we hit an upward face? If so, the impact is on solid ground.
        if (hitResult instanceof BlockHitResult blockHit
                && blockHit.m_82434_() == Direction.UP) {
            BlockPos pos = blockHit.m_82425_();
            // Places the decal at the centre of the struck block's top face.
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
        }

        // Not an upward hit — search for ground downward from impact point
        BlockPos startPos = BlockPos.m_274446_(impact);
        int maxDownSearch = 4;

        // Checks the impact block and the four blocks below it. The first solid block with open
        // space above wins.
        for (int dy = 0; dy <= maxDownSearch; dy++) {
            BlockPos check = startPos.m_6625_(dy);
            BlockState bs = m_9236_().m_8055_(check);
            // Solid here means not air and having a collision shape. Blocks with an empty shape
            // are passed over.
            if (!bs.m_60795_() && !bs.m_60812_(m_9236_(), check).m_83281_()) {
                // Found the top surface — place decal at the block above this one
                BlockState above = m_9236_().m_8055_(check.m_7494_());
                if (above.m_60795_() || above.m_60812_(m_9236_(), check.m_7494_()).m_83281_()) {
                    return new Vec3(check.m_123341_() + 0.5, check.m_123342_() + 1.0, check.m_123343_() + 0.5);
                }
            }
        }

        // Search in a small radius around the impact XZ for any solid ground
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos check = startPos.m_7918_(dx, 0, dz);
                BlockState bs = m_9236_().m_8055_(check);
                if (!bs.m_60795_() && !bs.m_60812_(m_9236_(), check).m_83281_()) {
                    BlockState above = m_9236_().m_8055_(check.m_7494_());
                    if (above.m_60795_() || above.m_60812_(m_9236_(), check.m_7494_()).m_83281_()) {
                        return new Vec3(check.m_123341_() + 0.5, check.m_123342_() + 1.0, check.m_123343_() + 0.5);
                    }
                }
            }
        }

        // Nothing found — fall back to impact point
        return impact;
    }
}
