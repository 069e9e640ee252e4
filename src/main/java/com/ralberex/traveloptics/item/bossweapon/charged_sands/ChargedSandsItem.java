/*
 * Defines a boss sword that fires a lightning sandstorm projectile along the wielder's view after
 * a charged hit or a charged left click. On the server, onLeftClickEntity samples the charge into
 * chargedOnAttack, and m_7579_ then reads and clears it. onLeftClick checks the charge directly.
 * Both routes end in launchLightningSandstorm, which turns yaw and pitch into a direction and
 * calls spawnProjectiles, whose damage, lifetime and setup come from three overridable hooks. The
 * nested tier builds durability, speed, damage and spell bonuses from WeaponConfig, and
 * getPlayerLookTarget is a ray search that the evolved subclasses use for homing.
 */
package com.ralberex.traveloptics.item.bossweapon.charged_sands;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.charged_sands.ChargedSandsItemRenderer;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.items.ILeftClick;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;

public class ChargedSandsItem extends UnbreakableGeoMagicSword implements ILeftClick {
    /**
     * Static, so one value is shared by every instance of this class; getTransformType writes it,
     * and each subclass declares its own field of this name instead of sharing this one.
     */
    private static ItemDisplayContext transformType;
    /**
     * Charge state captured on the server when an entity is left-clicked; m_7579_ reads it and
     * resets it to false, so one captured charge leads to at most one launch.
     */
    private boolean chargedOnAttack;

    /**
     * Tier whose figures are read from WeaponConfig each time one of its methods is called; each
     * figure is a fixed base times a config multiplier.
     */
    private static class ChargedSandsTier implements Tier, IronsWeaponTier {
        @Override
        public int m_6609_() {
            return WeaponConfig.chargedSandsDurability.get();
        }

        @Override
        public float m_6624_() {
            // With a multiplier of 1.5 this gives -3.9.
            return (float) (-2.6 * WeaponConfig.chargedSandsAttackSpeedMultiplier.get()); // -2.6
        }

        @Override
        public float m_6631_() {
            // With a multiplier of 0.5 this gives 6.5.
            return (float) (13 * WeaponConfig.chargedSandsDamageMultiplier.get()); // 13db
        }

        @Override
        public int m_6604_() {
            return 1;
        }

        @Override
        public int m_6601_() {
            return 20; // 20 Ench
        }

        @Override
        public Ingredient m_6282_() {
            // Matches only the ModItems.LACRIMA item.
            return Ingredient.m_43927_(new ItemStack(ModItems.LACRIMA.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // A new array is built on each call; the spell and mana bonuses use MULTIPLY_BASE, so
            // a base of 0.1 with a multiplier of 2.0 adds 20% of the base value, while reach is a
            // flat ADDITION unaffected by config.
            return new AttributeContainer[]{
                    new AttributeContainer(ForgeMod.ENTITY_REACH, 1.0, AttributeModifier.Operation.ADDITION), // +1 reach
                    new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, (0.1 * WeaponConfig.chargedSandsLightningSpellPowerMultiplier.get()), AttributeModifier.Operation.MULTIPLY_BASE), // +10% Lightning Spell Power
                    new AttributeContainer(AttributeRegistry.HOLY_SPELL_POWER, (0.1 * WeaponConfig.chargedSandsHolySpellPowerMultiplier.get()), AttributeModifier.Operation.MULTIPLY_BASE), // +10% Holy Spell Power
                    new AttributeContainer(AttributeRegistry.MAX_MANA, (0.15 * WeaponConfig.chargedSandsMaxManaMultiplier.get()), AttributeModifier.Operation.MULTIPLY_BASE), // +15% Max Mana
            };
        }
    }

    public ChargedSandsItem(SpellDataRegistryHolder[] imbuedSpells) {
        // Passes a new tier, hidden(1) properties with the custom rarity, and the imbued spells
        // straight to the parent.
        super(new ChargedSandsTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_SCYLLA), imbuedSpells);
    }

    private boolean isCharged(Player player, ItemStack stack) {
        // Charged only when the value returned for 0.5F is strictly above 0.9F, so exactly 0.9
        // does not count.
        return player.m_36403_(0.5F) > 0.9F;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Only the server records the charge; on the client the field keeps its previous value and
        // the call goes straight to super.
        if (!player.m_9236_().f_46443_) {
            chargedOnAttack = isCharged(player, stack);
        }
        return super.onLeftClickEntity(stack, player, entity);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity entity, LivingEntity player) {
        // Copy then clear before launching, so the flag cannot carry over to a later hit even when
        // this hit launches nothing; non-player attackers never launch here, and the method always
        // returns true.
        boolean charged = chargedOnAttack;
        chargedOnAttack = false;
        if (player instanceof Player && charged) {
            launchLightningSandstorm(stack, player);
        }
        return true;
    }

    @Override
    public boolean onLeftClick(ItemStack stack, LivingEntity playerIn) {
        // Both the passed stack and the main-hand stack must be this item or a subclass, since
        // instanceof also matches the evolved levels.
        if ((stack.m_41720_() instanceof ChargedSandsItem) && (playerIn.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof ChargedSandsItem)) {
            // A non-player wielder launches with no charge check; a player must pass isCharged.
            if (!(playerIn instanceof Player p) || isCharged(p, stack)) {
                return launchLightningSandstorm(stack, playerIn);
            }
        }
        return false;
    }

