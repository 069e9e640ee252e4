/*
 * Second evolution: the same three-way 15-degree spread and shared homing target as level one, but
 * each projectile is an area-effect sandstorm with an 8-block radius. It overrides
 * spawnProjectiles again rather than calling level one's version, so a change to the spread or
 * homing rules must be made in both classes. Damage and lifetime still come from the parent hooks,
 * and level three overrides the damage hook.
 */
package com.ralberex.traveloptics.item.bossweapon.charged_sands;

import com.ralberex.traveloptics.entity.item.charged_sands.ChargedSandsItemRenderer;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormAoeProjectileEntity;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ChargedSandsLevelTwoItem extends ChargedSandsLevelOneItem {
    /**
     * A static field separate from the parents'; getTransformType here writes it.
     */
    private static ItemDisplayContext transformType;
    /**
     * One animation cache per item instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ChargedSandsLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    // Level Two Evolution: the 3 homing projectiles become AOE lightning sandstorm projectiles.

    @Override
    protected void spawnProjectiles(Level world, LivingEntity owner, float dirX, float dirY, float dirZ) {
        // Same homing target lookup as Level One
        LivingEntity homingTarget = getPlayerLookTarget(world, owner);
        // The target found above is looked up once, before the loop, and is the same for all three
        // projectiles.
        float baseYaw = owner.m_146908_();
        float pitch = owner.m_146909_();

        // Spawn 3 projectiles in pair formations (left -1, center 0, right +1)
        for (int j = -1; j <= 1; j++) {
            // Yaws of base-15, base and base+15; for a base of 0 at pitch 0 the directions are
            // about (0.26, 0, 0.97), (0, 0, 1) and (-0.26, 0, 0.97).
            float yaw = baseYaw + (j * 15);

            float directionX = (-Mth.m_14031_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F)));
            float directionY = (-Mth.m_14031_(pitch * ((float)Math.PI / 180F)));
            float directionZ = (Mth.m_14089_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F)));

            double theta = yaw * (Math.PI / 180.0);
            theta += Math.PI / 2;

            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);

            // The start point is one block out horizontally along each projectile's own yaw.
            double x = owner.m_20185_() + vecX;
            double z = owner.m_20189_() + vecZ;

            // Use AOE lightning sandstorm projectile for Level Two
            LightningSandstormAoeProjectileEntity projectile = new LightningSandstormAoeProjectileEntity(
                    world, owner, directionX, directionY, directionZ, getProjectileDamage(owner));
            // Half a block below m_20188_, as in the parent.
            projectile.m_6034_(x, owner.m_20188_() - 0.5, z);
            projectile.setMaxLife(getProjectileLifetime());
            // The radius is a fixed value here and is not read from WeaponConfig.
            projectile.setAoeRadius(8.0F); // Set AOE radius for level two projectiles

            // Configure homing like Level One
            if (homingTarget != null && !homingTarget.m_7307_(owner)) {
                // Same rule as level one: a target is present and its m_7307_ check against the
                // owner is false, with a 15-tick delay before homing.
                projectile.setHomingEnabled(true);
                projectile.setHomingTarget(homingTarget);
                projectile.setHomingDelay(15);
            } else {
                projectile.setHomingEnabled(false);
            }

            // Added inside the loop, so one launch spawns three area projectiles.
            world.m_7967_(projectile);
        }
    }


    // Level Two Evolution: AOE lightning sandstorm projectiles

    @Override
    public void m_7373_(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flag) {
        // Shows the third summary line, evolutions one and two active and three inactive, and the
        // two-star line; like level one, it adds no parent lines.
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip3"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_two.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext type) {
        // Writes this class's own static field.
        transformType = type;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Creates a new renderer on each call, on the client only.
        return new ChargedSandsItemRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns this instance's own cache.
        return cache;
    }
}
