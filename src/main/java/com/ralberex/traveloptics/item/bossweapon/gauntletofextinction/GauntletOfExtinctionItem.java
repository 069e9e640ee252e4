/*
 * Defines a gauntlet whose use summons a Tremorsaurus spirit ahead of the player and gives the
 * player a short timed effect. As the class comment describes, that effect's amplifier carries the
 * bite damage. m_7203_ does the spawn and applies the effect only when f_46443_ is false, and sets
 * an 80-tick cooldown on both paths. The amplifier comes from calculateSpiritDamageAmplifier,
 * which subclasses may override. The tooltip comes from appendEvolutionTooltip, which each level
 * item calls with its own evolution number.
 */
package com.ralberex.traveloptics.item.bossweapon.gauntletofextinction;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.gauntlet_of_extinction.GauntletOfExtinctionItemRenderer;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.entity.item.DinosaurSpiritEntity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base of the gauntlet. Right-click calls a Tremorsaurus spirit 3 blocks ahead; the user gets the
 * spirit damage helper effect, whose amplifier (calculateSpiritDamageAmplifier) is the damage
 * the spirit's bite deals to everything near it when the effect runs out.
 */
public class GauntletOfExtinctionItem extends UnbreakableGeoMagicSword {
    /**
     * This field is static, so the last value written by getTransformType is shared by every
     * instance and every gauntlet level.
     */
    private static ItemDisplayContext transformType;
    /**
     * This is the effect's duration in ticks. Because the class comment ties the bite to the
     * effect running out, it is also the delay between the summon and the bite.
     */
    private static final int BITE_DELAY_TICKS = 12;

    /**
     * Holds no state; its constant stats match the other boss weapon tiers except for the -2.4
     * value.
     */
    private static class GauntletOfExtinctionTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -2.4F; }
        @Override public float m_6631_() { return 14.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(ModItems.ANCIENT_METAL_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // A single bonus that adds 10 percent of base nature spell power through
            // MULTIPLY_BASE.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public GauntletOfExtinctionItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new GauntletOfExtinctionTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_ANCIENT), imbuedSpells);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The held stack is read first so that both branches can return it unchanged.
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            Vec3 look = player.m_20154_();
            DinosaurSpiritEntity spirit = new DinosaurSpiritEntity(ACEntityRegistry.DINOSAUR_SPIRIT.get(), level);
            spirit.setDinosaurType(DinosaurSpiritEntity.DinosaurType.TREMORSAURUS);
            // Only the horizontal parts of the look vector are scaled by 3, and the height is the
            // player's own. Looking level places the spirit 3 blocks out. Looking 45 degrees up
            // shortens the horizontal part to about 0.71, which puts the spirit about 2.1 blocks
            // out. Looking straight down places it almost on the player.
            spirit.m_6034_(player.m_20185_() + look.f_82479_ * 3, player.m_20186_(), player.m_20189_() + look.f_82481_ * 3);
            spirit.m_146922_(player.m_146908_());
            level.m_7967_(spirit);
            // The effect is applied after the spirit is added to the level. Its amplifier is the
            // computed damage number itself, not a level index.
            player.m_7292_(new MobEffectInstance(TravelopticsEffects.SPIRIT_DAMAGE_HELPER.get(), BITE_DELAY_TICKS, calculateSpiritDamageAmplifier(player)));
        }
        // The cooldown sits outside the f_46443_ check, so it is set whichever way the flag
        // points.
        player.m_36335_().m_41524_(this, 80);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    protected int calculateSpiritDamageAmplifier(LivingEntity entity) {
        double attackDamage = entity.m_21133_(Attributes.f_22281_);
        // The attribute value is scaled by 0.3 and truncated before the config multiplier is
        // applied, then truncated again. For example, 25 gives 7.5, which is cut to 7; times a
        // multiplier of 1.5 that is 10.5, cut to 10. Any value below about 3.34 truncates to 0 at
        // the first step, so the amplifier is then 0 whatever the multiplier.
        return (int) ((int) (attackDamage * 0.3) * WeaponConfig.gauntletOfExtinctionPrimevalDevourDamageMultiplier.get());
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // The base item passes evolution 0, so all three evolution lines read inactive and the
        // zero-star line shows.
        appendEvolutionTooltip(tooltip, 0);
    }

    /**
     * The gauntlet lines for an evolution level from 0 to 3.
     */
    protected void appendEvolutionTooltip(List<Component> tooltip, int evolution) {
        // stars is indexed directly by evolution, so only 0 to 3 work. Any other value throws
        // ArrayIndexOutOfBoundsException once the non-shift branch runs.
        String[] stars = {"zero", "one", "two", "three"};
        String[] evos = {"evo_one", "evo_two", "evo_three"};
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction.tooltip1"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            // Line i is marked active when i is less than evolution. Evolution 2 marks evo_one and
            // evo_two active and leaves evo_three inactive, while evolution 3 marks all three
            // active.
            for (int i = 0; i < evos.length; i++)
                tooltip.add(Component.m_237115_("item.traveloptics.gauntlet_of_extinction." + evos[i] + (i < evolution ? ".active" : ".inactive") + ".tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_" + stars[evolution] + ".tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    /**
     * Despite the get prefix, this only stores the given context into the shared static field.
     */
    public void getTransformType(ItemDisplayContext type) {
        transformType = type;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // A new renderer is created on each call, on the client distribution only.
        return new GauntletOfExtinctionItemRenderer();
    }
}
