/*
 * Defines a heavy sword whose use fires a fan of EruptionFireballEntity projectiles. Three
 * overridable values shape the fan: the bomb count, the spread in degrees and the damage per bomb.
 * m_7203_ reads each value once per use, spaces the yaws evenly from one edge of the fan to the
 * other, and spawns one bomb per yaw when f_46443_ is false. It then sets a 100-tick cooldown on
 * both paths. The nested tier supplies constant stats, ignitium ingot repair and a fire spell
 * power bonus.
 */
package com.ralberex.traveloptics.item.bossweapon.infernal_devastator;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.infernal_devastator.InfernalDevastatorRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.init.ModItems;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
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
 * Base of the devastator. Right-click fires the Blazing Salvo: getFlareBombCount flare bombs
 * fanned evenly over getSpreadAngleDegrees around the look direction, each dealing
 * calculateFlameDamage.
 */
public class InfernalDevastatorItem extends UnbreakableGeoMagicSword {
    /**
     * This field is static, so the value stored by getTransformType is shared by every instance.
     */
    private static ItemDisplayContext transformType;

    private static class InfernalDevastatorTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        /**
         * Returns -3.0 and 16.0, where the other weapon tiers here use -2.4 to -2.6 and 13 to 14.
         */
        @Override public float m_6624_() { return -3.0F; }
        @Override public float m_6631_() { return 16.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(ModItems.IGNITIUM_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Adds 15 percent of base fire spell power, more than the 10 percent bonuses the other
            // tiers here give.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.15, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public InfernalDevastatorItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new InfernalDevastatorTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_MONSTROUS), imbuedSpells);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // All three values are read once before the loop, so every bomb in a salvo shares the
            // same damage and layout.
            int count = getFlareBombCount();
            double spread = getSpreadAngleDegrees();
            float damage = calculateFlameDamage(player);
            for (int i = 0; i < count; i++) {
                // Yaws run from -spread/2 to +spread/2 in count - 1 equal steps. With 3 bombs over
                // 45 degrees, they sit at -22.5, 0 and +22.5 around the player's yaw. A single
                // bomb goes straight ahead, which also avoids dividing by count - 1 when that is
                // zero. A count of 0 or less fires nothing.
                float yaw = player.m_146908_() + (float) (count > 1 ? -spread / 2 + spread * i / (count - 1) : 0);
                // Every direction keeps the player's m_146909_ value; only the yaw differs between
                // bombs.
                Vec3 dir = Vec3.m_82498_(player.m_146909_(), yaw);
                EruptionFireballEntity bomb = new EruptionFireballEntity(level, player, damage, 0, 2.0F, 10);
                // Each bomb starts one unit out along the horizontal parts of its own direction
                // and 0.2 below the m_20188_ value. This way the bombs of one salvo do not start
                // at a single point.
                bomb.m_6034_(player.m_20185_() + dir.f_82479_, player.m_20188_() - 0.2, player.m_20189_() + dir.f_82481_);
                // The bomb's flight is set from its direction before it is added to the level.
                bomb.shoot(dir);
                level.m_7967_(bomb);
            }
        }
        // The cooldown sits outside the f_46443_ check, so it is set on both paths.
        player.m_36335_().m_41524_(this, 100);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    protected int getFlareBombCount() {
        // Subclasses override this and getSpreadAngleDegrees to reshape the salvo, and the loop in
        // m_7203_ handles any count.
        return 3;
    }

    protected double getSpreadAngleDegrees() {
        return 45.0;
    }

    protected float calculateFlameDamage(LivingEntity player) {
        // The player argument is ignored: the damage is 20 times the config multiplier, so a
        // multiplier of 1.5 gives 30 per bomb.
        return (float) (20.0 * WeaponConfig.infernalDevastatorBlazingSalvoDamageMultiplier.get());
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.tooltip1"));
        // Unlike the other weapons here, this tooltip colours the evolution benefits header
        // yellow. All three evolution lines stay inactive at level zero.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.infernal_devastator.evo_three.inactive.tooltip"));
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
        return new InfernalDevastatorRenderer();
    }
}
