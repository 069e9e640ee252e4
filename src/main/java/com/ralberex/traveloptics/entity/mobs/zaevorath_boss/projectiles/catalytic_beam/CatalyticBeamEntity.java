/*
 * Each tick, the server first turns the beam to follow a boss or player caster's head, then casts
 * a ray to the first block to set collidePos. Only after charging does the server damage entities
 * along that segment. The synced values let the client rebuild the same end point and find its
 * caster from an id. The beam removes itself when the caster dies or when the charge plus the
 * duration has passed.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The catalytic laser of the boss and of the Catalytic Blast spells. It charges for 20 ticks, then
 * for its duration hurts every living entity along its line (up to the first block, 50 blocks at
 * most) with its damage plus hpDamage times the target's max health: the boss's magic from the
 * boss, else its element's magic (0 nature, 1 fire, 2 aqua). Yaw and pitch are radians, yaw with the beams' 90 degree offset (yaw 0 points to
 * +X). A boss or player caster steers it with its head.
 */
public class CatalyticBeamEntity extends Entity implements IZaevorathDiscardable {
    /**
     * Beam length in blocks; getEndPos always reaches this far before block clipping.
     */
    public static final double RADIUS = 50.0;
    /**
     * No damage is dealt while the tick count is at most this, and it is added to the duration for
     * the lifetime limit.
     */
    private static final int CHARGE_TICKS = 20;

    private static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the caster's entity id, -1 until set, so clients that never ran the constructor can
     * look the caster up.
     */
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Degrees added to the caster's head yaw before conversion to radians; the default 90 lines
     * the beam up with where the caster faces.
     */
    private static final EntityDataAccessor<Float> BEAM_DIRECTION = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HP_DAMAGE = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(CatalyticBeamEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Not saved; while it is null the beam is neither steered nor deals damage, but it still ends
     * when its lifetime runs out.
     */
    public LivingEntity caster;
    /**
     * Recomputed each tick on both sides, as either the first block hit or the full-length end
     * point.
     */
    public Vec3 collidePos = Vec3.f_82478_;
    /** How far below the caster's eyes the beam starts. */
    private double eyeOffset;

    public CatalyticBeamEntity(EntityType<? extends CatalyticBeamEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public CatalyticBeamEntity(EntityType<? extends CatalyticBeamEntity> type, Level level, LivingEntity caster, double x, double y, double z,
                               float yaw, float pitch, int duration, float direction, float damage, float hpDamage, int element) {
        this(type, level);
        this.caster = caster;
        // Steering keeps this spawn height relative to the eyes: a caster at y 64 with eye height
        // 1.62 and a beam spawned at 65 gives 0.62, so the beam stays 0.62 below the eyes.
        this.eyeOffset = caster.m_20186_() + caster.m_20192_() - y;
        f_19804_.m_135381_(YAW, yaw);
        f_19804_.m_135381_(PITCH, pitch);
        f_19804_.m_135381_(DURATION, duration);
        f_19804_.m_135381_(BEAM_DIRECTION, direction);
        f_19804_.m_135381_(DAMAGE, damage);
        f_19804_.m_135381_(HP_DAMAGE, hpDamage);
        f_19804_.m_135381_(ELEMENT, element);
        f_19804_.m_135381_(CASTER, caster.m_19879_());
        m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(YAW, 0f);
        f_19804_.m_135372_(PITCH, 0f);
        f_19804_.m_135372_(DURATION, 0);
        f_19804_.m_135372_(CASTER, -1);
        f_19804_.m_135372_(BEAM_DIRECTION, 90f);
        f_19804_.m_135372_(DAMAGE, 0f);
        f_19804_.m_135372_(HP_DAMAGE, 0f);
        f_19804_.m_135372_(ELEMENT, 0);
    }

    public float getDamage() { return f_19804_.m_135370_(DAMAGE); }
    public float getHpDamage() { return f_19804_.m_135370_(HP_DAMAGE); }
    public int getDuration() { return f_19804_.m_135370_(DURATION); }
    public int getElement() { return f_19804_.m_135370_(ELEMENT); }

    /**
     * Converts the synced radians from spherical to Cartesian: yaw 0 and pitch 0 end 50 blocks
     * along +X, and pitch π/2 ends 50 blocks straight up.
     */
    public Vec3 getEndPos() {
        float yaw = f_19804_.m_135370_(YAW), pitch = f_19804_.m_135370_(PITCH);
        return m_20182_().m_82520_(RADIUS * Math.cos(yaw) * Math.cos(pitch), RADIUS * Math.sin(pitch), RADIUS * Math.sin(yaw) * Math.cos(pitch));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients find the caster from the synced id; if that entity is not loaded yet, caster
        // stays null and the lookup is retried next tick.
        if (caster == null && m_9236_().f_46443_) {
            caster = m_9236_().m_6815_(f_19804_.m_135370_(CASTER)) instanceof LivingEntity living ? living : null;
        }
        // With a duration of 60, the beam is removed once its tick count exceeds 80.
        if ((caster != null && !caster.m_6084_()) || f_19797_ > CHARGE_TICKS + getDuration()) {
            m_146870_();
            return;
        }
        // Only the server steers, and clients receive yaw, pitch and position through sync. A head
        // yaw of 0 plus the default 90 gives π/2 radians, whose cos is 0 and sin is 1, so the beam
        // points along +Z, the way a yaw-0 entity faces.
        if (!m_9236_().f_46443_ && (caster instanceof ZaevorathBossEntity || caster instanceof Player)) {
            f_19804_.m_135381_(YAW, (float) ((caster.f_20885_ + f_19804_.m_135370_(BEAM_DIRECTION)) * Math.PI / 180));
            // Negated because an entity's pitch is positive when it looks down, while getEndPos
            // treats positive pitch as up.
            f_19804_.m_135381_(PITCH, (float) (-caster.m_146909_() * Math.PI / 180));
            m_6034_(caster.m_20185_(), caster.m_20186_() + caster.m_20192_() - eyeOffset, caster.m_20189_());
        }
        Vec3 from = m_20182_();
        Vec3 to = getEndPos();
        // Only block collision shapes stop the beam; fluids are ignored.
        HitResult blockHit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        collidePos = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : to;
        if (f_19797_ <= CHARGE_TICKS || m_9236_().f_46443_ || caster == null) return;

        // The inflated box between the two ends is a coarse prefilter, and each candidate then
        // gets an exact test against its own box grown by 0.5.
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, new AABB(from, collidePos).m_82400_(2.0))) {
            if (target == caster || caster.m_7307_(target)) continue;
            AABB box = target.m_20191_().m_82400_(0.5);
            // A target is hit if the start lies inside its grown box or the segment crosses that
            // box. This runs every tick, so a target standing in the beam is hurt again whenever
            // it can take damage.
            if (box.m_82390_(from) || box.m_82371_(from, collidePos).isPresent()) {
                // Damage 5 with hpDamage 0.05 against a target with 200 max health deals 5 + 200 ×
                // 0.05 = 15.
                target.m_6469_(damageSource(target), getDamage() + target.m_21233_() * getHpDamage());
            }
        }
    }

