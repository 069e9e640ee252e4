/*
 * Drives a charged beam attack for a boss or a player caster. For its first 20 ticks it only
 * charges, then it fires for the synced duration. On the server it re-aims from the caster's head
 * yaw plus a synced degree offset and the caster's pitch. From tick 11 it recomputes an end point
 * RADIUS blocks away each tick and ray-traces blocks toward it. While firing, the hit block and
 * face drive the server-side spawning of chained eruption fields and debris, plus element-coloured
 * impact particles. Synched data carries the pose and attack parameters to clients, which draw
 * charging trails with the same trace. The entity is removed once `on` is false and the appear
 * timer has faded to zero, or at once when the caster dies.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_beam;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field.CatalyticEruptionFieldEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.particle.charging_trail.ChargingTrailParticleOptions;
import com.ralberex.traveloptics.particle.custom_cozy_smoke.CustomCozySmokeParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.LightningParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;
import com.github.L_Ender.cataclysm.client.tool.ControlledAnimation;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;

/**
 * The entity's own position is the beam origin, and only the traced collision point moves with
 * aim. It ignores entity pushes and pistons.
 */
public class CatalyticEruptionBeamEntity
        extends Entity
        implements IZaevorathDiscardable
{
    // ============ CONSTANTS ============
    public static final double RADIUS = 50D;
    /**
     * Firing starts at tick 21, the first tick the tick counter exceeds this. The same value is
     * also the default for the synced field duration.
     */
    private static final int BEAM_CHARGE_TICKS = 20;
    /**
     * Applied as a modulo on the active tick, so a value of 1 lets every active tick pass and
     * spawns one field per tick while a block is hit.
     */
    private static final int FIELD_SPAWN_INTERVAL = 1;
    /**
     * Debris bursts pass only on even active ticks: 0, 2, 4 and so on.
     */
    private static final int IMPACT_DEBRIS_INTERVAL = 2;
    /**
     * Warmup of the final field. Earlier fields get extra warmup equal to the ticks left until the
     * final spawn tick, so spawn tick plus warmup is the same for every field. Example with
     * duration 10: the final spawn tick is 9, the field at tick 0 gets 49 and the field at tick 9
     * gets 40, and both sum to 49.
     */
    private static final int LAST_FIELD_WARMUP = 40;

    // ============ ENTITY REFERENCES ============
    public LivingEntity caster;

    // ============ POSITIONS ============
    public double endPosX, endPosY, endPosZ;
    /**
     * Where the beam actually stops: the ray-traced block hit, or the full-length end point when
     * nothing is hit.
     */
    public double collidePosX, collidePosY, collidePosZ;
    /**
     * Copied from the collide position at the start of every tick, so these hold the previous
     * tick's stopping point.
     */
    public double prevCollidePosX, prevCollidePosY, prevCollidePosZ;

    // ============ RENDERING ============
    public float renderYaw;
    /**
     * Angles in radians, rebuilt each tick from the caster on both sides. On a client with no
     * resolved caster they stay at their last value.
     */
    public float renderPitch;
    public float prevYaw, prevPitch;
    /**
     * The timer rises on every firing tick while `on` and falls otherwise. The entity is discarded
     * only when it is back at zero after `on` has gone false.
     */
    public ControlledAnimation appear = new ControlledAnimation(3);

    // ============ STATE ============
    public boolean on = true;
    /**
     * Face of the block hit by the latest trace. Null means the beam hit nothing, which stops
     * impact particles, fields and debris for that tick.
     */
    public Direction blockSide = null;
    /**
     * Set and cleared together with blockSide. Fields spawn on top of this block, and debris
     * copies its block state.
     */
    private BlockPos collideBlockPos = null;
    /**
     * Makes sure at most one field is spawned with the post-process flag. It is saved to NBT, so a
     * reloaded beam does not pass the flag again.
     */
    private boolean postProcessFieldSpawned = false;
    private int lastFieldId = -1;
    /**
     * Position of the previously spawned field, handed to the next field as its link. It is not
     * saved, so after a reload the first new field gets no link.
     */
    private Vec3 lastFieldPos = null;

    // ============ SYNCHED DATA ============
    private static final EntityDataAccessor<Float> YAW = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135029_
    );
    /**
     * YAW and PITCH hold radians on the server, written by the constructor and updateWithCaster,
     * and are read by calculateEndPos off the client.
     */
    private static final EntityDataAccessor<Float> PITCH = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135029_
    );
    /**
     * Firing length in ticks, counted after the 20-tick charge.
     */
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135028_
    );
    /**
     * Entity id of the caster, -1 until the server sets it. Clients look it up once on tick 1.
     */
    private static final EntityDataAccessor<Integer> CASTER = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135028_
    );
    /**
     * Degrees added to the caster's head yaw before conversion to radians. The default is 90.
     */
    private static final EntityDataAccessor<Float> BEAMDIRECTION = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135029_
    );
    /**
     * DAMAGE and HPDAMAGE are never applied by the beam itself; they are forwarded unchanged to
     * every spawned field.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> HPDAMAGE = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135029_
    );
    /**
     * Element 1 is fire, 2 is aqua, and anything else takes the nature branch for colour and
     * sound. spawnExplosionParticles has cases only for 0, 1 and 2.
     */
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135028_
    );
    /**
     * Passed unchanged to each field. The default is BEAM_CHARGE_TICKS.
     */
    private static final EntityDataAccessor<Integer> FIELD_DURATION = SynchedEntityData.m_135353_(
            CatalyticEruptionBeamEntity.class, EntityDataSerializers.f_135028_
    );

    @OnlyIn(Dist.CLIENT)
    private Vec3[] attractorPos;

    // ============ CONSTRUCTORS ============

    public CatalyticEruptionBeamEntity(EntityType<? extends CatalyticEruptionBeamEntity> type, Level world) {
        super(type, world);
        f_19811_ = true;

        // The attractor array is allocated only when the world is client-side, holding a single
        // zero vector.
        if (world.f_46443_) {
            attractorPos = new Vec3[]{
                    new Vec3(0, 0, 0)
            };
        }
    }

    /**
     * Spawn constructor. The synced angles are set before the position so that calculateEndPos,
     * which runs right after positioning, uses the given yaw and pitch on the server. On the
     * server, caster must be non-null because its id is read.
     */
    public CatalyticEruptionBeamEntity(EntityType<? extends CatalyticEruptionBeamEntity> type, Level world,
                                        LivingEntity caster, double x, double y, double z, float yaw, float pitch,
                                        int duration, float direction, float fieldDamage, float fieldHpDamage,
                                        int element, int fieldDuration) {
        this(type, world);
        this.caster = caster;
        setYaw(yaw);
        setPitch(pitch);
        setDuration(duration);
        setBeamDirection(direction);
        setDamage(fieldDamage);
        setHpDamage(fieldHpDamage);
        setElement(element);
        setFieldDuration(fieldDuration);

        // Position first, then the end point, because the end point is offset from the current
        // position.
        m_6034_(x, y, z);
        calculateEndPos();

        // Only the server writes the caster id. Clients receive it through synced data and resolve
        // it on tick 1.
        if (!world.f_46443_) {
            setCasterID(caster.m_19879_());
        }
    }

    // ============ ENTITY DATA ============

    @Override
    protected void m_8097_() {
        // Registers every synced key with its default. The setters called in the spawn constructor
        // rely on these keys already existing.
        f_19804_.m_135372_(YAW, 0f);
        f_19804_.m_135372_(PITCH, 0f);
        f_19804_.m_135372_(DURATION, 0);
        f_19804_.m_135372_(CASTER, -1);
        f_19804_.m_135372_(BEAMDIRECTION, 90f);
        f_19804_.m_135372_(DAMAGE, 0f);
        f_19804_.m_135372_(HPDAMAGE, 0f);
        f_19804_.m_135372_(ELEMENT, 0);
        f_19804_.m_135372_(FIELD_DURATION, BEAM_CHARGE_TICKS);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Restores the attack parameters and the post-process flag. Neither the caster nor its id
        // is stored, so a loaded beam has no caster and is not re-aimed by updateWithCaster.
        setYaw(compound.m_128457_("Yaw"));
        setPitch(compound.m_128457_("Pitch"));
        setDuration(compound.m_128451_("Duration"));
        setBeamDirection(compound.m_128457_("BeamDirection"));
        setDamage(compound.m_128457_("damage"));
        setHpDamage(compound.m_128457_("Hpdamage"));
        setElement(compound.m_128451_("element"));
        setFieldDuration(compound.m_128451_("FieldDuration"));
        postProcessFieldSpawned = compound.m_128471_("PostProcessFieldSpawned");
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Keys must match those read on load exactly. Note the lowercase "damage" and "element"
        // and the "Hpdamage" spelling.
        compound.m_128350_("Yaw", getYaw());
        compound.m_128350_("Pitch", getPitch());
        compound.m_128405_("Duration", getDuration());
        compound.m_128350_("BeamDirection", getBeamDirection());
        compound.m_128350_("damage", getDamage());
        compound.m_128350_("Hpdamage", getHpDamage());
        compound.m_128405_("element", getElement());
        compound.m_128405_("FieldDuration", getFieldDuration());
        compound.m_128379_("PostProcessFieldSpawned", postProcessFieldSpawned);
    }

    @Override
    public PushReaction m_7752_() {
        // Pistons ignore this entity, so the beam origin cannot be shoved.
        return PushReaction.IGNORE;
    }

    // ============ TICK ============

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Update previous positions
        prevCollidePosX = collidePosX;
        prevCollidePosY = collidePosY;
        prevCollidePosZ = collidePosZ;
        prevYaw = renderYaw;
        prevPitch = renderPitch;
        // The current coordinates are copied before updateWithCaster may move the entity this
        // tick.
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();

        // Resolve caster on client
        if (f_19797_ == 1 && m_9236_().f_46443_) {
            // A single lookup on tick 1 by synced id. If no entity has that id, caster stays null
            // and is never retried. An entity with that id that is not a LivingEntity would make
            // the cast throw.
            caster = (LivingEntity)m_9236_().m_6815_(this.getCasterID());
        }

        // Update with caster
        if (!m_9236_().f_46443_) {
            // Only boss or player casters drive the server pose. With any other caster, or none,
            // the position and synced angles stay as constructed.
            if (caster instanceof ZaevorathBossEntity || caster instanceof Player) {
                updateWithCaster();
            }
        }

        // Update rendering angles
        if (caster != null) {
            // The client render angle adds the synced BEAMDIRECTION in degrees before converting
            // to radians, as the server pose in updateWithCaster does.
            // calculateEndPos uses the render angles only on the client.
            renderYaw = (float) ((caster.f_20885_ + getBeamDirection()) * Math.PI / 180);
            // Pitch is negated, so a caster pitch of -30 degrees gives +0.52 radians and an upward
            // beam.
            renderPitch = (float) (-caster.m_146909_() * Math.PI / 180);
        }

        // Control entity lifetime
        if (!on && appear.getTimer() == 0) {
            // This runs before the timer update below, so removal happens on the first tick after
            // the timer has already reached zero.
            m_146870_();
        }

        // During ticks 1 to 20 the timer only decreases. From tick 21, while on, it increases.
        // After `on` turns false it decreases back toward zero.
        if (on && f_19797_ > BEAM_CHARGE_TICKS) {
            appear.increaseTimer();
        } else {
            appear.decreaseTimer();
        }

        // The caster's death discards the beam immediately, without waiting for the fade-out.
        if (caster != null && !caster.m_6084_()) {
            m_146870_();
        }

        // Calculate collision
        if (f_19797_ > 10) {
            // From tick 11 the end point and hit are refreshed every tick, so the collision point
            // is already known 10 ticks before firing and the client trail can aim at it.
            calculateEndPos();
            traceBlockHit(
                    new Vec3(m_20185_(), m_20186_(), m_20189_()),
                    new Vec3(endPosX, endPosY, endPosZ)
            );

            if (m_9236_().f_46443_) {
                // Five charging trail particles per tick on clients.
                spawnChargingTrailParticles(5);
            }
        }

        // Firing phase
        if (f_19797_ > BEAM_CHARGE_TICKS) {
            // The cast sound plays only for player casters, and only on the exact first firing
            // tick, 21. The element picks the sound, with nature as the fallback.
            if (f_19797_ == BEAM_CHARGE_TICKS + 1 && caster instanceof Player) {
                SoundEvent castSound = switch (getElement()) {
                    case 1 -> (SoundEvent)TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_NOROAR_FIRE.get();
                    case 2 -> (SoundEvent)TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_NOROAR_AQUA.get();
                    default -> (SoundEvent)TravelopticsSounds.ZAEVORATH_CATALYTIC_BEAM_NOROAR_NATURE.get();
                };
                m_9236_().m_6269_(null, this, castSound, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Impact particles need a block hit this tick. A trace that misses shows nothing at
            // the end point.
            if (blockSide != null) {
                spawnExplosionParticles();
            }

            // Fields and debris are created only on the server, where the spawned entities are
            // added to the world.
            if (!m_9236_().f_46443_) {
                tickFieldTrail();
                tickImpactDebris();
            }
        }

        // Example with duration 60: active ticks 0 to 59 cover ticks 21 to 80, and `on` turns
        // false at tick 81, when 81 minus 20 is 61.
        if (f_19797_ - BEAM_CHARGE_TICKS > getDuration()) {
            on = false;
        }
    }

    /**
     * Zero on the first firing tick, 21. Negative during charge.
     */
    private int getActiveTick() {
        return f_19797_ - (BEAM_CHARGE_TICKS + 1);
    }

    private void tickFieldTrail() {
        int activeTick = getActiveTick();
        // Outside the window of 0 to duration minus 1 nothing spawns, even though the firing block
        // keeps calling this during the fade-out.
        if (activeTick < 0 || activeTick >= getDuration()) return;
        if (activeTick % FIELD_SPAWN_INTERVAL != 0) return;
        // No hit means no field this tick, and lastFieldPos keeps the last spawned position. The
        // next field then links back across the gap.
        if (blockSide == null || collideBlockPos == null) return;

        // The last active tick that passes the interval check. Example with duration 60 and
        // interval 1: it is 59, so the field at active tick 0 gets warmup 40 + 59 = 99.
        int lastSpawnTick = ((getDuration() - 1) / FIELD_SPAWN_INTERVAL) * FIELD_SPAWN_INTERVAL;
        int warmup = LAST_FIELD_WARMUP + (lastSpawnTick - activeTick);

        boolean playPostProcess = false;
        // The first field spawned at or after the midpoint carries the post-process flag. With
        // duration 60 that is active tick 30. If that tick hits nothing, the next tick that hits
        // takes it.
        if (!postProcessFieldSpawned && activeTick >= getDuration() / 2) {
            playPostProcess = true;
            postProcessFieldSpawned = true;
        }

        // Centred horizontally on the hit block and placed on its top face, whichever face was
        // struck.
        double spawnX = collideBlockPos.m_123341_() + 0.5;
        double spawnY = collideBlockPos.m_123342_() + 1.0;
        double spawnZ = collideBlockPos.m_123343_() + 0.5;

        CatalyticEruptionFieldEntity field = new CatalyticEruptionFieldEntity(
                m_9236_(),
                spawnX, spawnY, spawnZ,
                caster,
                getDamage(),
                getHpDamage(),
                warmup,
                getFieldDuration(),
                getElement(),
                playPostProcess
        );

        // Each field after the first is linked to the previous field's position, forming a chain
        // along the beam's sweep.
        if (lastFieldPos != null) {
            field.setLinkPosition(lastFieldPos);
        }

        // Updated only after a field is built, so it always names the most recent spawn.
        lastFieldPos = new Vec3(spawnX, spawnY, spawnZ);
        m_9236_().m_7967_(field);
    }

    /**
     * Runs on even active ticks while the beam hits a block, throwing two copies of the hit block
     * and three smoke puffs outward along the beam's horizontal direction.
     */
    private void tickImpactDebris() {
        int activeTick = getActiveTick();
        if (activeTick < 0 || activeTick >= getDuration()) return;
        if (activeTick % IMPACT_DEBRIS_INTERVAL != 0) return;
        if (blockSide == null || collideBlockPos == null) return;

        BlockState hitState = m_9236_().m_8055_(collideBlockPos);
        // No debris when either block-state check on the hit state is true.
        if (hitState.m_60795_() || hitState.m_278721_()) return;

        Vec3 impactPos = new Vec3(collidePosX, collidePosY, collidePosZ);

        // Calculate flow direction
        Vec3 beamFlow = impactPos.m_82546_(new Vec3(m_20185_(), m_20186_(), m_20189_()));
        // Horizontal heading of the beam in the XZ plane. atan2(z, x) pairs with the cos-for-x and
        // sin-for-z use below.
        double baseAngle = Math.atan2(beamFlow.f_82481_, beamFlow.f_82479_);

        // Spawn flying block debris (spread of about 126 degrees)
        for (int i = 0; i < 2; i++) {
            // Each block's heading deviates from the beam heading by a uniform random amount up to
            // about 1.1 radians either way.
            double angle = baseAngle + (f_19796_.m_188500_() - 0.5) * 2.199114857512855;

            // Lifetime is 25 to 39 ticks, since the random bound 15 yields 0 to 14. The visual
            // copies the hit block's state.
            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                    (EntityType)TravelopticsEntities.FLYING_BLOCK.get(),
                    m_9236_(),
                    25 + f_19796_.m_188503_(15),
                    hitState,
                    true,
                    3,
                    0
            );

            // Spawned within 0.25 of the impact point on X and Z and 0.1 above it.
            flyingBlock.m_6034_(
                    impactPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.5,
                    impactPos.f_82480_ + 0.1,
                    impactPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.5
            );

            // The X and Z speeds draw separate random factors of 0.65 to 1.3, so the actual
            // heading can stray a little from the chosen angle.
            double vx = Math.cos(angle) * (0.65 + f_19796_.m_188500_() * 0.65);
            double vz = Math.sin(angle) * (0.65 + f_19796_.m_188500_() * 0.65);
            // Upward launch speed is between 0.7 and 1.3.
            double vy = 0.7 + f_19796_.m_188500_() * 0.6;

            flyingBlock.m_20334_(vx, vy, vz);
            m_9236_().m_7967_(flyingBlock);
        }

        // Spawn smoke particles (spread of about 216 degrees)
        for (int i = 0; i < 3; i++) {
            // Smoke spreads wider than the blocks: up to about 1.88 radians either side of the
            // beam heading.
            double angle = baseAngle + (f_19796_.m_188500_() - 0.5) * 3.7699111843077517;
            float size = 2.2F + f_19796_.m_188501_() * 2.0F;
            float gravity = 0.008F + f_19796_.m_188501_() * 0.015F;
            // Size 2.2 to 4.2, gravity 0.008 to 0.023, age 40 to 74.
            int age = 40 + f_19796_.m_188503_(35);

            double velX = Math.cos(angle) * (0.12 + f_19796_.m_188500_() * 0.2);
            double velY = 0.07 + f_19796_.m_188500_() * 0.14;
            double velZ = Math.sin(angle) * (0.12 + f_19796_.m_188500_() * 0.2);

            // One smoke particle per call, jittered up to 0.4 on X and Z and placed 0.15 above the
            // impact.
            MagicManager.spawnParticles(m_9236_(),
                    new CustomCozySmokeParticleOptions(size, gravity, age),
                    impactPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.8,
                    impactPos.f_82480_ + 0.15,
                    impactPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.8,
                    1, velX, velY, velZ, 0.0, false);
        }
    }

    // ============ COLLISION ============

    private void traceBlockHit(Vec3 from, Vec3 to) {
        // Traces only block collision shapes from the origin to the end point. Fluids never stop
        // the beam, and this entity is passed as the context entity.
        HitResult hitResult = m_9236_().m_45547_(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        // A block hit stores the exact hit point, the face and the block position, which the
        // field, debris and impact code all read.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult)hitResult;
            Vec3 hitVec = blockHit.m_82450_();
            collidePosX = hitVec.f_82479_;
            collidePosY = hitVec.f_82480_;
            collidePosZ = hitVec.f_82481_;
            blockSide = blockHit.m_82434_();
            collideBlockPos = blockHit.m_82425_();
        } else {
            // A miss puts the stopping point at the full-length end and clears the face and block,
            // which switches off all impact effects.
            collidePosX = endPosX;
            collidePosY = endPosY;
            collidePosZ = endPosZ;
            blockSide = null;
            collideBlockPos = null;
        }
    }

    // ============ PARTICLES ============

    private void spawnChargingTrailParticles(int amount) {
        // Spawns only on clients. The tick already gates its call, and this guard keeps it
        // client-only anywhere else it might be called.
        if (!m_9236_().f_46443_) return;

        float[] color = getElementColor();

        Vec3 beamStart = new Vec3(m_20185_(), m_20186_(), m_20189_());
        Vec3 beamEnd = new Vec3(collidePosX, collidePosY, collidePosZ);
        // Unit vector from origin to stopping point. The length sets how far along the beam
        // particles can start.
        Vec3 beamDirection = beamEnd.m_82546_(beamStart).m_82541_();
        double beamLength = beamStart.m_82554_(beamEnd);

        // Calculate perpendicular vectors
        Vec3 perpendicular1, perpendicular2;
        // The helper axis for the cross product is world up unless the beam is nearly vertical
        // (|y| >= 0.9). In that case world X is used, so the cross product never degenerates.
        if (Math.abs(beamDirection.f_82480_) < 0.9) {
            perpendicular1 = beamDirection.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        } else {
            perpendicular1 = beamDirection.m_82537_(new Vec3(1, 0, 0)).m_82541_();
        }
        // Together with perpendicular1 this gives two unit axes at right angles to the beam,
        // spanning its cross-section.
        perpendicular2 = beamDirection.m_82537_(perpendicular1).m_82541_();

        for (int i = 0; i < amount; i++) {
            // Cylinder for spawn position
            double cylinderRadius = 1.65;
            double angle = f_19796_.m_188501_() * 2.0F * Math.PI;
            // Taking the square root of a uniform value spreads points evenly over the 1.65-radius
            // disc instead of clustering them at its centre.
            double radiusOffset = Math.sqrt(f_19796_.m_188501_()) * cylinderRadius;

            double offsetX = Math.cos(angle) * radiusOffset;
            double offsetZ = Math.sin(angle) * radiusOffset;

            Vec3 cylinderOffset = perpendicular1.m_82490_(offsetX)
                    .m_82549_(perpendicular2.m_82490_(offsetZ));

            // Start points lie in the first 30% of the beam. A 50-block beam gives 0 to 15 blocks
            // from the origin.
            double distanceAlongBeam = f_19796_.m_188500_() * beamLength * 0.3;
            Vec3 spawnPos = beamStart
                    .m_82549_(beamDirection.m_82490_(distanceAlongBeam))
                    .m_82549_(cylinderOffset);

            // Target position
            double endCylinderRadius = 1.65;
            double endAngle = f_19796_.m_188501_() * 2.0F * Math.PI;
            double endRadiusOffset = Math.sqrt(f_19796_.m_188501_()) * endCylinderRadius;

            double endOffsetX = Math.cos(endAngle) * endRadiusOffset;
            double endOffsetZ = Math.sin(endAngle) * endRadiusOffset;

            Vec3 endCylinderOffset = perpendicular1.m_82490_(endOffsetX)
                    .m_82549_(perpendicular2.m_82490_(endOffsetZ));

            // Each target is an independent random point on the disc around the stopping point,
            // pulled 0.5 back toward the origin.
            Vec3 targetPos = beamEnd.m_82549_(endCylinderOffset);
            Vec3 offsetBack = beamDirection.m_82490_(-0.5);
            targetPos = targetPos.m_82549_(offsetBack);

            // The target position is passed in the three velocity slots of the particle call.
            m_9236_().m_7106_(
                    new ChargingTrailParticleOptions(color[0], color[1], color[2], 10, true, false),
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_
            );
        }
    }

    /**
     * Three element-specific bursts at the collision point: scattered rising particles, a ring of
     * eight outward particles, and splash trails or lightning.
     */
    private void spawnExplosionParticles() {
        float[] color = getElementColor();
        int[] rgbInt = {(int)(color[0] * 255), (int)(color[1] * 255), (int)(color[2] * 255)};
        // A random bound of 1 yields only 0, so splashCount is always 1.
        int splashCount = 1 + f_19796_.m_188503_(1);

        switch (getElement()) {
            case 0 -> { // Nature - Acid bubbles and trails
                for (int i = 0; i < 6; i++) {
                    double spread = 0.6;
                    double px = collidePosX + (f_19796_.m_188500_() - 0.5) * spread;
                    double py = collidePosY + f_19796_.m_188500_() * 0.2;
                    double pz = collidePosZ + (f_19796_.m_188500_() - 0.5) * spread;

                    double vx = (f_19796_.m_188500_() - 0.5) * 0.2;
                    double vy = f_19796_.m_188500_() * 0.25 + 0.1;
                    double vz = (f_19796_.m_188500_() - 0.5) * 0.2;

                    m_9236_().m_7106_(
                            TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                            px, py, pz, vx, vy, vz);
                }

                for (int i = 0; i < 8; i++) {
                    // i times pi/2 over eight iterations gives the four right-angle directions
                    // twice each, each nudged by up to 0.5 radians.
                    float angle = (float)(i * Math.PI / 2 + f_19796_.m_188501_() * 0.5);
                    double vx = Math.cos(angle) * 0.3;
                    double vz = Math.sin(angle) * 0.3;

                    m_9236_().m_7106_(
                            TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                            collidePosX, collidePosY + 0.1, collidePosZ, vx, 0.15, vz);
                }

                for (int i = 0; i < splashCount; i++) {
                    float angle = (float)(f_19796_.m_188501_() * 2.0F * Math.PI);
                    float velocity = 0.8F + f_19796_.m_188501_() * 0.6F;
                    double originX = collidePosX;
                    double originY = collidePosY + 0.1;
                    double originZ = collidePosZ;
                    // The extra coordinates are a target point 0.8 to 1.4 blocks away horizontally
                    // and 0.6 to 1.35 above the origin, passed in the velocity slots.
                    double extraX = originX + velocity * Mth.m_14089_(angle);
                    double extraY = originY + 0.6F + f_19796_.m_188501_() * 0.75F;
                    double extraZ = originZ + velocity * Mth.m_14031_(angle);

                    m_9236_().m_7106_(
                            new NotSpinTrailParticleOptions(color[0], color[1], color[2],
                                    0.032F, 0.5F, 0.75F, 0.0, 60 + f_19796_.m_188503_(30)),
                            originX, originY, originZ, extraX, extraY, extraZ);
                }
            }

            // Same scatter-and-ring layout as nature, but with embers, plus lightning bursts
            // instead of splash trails.
            case 1 -> { // Fire - Embers and lightning
                for (int i = 0; i < 6; i++) {
                    double spread = 0.6;
                    double px = collidePosX + (f_19796_.m_188500_() - 0.5) * spread;
                    double py = collidePosY + f_19796_.m_188500_() * 0.2;
                    double pz = collidePosZ + (f_19796_.m_188500_() - 0.5) * spread;

                    double vx = (f_19796_.m_188500_() - 0.5) * 0.2;
                    double vy = f_19796_.m_188500_() * 0.25 + 0.1;
                    double vz = (f_19796_.m_188500_() - 0.5) * 0.2;

                    m_9236_().m_7106_(ParticleHelper.EMBERS, px, py, pz, vx, vy, vz);
                }

                for (int i = 0; i < 8; i++) {
                    float angle = (float)(i * Math.PI / 2 + f_19796_.m_188501_() * 0.5);
                    double vx = Math.cos(angle) * 0.3;
                    double vz = Math.sin(angle) * 0.3;

                    m_9236_().m_7106_(ParticleHelper.EMBERS,
                            collidePosX, collidePosY + 0.1, collidePosZ, vx, 0.15, vz);
                }

                // Lightning bursts
                for (int i = 0; i < 3; i++) {
                    // Three bursts with fixed horizontal speed 1.5 in random headings and vertical
                    // motion of 0 to 0.15. They are tinted with the 0 to 255 colour.
                    float velocity = 1.5F;
                    float yaw = (float)(f_19796_.m_188501_() * 2.0F * Math.PI);
                    float motionY = f_19796_.m_188501_() * 0.15F;
                    float motionX = velocity * Mth.m_14089_(yaw);
                    float motionZ = velocity * Mth.m_14031_(yaw);

                    m_9236_().m_7106_(
                            new LightningParticleOptions(rgbInt[0], rgbInt[1], rgbInt[2]),
                            collidePosX, collidePosY + 0.1, collidePosZ, motionX, motionY, motionZ);
                }
            }

            // Mirrors the nature branch exactly, swapping in water bubble particles.
            case 2 -> { // Aqua - Water bubbles and splashes
                for (int i = 0; i < 6; i++) {
                    double spread = 0.6;
                    double px = collidePosX + (f_19796_.m_188500_() - 0.5) * spread;
                    double py = collidePosY + f_19796_.m_188500_() * 0.2;
                    double pz = collidePosZ + (f_19796_.m_188500_() - 0.5) * spread;

                    double vx = (f_19796_.m_188500_() - 0.5) * 0.2;
                    double vy = f_19796_.m_188500_() * 0.25 + 0.1;
                    double vz = (f_19796_.m_188500_() - 0.5) * 0.2;

                    m_9236_().m_7106_(
                            TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                            px, py, pz, vx, vy, vz);
                }

                for (int i = 0; i < 8; i++) {
                    float angle = (float)(i * Math.PI / 2 + f_19796_.m_188501_() * 0.5);
                    double vx = Math.cos(angle) * 0.3;
                    double vz = Math.sin(angle) * 0.3;

                    m_9236_().m_7106_(
                            TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                            collidePosX, collidePosY + 0.1, collidePosZ, vx, 0.15, vz);
                }

                for (int i = 0; i < splashCount; i++) {
                    float angle = (float)(f_19796_.m_188501_() * 2.0F * Math.PI);
                    float velocity = 0.8F + f_19796_.m_188501_() * 0.6F;
                    double originX = collidePosX;
                    double originY = collidePosY + 0.1;
                    double originZ = collidePosZ;
                    double extraX = originX + velocity * Mth.m_14089_(angle);
                    double extraY = originY + 0.6F + f_19796_.m_188501_() * 0.75F;
                    double extraZ = originZ + velocity * Mth.m_14031_(angle);

                    m_9236_().m_7106_(
                            new NotSpinTrailParticleOptions(color[0], color[1], color[2],
                                    0.032F, 0.5F, 0.75F, 0.0, 60 + f_19796_.m_188503_(30)),
                            originX, originY, originZ, extraX, extraY, extraZ);
                }
            }
        }
    }

    // ============ PROPERTY GETTERS/SETTERS ============

    public float getDamage() {
        // The damage getters and setters read and write synced entries, so values set on the
        // server reach clients.
        return f_19804_.m_135370_(DAMAGE);
    }

    public void setDamage(float damage) {
        f_19804_.m_135381_(DAMAGE, damage);
    }

    public float getHpDamage() {
        return f_19804_.m_135370_(HPDAMAGE);
    }

    public void setHpDamage(float damage) {
        f_19804_.m_135381_(HPDAMAGE, damage);
    }

    /**
     * Treated as radians by calculateEndPos.
     */
    public float getYaw() {
        return f_19804_.m_135370_(YAW);
    }

    public void setYaw(float yaw) {
        f_19804_.m_135381_(YAW, yaw);
    }

    public float getPitch() {
        return f_19804_.m_135370_(PITCH);
    }

    public void setPitch(float pitch) {
        f_19804_.m_135381_(PITCH, pitch);
    }

    public int getDuration() {
        // Firing ticks after charge. Zero means no field ever spawns, since no active tick is
        // below 0.
        return f_19804_.m_135370_(DURATION);
    }

    public void setDuration(int duration) {
        f_19804_.m_135381_(DURATION, duration);
    }

    public float getBeamDirection() {
        return f_19804_.m_135370_(BEAMDIRECTION);
    }

    public void setBeamDirection(float beamDirection) {
        f_19804_.m_135381_(BEAMDIRECTION, beamDirection);
    }

    /**
     * Returns -1 when no caster has been assigned.
     */
    public int getCasterID() {
        return f_19804_.m_135370_(CASTER);
    }

    public void setCasterID(int id) {
        f_19804_.m_135381_(CASTER, id);
    }

    public int getElement() {
        return f_19804_.m_135370_(ELEMENT);
    }

    public void setElement(int element) {
        f_19804_.m_135381_(ELEMENT, element);
    }

    public int getFieldDuration() {
        return f_19804_.m_135370_(FIELD_DURATION);
    }

    public void setFieldDuration(int duration) {
        f_19804_.m_135381_(FIELD_DURATION, duration);
    }

    // ============ NETWORKING ============

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet, so the entity is created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ============ UTILITIES ============

    private void calculateEndPos() {
        // Spherical offset of RADIUS along yaw and pitch. Example: yaw 0 and pitch 0 give pos +
        // (50, 0, 0). Pitch pi/6 gives a horizontal reach of 43.3 and a rise of 25.
        if (m_9236_().m_5776_()) {
            endPosX = m_20185_() + RADIUS * Math.cos(renderYaw) * Math.cos(renderPitch);
            endPosZ = m_20189_() + RADIUS * Math.sin(renderYaw) * Math.cos(renderPitch);
            endPosY = m_20186_() + RADIUS * Math.sin(renderPitch);
        } else {
            endPosX = m_20185_() + RADIUS * Math.cos(getYaw()) * Math.cos(getPitch());
            endPosZ = m_20189_() + RADIUS * Math.sin(getYaw()) * Math.cos(getPitch());
            endPosY = m_20186_() + RADIUS * Math.sin(getPitch());
        }
    }

    @Override
    public void m_7334_(Entity entityIn) {
        // Ignore pushes from other entities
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
        // The parameter is compared as a squared distance. Example: a box measure of 0.5 gives 5 *
        // 64 = 320, so the beam renders while the squared distance is below 102400. A NaN measure
        // falls back to 4.
        double range = this.m_20191_().m_82309_() * 10D;
        if (Double.isNaN(range)) {
            range = 4D;
        }
        range = range * 64D;
        return distance < range * range;
    }

    private void updateWithCaster() {
        // Head yaw 0 with the default offset of 90 gives pi/2 radians, so the end point lies along
        // +Z, where cos is 0 and sin is 1.
        setYaw((float)((caster.f_20885_ + getBeamDirection()) * Math.PI / 180));
        setPitch((float)(-caster.m_146909_() * Math.PI / 180));

        // The origin sits 0.06 below the caster's eye height, at the caster's X and Z.
        double eyeOffset = 0.06;
        m_6034_(
                caster.m_20185_(),
                caster.m_20186_() + caster.m_20192_() - eyeOffset,
                caster.m_20189_()
        );
    }

    /**
     * RGB in 0 to 1. Every element other than 1 and 2 falls back to the green nature colour.
     */
    private float[] getElementColor() {
        return switch (getElement()) {
            case 1 -> new float[]{1.0F, 0.53F, 0.11F}; // Red-Orange (Fire)
            case 2 -> new float[]{0.46F, 0.83F, 0.96F}; // Cyan (Aqua)
            default -> new float[]{0.55F, 1.0F, 0.03F}; // Green (Nature)
        };
    }
}
