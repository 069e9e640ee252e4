// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.events;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Where the multiplier attributes act (Forge bus): heals are scaled by the healed entity's HEALING_RECEIVED; spell
 * damage (of a school's damage type) by its caster's crit roll, and, when a projectile carries it, by the caster's
 * MAGIC_PROJECTILE_DAMAGE. The crit chance is SPELL_CRIT_CHANCE above its base of 1 (1.25 is a 25% chance); a crit
 * multiplies the damage by SPELL_CRIT_DAMAGE.
 */
public class GSLAttributeEvents {
    public static void onHeal(LivingHealEvent event) {
        event.setAmount(event.getAmount() * value(event.getEntity(), GSLAttributeRegistry.HEALING_RECEIVED));
    }

    public static void onHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof LivingEntity caster) || !isSpellDamage(source)) return;
        float amount = event.getAmount();
        if (caster.m_217043_().m_188501_() < value(caster, GSLAttributeRegistry.SPELL_CRIT_CHANCE) - 1.0F)
            amount *= value(caster, GSLAttributeRegistry.SPELL_CRIT_DAMAGE);
        if (source.m_7640_() instanceof Projectile) amount *= value(caster, GSLAttributeRegistry.MAGIC_PROJECTILE_DAMAGE);
        event.setAmount(amount);
    }

    private static boolean isSpellDamage(DamageSource source) {
        for (SchoolType school : SchoolRegistry.REGISTRY.get()) if (source.m_276093_(school.getDamageType())) return true;
        return false;
    }

    /** The entity's value of the attribute, 1 for entities that do not carry it. */
    private static float value(LivingEntity entity, RegistryObject<Attribute> attribute) {
        AttributeInstance instance = entity.m_21051_(attribute.get());
        return instance == null ? 1.0F : (float) instance.m_22135_();
    }
}
