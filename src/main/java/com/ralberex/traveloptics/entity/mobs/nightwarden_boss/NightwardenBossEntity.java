package com.ralberex.traveloptics.entity.mobs.nightwarden_boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * The Nightwarden. The tree reads only its type (the story kill record the snow fox checks) and its
 * class (the boss phase debugger), so it is a plain mob here.
 */
public class NightwardenBossEntity extends PathfinderMob {
    public NightwardenBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder prepareAttributes() {
        return Mob.m_21552_();
    }
}
