// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * An amethyst shard: flies along its motion (with a little gravity), hurts the first living entity
 * in its path other than its owner and breaks; it breaks by itself after 100 ticks.
 */
public class Amethyst_Cluster_Projectile_Entity extends Projectile {
    private float damage;

    public Amethyst_Cluster_Projectile_Entity(EntityType<? extends Amethyst_Cluster_Projectile_Entity> type, Level level) {
        super(type, level);
    }

    public Amethyst_Cluster_Projectile_Entity(EntityType<? extends Amethyst_Cluster_Projectile_Entity> type, Level level, LivingEntity owner, float damage) {
        this(type, level);
        this.damage = damage;
        m_5602_(owner);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (!m_9236_().f_46443_) {
            Entity owner = m_19749_();
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82369_(motion).m_82400_(0.3))) {
                if (target == owner || !target.m_6084_()) continue;
                target.m_6469_(owner instanceof LivingEntity lo ? m_269291_().m_269333_(lo) : m_269291_().m_269425_(), damage);
                m_146870_();
                return;
            }
        }
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_20256_(motion.m_82490_(0.99).m_82520_(0, -0.03, 0));
        if (f_19797_ > 100) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("damage");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("damage", damage);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
