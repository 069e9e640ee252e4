// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.api.util.Utils;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;

public class MagicManager {
    /** Server: sends the particles to the level's players; client: adds them locally. */
    public static void spawnParticles(Level level, ParticleOptions particle, double x, double y, double z, int count,
                                      double deltaX, double deltaY, double deltaZ, double speed, boolean force) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
        } else {
            for (int i = 0; i < Math.max(1, count); i++) {
                double ox = count == 0 ? 0 : Utils.getRandomScaled(deltaX), oy = count == 0 ? 0 : Utils.getRandomScaled(deltaY), oz = count == 0 ? 0 : Utils.getRandomScaled(deltaZ);
                level.m_7106_(particle, x + ox, y + oy, z + oz, count == 0 ? deltaX * speed : 0, count == 0 ? deltaY * speed : 0, count == 0 ? deltaZ * speed : 0);
            }
        }
    }

    /** Config cooldown scaled by the caster's cooldown reduction. */
    public static int getEffectiveSpellCooldown(AbstractSpell spell, LivingEntity entity) {
        double reduction = Utils.attributeValue(entity, AttributeRegistry.COOLDOWN_REDUCTION, 1);
        return (int) (spell.getSpellCooldown() * (2 - Utils.softCapFormula(reduction)));
    }

    /** Forge bus: every server tick of a living entity drives its magic data, summon expiry and camera shakes. */
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        CameraShakeManager.tick(entity.m_9236_().m_46467_());
        SummonManager.tick(entity);
        MagicData data = MagicData.getIfPresent(entity);
        if (data != null) data.tick();
    }
}
