/*
 * Defines the third evolution stage, which keeps the inherited sawblade volley and hit effect but
 * changes how the two damage values are scaled. Sawblade wound damage combines the f_22281_
 * attribute with one element-specific spell power, picked by the element code, and with generic
 * spell power. Heavy-attack damage uses a combined scaling over fire, nature and aqua power.
 * Because the level-two volley calls getSawbladeWoundDamage once per blade, this override sets the
 * damage of every blade fired by a level-three item.
 */
package com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerRenderer;
import com.ralberex.traveloptics.init.TravelopticsAttributes;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ReckoningOfTheEternalHungerLevelThreeItem extends ReckoningOfTheEternalHungerLevelTwoItem implements UniqueItem {
    /**
     * Separate from the parent stages' static fields with the same name, so contexts recorded here
     * never reach those classes.
     */
    private static ItemDisplayContext transformType;
    /**
     * Shadows the parent stages' private caches; getAnimatableInstanceCache below returns this one
     * for level-three items.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ReckoningOfTheEternalHungerLevelThreeItem(SpellDataRegistryHolder[] spellDataRegistryTwo) {
        super(spellDataRegistryTwo);
    }

    /**
     * Element code 1 selects fire power, 2 selects aqua, and any other value selects nature,
     * including the 0 used for the middle blade of the volley. Each scaling counts only by how far
     * it is above 1, so a scaling of exactly 1 leaves the base unchanged and a value below 1
     * lowers it.
     */
    @Override
    protected float getSawbladeWoundDamage(LivingEntity player, int elementType) {
        float base = (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        base *= 0.33f;
        float elemental = switch (elementType) {
            case 1 -> TOGeneralUtils.getSpellPowerScaling(player, io.redspace.ironsspellbooks.api.registry.AttributeRegistry.FIRE_SPELL_POWER.get());
            case 2 -> TOGeneralUtils.getSpellPowerScaling(player, TravelopticsAttributes.AQUA_SPELL_POWER.get());
            default -> TOGeneralUtils.getSpellPowerScaling(player, io.redspace.ironsspellbooks.api.registry.AttributeRegistry.NATURE_SPELL_POWER.get());
        };
        float generic = TOGeneralUtils.getSpellPowerScaling(player, io.redspace.ironsspellbooks.api.registry.AttributeRegistry.SPELL_POWER.get());
        // Example: an attribute of 10 gives a base of 3.3; elemental 1.4 gives 1 + 0.4 × 1.25 =
        // 1.5; generic 1.2 gives 1 + 0.2 × 0.8 = 1.16; the result is 3.3 × 1.5 × 1.16 ≈ 5.74.
        // Elemental power is weighted more heavily than generic power.
        return base * (1 + (elemental - 1) * 1.25f) * (1 + (generic - 1) * 0.8f);
    }

    @Override
    protected float getHeavyAttackDamage(LivingEntity player) {
        // Uses 40% of the f_22281_ attribute and one combined scaling over fire, nature and aqua
        // power rather than a single element. TOGeneralUtils decides how the three are combined.
        float base = (float) player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
        base *= 0.4f;
        float scaling = TOGeneralUtils.getCombinedSpellPowerScaling(player,
                io.redspace.ironsspellbooks.api.registry.AttributeRegistry.FIRE_SPELL_POWER.get(),
                io.redspace.ironsspellbooks.api.registry.AttributeRegistry.NATURE_SPELL_POWER.get(),
                TravelopticsAttributes.AQUA_SPELL_POWER.get());
        // Example: an attribute of 10 and a combined scaling of 1.5 give 4 × (1 + 0.5 × 0.8) =
        // 5.6.
        return base * (1 + (scaling - 1) * 0.8f);
    }

    /**
     * Same layout as the lower stages; only the evolution lines and the star key differ.
     */
    @Override
    public void m_7373_(ItemStack stack, @javax.annotation.Nullable Level world, java.util.List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance1"));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind1"));

        // At this stage all three evolution lines use their active keys, and the collapsed view
        // shows the three-star line.
        if (net.minecraft.client.gui.screens.Screen.m_96638_()) {
            tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_one.active.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_two.active.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_three.active.tooltip"));
        } else {
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution.stars_three.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }

        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
        net.minecraft.network.chat.Component label = net.minecraft.network.chat.Component.m_237113_("Elemental Aspects: ")
                .m_130938_(s -> s.m_178520_(0xFFE65A));
        net.minecraft.network.chat.Component nature = net.minecraft.network.chat.Component.m_237113_("🌿 " + ElementalAspectsManager.getNature(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0x73D700));
        net.minecraft.network.chat.Component fire = net.minecraft.network.chat.Component.m_237113_("🔥 " + ElementalAspectsManager.getFire(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0xFF871D));
        net.minecraft.network.chat.Component aqua = net.minecraft.network.chat.Component.m_237113_("💧 " + ElementalAspectsManager.getAqua(stack) + "  ")
                .m_130938_(s -> s.m_178520_(0x76D3F6));
        net.minecraft.network.chat.Component luna = net.minecraft.network.chat.Component.m_237113_("🌙 " + ElementalAspectsManager.getLuna(stack))
                .m_130938_(s -> s.m_178520_(0xB9BDE4));
        // Aspect values are read from the stack each time the tooltip is built, so this line shows
        // the amounts currently stored.
        tooltip.add(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext transformType) {
        // Writes only this class's static field; the parent stages' fields with the same name are
        // left untouched.
        ReckoningOfTheEternalHungerLevelThreeItem.transformType = transformType;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only, and it uses the same renderer class as the other stages.
        return new ReckoningOfTheEternalHungerRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }




}
