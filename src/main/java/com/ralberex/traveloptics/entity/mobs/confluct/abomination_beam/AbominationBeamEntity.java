/*
 * Beam entity fixed at its spawn point: each tick it computes its far end from the synced yaw and
 * pitch, clips that segment against blocks into collidePos, and discards itself when its caster
 * dies or after CHARGE_TICKS plus duration ticks. Once charged, only the server deals damage,
 * every tick, to each living entity whose padded box the segment touches, skipping the caster and
 * its allies. All shaping values are synced data, so the client copy can compute the same line and
 * find its caster from the synced id.
 */
package com.ralberex.traveloptics.entity.mobs.confluct.abomination_beam;

import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The Confluct's laser: charges for 20 ticks, then for its duration hurts every living entity along
 * its line (up to the first block, 28 blocks at most) with its damage plus hpDamage percent of the
 * target's max health, in the Confluct's element. Yaw and pitch are radians, yaw with the 90 degree
 * offset of the beams (yaw 0 points to +X).
 */
public class AbominationBeamEntity extends Entity {
    /**
     * Full beam length in blocks; getEndPos is always this far from the origin, and only blocks
     * shorten the part that hits.
     */
    public static final double RADIUS = 28.0;
    /**
     * Ticks during which the beam is drawn and clipped but deals no damage.
     */
    private static final int CHARGE_TICKS = 20;

    private static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the caster's entity id, -1 when unset, so the client can look the caster up.
     */
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> BEAM_DIRECTION = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HP_DAMAGE = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(AbominationBeamEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Set directly by the full constructor on the server and resolved from CASTER on the client;
     * it is not saved, so a reloaded beam has no caster and the tick never reaches the damage
     * step.
     */
    public LivingEntity caster;
    /**
     * Where the beam currently stops; it stays at the world origin until the first tick sets it.
     */
    public Vec3 collidePos = Vec3.f_82478_;

    public AbominationBeamEntity(EntityType<? extends AbominationBeamEntity> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public AbominationBeamEntity(EntityType<? extends AbominationBeamEntity> type, Level level, LivingEntity caster, double x, double y, double z,
                                 float yaw, float pitch, int duration, float direction, float damage, float hpDamage, int element) {
        this(type, level);
        this.caster = caster;
        f_19804_.m_135381_(YAW, yaw);
        f_19804_.m_135381_(PITCH, pitch);
        f_19804_.m_135381_(DURATION, duration);
        f_19804_.m_135381_(BEAM_DIRECTION, direction);
        f_19804_.m_135381_(DAMAGE, damage);
        f_19804_.m_135381_(HP_DAMAGE, hpDamage);
        f_19804_.m_135381_(ELEMENT, element);
        // The id is stored next to the reference because only the id reaches the client.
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

    public Vec3 getEndPos() {
        float yaw = f_19804_.m_135370_(YAW), pitch = f_19804_.m_135370_(PITCH);
        // Spherical to Cartesian offset: yaw 0 and pitch 0 give (28, 0, 0); yaw pi/2 gives (0, 0,
        // 28); pitch pi/2 gives (0, 28, 0), because cos pitch is 0 there.
        return m_20182_().m_82520_(RADIUS * Math.cos(yaw) * Math.cos(pitch), RADIUS * Math.sin(pitch), RADIUS * Math.sin(yaw) * Math.cos(pitch));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The lookup is retried every tick while caster is null, so a caster not yet loaded on the
        // client is picked up later.
        if (caster == null && m_9236_().f_46443_) {
            caster = m_9236_().m_6815_(f_19804_.m_135370_(CASTER)) instanceof LivingEntity living ? living : null;
        }
        // With duration 100 the beam is removed on the tick tickCount reaches 121; a null caster
        // alone does not end it, so a client copy without one runs out its full time.
        if ((caster != null && !caster.m_6084_()) || f_19797_ > CHARGE_TICKS + getDuration()) {
            m_146870_();
            return;
        }
        Vec3 from = m_20182_();
        Vec3 to = getEndPos();
        // COLLIDER stops on blocks with collision shapes, and fluids are ignored, so the beam
        // passes through water.
        HitResult blockHit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        collidePos = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : to;
        // Clipping above runs on both sides so the client has collidePos; damage needs the server,
        // a finished charge, and a caster for the source and ally checks.
        if (f_19797_ <= CHARGE_TICKS || m_9236_().f_46443_ || caster == null) return;

        // Broad phase: only entities inside the segment's bounding box, grown by 2, are tested.
        List<LivingEntity> candidates = m_9236_().m_45976_(LivingEntity.class, new AABB(from, collidePos).m_82400_(2.0));
        for (LivingEntity target : candidates) {
            if (target == caster || caster.m_7307_(target)) continue;
            // Narrow phase margin: the target's pick radius plus 0.5, so a line passing just
            // beside the hitbox still hits.
            float pad = target.m_6143_() + 0.5f;
            AABB box = target.m_20191_().m_82400_(pad);
            // The contains test covers a target whose padded box already holds the origin, where
            // the segment does not enter the box.
            if (box.m_82390_(from) || box.m_82371_(from, collidePos).isPresent()) {
                // Damage 6 and hpDamage 5 against a target with 40 max health gives 6 + 40 * 5 /
                // 100 = 8 per tick.
                target.m_6469_(damageSource(target), getDamage() + target.m_21233_() * getHpDamage() / 100.0f);
            }
        }
    }

    private DamageSource damageSource(LivingEntity target) {
        // Element 1 is fire magic and 2 is aqua magic; any other value, including the default 0,
        // is nature magic.
        Holder<DamageType> type = DamageSources.getHolderFromResource(target, switch (getElement()) {
            case 1 -> ISSDamageTypes.FIRE_MAGIC;
            case 2 -> TravelopticsDamageTypes.AQUA_MAGIC;
            default -> ISSDamageTypes.NATURE_MAGIC;
        });
        // The beam is the direct entity and the caster the causing one, so damage is credited to
        // the caster.
        return new DamageSource(type, this, caster);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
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

    @Override
    public boolean m_6094_() {
        // Not pushable, so entities touching the beam do not move it.
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }
}
