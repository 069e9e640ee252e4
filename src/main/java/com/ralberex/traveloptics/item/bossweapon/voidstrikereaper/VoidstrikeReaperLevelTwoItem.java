/*
 * Defines the second evolution of the Voidstrike Reaper by extending the level-one item and
 * overriding its hit damage, cross-form cooldown, tooltip and renderer. The m_7579_ override gets
 * a bonus from getBonusDamage, adds it to a fixed base of 19, scales the sum by the configured
 * multiplier, and applies it to the target with the weapon's own damage type.
 * applyCrossLevelCooldown gives one cooldown time to each other reaper form found in the player's
 * inventory.
 */
package com.ralberex.traveloptics.item.bossweapon.voidstrikereaper;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.voidstrike_reaper.evo_two.VoidstrikeReaperLevelTwoRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class VoidstrikeReaperLevelTwoItem extends VoidstrikeReaperLevelOneItem {

    public VoidstrikeReaperLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    /**
     * Returns the attacker's current Ender spell power as a flat bonus, with no scaling. m_7579_
     * calls this method instead of reading the attribute itself, so a subclass that overrides it
     * changes the bonus term of the hit formula.
     */
    protected double getBonusDamage(LivingEntity entity) {
        return entity.m_21133_(AttributeRegistry.ENDER_SPELL_POWER.get());
    }

    /**
     * Returns true in both branches. The extra damage is dealt only when the m_5776_ check on the
     * attacker's level is false.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (!attacker.m_9236_().m_5776_()) {
            // Looks up the holder for the VOIDSTRIKE_REAPER_BONUS_DAMAGE key on every call, so the
            // extra damage below carries that damage type. A multiplier of 0 makes that damage 0.
            Holder<DamageType> damageTypeHolder = attacker.m_9236_().m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(TravelopticsDamageTypes.VOIDSTRIKE_REAPER_BONUS_DAMAGE);
            DamageSource damageSource = new DamageSource(damageTypeHolder);

            double bonusDamage = getBonusDamage(attacker);

            // The config multiplier scales the whole hit. For example, a value of 1.0 and Ender
            // power of 2.0 give (19 + 2) x 1 = 21.
            float totalDamage = (19.0F + (float) bonusDamage) * WeaponConfig.voidstrikeReaperDamageMultiplier.get().floatValue();
            target.m_6469_(damageSource, totalDamage);
        }
        return true;
    }

    @Override
    protected void applyCrossLevelCooldown(Player player, int cooldownTime) {
        // Lists the other three reaper forms. The level-two item is not in the list, so this
        // method never sets its own cooldown.
        List<Item> itemsToCooldown = List.of(
                TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get(),
                TravelopticsItems.VOIDSTRIKE_REAPER.get(),
                TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_THREE.get()
        );

        // Checks every inventory slot by index, so only forms the player is carrying get the
        // cooldown. If several stacks hold the same form, that cooldown is set again to the same
        // time.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), cooldownTime);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§ePassive Ability: Rune Surge"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_two").m_130940_(ChatFormatting.YELLOW));
        // One branch adds the full ability and evolution text. The other adds a two-of-three star
        // line and the hold-Shift hint. The § codes inside the strings set colours, and these
        // lines are literal text, unlike the translated evolution line above.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§fRight-click to summon Void Runes in a circular pattern around you. The runes spawn in §b8 waves §fin §b5 ticks §fof delay between each wave ring, damaging all entities caught in their path."));
            tooltip.add(Component.m_237113_("§fAdditionally, swing damage receives an additive bonus scaled by §bEnder §fspell power."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 1] Decreases delay between each wave ring by §b-10 ticks."));
            tooltip.add(Component.m_237113_("§e★ §f[Evo 2] Gain additional bonus damage scaled by §bEnder §fspell power."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 3] Increases bonus damage scaling by §3x2.0 §7and adds §32 §7additional base runes to each wave."));
        } else {
            tooltip.add(Component.m_237113_("§e★★§7☆"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
    }

    /**
     * The client-only annotation keeps the renderer class off the server distribution.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new VoidstrikeReaperLevelTwoRenderer();
    }
}
