// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** The plain mob behind the Alex's Caves mob types this mod names. */
public class ACMob extends PathfinderMob {
    public ACMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22279_, 0.25D);
    }
}
