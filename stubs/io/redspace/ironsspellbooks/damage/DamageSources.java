// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.damage;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public class DamageSources {
    private static final Set<LivingEntity> IGNORE_KNOCKBACK = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public static Holder<DamageType> getHolderFromResource(Entity entity, ResourceKey<DamageType> damageTypeKey) {
        return entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(damageTypeKey);
    }

    /** Hurts the target (entities that are not living take nothing). */
    public static boolean applyDamage(Entity target, float amount, DamageSource damageSource) {
        return target instanceof LivingEntity living && living.m_6469_(damageSource, amount);
    }

    /** The next knockback this entity would take is cancelled. */
    public static void ignoreNextKnockback(LivingEntity entity) {
        IGNORE_KNOCKBACK.add(entity);
    }

    /** Forge bus. */
    public static void onKnockback(LivingKnockBackEvent event) {
        if (IGNORE_KNOCKBACK.remove(event.getEntity())) event.setCanceled(true);
    }
}
