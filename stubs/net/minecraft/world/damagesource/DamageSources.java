// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        DamageTypes.registry();
        this.damageTypes = access.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }
    /**
     * Each call builds a new source; Minecraft's DamageSources builds common ones like generic and
     * magic once and returns the same object.
     */
    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268433_); }
    public DamageSource m_269425_() { return m_269079_(DamageTypes.f_268515_); }
    public DamageSource magic() { return m_269425_(); }
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return m_268998_(DamageTypes.f_268530_, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return m_268998_(DamageTypes.f_268566_, mob, mob); }
    public DamageSource m_269075_(Player player) { return m_268998_(DamageTypes.f_268464_, player, player); }
}
