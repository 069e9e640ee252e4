/*
 * Runs a timed bolt barrage over a fixed circle of ground. Only the server acts: on age 1 it
 * places a warmup ring, at age WARMUP_TICKS it places a targeting area, and from then on it drops
 * one Catalytic Bolt every four ticks from a random point above the circle. Once its age reaches
 * the warmup plus the synced duration, it removes itself. Radius, duration and element are synced
 * to clients. The damage values, spawn flags, age and owner UUID are saved to NBT so a reloaded
 * field resumes its schedule without repeating the visuals.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_rain_field;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Persistent ground-targeted zone that repeatedly launches Catalytic Bolts downward
 * above random positions within its radius for its duration, then despawns.
 *
 * <p>Field properties (radius, duration, element) are synced to clients via
 * {@link SynchedEntityData}.
 */
public class CatalyticRainFieldEntity extends Entity implements IZaevorathDiscardable {

    // -------------------------------------------------------------------------
    // Synced data
    // -------------------------------------------------------------------------

    private static final EntityDataAccessor<Float> FIELD_RADIUS =
            SynchedEntityData.m_135353_(CatalyticRainFieldEntity.class, EntityDataSerializers.f_135029_);

    /** Active duration in server ticks, counted after the warmup. */
    private static final EntityDataAccessor<Integer> DURATION =
            SynchedEntityData.m_135353_(CatalyticRainFieldEntity.class, EntityDataSerializers.f_135028_);

    /** Element id passed on to the bolts; also selects the indicator colour. */
    private static final EntityDataAccessor<Integer> ELEMENT =
            SynchedEntityData.m_135353_(CatalyticRainFieldEntity.class, EntityDataSerializers.f_135028_);

    // -------------------------------------------------------------------------
    // Non-synced configuration
    // -------------------------------------------------------------------------

    private float damage;
    /**
     * Flat damage values and the explosion radius are not synced; only the server-side spawnBolt
     * reads them, and it copies them onto each bolt.
     */
    private float hpDamage;
    private float explosionRadius;
    /**
     * Cached owner entity; it is null after loading until resolveOwner finds it again through
     * ownerUuid.
     */
    @Nullable private LivingEntity owner;
    /**
     * Owner identity that survives save and load; setOwner keeps it in step with the owner field.
     */
    @Nullable private UUID ownerUuid;

    /** Warmup before the first bolt drops. */
    private static final int WARMUP_TICKS = 20;
    /** How high above field positions bolts spawn. */
    private static final float BOLT_ABOVE_HEIGHT = 15f;
    /** Bolts spawned per "drop tick". */
    private static final int BOLTS_PER_TICK = 1;

    // -------------------------------------------------------------------------
    // Spawn flags — saved so visuals are not spawned twice after save/reload
    // -------------------------------------------------------------------------

    private boolean hasSpawnedIndicator = false;
    private boolean hasSpawnedTargetingArea = false;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public CatalyticRainFieldEntity(EntityType<? extends CatalyticRainFieldEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /** Server-side factory constructor populates synced data and configuration. */
    public CatalyticRainFieldEntity(Level level, LivingEntity owner,
                                    double x, double y, double z,
                                    float fieldRadius, int durationTicks, int element,
                                    float damage, float hpDamage, float explosionRadius) {
        // Chains to the registry constructor and then positions the field. Radius, duration and
        // element go through their synced setters so clients receive them.
        this(TravelopticsEntities.CATALYTIC_RAIN_FIELD.get(), level);
        this.m_6034_(x, y, z);
        this.setOwner(owner);
        this.setFieldRadius(fieldRadius);
        this.setDuration(durationTicks);
        this.setElement(element);
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.explosionRadius = explosionRadius;
    }

    // -------------------------------------------------------------------------
    // Entity data
    // -------------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        // Defaults apply only until the factory constructor or readAdditional overwrites them: an
        // 8-block radius, 100 active ticks and element 0, which selects the lime colour.
        this.f_19804_.m_135372_(FIELD_RADIUS, 8.0f);
        this.f_19804_.m_135372_(DURATION, 100);
        this.f_19804_.m_135372_(ELEMENT, 0);
    }

    // -------------------------------------------------------------------------
    // Tick
    // -------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before the client check, but resolveOwner does nothing outside a ServerLevel.
        resolveOwner();