    public boolean launchLightningSandstorm(ItemStack stack, LivingEntity playerIn) {
        // Only the server computes and spawns; on a client level nothing happens and false is
        // returned.
        Level worldIn = playerIn.m_9236_();
        if (!worldIn.f_46443_) {
            float yaw = playerIn.m_146908_();
            float pitch = playerIn.m_146909_();
            // Turns yaw and pitch in degrees into a unit direction: yaw 0 and pitch 0 give (0, 0,
            // 1), yaw 90 gives (-1, 0, 0), and pitch -90 gives (0, 1, 0).
            float dirX = (-Mth.m_14031_(yaw * ((float) Math.PI / 180F)) * Mth.m_14089_(pitch * ((float) Math.PI / 180F)));
            float dirY = (-Mth.m_14031_(pitch * ((float) Math.PI / 180F)));
            float dirZ = (Mth.m_14089_(yaw * ((float) Math.PI / 180F)) * Mth.m_14089_(pitch * ((float) Math.PI / 180F)));

            spawnProjectiles(worldIn, playerIn, dirX, dirY, dirZ);
            return true;
        }
        return false;
    }

    // Protected method for spawning projectiles - to be overridden in subclasses
    protected void spawnProjectiles(Level world, LivingEntity owner, float dirX, float dirY, float dirZ) {
        // Adding 90 degrees makes (cos, sin) point the same horizontal way as the launch
        // direction: yaw 0 gives (0, 1) and yaw 90 gives (-1, 0), so the projectile starts one
        // block in front of the owner.
        double theta = owner.m_146908_() * (Math.PI / 180.0);
        theta += Math.PI / 2;

        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);

        double x = owner.m_20185_() + vecX;
        double z = owner.m_20189_() + vecZ;

        LightningSandstormPierceProjectileEntity projectile = new LightningSandstormPierceProjectileEntity(
                world, owner, dirX, dirY, dirZ, getProjectileDamage(owner));
        // Placed half a block below the owner's m_20188_ height, at the offset point.
        projectile.m_6034_(x, owner.m_20188_() - 0.5, z);
        projectile.setMaxLife(getProjectileLifetime());
        // Runs after position and lifetime are set and before the entity is added, so an override
        // can change either before spawn.
        configureProjectile(projectile, owner);
        world.m_7967_(projectile);
    }

    // Method to determine projectile damage - can be overridden
    protected float getProjectileDamage(LivingEntity owner) {
        // A flat 6 scaled by config: a multiplier of 1.5 gives 9.0 per projectile.
        return 6.0F * WeaponConfig.chargedSandsArcStormDamageMultiplier.get().floatValue();
    }

    // Method to determine projectile lifetime - can be overridden
    protected int getProjectileLifetime() {
        return 200; // Default 200 ticks
    }

    // Method to configure additional projectile properties - can be overridden
    protected void configureProjectile(LightningSandstormPierceProjectileEntity projectile, LivingEntity owner) {
        // Default implementation disables homing
        projectile.setHomingEnabled(false);
    }

    @Nullable
    protected LivingEntity getPlayerLookTarget(Level level, LivingEntity living) {
        LivingEntity pointedEntity = null;
        double range = 40.0d;
        Vec3 srcVec = living.m_146892_();
        Vec3 lookVec = living.m_20252_(1.0f);
        Vec3 destVec = srcVec.m_82520_(lookVec.f_82479_ * range, lookVec.f_82480_ * range, lookVec.f_82481_ * range);
        float expansion = 2.0F;
        // The search box is the owner's box stretched 40 blocks along the look direction and grown
        // by 2 on every side, so entities slightly off the line are still tested.
        List<Entity> possibleList = level.m_45933_(living, living.m_20191_().m_82363_(lookVec.f_82479_ * range, lookVec.f_82480_ * range, lookVec.f_82481_ * range).m_82377_(expansion, expansion, expansion));
        double hitDist = 0;

        for (Entity possibleEntity : possibleList) {
            if (possibleEntity instanceof LivingEntity) {
                // Each candidate's box is grown by 1 before the ray test.
                AABB collisionBB = possibleEntity.m_20191_().m_82377_(1d, 1d, 1d);
                Optional<Vec3> interceptPos = collisionBB.m_82371_(srcVec, destVec);

                // A box that already contains the start point takes the target at distance 0;
                // otherwise the nearest point where the 40-block ray enters a box wins, and a
                // hitDist of 0 stands for no hit yet.
                if (collisionBB.m_82390_(srcVec)) {
                    if (0.0D < hitDist || hitDist == 0.0D) {
                        pointedEntity = (LivingEntity) possibleEntity;
                        hitDist = 0.0D;
                    }
                } else if (interceptPos.isPresent()) {
                    double possibleDist = srcVec.m_82554_(interceptPos.get());

                    if (possibleDist < hitDist || hitDist == 0.0D) {
                        pointedEntity = (LivingEntity) possibleEntity;
                        hitDist = possibleDist;
                    }
                }
            }
        }

        // Null when no living entity's grown box contains the start point or is crossed by the
        // ray.
        return pointedEntity;
    }

    public void getTransformType(ItemDisplayContext type) {
        // Writes only this class's static field; each subclass overrides this to write its own.
        transformType = type;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Builds a new renderer on each call; present only on the client.
        return new ChargedSandsItemRenderer();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        // Adds the summary lines, then either the evolution list with all three inactive (when
        // Screen.m_96638_() is true) or the zero-star line and the hold hint, then a blank line.
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip1"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
        // Only this base version calls super, so the parent's tooltip lines appear only for the
        // unevolved item.
        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }
}
