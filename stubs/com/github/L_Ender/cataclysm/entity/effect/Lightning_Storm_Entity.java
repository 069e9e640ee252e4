// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A lightning strike that lands warmupDelay ticks after spawning: it hurts every living entity
 * within areaScale blocks (but its caster and the caster's allies) for damage plus hpDamage percent
 * of the target's max health, then lingers 10 ticks.
 */
public class Lightning_Storm_Entity extends Entity {
    private int warmupDelayTicks;
    private float damage;
    private float hpDamage;
    private float areaScale = 1f;
    private LivingEntity caster;

    public Lightning_Storm_Entity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Lightning_Storm_Entity(Level level, double x, double y, double z, float yRot, int warmupDelay, float damage, float hpDamage, LivingEntity caster, float areaScale) {
        this(ModEntities.LIGHTNING_STORM.get(), level);
        this.warmupDelayTicks = warmupDelay;
        this.damage = damage;
        this.hpDamage = hpDamage;
        this.caster = caster;
        this.areaScale = areaScale;
        m_146922_(yRot);
        m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == warmupDelayTicks + 1 && !m_9236_().f_46443_) strike();
        if (f_19797_ > warmupDelayTicks + 10) m_146870_();
    }

    private void strike() {
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(areaScale, 2.0, areaScale))) {
            if (target == caster || !target.m_6084_() || (caster != null && caster.m_7307_(target))) continue;
            float amount = damage + target.m_21233_() * hpDamage * 0.01f;
            target.m_6469_(caster != null ? m_269291_().m_269333_(caster) : m_269291_().m_269425_(), amount);
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        warmupDelayTicks = tag.m_128451_("warmup");
        damage = tag.m_128457_("damage");
        hpDamage = tag.m_128457_("hp_damage");
        areaScale = tag.m_128457_("area_scale");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("warmup", warmupDelayTicks);
        tag.m_128350_("damage", damage);
        tag.m_128350_("hp_damage", hpDamage);
        tag.m_128350_("area_scale", areaScale);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
