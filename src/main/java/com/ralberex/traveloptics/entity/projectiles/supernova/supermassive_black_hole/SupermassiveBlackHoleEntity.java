package com.ralberex.traveloptics.entity.projectiles.supernova.supermassive_black_hole;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * The supermassive black hole. The tree reads only its type and its owner (the Zaevorath boss
 * discards players' black holes in its arena), so it is a plain owned projectile here.
 */
public class SupermassiveBlackHoleEntity extends Projectile {
    public SupermassiveBlackHoleEntity(EntityType<? extends SupermassiveBlackHoleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }
}
