/*
 * Every 20 ticks on the server, this effect reads a mob's current navigation path. It puts one
 * spike particle on each node from the next node up to, but not including, the last, and marks the
 * last node with an ender-colored blastwave. Entities that are not mobs, client-side calls, and
 * null or finished paths produce nothing.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.util.TravelopticsParticleHelper;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * A status effect that shows the current path of the affected mob with particles, marking its end point with a blastwave
 */
public class AstralPathRevealEffect extends MobEffect {
    public AstralPathRevealEffect() {
        super(MobEffectCategory.NEUTRAL, 11393254);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.m_9236_().f_46443_ && livingEntity instanceof Mob mob) {
            Path path = mob.m_21573_().m_26570_();
            if (path != null && !path.m_77392_()) {
                ServerLevel level = (ServerLevel) livingEntity.m_9236_();
                // This is the index of the final node. The loop stops before it, so the endpoint
                // gets only the blastwave.
                int lastNodeIndex = path.m_77398_() - 1;
                // The loop starts at the path's next-node index, which skips nodes already passed.
                // For example, with 6 nodes and next index 2, spikes appear on nodes 2, 3 and 4.
                for (int i = path.m_77399_(); i < lastNodeIndex; i++) {
                    Node node = path.m_77375_(i);
                    BlockPos pos = new BlockPos(node.f_77271_, node.f_77272_, node.f_77273_);
                    // The particle rises 0.1 here plus 0.165 in the spawn call, so it appears
                    // slightly above the node's block position.
                    Vec3 particlePos = Vec3.m_82539_(pos).m_82520_(0, 0.1, 0);
                    MagicManager.spawnParticles(level, TravelopticsParticleHelper.ABYSS_SPIKE_PARTICLE,
                            particlePos.f_82479_, particlePos.f_82480_ + 0.165f, particlePos.f_82481_,
                            1, 0, 0, 0, 0.01, true);
                }

                // This guards against a path with no nodes, where lastNodeIndex would be -1.
                if (lastNodeIndex >= 0) {
                    Node lastNode = path.m_77375_(lastNodeIndex);
                    // Adding 0.5 on x and z centers the blastwave on the node's block column.
                    Vec3 endPos = new Vec3(
                            lastNode.f_77271_ + 0.5,
                            lastNode.f_77272_ + 0.165f,
                            lastNode.f_77273_ + 0.5
                    );
                    MagicManager.spawnParticles(level, new BlastwaveParticleOptions(((SchoolType) SchoolRegistry.ENDER.get()).getTargetingColor(), 1.5f),
                            endPos.f_82479_, endPos.f_82480_, endPos.f_82481_,
                            1, 0, 0, 0, 0, true);
                }
            }
        }
    }

    /**
     * The effect runs only when the remaining duration is divisible by 20, which is once per
     * second at the standard tick rate.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }
}
