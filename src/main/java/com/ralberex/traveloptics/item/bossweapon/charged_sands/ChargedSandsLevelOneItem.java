/*
 * First evolution of the sandstorm sword: a launch fires three projectiles 15 degrees apart
 * instead of one, and each one homes on whatever getPlayerLookTarget finds. It overrides only
 * spawnProjectiles, so the charge checks and the server-only launch still come from the parent, as
 * do the damage and lifetime hooks. It also replaces the tooltip with the one-star text and keeps
 * its own animation cache and renderer.
 */
package com.ralberex.traveloptics.item.bossweapon.charged_sands;

import com.ralberex.traveloptics.entity.item.charged_sands.ChargedSandsItemRenderer;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;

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

public class ChargedSandsLevelOneItem extends ChargedSandsItem {
    /**
     * A static field separate from the parent's; getTransformType in this class writes this one.
     */
    private static ItemDisplayContext transformType;
    /**
     * One animation cache per item instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ChargedSandsLevelOneItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    // Level One Evolution: Shoot 3 homing projectiles toward target

    @Override
    protected void spawnProjectiles(Level world, LivingEntity owner, float dirX, float dirY, float dirZ) {
        // Attempt to home in on the looked-at target - Level One
        LivingEntity homingTarget = getPlayerLookTarget(world, owner);
        // The target found above is looked up once per launch and shared by all three projectiles,
        // or by none.
        float baseYaw = owner.m_146908_(); // Store the base yaw
        float pitch = owner.m_146909_(); // Pitch remains the same for all projectiles

        // Spawn 3 projectiles in pair formations (left -1, center 0, right +1)
        for (int j = -1; j <= 1; j++) {
            // Spread of -15, 0 and +15 degrees: for a base yaw of 90 the three yaws are 75, 90 and
            // 105, and both direction and start offset are recomputed from each one.
            float yaw = baseYaw + (j * 15); // Adjust yaw for Pair Formation spread

            // Recalculate directions for this specific projectile
            float directionX = (-Mth.m_14031_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F)));
            float directionY = (-Mth.m_14031_(pitch * ((float)Math.PI / 180F)));
            float directionZ = (Mth.m_14089_(yaw * ((float)Math.PI / 180F)) * Mth.m_14089_(pitch * ((float)Math.PI / 180F)));

            double theta = yaw * (Math.PI / 180.0);
            theta += Math.PI / 2;

            double vecX = Math.cos(theta);
            double vecZ = Math.sin(theta);

            // Each projectile starts one block out along its own yaw, so the three start points
            // fan apart as well.
            double x = owner.m_20185_() + vecX;
            double z = owner.m_20189_() + vecZ;

            LightningSandstormPierceProjectileEntity projectile = new LightningSandstormPierceProjectileEntity(
                    world, owner, directionX, directionY, directionZ, getProjectileDamage(owner));
            projectile.m_6034_(x, owner.m_20188_() - 0.5, z);
            // Unlike the parent, configureProjectile is not called here; homing is set directly
            // below.
            projectile.setMaxLife(getProjectileLifetime());

            // Configure homing for all projectiles in Level One
            if (homingTarget != null && !homingTarget.m_7307_(owner)) {
                // Homing is enabled only when a target exists and its m_7307_ check against the
                // owner returns false; otherwise the projectile flies straight.
                projectile.setHomingEnabled(true);
                projectile.setHomingTarget(homingTarget);
                projectile.setHomingDelay(15); // 15 tick delay before homing starts
            } else {
                projectile.setHomingEnabled(false);
            }
            // Spawned inside the loop, so each launch adds three entities.
            world.m_7967_(projectile);
        }
    }

    // Level One Evolution: Homing projectiles
    @Override
    public void m_7373_(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flag) {
        // Replaces the parent tooltip entirely: the second summary line, evolution one active, and
        // the one-star line, with no parent lines added after them.
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.tooltip2"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_one.active.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.charged_sands.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_one.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext type) {
        // Writes this class's own static field, not the parent's.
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
        // Returns this instance's own cache rather than the parent's.
        return cache;
    }
}