        // Clients return here, so every spawn and the despawn happen only on the server.
        if (this.m_9236_().f_46443_) return;

        // Spawn the warmup indicator on tick 1 and the targeting area when the
        // warmup ends, each only once.
        if (this.f_19797_ == 1 && !hasSpawnedIndicator) {
            spawnWarmupIndicator();
            hasSpawnedIndicator = true;
        }
        if (this.f_19797_ == WARMUP_TICKS && !hasSpawnedTargetingArea) {
            spawnTargetingArea();
            hasSpawnedTargetingArea = true;
        }

        // Drop bolts
        if (this.f_19797_ >= WARMUP_TICKS) {
            int dropInterval = 4; // bolts every 4 ticks
            // With warmup 20 and interval 4, bolts drop at ages 20, 24, 28 and so on. For the
            // default duration of 100, the last drop falls at age 120, for 26 bolts in all.
            if ((this.f_19797_ - WARMUP_TICKS) % dropInterval == 0) {
                for (int i = 0; i < BOLTS_PER_TICK; i++) {
                    spawnBolt();
                }
            }
        }

        // Despawn
        if (this.f_19797_ >= WARMUP_TICKS + this.getDuration()) {
            this.m_146870_();
        }
    }

    /**
     * Warmup ring indicator that builds up before bolts start dropping.
     */
    private void spawnWarmupIndicator() {
        // The ring lasts exactly WARMUP_TICKS, so it ends as the first bolt drops.
        AttackIndicatorRadiusEntity indicator = AttackIndicatorRadiusEntity.createIndicator(
                this.m_9236_(),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                null, // no entity following — zone is at fixed location
                this.getFieldRadius(),
                WARMUP_TICKS,
                getIndicatorColor());
        indicator.setFading(true, true);
        // The field never moves, so the ring stays where it was placed.
        indicator.setFollowOwner(false);
    }

    /**
     * Spawns the Iron's Spells TargetedAreaEntity to mark the field
     * for the duration of the active rain phase.
     */
    private void spawnTargetingArea() {
        // Spawned at age WARMUP_TICKS, so a lifetime equal to the duration matches the rain phase
        // up to the despawn.
        int rainDuration = this.getDuration();
        TargetedAreaEntity targetingArea = TargetedAreaEntity.createTargetAreaEntity(
                this.m_9236_(),
                this.m_20182_(),
                this.getFieldRadius(),
                getIndicatorColor());
        targetingArea.setDuration(rainDuration);
        targetingArea.setOwner(this);
        targetingArea.setShouldFade(true);
    }

    private void spawnBolt() {
        // Random position within the field, kept explosionRadius inside its edge
        float fieldRadius = this.getFieldRadius();
        // Keeps each bolt's explosion inside the field's edge. If explosionRadius is larger than
        // the field radius, the clamp to zero puts every bolt over the centre.
        float maxSpawnRadius = fieldRadius - explosionRadius;
        if (maxSpawnRadius < 0) maxSpawnRadius = 0;

        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        // Taking the square root of the uniform sample spreads points evenly over the disc's area
        // instead of bunching them at the centre. For example, with radius 8, explosion 3 and a
        // sample of 0.25: the limit is 5, the root is 0.5, and the distance is 2.5.
        double dist = Math.sqrt(this.f_19796_.m_188500_()) * maxSpawnRadius;
        double spawnX = this.m_20185_() + Math.cos(angle) * dist;
        double spawnZ = this.m_20189_() + Math.sin(angle) * dist;
        // Every bolt starts a fixed 15 blocks above the field's own height, whatever terrain lies
        // below.
        double spawnY = this.m_20186_() + BOLT_ABOVE_HEIGHT;

        // The bolt is built with the field's owner, or with null if that owner has not been
        // resolved yet.
        CatalyticBoltEntity bolt = new CatalyticBoltEntity(this.m_9236_(), this.getOwner() != null ? this.getOwner() : null);
        bolt.m_6034_(spawnX, spawnY, spawnZ);
        bolt.setElement(this.getElement());
        bolt.setExplosionRadius(explosionRadius);
        bolt.setHpDamage(hpDamage);
        bolt.setDamage(damage);

        // Immediately point downward
        var dir = new Vec3(0, -1, 0);
        // Launches the bolt straight down at its own speed, with an inaccuracy of zero.
        bolt.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, bolt.getSpeed(), 0);

        // The owner is set again as the projectile's owner, but only when it resolves to a living
        // entity.
        if (this.getOwner() != null) {
            bolt.m_5602_(this.getOwner());
        }

        // Each bolt exists in the world only once it is added here.
        this.m_9236_().m_7967_(bolt);
    }


    // -------------------------------------------------------------------------
    // Indicator helpers
    // -------------------------------------------------------------------------

    private int getIndicatorColor() {
        // Element 1 gives orange, 2 gives light blue, and any other value, including the default
        // 0, gives lime. The ring and the targeting area share this colour.
        return switch (getElement()) {
            case 1 -> 0xFF8800; // orange
            case 2 -> 0x75D4F5; // light blue
            default -> 0x8DFF05; // lime green
        };
    }

    // -------------------------------------------------------------------------
    // Owner
    // -------------------------------------------------------------------------

    private void resolveOwner() {
        // This is a lazy lookup after a reload. If no entity with the UUID is loaded, or that
        // entity is not living, owner stays null and the lookup runs again on the next call.
        if (owner == null && ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUuid);
            if (entity instanceof LivingEntity living) owner = living;
        }
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
        // Passing null clears both fields, so a cleared owner is not restored on a later reload.
        this.ownerUuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // Resolves on every call, so callers may see the owner appear partway through the field's
        // life.
        resolveOwner();
        return owner;
    }

    // -------------------------------------------------------------------------
    // Synced accessors
    // -------------------------------------------------------------------------

    public float getFieldRadius() { return this.f_19804_.m_135370_(FIELD_RADIUS); }
    public void setFieldRadius(float value) { this.f_19804_.m_135381_(FIELD_RADIUS, value); }

    public int getDuration() { return this.f_19804_.m_135370_(DURATION); }
    public void setDuration(int value) { this.f_19804_.m_135381_(DURATION, value); }

    public int getElement() { return this.f_19804_.m_135370_(ELEMENT); }
    public void setElement(int value) { this.f_19804_.m_135381_(ELEMENT, value); }

    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Every setting that the tick schedule depends on is written here, along with the age, so
        // the drop timing and the despawn resume where they stopped.
        tag.m_128350_("FieldRadius", getFieldRadius());
        tag.m_128405_("Duration", getDuration());
        tag.m_128405_("Element", getElement());
        tag.m_128350_("Damage", damage);
        tag.m_128350_("HpDamage", hpDamage);
        tag.m_128350_("ExplosionRadius", explosionRadius);
        tag.m_128379_("HasSpawnedIndicator", hasSpawnedIndicator);
        tag.m_128379_("HasSpawnedTargetingArea", hasSpawnedTargetingArea);
        // The age is saved explicitly and written back in readAdditional, so a reload continues
        // the warmup and drop schedule.
        tag.m_128405_("Age", this.f_19797_);
        if (ownerUuid != null) tag.m_128362_("Owner", ownerUuid);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads back as zero or false. An old or partial tag therefore yields a zero
        // radius and duration, and such a field despawns once its warmup ends.
        setFieldRadius(tag.m_128457_("FieldRadius"));
        setDuration(tag.m_128451_("Duration"));
        setElement(tag.m_128451_("Element"));
        damage = tag.m_128457_("Damage");
        hpDamage = tag.m_128457_("HpDamage");
        explosionRadius = tag.m_128457_("ExplosionRadius");
        hasSpawnedIndicator = tag.m_128471_("HasSpawnedIndicator");
        hasSpawnedTargetingArea = tag.m_128471_("HasSpawnedTargetingArea");
        this.f_19797_ = tag.m_128451_("Age");
        // The owner entity itself is not read here; the next resolveOwner call looks it up by this
        // UUID.
        if (tag.m_128403_("Owner")) ownerUuid = tag.m_128342_("Owner");
    }

    /**
     * Uses Forge's spawn packet so clients construct this entity type.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Returns true for every damage source, so nothing can hurt the field.
     */
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_5825_() { return true; }
    @Override public boolean m_6128_() { return true; }
}
