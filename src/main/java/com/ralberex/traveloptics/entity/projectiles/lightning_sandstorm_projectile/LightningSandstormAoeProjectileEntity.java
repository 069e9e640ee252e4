/*
 * Reuses the pierce projectile's flight, damage value and lightning damage source, but replaces
 * both hit handlers, so any entity or block contact ends the flight in one radial burst. The
 * radius can be changed before launch and is saved with the entity.
 */
package com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * The sandstorm that bursts on its first hit (entity or block), hurting every living entity within
 * aoeRadius but its owner.
 */
public class LightningSandstormAoeProjectileEntity extends LightningSandstormPierceProjectileEntity {
    /**
     * Used when setAoeRadius is never called.
     */
    private float aoeRadius = 4.0F;

    public LightningSandstormAoeProjectileEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public LightningSandstormAoeProjectileEntity(Level level, LivingEntity owner, float dirX, float dirY, float dirZ, float damage) {
        super(TravelopticsEntities.LIGHTNING_SANDSTORM_AOE_PROJECTILE.get(), level, owner, dirX, dirY, dirZ, damage);
    }

    public void setAoeRadius(float aoeRadius) {
        this.aoeRadius = aoeRadius;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The struck entity only triggers the burst and takes damage like any other target in
        // range, instead of getting the parent's single pierce hit.
        burst(result);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        burst(result);
    }

    private void burst(HitResult result) {
        Entity owner = m_19749_();
        // A box grown by the radius gathers candidates, and the distance check trims them to a
        // sphere: a target 3 blocks off along two axes is inside the box but 4.24 away, so with
        // radius 4 it is spared.
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(aoeRadius))) {
            // Only the owner is skipped; its allies are hurt too.
            if (target != owner && target.m_20182_().m_82554_(m_20182_()) <= aoeRadius) target.m_6469_(lightningDamage(target), damage);
        }
        discardHelper(result);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("AoeRadius", aoeRadius);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        aoeRadius = tag.m_128457_("AoeRadius");
    }
}
