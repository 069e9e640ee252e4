/*
 * Defines a spear-like weapon that is charged by holding use and thrown on release. m_7203_ starts
 * the use, and m_8105_ reports a 72000-tick use length, so m_5551_ can work out the ticks held as
 * 72000 minus the ticks left. Once at least MIN_CHARGE_TICKS have passed,
 * spawnStellothornProjectile builds the projectile and records the selected slot on it. It also
 * scales the projectile's speed by the charge ratio and plays a swing sound. The stack then
 * shrinks by one unless the player's f_35937_ flag is set.
 */
package com.ralberex.traveloptics.item.bossweapon.stellothorn;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.stellothorn.StellothornRenderer;
import com.ralberex.traveloptics.entity.projectiles.stellothorn_projectile.StellothornProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base of the spear. It is thrown like a trident: hold use, and a release after at least
 * MIN_CHARGE_TICKS throws it with the charge (full at 20 ticks) as the speed ratio. The thrown
 * spear flies back to its slot; in creative the held one stays.
 */
public class StellothornItem extends UnbreakableGeoMagicSword {
    /**
     * This is half of the 20 ticks that give full charge, so the weakest throw leaves at a ratio
     * of 0.5.
     */
    private static final int MIN_CHARGE_TICKS = 10;
    /**
     * This field is static, so the value stored by getTransformType is shared by every instance.
     */
    private static ItemDisplayContext transformType;

    private static class StellothornTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -2.6F; }
        /**
         * Returns 13.0, where the other weapon tiers here use 14 or 16.
         */
        @Override public float m_6631_() { return 13.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            // Repair uses this mod's void spellweave ingot rather than an item from ModItems.
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.VOID_SPELLWEAVE_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Adds 10 percent of base holy spell power and 10 percent of base ender spell power.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.HOLY_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.ENDER_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public StellothornItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new StellothornTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_SAELUNE), imbuedSpells);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // This is long enough that a hold never runs out by itself. It is also the base that
        // m_5551_ subtracts the remaining ticks from.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only starts the use; nothing is thrown here, because the throw happens on release in
        // m_5551_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Non-player users are ignored, since the throw needs the player's inventory and flags.
        if (!(entity instanceof Player player)) return;
        int charge = m_8105_(stack) - timeLeft;
        if (charge < MIN_CHARGE_TICKS) return;
        // For example, a release with 71985 ticks left gives a charge of 15 and a ratio of 0.75. A
        // hold of 30 ticks is capped at 1.0, and a hold of 9 ticks returns without throwing.
        spawnStellothornProjectile(level, player, stack, Math.min(charge / 20.0F, 1.0F));
        // The stack shrinks only when f_46443_ and f_35937_ are both false, and only after the
        // projectile has been given the stack.
        if (!level.f_46443_ && !player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    protected void spawnStellothornProjectile(Level level, Player player, ItemStack stack, float chargeRatio) {
        if (!level.f_46443_) {
            StellothornProjectileEntity spearEntity = new StellothornProjectileEntity(level, player, stack);
            // The selected slot index is stored on the projectile so that the spear can fly back
            // to that slot.
            spearEntity.setOriginalSlot(player.m_150109_().f_35977_);
            // Speed is chargeRatio times 1.8, which runs from 0.9 at minimum charge to 1.8 at full
            // charge.
            spearEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, chargeRatio * 1.8f, 1);
            // With f_35937_ set, the pickup mode becomes CREATIVE_ONLY, which pairs with the held
            // stack not shrinking in that case.
            if (player.m_150110_().f_35937_) spearEntity.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            // Damage is 21 times the config multiplier, for example 31.5 at 1.5, and does not
            // depend on the charge.
            spearEntity.setTridentDamage(21 * WeaponConfig.stellothornDamageMultiplier.get().floatValue());
            level.m_7967_(spearEntity);
        }
        // The sound call sits outside the flag check and passes a null first argument, so it runs
        // on both paths.
        level.m_6269_(null, player, TravelopticsSounds.NIGHTWARDEN_SWING_HEAVY.get(), SoundSource.PLAYERS, .8f, 1.0f);
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.tooltip0"));
        // With Screen.m_96638_ true, all three evolution lines show as inactive at level zero.
        // Otherwise the zero-star line and the hold hint show.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.stellothorn.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    public void getTransformType(ItemDisplayContext type) {
        // Only stores the given context into the shared static field.
        transformType = type;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // A new renderer is created on each call, on the client distribution only.
        return new StellothornRenderer();
    }
}
