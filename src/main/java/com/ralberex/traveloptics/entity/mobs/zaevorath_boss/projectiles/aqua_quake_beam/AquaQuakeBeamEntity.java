/*
 * Runs a long damaging beam that a caster projects from just in front of its head. Each tick the
 * server re-anchors the entity ahead of a ZaevorathBossEntity caster and writes yaw and pitch in
 * radians into synced data, while both sides derive render angles from the caster. calculateEndPos
 * projects a 50-block end point, and raytraceEntities clips that segment against blocks and
 * collects living entities along it. After a 20-tick windup the server damages those entities and
 * stacks MANA_WITHER, while the client spawns trail and impact particles at the stored collide
 * point. Once its duration elapses the beam switches off, lets its appear timer fall to zero, then
 * discards itself.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.aqua_quake_beam;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.tool.ControlledAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;

/**
 * Beam state lives in two places: the synced data accessors hold values both sides must agree on,
 * while the plain public fields are recomputed locally each tick on whichever side runs it.
 */
public class AquaQuakeBeamEntity extends Entity implements IZaevorathDiscardable {

    /**
     * Beam length used to compute the beam's end position.
     */
    public static final double RADIUS = 50D;

    /**
     * Set directly by the second constructor on the server and resolved by ID on the client when
     * f_19797_ is 1, so it stays null on the client until then; uses below check for null first,
     * and updateWithCaster runs only after an instanceof check.
     */
    public LivingEntity caster;

    /**
     * Unclipped far point, RADIUS blocks along the beam angles, refreshed by calculateEndPos.
     */
    public double endPosX, endPosY, endPosZ;
    /**
     * Where the beam actually stops: the block hit point from raytraceEntities, or the end point
     * when nothing is hit; the particles and the entity search box use this.
     */
    public double collidePosX, collidePosY, collidePosZ;
    /**
     * Last tick's collide point, copied at the top of each tick before it is recomputed.
     */
    public double prevCollidePosX, prevCollidePosY, prevCollidePosZ;

    /**
     * Radians, not degrees: head yaw plus beam direction converted with PI/180, computed on both
     * sides whenever caster is known.
     */
    public float renderYaw;
    public float renderPitch;
    public float prevYaw;
    public float prevPitch;

    /**
     * Fade timer stepped up while on after tick 20 and down otherwise; discarding waits for it to
     * return to 0 once on is false.
     */
    public ControlledAnimation appear = new ControlledAnimation(3);
    /**
     * Cleared once f_19797_ - 20 exceeds the duration; nothing in this class sets it back to true.
     */
    public boolean on = true;
    /**
     * Face of the block struck by the latest raytrace, or null when the beam ran its full length;
     * a non-null value triggers impact particles.
     */
    public Direction blockSide = null;

    /**
     * YAW and PITCH hold radians as written by updateWithCaster, and the server's calculateEndPos
     * reads them.
     */
    private static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Number of active ticks after the 20-tick windup.
     */
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Entity ID of the caster, -1 until the server assigns it.
     */
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Degrees added to the caster's head yaw; defaults to 90.
     */
    private static final EntityDataAccessor<Float> BEAMDIRECTION = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Fraction multiplied by the target's m_21233_ value and added to the flat damage.
     */
    private static final EntityDataAccessor<Float> HPDAMAGE = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> HIT_COUNT = SynchedEntityData.m_135353_(AquaQuakeBeamEntity.class, EntityDataSerializers.f_135028_);

    @OnlyIn(Dist.CLIENT)
    private Vec3[] attractorPos;

    /**
     * Base constructor; on the client it also allocates attractorPos as a one-element array at the
     * origin.
     */
    public AquaQuakeBeamEntity(EntityType<? extends AquaQuakeBeamEntity> type, Level world) {
        super((EntityType<?>) type, world);
        this.f_19811_ = true; // Skip frustum culling so the long beam keeps rendering
        if (world.f_46443_) {
            this.attractorPos = new Vec3[]{new Vec3(0, 0, 0)};
        }
    }

