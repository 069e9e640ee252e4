/*
 * Defines the second evolution stage, which adds a Luna-powered sawblade volley to the level-one
 * hit effect. When a sawblade is attempted and the stack holds enough Luna, the cost is taken from
 * the stack and three CatalyticSawbladeProjectileEntity blades are fired in a fan from the
 * holder's facing. The normal attack animation is then triggered; without enough Luna, the
 * inherited attempt runs instead. Blade damage comes from getSawbladeWoundDamage, which a subclass
 * may override, so the volley's strength depends on the concrete stage. The tooltip marks the
 * first two evolutions active and the third inactive.
 */
package com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerRenderer;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsSounds;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ReckoningOfTheEternalHungerLevelTwoItem extends ReckoningOfTheEternalHungerLevelOneItem implements UniqueItem {
    /**
     * This stage's own static context field, kept apart from the level-one and level-three fields
     * with the same name.
     */
    private static ItemDisplayContext transformType;
    /**
     * Shadows the level-one cache; getAnimatableInstanceCache below returns this one for level-two
     * items.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ReckoningOfTheEternalHungerLevelTwoItem(SpellDataRegistryHolder[] spellDataRegistryTwo) {
        super(spellDataRegistryTwo);
    }

    @Override
    protected boolean trySawbladeProjectile(ItemStack weapon, LivingEntity player) {
        // At 5 or more Luna: spend 5 Luna, spawn 3 arc blades
        // (left -15°, straight, right +15°).
        if (ElementalAspectsManager.getLuna(weapon) >= 5) {
            // Luna is removed before the blades spawn, and on this path the inherited attempt is
            // skipped entirely. At exactly 5 Luna the check passes and the stored Luna drops to 0.
            ElementalAspectsManager.removeLuna(weapon, 5);
            spawnLunaArcSawblades(player, weapon);
            triggerNormalAttackAnim(player, weapon);
            // Returning true marks the attempt as taken on this path; the fallback below passes on
            // whatever the inherited attempt returns.
            return true;
        }
        // Below 5 Luna nothing is spent and the decision is left to the inherited behaviour.
        return super.trySawbladeProjectile(weapon, player);
    }

    /**
     * Fires one blade per index of the parallel elements and yawOffsets arrays, all starting from
     * the holder's current yaw and pitch. It then plays a single launch sound for the whole
     * volley.
     */
    private void spawnLunaArcSawblades(LivingEntity player, ItemStack weapon) {
        float baseYaw = player.m_146908_();
        float basePitch = player.m_146909_();
        // LEFT (-15°), MIDDLE, RIGHT (+15°); elements: fire, nature, aqua
        int[] elements = {1, 0, 2};
        // Example: with a base yaw of 90, the blades head at 75, 90 and 105 degrees, all at the
        // same pitch.
        float[] yawOffsets = {-15f, 0f, 15f};
        for (int i = 0; i < 3; i++) {
            float yaw = baseYaw + yawOffsets[i];
            float pitch = basePitch;
            // 0.017453292 is π/180, which converts the degree angles to radians before the
            // direction vector is built from yaw and pitch.
            float xDir = -Mth.m_14031_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F);
            float yDir = -Mth.m_14031_(pitch * 0.017453292F);
            float zDir = Mth.m_14089_(yaw * 0.017453292F) * Mth.m_14089_(pitch * 0.017453292F);
            // Damage is computed separately for each blade from its element code, so an override
            // of getSawbladeWoundDamage can give the three blades different values.
            CatalyticSawbladeProjectileEntity p = new CatalyticSawbladeProjectileEntity(player.m_9236_(), player,
                    xDir, yDir, zDir, elements[i],
                    getSawbladeWoundDamage(player, elements[i]), true);
            // Each blade's own spawn sound is turned off, so the volley does not play three
            // overlapping sounds; the single launch sound after the loop replaces them.
            p.setPlaySpawnSound(false);
            player.m_9236_().m_7967_(p);
        }
        // Played once at the holder's position with volume 1.5 and a pitch of 0.8 plus a random
        // share of up to 0.4.
        player.m_9236_().m_5594_(null, player.m_20183_(), TravelopticsSounds.CATALYTIC_SAWBLADE_LAUNCH_ALL.get(),
                SoundSource.PLAYERS, 1.5f, 0.8f + player.m_217043_().m_188501_() * 0.4f);
    }

    /**
     * Same layout as level one; only the evolution lines and the star key change.
     */
    @Override
    public void m_7373_(ItemStack stack, @javax.annotation.Nullable Level world, java.util.List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance1"));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));

        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind").m_130940_(net.minecraft.ChatFormatting.GREEN));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind1"));

        // Here evo_one and evo_two use their active keys and evo_three stays inactive, while the
        // collapsed view shows the two-star line.
        if (net.minecraft.client.gui.screens.Screen.m_96638_()) {
            tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_one.active.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_two.active.tooltip"));
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(net.minecraft.network.chat.Component.m_237115_("item.traveloptics.weapons.evolution.stars_two.tooltip"));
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
        tooltip.add(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));
        tooltip.add(net.minecraft.network.chat.Component.m_237113_(""));
    }

    @Override
    public void getTransformType(ItemDisplayContext transformType) {
        // Overwrites only this class's static field, so each level keeps its own most recent
        // context.
        ReckoningOfTheEternalHungerLevelTwoItem.transformType = transformType;
    }

    /**
     * Client-only, and it creates a new renderer of the shared class on every call.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new ReckoningOfTheEternalHungerRenderer();
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


}
