/*
 * Extends the first-level item so that the stele spawn hook also launches a piercing sandstorm
 * projectile along the player's look direction. The same hook puts every level-three item in the
 * inventory on cooldown. spawnDesertStele runs the parent's behaviour first, then the projectile
 * when f_46443_ is false, then the cooldown on both paths. getSandstormDamage is an overridable
 * hook for the projectile's damage, and the tooltip and renderer are swapped for evolution two.
 */
package com.ralberex.traveloptics.item.bossweapon.scourgeofthesands;

import com.ralberex.traveloptics.entity.item.scourge_of_the_sands.evo_two.ScourgeOfTheSandsLevelTwoRenderer;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;

import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Second evolution: a release that drops the steles also sends a sandstorm along the look
 * direction, and puts the third level on cooldown too.
 */
public class ScourgeOfTheSandsLevelTwoItem extends ScourgeOfTheSandsLevelOneItem {

    public ScourgeOfTheSandsLevelTwoItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(imbuedSpells);
    }

    @Override
    protected void spawnDesertStele(Player player, Level world) {
        // The parent runs first, so the steles spawn before the sandstorm.
        super.spawnDesertStele(player, world);
        if (!world.f_46443_) {
            Vec3 look = player.m_20154_();
            // All three components of the look vector are passed as the direction, so aiming up
            // sends the sandstorm upward.
            LightningSandstormPierceProjectileEntity sandstorm = new LightningSandstormPierceProjectileEntity(
                    world, player, (float) look.f_82479_, (float) look.f_82480_, (float) look.f_82481_, getSandstormDamage(player));
            // The sandstorm starts at the player's position, 0.5 below the m_20188_ value.
            sandstorm.m_6034_(player.m_20185_(), player.m_20188_() - 0.5, player.m_20189_());
            world.m_7967_(sandstorm);
        }
        // Runs outside the flag check, so the cooldown is applied on both paths.
        applyCrossLevelCooldown(player);
    }

    protected float getSandstormDamage(LivingEntity caster) {
        // The caster is ignored and a flat 7 is returned, which a higher level can override.
        return 7.0F;
    }

    protected void applyCrossLevelCooldown(Player player) {
        List<Item> itemsToCooldown = List.of(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_THREE.get());
        // Scans every inventory slot. Each non-empty stack of the level-three item triggers a
        // 200-tick cooldown on that item. Because the cooldown is keyed by item, several matching
        // stacks just set the same cooldown again.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && itemsToCooldown.contains(invStack.m_41720_())) {
                player.m_36335_().m_41524_(invStack.m_41720_(), 200);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // ABILITY comes from the parent and is called here with evolution 2.
        ABILITY.appendHoverText(stack, world, tooltip, flag, 2);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new ScourgeOfTheSandsLevelTwoRenderer();
    }
}