    /**
     * Server spawn path: stores angles, timing and damage into synced data, positions the entity,
     * then calls calculateEndPos so the end point is valid before the first tick. When the level
     * is not client-side the caster is dereferenced, so it must be non-null there.
     */
    public AquaQuakeBeamEntity(EntityType<? extends AquaQuakeBeamEntity> type, Level world, LivingEntity caster,
            double x, double y, double z, float yaw, float pitch, int duration, float direction, float damage, float hpDamage) {
        this(type, world);
        this.caster = caster;
        this.setYaw(yaw);
        this.setPitch(pitch);
        this.setDuration(duration);
        this.setBeamDirection(direction);
        this.setDamage(damage);
        this.setHpDamage(hpDamage);
        // Position must be set before calculateEndPos, which offsets from the current coordinates.
        m_6034_(x, y, z);
        calculateEndPos();
        if (!world.f_46443_) {
            // Only the server publishes the ID; clients read it back through getCasterID on their
            // first tick.
            this.setCasterID(caster.m_19879_());
        }
    }

    /**
     * Registers each accessor with its default; an accessor must be registered here before its
     * getter or setter is used.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(YAW, 0.0F);
        this.f_19804_.m_135372_(PITCH, 0.0F);
        this.f_19804_.m_135372_(DURATION, 0);
        this.f_19804_.m_135372_(CASTER, -1);
        this.f_19804_.m_135372_(BEAMDIRECTION, 90f);
        this.f_19804_.m_135372_(DAMAGE, 0f);
        this.f_19804_.m_135372_(HPDAMAGE, 0f);
        this.f_19804_.m_135372_(HIT_COUNT, 0);
    }

    /**
     * Restores the synced values from the tag; the key strings, including the lower-case "damage"
     * and "Hpdamage", must match those written in m_7380_.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
        this.setYaw(compound.m_128457_("Yaw"));
        this.setPitch(compound.m_128457_("Pitch"));
        this.setDuration(compound.m_128451_("Duration"));
        this.setBeamDirection(compound.m_128457_("BeamDirection"));
        this.setDamage(compound.m_128457_("damage"));
        this.setHpDamage(compound.m_128457_("Hpdamage"));
        this.setHitCount(compound.m_128451_("HitCount"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128350_("Yaw", this.getYaw());
        compound.m_128350_("Pitch", this.getPitch());
        compound.m_128405_("Duration", this.getDuration());
        compound.m_128350_("BeamDirection", this.getBeamDirection());
        compound.m_128350_("damage", this.getDamage());
        compound.m_128350_("Hpdamage", this.getHpDamage());
        compound.m_128405_("HitCount", this.getHitCount());
    }

    @Override
    public PushReaction m_7752_() {
        return PushReaction.IGNORE;
    }

    /**
     * Per-tick driver; order matters because the position, angles and end point computed early in
     * the tick are what the raytrace, particles and damage read later.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Snapshot last tick's collide point, render angles and position before anything in this
        // tick moves them.
        prevCollidePosX = collidePosX;
        prevCollidePosY = collidePosY;
        prevCollidePosZ = collidePosZ;

        prevYaw = renderYaw;
        prevPitch = renderPitch;

        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();

        // Client: resolve caster by entity ID on the first tick
        if (f_19797_ == 1 && m_9236_().f_46443_) {
            // The cast requires the entity found under the synced ID to be a LivingEntity.
            caster = (LivingEntity) m_9236_().m_6815_(getCasterID());
        }

        // Server: follow caster position
        if (!m_9236_().f_46443_ && caster instanceof ZaevorathBossEntity) {
            // Runs before the angle update, so the entity is already re-anchored when the end
            // point is computed this tick.
            updateWithCaster();
        }

        // Both sides: update beam rotation angles from caster
        if (caster != null) {
            // Example: head yaw 0 and the default beam direction 90 give 90 degrees, about 1.571
            // radians; pitch is negated before conversion.
            this.renderYaw = (float) ((caster.f_20885_ + getBeamDirection()) * Math.PI / 180.0);
            this.renderPitch = (float) (-caster.m_146909_() * Math.PI / 180.0);
        }

        // Discard once turned off and fully faded out
        if (!on && appear.getTimer() == 0) {
            // Checked before the timer step, so the discard lands on the tick after appear reaches
            // 0 with on false.
            this.m_146870_();
        }

        // Fade in after the 20-tick windup, otherwise fade out
        if (on && f_19797_ > 20) {
            appear.increaseTimer();
        } else {
            appear.decreaseTimer();
        }

        // Discard if caster dies
        if (caster != null && !caster.m_6084_()) {
            this.m_146870_();
        }

        // From tick 11 the geometry is refreshed every tick, so trail particles and blockSide have
        // a current collide point before damage starts.
        if (f_19797_ > 10) {
            calculateEndPos();
            Vec3 startVec = new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());
            Vec3 endVec = new Vec3(endPosX, endPosY, endPosZ);
            raytraceEntities(m_9236_(), startVec, endVec);
            if (m_9236_().f_46443_) {
                spawnChargingTrailParticles(5);
            }
        }

        // Active only after 20-tick ramp-up
        if (f_19797_ > 20) {
            Vec3 startVec = new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());
            Vec3 endVec = new Vec3(endPosX, endPosY, endPosZ);
            LaserbeamHitResult raytraceresult = raytraceEntities(m_9236_(), startVec, endVec);
            List<LivingEntity> hit = raytraceresult.entities;

            if (blockSide != null) {
                spawnExplosionParticles();
            }

            if (!m_9236_().f_46443_) {
                for (LivingEntity target : hit) {
                    // Skips the caster, its allies as judged by m_7307_, and every target when no
                    // caster is known, since the damage source needs one.
                    if (caster == null || caster.m_7307_(target) || target == caster) continue;

                    DamageSource damageSource = TravelopticsDamageTypes.causeZaevorathMagicDamage(this, caster);
                    float baseDamage = getDamage();
                    // Example: flat damage 10, fraction 0.05 and a target whose m_21233_ value is
                    // 200 give 10 + 10 = 20.
                    float hpDamage = target.m_21233_() * getHpDamage();
                    boolean damaged = target.m_6469_(damageSource, baseDamage + hpDamage);

                    // Effects and the hit counter follow only a hit that m_6469_ reported as
                    // landing.
                    if (damaged) {
                        // Counts one per damaged target per tick, so one target held in the beam
                        // for 40 ticks adds up to 40.
                        setHitCount(getHitCount() + 1);
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, true, true));

                        MobEffectInstance existing = target.m_21124_((MobEffect) TravelopticsEffects.MANA_WITHER.get());
                        int amp = 0;
                        if (existing != null) {
                            // Stacks one level per hit up to amplifier 9: an existing 2 becomes 3,
                            // an existing 9 stays 9; the old instance is removed before the new
                            // 300-tick one is added.
                            amp = Math.min(existing.m_19564_() + 1, 9);
                            target.m_6234_((MobEffect) TravelopticsEffects.MANA_WITHER.get());
                        }
                        target.m_7292_(new MobEffectInstance((MobEffect) TravelopticsEffects.MANA_WITHER.get(), 300, amp, false, true, true));
                    }
                }
            }
        }

        // Turn off: 20 buffer + duration ticks
        if (f_19797_ - 20 > getDuration()) {
            this.on = false;
        }
    }

    /**
     * Spawns charging trail particles around the first part of the beam that travel
     * toward the beam's collision point.
     */
    private void spawnChargingTrailParticles(int amount) {
        // Returns at once on the server, even though the caller already checks the side.
        if (!m_9236_().f_46443_) return;
        float[] color = getElementColor();

        Vec3 beamStart = new Vec3(m_20185_(), m_20186_(), m_20189_());
        Vec3 beamEnd = new Vec3(collidePosX, collidePosY, collidePosZ);
        // dir is normalised and length is measured to the collide point, so particles follow a
        // beam shortened by a block hit.
        Vec3 dir = beamEnd.m_82546_(beamStart).m_82541_();
        double length = beamStart.m_82554_(beamEnd);

        // Build a perpendicular frame so we can spread particles around the beam axis
        Vec3 perp1 = Math.abs(dir.f_82480_) < 0.9
                ? dir.m_82537_(new Vec3(0, 1, 0)).m_82541_()
                : dir.m_82537_(new Vec3(1, 0, 0)).m_82541_();
        // perp1 and perp2 with dir form three mutually perpendicular axes; crossing with world up
        // is avoided when the beam is nearly vertical because that product would shrink toward
        // zero.
        Vec3 perp2 = dir.m_82537_(perp1).m_82541_();

        for (int i = 0; i < amount; i++) {
            double r = 1.65;

            // Start: random position in a circle around the beam, within its first 30%
            double a1 = f_19796_.m_188501_() * 2 * Math.PI;
            // Taking the square root of the random fraction spreads points evenly over the disc's
            // area instead of crowding its centre; the radius is at most 1.65.
            double ro1 = Math.sqrt(f_19796_.m_188501_()) * r;
            Vec3 offset1 = perp1.m_82490_(Math.cos(a1) * ro1)
                    .m_82549_(perp2.m_82490_(Math.sin(a1) * ro1));
            // The start lies between the beam origin and 30% of its length, for example up to 15
            // blocks out on an unobstructed 50-block beam.
            Vec3 spawnPos = beamStart
                    .m_82549_(dir.m_82490_(f_19796_.m_188500_() * length * 0.3))
                    .m_82549_(offset1);

            // Target: random position in a circle around the beam, just before its end
            double a2 = f_19796_.m_188501_() * 2 * Math.PI;
            double ro2 = Math.sqrt(f_19796_.m_188501_()) * r;
            Vec3 offset2 = perp1.m_82490_(Math.cos(a2) * ro2)
                    .m_82549_(perp2.m_82490_(Math.sin(a2) * ro2));
            // The target is pulled 0.5 back from the collide point toward the origin, so particles
            // finish just short of the impact.
            Vec3 targetPos = beamEnd.m_82549_(offset2).m_82549_(dir.m_82490_(-0.5));

            // targetPos is passed in the three velocity slots.
            m_9236_().m_7106_(
                    new ChargingTrailParticleOptions(color[0], color[1], color[2], 10, true, false),
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_
            );
        }
    }

