// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.spells;

import java.util.Optional;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/** An area that applies its effect to living entities within its radius every reapplicationDelay ticks, for duration ticks. */
public abstract class AoeEntity extends Projectile {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(AoeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_CIRCULAR = SynchedEntityData.m_135353_(AoeEntity.class, EntityDataSerializers.f_135035_);
    protected float damage;
    protected int duration = 600;
    protected int reapplicationDelay = 10;

    public AoeEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public abstract void applyEffect(LivingEntity target);

    public abstract float getParticleCount();

    public abstract Optional<ParticleOptions> getParticle();

    protected float particleYOffset() {
        return 0;
    }

    protected float getParticleSpeedModifier() {
        return 1;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_RADIUS, 2f);
        f_19804_.m_135372_(DATA_CIRCULAR, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > duration) {
            m_146870_();
            return;
        }
        if (!m_9236_().f_46443_) {
            if ((f_19797_ - 1) % reapplicationDelay == 0) checkHits();
        } else {
            ambientParticles();
        }
        if (m_20184_().m_82556_() > 0) m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
    }

    protected void checkHits() {
        float radius = getRadius();
        AABB area = new AABB(m_20185_() - radius, m_20186_() - 0.5, m_20189_() - radius, m_20185_() + radius, m_20186_() + 1.5, m_20189_() + radius);
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, area)) {
            if (!m_5603_(target)) continue;
            double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
            if (isCircular() && dx * dx + dz * dz > radius * radius) continue;
            applyEffect(target);
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return entity != m_19749_() && entity.m_6084_();
    }

    protected void ambientParticles() {
        Optional<ParticleOptions> particle = getParticle();
        if (particle.isEmpty()) return;
        float radius = getRadius();
        int count = (int) Mth.m_14036_(getParticleCount() * radius, getParticleCount() / 4, getParticleCount() * 10);
        for (int i = 0; i < count; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2, distance = Math.sqrt(f_19796_.m_188500_()) * radius;
            float speed = 0.05f * getParticleSpeedModifier();
            m_9236_().m_7106_(particle.get(), m_20185_() + Math.cos(angle) * distance, m_20186_() + particleYOffset(), m_20189_() + Math.sin(angle) * distance,
                    (f_19796_.m_188500_() - 0.5) * speed, f_19796_.m_188500_() * speed, (f_19796_.m_188500_() - 0.5) * speed);
        }
    }

    public float getRadius() {
        return f_19804_.m_135370_(DATA_RADIUS);
    }

    public void setRadius(float radius) {
        f_19804_.m_135381_(DATA_RADIUS, Mth.m_14036_(radius, 0, 32));
        m_6210_();
    }

    public boolean isCircular() {
        return f_19804_.m_135370_(DATA_CIRCULAR);
    }

    public void setCircular() {
        f_19804_.m_135381_(DATA_CIRCULAR, true);
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20398_(getRadius() * 2, 0.8f);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", getRadius());
        tag.m_128379_("Circular", isCircular());
        tag.m_128350_("Damage", damage);
        tag.m_128405_("Duration", duration);
        tag.m_128405_("Delay", reapplicationDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setRadius(tag.m_128457_("Radius"));
        f_19804_.m_135381_(DATA_CIRCULAR, tag.m_128471_("Circular"));
        damage = tag.m_128457_("Damage");
        duration = tag.m_128451_("Duration");
        reapplicationDelay = Math.max(1, tag.m_128451_("Delay"));
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
