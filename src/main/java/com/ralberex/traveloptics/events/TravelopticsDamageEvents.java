package com.ralberex.traveloptics.events;

import com.ralberex.traveloptics.api.entity.IDamageCappedEntity;
import com.ralberex.traveloptics.effects.AbyssalStrikeEffect;
import com.ralberex.traveloptics.effects.FloodgateEffect;
import com.ralberex.traveloptics.elemental_interactions.ChlorosisReaction;
import com.ralberex.traveloptics.elemental_interactions.CryostormReaction;
import com.ralberex.traveloptics.elemental_interactions.HydrochargeReaction;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.item.armor.RiptideSovereignArmorItem;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;
import com.ralberex.traveloptics.item.curios.NecklaceOfTriluneAccord;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The server's damage hooks: a hit is raised by Abyssal Strike, then capped by Floodgate and by a
 * damage-capped entity's own cap, and a
 * nature, ice or lightning hit on a WET target sets off the attacker's reaction.
 */
@Mod.EventBusSubscriber(modid = "traveloptics")
public class TravelopticsDamageEvents {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        if (source.m_7639_() instanceof Player attacker) {
            event.setAmount(event.getAmount() * AbyssalStrikeEffect.onMeleeHit(attacker, target, source));
        }
        event.setAmount(FloodgateEffect.applyDamageCap(target, event.getAmount()));
        if (target instanceof IDamageCappedEntity capped) {
            event.setAmount(Math.min(event.getAmount(), capped.getDamageCap(source)));
        }

        if (source.m_7639_() instanceof LivingEntity caster && target.m_21023_(TravelopticsEffects.WET.get())) {
            if (source.m_276093_(ISSDamageTypes.NATURE_MAGIC) && ChlorosisReaction.hasChlorosisEnabled(caster)) {
                ChlorosisReaction.triggerChlorosis(target.m_9236_(), caster, target);
            } else if (source.m_276093_(ISSDamageTypes.ICE_MAGIC) && CryostormReaction.hasCryostormEnabled(caster)) {
                CryostormReaction.triggerWetBlizzard(target.m_9236_(), caster, target);
            } else if (source.m_276093_(ISSDamageTypes.LIGHTNING_MAGIC) && HydrochargeReaction.hasHydrochargeEnabled(caster)) {
                HydrochargeReaction.triggerWetChainLightning(target.m_9236_(), caster, target);
            }
        }
    }

    /**
     * The weapon and armor hooks, after the amount is final: a Riptide Sovereign chestplate loses
     * Stormline when its wearer is hurt and gains it from the wearer's aqua or lightning damage;
     * every Lament of the Moon in the attacker's hotbar takes fuel from the spell damage dealt; a
     * worn Necklace of Trilune Accord turns the caster's spell damage into element power.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onWeaponDamageHooks(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (event.getEntity() instanceof Player hurt) {
            ItemStack chest = hurt.m_6844_(EquipmentSlot.CHEST);
            if (chest.m_41720_() instanceof RiptideSovereignArmorItem) RiptideSovereignArmorItem.onPlayerTakeDamage(hurt, chest, source.m_7639_());
        }
        if (source.m_7639_() instanceof Player attacker) {
            ItemStack chest = attacker.m_6844_(EquipmentSlot.CHEST);
            if (chest.m_41720_() instanceof RiptideSovereignArmorItem) {
                if (source.m_276093_(TravelopticsDamageTypes.AQUA_MAGIC)) RiptideSovereignArmorItem.onPlayerDealAquaDamage(attacker, chest);
                else if (source.m_276093_(ISSDamageTypes.LIGHTNING_MAGIC)) RiptideSovereignArmorItem.onPlayerDealLightningDamage(attacker, chest);
            }
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = attacker.m_150109_().m_8020_(slot);
                if (stack.m_41720_() instanceof LamentOfTheMoonItem lament) lament.onSpellDamageDealt(attacker, stack, source, event.getAmount());
            }
        }
        if (source.m_7639_() instanceof LivingEntity caster) NecklaceOfTriluneAccord.onSpellDamageDealt(caster, source);
    }
}
