// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.entity.projectile;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A stone stele that, after warmup ticks, comes down until it lands on a block or on living entities
 * (but its caster), hurting those it lands on, and crumbles 30 ticks after the warmup.
 */
public class Ancient_Desert_Stele_Entity extends Entity {
    private static final double FALL_PER_TICK = 1.0;
    private int warmupDelayTicks;
    private float damage;
    private LivingEntity caster;

    public Ancient_Desert_Stele_Entity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Ancient_Desert_Stele_Entity(Level level, double x, double y, double z, float yRot, int warmupDelay, float damage, LivingEntity caster) {
        this(ModEntities.ANCIENT_DESERT_STELE.get(), level);
        this.warmupDelayTicks = warmupDelay;
        this.damage = damage;
        this.caster = caster;
        m_146922_(yRot);
        m_6034_(x, y, z);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }

    public void setCaster(LivingEntity caster) {
        this.caster = caster;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > warmupDelayTicks && !m_20096_() && !m_9236_().f_46443_) {
            m_6478_(MoverType.SELF, new Vec3(0, -FALL_PER_TICK, 0));
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_())) {
                if (target != caster && target.m_6084_()) {
                    target.m_6469_(caster != null ? m_269291_().m_269333_(caster) : m_269291_().m_269425_(), damage);
                    m_6853_(true);
                }
            }
        }
        if (f_19797_ > warmupDelayTicks + 30) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        warmupDelayTicks = tag.m_128451_("warmup");
        damage = tag.m_128457_("damage");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("warmup", warmupDelayTicks);
        tag.m_128350_("damage", damage);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
