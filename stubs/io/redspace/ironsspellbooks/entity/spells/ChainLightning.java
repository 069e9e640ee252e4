// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.spells;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Lightning that strikes its first victim, then jumps to the nearest unstruck living entity within range, up to maxConnections strikes. */
public class ChainLightning extends AbstractMagicProjectile {
    public float range = 3;
    public int maxConnections = 4;
    public final List<Entity> allVictims = new ArrayList<>();
    private Entity initialVictim;
    private boolean struck;

    public ChainLightning(EntityType<? extends ChainLightning> type, Level level) {
        super(type, level);
    }

    public ChainLightning(Level level, Entity owner, Entity initialVictim) {
        this(EntityRegistry.CHAIN_LIGHTNING.get(), level);
        m_5602_(owner);
        this.initialVictim = initialVictim;
        m_146884_(initialVictim.m_20182_());
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_ && !struck) {
            struck = true;
            strike();
        }
        if (++age > 6) m_146870_();
    }

    private void strike() {
        Entity owner = m_19749_();
        Entity current = initialVictim;
        while (current != null && allVictims.size() < maxConnections) {
            allVictims.add(current);
            DamageSource source = new DamageSource(DamageSources.getHolderFromResource(current, ISSDamageTypes.LIGHTNING_MAGIC), this, owner);
            DamageSources.applyDamage(current, damage, source);
            Entity from = current;
            current = m_9236_().m_6249_(this, from.m_20191_().m_82400_(range), e -> e instanceof LivingEntity && e != owner && e.m_6084_()
                            && !allVictims.contains(e) && (owner == null || !e.m_7307_(owner)) && from.m_20270_(e) <= range
                            && Utils.hasLineOfSight(m_9236_(), from, e, true))
                    .stream().min(Comparator.comparingDouble(from::m_20280_)).orElse(null);
        }
    }

    @Override
    public void trailParticles() {
    }

    @Override
    public void impactParticles(double x, double y, double z) {
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public Optional<Supplier<SoundEvent>> getImpactSound() {
        return Optional.empty();
    }
}
