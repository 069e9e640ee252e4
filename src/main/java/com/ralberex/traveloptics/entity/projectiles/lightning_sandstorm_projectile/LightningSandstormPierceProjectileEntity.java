/*
 * Builds on Iron's magic projectile, whose tick moves it and may call handleEntityHoming. The
 * overrides cap its life, gate homing, filter repeat hits and decide what each collision does. An
 * entity hit records the target and deals damage without ending the flight, while a block hit
 * removes the projectile. The bursting subclass reuses the protected constructor and
 * lightningDamage.
 */
package com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile;

import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A charged sandstorm that flies straight through living entities, hurting each once with
 * lightning magic, until it meets a block or its life runs out. When homing is enabled it turns
 * toward its target once homingDelay ticks have passed.
 */
public class LightningSandstormPierceProjectileEntity extends AbstractMagicProjectile {
    /**
     * Holds the ids of entities already hurt. It is kept only in memory, so it starts empty again
     * after the entity is loaded from disk.
     */
    private final Set<Integer> hitEntities = new HashSet<>();
    /**
     * Lifetime in ticks; with the default of 200, the projectile is removed on the tick its age
     * reaches 200.
     */
    private int maxLife = 200;
    private boolean homingEnabled;
    private int homingDelay;

    public LightningSandstormPierceProjectileEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        // Flies straight, with no gravity.
        m_20242_(true);
    }

    public LightningSandstormPierceProjectileEntity(Level level, LivingEntity owner, float dirX, float dirY, float dirZ, float damage) {
        this(TravelopticsEntities.LIGHTNING_SANDSTORM_PIERCE_PROJECTILE.get(), level, owner, dirX, dirY, dirZ, damage);
    }

    /**
     * Lets subclasses supply their own entity type while sharing the owner, damage and launch
     * setup.
     */
    protected LightningSandstormPierceProjectileEntity(EntityType<? extends Projectile> type, Level level, LivingEntity owner, float dirX, float dirY, float dirZ, float damage) {
        this(type, level);
        m_5602_(owner);
        setDamage(damage);
        shoot(new Vec3(dirX, dirY, dirZ));
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public void setHomingEnabled(boolean homingEnabled) {
        this.homingEnabled = homingEnabled;
    }

    public void setHomingDelay(int homingDelay) {
        this.homingDelay = homingDelay;
    }

    @Override
    public void m_8119_() {
        // Checked before the base tick, so on its last tick the projectile does nothing else, not
        // even moving or spawning particles.
        if (age >= maxLife) {
            m_146870_();
            return;
        }
        super.m_8119_();
    }

    @Override
    protected void handleEntityHoming() {
        // With a delay of 20, homing starts on the tick age reaches 20; while homing is disabled,
        // the base homing is never called.
        if (homingEnabled && age >= homingDelay) super.handleEntityHoming();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Refusing ids already hit lets the projectile pass through a target instead of hitting it
        // on every tick they overlap.
        return super.m_5603_(target) && !hitEntities.contains(target.m_19879_());
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        // The target is recorded before damage is dealt, and nothing here discards the projectile,
        // so it keeps flying.
        hitEntities.add(target.m_19879_());
        target.m_6469_(lightningDamage(target), damage);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        discardHelper(result);
    }

    /**
     * Lightning magic, with the projectile as the direct source and its owner, possibly null, as
     * the cause.
     */
    protected DamageSource lightningDamage(Entity target) {
        return new DamageSource(DamageSources.getHolderFromResource(target, ISSDamageTypes.LIGHTNING_MAGIC), this, m_19749_());
    }

    @Override
    public void trailParticles() {
        // Spawns one sandstorm particle at the current position with no velocity, each time the
        // base class calls this.
        m_9236_().m_7106_(TravelopticsParticles.SANDSTORM.get(), m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
    }

    @Override
    public void impactParticles(double x, double y, double z) {
    }

    @Override
    public float getSpeed() {
        return 0.8F;
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.empty();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("MaxLife", maxLife);
        tag.m_128379_("Homing", homingEnabled);
        tag.m_128405_("HomingDelay", homingDelay);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads back the saved limits, which replace the field defaults.
        maxLife = tag.m_128451_("MaxLife");
        homingEnabled = tag.m_128471_("Homing");
        homingDelay = tag.m_128451_("HomingDelay");
    }
}