    private DamageSource damageSource(LivingEntity target) {
        if (caster instanceof ZaevorathBossEntity) return TravelopticsDamageTypes.causeZaevorathMagicDamage(this, caster);
        // Any element other than 1 or 2 falls back to nature.
        return new DamageSource(DamageSources.getHolderFromResource(target, switch (getElement()) {
            case 1 -> ISSDamageTypes.FIRE_MAGIC;
            case 2 -> TravelopticsDamageTypes.AQUA_MAGIC;
            default -> ISSDamageTypes.NATURE_MAGIC;
        }), this, caster);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Caster, caster id and beam direction are neither read nor written, so they keep their
        // defaults after loading.
        f_19804_.m_135381_(YAW, tag.m_128457_("Yaw"));
        f_19804_.m_135381_(PITCH, tag.m_128457_("Pitch"));
        f_19804_.m_135381_(DURATION, tag.m_128451_("Duration"));
        f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
        f_19804_.m_135381_(HP_DAMAGE, tag.m_128457_("HpDamage"));
        f_19804_.m_135381_(ELEMENT, tag.m_128451_("Element"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Yaw", f_19804_.m_135370_(YAW));
        tag.m_128350_("Pitch", f_19804_.m_135370_(PITCH));
        tag.m_128405_("Duration", getDuration());
        tag.m_128350_("Damage", getDamage());
        tag.m_128350_("HpDamage", getHpDamage());
        tag.m_128405_("Element", getElement());
    }

    /**
     * Returns false so the beam is not pushed by other entities.
     */
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }
}