    /**
     * Impact burst at the collide point, called each active tick while blockSide is set;
     * client-only like the trail.
     */
    private void spawnExplosionParticles() {
        if (!m_9236_().f_46443_) return;
        float[] color = getElementColor();
        int splashCount = 1 + f_19796_.m_188503_(1);

        // Heavy rising water bubble mist upward
        for (int i = 0; i < 6; i++) {
            double px = collidePosX + (f_19796_.m_188500_() - 0.5) * 0.6;
            double py = collidePosY + f_19796_.m_188500_() * 0.2;
            double pz = collidePosZ + (f_19796_.m_188500_() - 0.5) * 0.6;
            m_9236_().m_7106_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                    px, py, pz,
                    (f_19796_.m_188500_() - 0.5) * 0.2,
                    f_19796_.m_188500_() * 0.25 + 0.1,
                    (f_19796_.m_188500_() - 0.5) * 0.2);
        }

        // Cardinal wave ring of bubble particles along the ground
        for (int i = 0; i < 8; i++) {
            // i * PI/2 repeats every four steps, so the eight particles go out in pairs along four
            // directions, each nudged by up to 0.5 radians.
            float angle = (float) (i * Math.PI / 2.0 + f_19796_.m_188501_() * 0.5);
            m_9236_().m_7106_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                    collidePosX, collidePosY + 0.1, collidePosZ,
                    Math.cos(angle) * 0.3,
                    0.15,
                    Math.sin(angle) * 0.3);
        }

        // Water geyser streaks shooting upward
        for (int i = 0; i < splashCount; i++) {
            float angle = (float) (f_19796_.m_188501_() * 2 * Math.PI);
            float vel = 0.8f + f_19796_.m_188501_() * 0.6f;
            // These trail particles get an end point rather than a velocity: vel blocks out
            // horizontally in a random direction and 0.6 to 1.35 above the start.
            m_9236_().m_7106_(
                    new NotSpinTrailParticleOptions(
                            color[0], color[1], color[2], 0.032f,
                            0.5f, 0.75f, 0.0, 60 + f_19796_.m_188503_(30)),
                    collidePosX, collidePosY + 0.1, collidePosZ,
                    collidePosX + vel * Mth.m_14089_(angle),
                    collidePosY + 0.1 + 0.6f + f_19796_.m_188501_() * 0.75f,
                    collidePosZ + vel * Mth.m_14031_(angle)
            );
        }
    }

    /** Aqua Quake element color — ocean blue. */
    private float[] getElementColor() {
        // Returns a new array on each call, RGB in 0 to 1, indexed 0 to 2 by the particle code
        // above.
        return new float[]{0.46f, 0.83f, 0.96f};
    }


    /**
     * These getters and setters go through the synced data, so a value set on the server reaches
     * clients.
     */
    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float val) {
        this.f_19804_.m_135381_(DAMAGE, val);
    }

    public float getHpDamage() {
        return this.f_19804_.m_135370_(HPDAMAGE);
    }

    public void setHpDamage(float val) {
        this.f_19804_.m_135381_(HPDAMAGE, val);
    }

    public float getYaw() {
        return this.f_19804_.m_135370_(YAW);
    }

    public void setYaw(float val) {
        this.f_19804_.m_135381_(YAW, val);
    }

    public float getPitch() {
        return this.f_19804_.m_135370_(PITCH);
    }

    public void setPitch(float val) {
        this.f_19804_.m_135381_(PITCH, val);
    }

    public int getDuration() {
        return this.f_19804_.m_135370_(DURATION);
    }

    public void setDuration(int val) {
        this.f_19804_.m_135381_(DURATION, val);
    }

    public float getBeamDirection() {
        return this.f_19804_.m_135370_(BEAMDIRECTION);
    }

    public void setBeamDirection(float val) {
        this.f_19804_.m_135381_(BEAMDIRECTION, val);
    }

    public int getCasterID() {
        return this.f_19804_.m_135370_(CASTER);
    }

    public void setCasterID(int val) {
        this.f_19804_.m_135381_(CASTER, val);
    }

    public int getHitCount() {
        return this.f_19804_.m_135370_(HIT_COUNT);
    }

    public void setHitCount(int val) {
        this.f_19804_.m_135381_(HIT_COUNT, val);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Spherical projection: cos(yaw)cos(pitch) on X, sin(yaw)cos(pitch) on Z and sin(pitch) on Y,
     * each times 50. Example: yaw PI/2 and pitch 0 put the end 50 blocks along +Z with X and Y
     * unchanged.
     */
    private void calculateEndPos() {
        // The client reads its locally computed render angles, which stay 0 until caster is
        // resolved; the server reads the synced radians.
        if (m_9236_().m_5776_()) {
            // Client: use renderYaw/renderPitch
            endPosX = this.m_20185_() + RADIUS * Math.cos((double) this.renderYaw) * Math.cos((double) this.renderPitch);
            endPosZ = this.m_20189_() + RADIUS * Math.sin((double) this.renderYaw) * Math.cos((double) this.renderPitch);
            endPosY = this.m_20186_() + RADIUS * Math.sin((double) this.renderPitch);
        } else {
            // Server: use synced yaw/pitch
            endPosX = this.m_20185_() + RADIUS * Math.cos((double) this.getYaw()) * Math.cos((double) this.getPitch());
            endPosZ = this.m_20189_() + RADIUS * Math.sin((double) this.getYaw()) * Math.cos((double) this.getPitch());
            endPosY = this.m_20186_() + RADIUS * Math.sin((double) this.getPitch());
        }
    }

    /**
     * Clips the segment against block colliders, ignoring fluids, to set the collide point and
     * blockSide, then gathers living entities; every call overwrites those fields as a side
     * effect.
     */
    public LaserbeamHitResult raytraceEntities(Level world, Vec3 from, Vec3 to) {
        LaserbeamHitResult result = new LaserbeamHitResult();

        result.setBlockHit(world.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)));

        if (result.blockHit != null) {
            final Vec3 hitVec = result.blockHit.m_82450_();
            this.collidePosX = hitVec.f_82479_;
            this.collidePosY = hitVec.f_82480_;
            this.collidePosZ = hitVec.f_82481_;
            this.blockSide = result.blockHit.m_82434_();
        } else {
            this.collidePosX = this.endPosX;
            this.collidePosY = this.endPosY;
            this.collidePosZ = this.endPosZ;
            this.blockSide = null;
        }

        // The search box spans the origin to the collide point, widened by 2 on every axis, so
        // entities well past a block hit are not gathered.
        List<LivingEntity> entities = world.m_45976_(LivingEntity.class,
                new AABB(
                        Math.min(this.m_20185_(), this.collidePosX),
                        Math.min(this.m_20186_(), this.collidePosY),
                        Math.min(this.m_20189_(), this.collidePosZ),
                        Math.max(this.m_20185_(), this.collidePosX),
                        Math.max(this.m_20186_(), this.collidePosY),
                        Math.max(this.m_20189_(), this.collidePosZ))
                        .m_82377_(2D, 2D, 2D));

        for (LivingEntity entity : entities) {
            // The caster is excluded here as well as in the damage loop.
            if (entity == caster) continue;

            // Each candidate's box grows by its m_6143_ value plus 0.5, making the beam wider than
            // a line; a candidate counts if the segment crosses that box or the origin lies inside
            // it.
            float pad = entity.m_6143_() + 0.5F;
            AABB aabb = entity.m_20191_().m_82377_(pad, pad, pad);
            Optional<Vec3> hit = aabb.m_82371_(from, to);

            if (aabb.m_82390_(from) || hit.isPresent()) {
                result.addEntityHit(entity);
            }
        }

        return result;
    }

    @Override
    public void m_7334_(Entity player) {
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Range scales with box size: m_82309_ times 10, or 4 when that is NaN, then times 64,
        // compared against its square. Example: a size of 1 gives 640, so distance must be under
        // 409600.
        double scale = this.m_20191_().m_82309_() * 10.0;
        if (Double.isNaN(scale)) {
            scale = 4.0;
        }
        scale = scale * 64.0;
        return distance < scale * scale;
    }

    /**
     * Server-only and needs a non-null caster, which the instanceof check in the tick guarantees.
     */
    private void updateWithCaster() {
        // Server: continuously face the caster's look direction
        this.setYaw((float) ((caster.f_20885_ + getBeamDirection()) * Math.PI / 180F));
        this.setPitch((float) (-caster.m_146909_() * Math.PI / 180F));

        // Position: offset forward along the caster's head yaw.
        // Forward vector from MC yaw: (-sin(yaw), cos(yaw))
        // Spawn: 0.65 blocks forward, 1.0 block above the caster's eye height
        float yawRad = (float) (caster.f_20885_ * Math.PI / 180.0);
        // Example: head yaw 0 gives forward (0, 1), placing the beam 0.65 along +Z; yaw 90 gives
        // about (-1, 0), so 0.65 along -X.
        double forwardX = -Math.sin(yawRad);
        double forwardZ =  Math.cos(yawRad);
        double forwardOffset = 0.65;
        double upOffset = 1.0;

        this.m_6034_(
                caster.m_20185_() + forwardX * forwardOffset,
                caster.m_20186_() + caster.m_20192_() + upOffset,
                caster.m_20189_() + forwardZ * forwardOffset
        );
    }

    /**
     * Holds one raytrace: at most one block hit plus the living entities found in the beam; the
     * enclosing class reads entities directly.
     */
    public static class LaserbeamHitResult {

        private BlockHitResult blockHit;
        private final List<LivingEntity> entities = new ArrayList<>();

        public BlockHitResult getBlockHit() {
            return blockHit;
        }

        /**
         * Non-block results leave blockHit null, which raytraceEntities treats as the beam running
         * to its full end point.
         */
        public void setBlockHit(HitResult rayTraceResult) {
            if (rayTraceResult.m_6662_() == HitResult.Type.BLOCK) {
                this.blockHit = (BlockHitResult) rayTraceResult;
            }
        }

        public void addEntityHit(LivingEntity entity) {
            this.entities.add(entity);
        }
    }
}
