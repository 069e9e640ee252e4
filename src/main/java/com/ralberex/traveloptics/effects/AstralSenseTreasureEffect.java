/*
 * Every 5 ticks, and for players only, this effect sends action-bar messages for primed TNT, the
 * nearest non-empty chest, an active tripwire block and the nearest block tagged as valuable, in
 * that order. A later message in the same tick replaces an earlier one. The chest and
 * valuable-block scans visit every block in a cube 25 blocks wide around the player, and the trap
 * scan visits a cube 17 blocks wide. A client-only fog function adjusts fog while this effect is
 * active.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.util.TravelopticsTags;

import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class AstralSenseTreasureEffect extends MobEffect {

    private static final int TNT_RADIUS = 8;
    /**
     * With a radius of 12, each of the two scans that use it reads 25 × 25 × 25 = 15625 block
     * states every 5 ticks.
     */
    private static final int LOOT_RADIUS = 12;
    private static final int TRAP_RADIUS = 8;

    public AstralSenseTreasureEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) { // applyEffectTick
        if (!(livingEntity instanceof Player player)) {
            return;
        }

        Level level = player.m_9236_();

        // These calls run in a fixed order. If several apply in one tick, the valuable-block
        // message, which is sent last, is the one that stays.
        detectPrimedTNT(player, level, TNT_RADIUS);
        detectLootChest(player, level, LOOT_RADIUS);
        detectTraps(player, level, TRAP_RADIUS);
        isValuableBlockNearby(player, level, LOOT_RADIUS);
    }

    // 1. Loot Chest Detection
    private void detectLootChest(Player player, Level level, int radius) {
        BlockPos playerPos = player.m_20183_();
        BlockPos nearestChest = null;
        double nearestDistanceSqr = Double.MAX_VALUE;

        // Both corners are included, so a radius r spans 2r + 1 blocks on each axis.
        for (BlockPos pos : BlockPos.m_121940_(playerPos.m_7918_(-radius, -radius, -radius), playerPos.m_7918_(radius, radius, radius))) {
            BlockState state = level.m_8055_(pos);
            // The block must be a chest and its block entity must be a ChestBlockEntity. Empty
            // chests are then skipped by the check below.
            if (state.m_60734_() instanceof ChestBlock chest && level.m_7702_(pos) instanceof ChestBlockEntity chestEntity) {
                if (!chestEntity.m_7983_()) {
                    // This is the squared distance between block positions. For example, a chest
                    // at offset (3, 0, 4) gives 25 and is reported as 5. On a tie, the strict
                    // less-than comparison keeps the first chest found.
                    double distanceSqr = pos.m_123331_(playerPos);
                    if (distanceSqr < nearestDistanceSqr) {
                        nearestDistanceSqr = distanceSqr;
                        nearestChest = pos;
                    }
                }
            }
        }

        if (nearestChest != null) {
            int distance = (int) Math.sqrt(nearestDistanceSqr);
            sendMessage(player, Component.m_237110_("spell.traveloptics.message.astral_sense.loot_chest", distance).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }   }

    /**
     * The filter matches the tested block only when its TripWireBlock boolean property is set.
     * anyMatch stops at the first match, so at most one trap message is sent per call.
     */
    private void detectTraps(Player player, Level level, int radius) {
        getNearbyBlocks(player.m_20183_(), radius)
                .map(level::m_8055_)
                .filter(state -> state.m_60713_(Blocks.f_50267_) && state.m_61143_(TripWireBlock.f_57591_))
                .anyMatch(state -> sendMessage(player, Component.m_237115_("spell.traveloptics.message.astral_sense.trap").m_130940_(ChatFormatting.RED)));
    }

    private void detectPrimedTNT(Player player, Level level, int radius) {
        if (!level.m_45976_(PrimedTnt.class, player.m_20191_().m_82400_(radius)).isEmpty()) {
            sendMessage(player, Component.m_237115_("spell.traveloptics.message.astral_sense.tnt").m_130940_(ChatFormatting.RED));
        }
    }

    /**
     * This returns a lazy stream over the cube between the two corners. detectTraps consumes it
     * only until the first match.
     */
    private Stream<BlockPos> getNearbyBlocks(BlockPos center, int radius) {
        return BlockPos.m_121990_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius));
    }

    /**
     * This scan reports the nearest block whose state is in EXTREMELY_VALUABLES. It uses the same
     * cube and the same first-found tie rule as the chest scan.
     */
    private void isValuableBlockNearby(Player player, Level level, int radius) {
        BlockPos playerPos = player.m_20183_();
        BlockPos nearestBlock = null;
        double nearestDistanceSqr = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.m_121940_(playerPos.m_7918_(-radius, -radius, -radius), playerPos.m_7918_(radius, radius, radius))) {
            if (level.m_8055_(pos).m_204336_(TravelopticsTags.EXTREMELY_VALUABLES)) {
                double distanceSqr = pos.m_123331_(playerPos);
                if (distanceSqr < nearestDistanceSqr) {
                    nearestDistanceSqr = distanceSqr;
                    nearestBlock = pos;
                }
            }
        }

        if (nearestBlock != null) {
            // The distance is truncated to a whole number, so a squared distance of 8 is reported
            // as 2.
            int distance = (int) Math.sqrt(nearestDistanceSqr);
            sendMessage(player, Component.m_237110_("spell.traveloptics.message.astral_sense.valuable_block", distance).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    /**
     * This always returns true, so detectTraps can use it as the anyMatch predicate. Any match
     * then ends the stream right after the message is sent.
     */
    private boolean sendMessage(Player player, Component message) {
        player.m_5661_(message, true);
        return true;
    }

    /**
     * This fog function, tied to ASTRAL_SENSE_TREASURE, uses the same values as the other sense
     * effect: 0 to 40 for sky fog and -80 to 160 for all other fog.
     */
    @OnlyIn(Dist.CLIENT)
    public static class AstralSenseFogFunction implements FogRenderer.MobEffectFogFunction {
        @Override
        public MobEffect m_213948_() {
            return (MobEffect) TravelopticsEffects.ASTRAL_SENSE_TREASURE.get();
        }

        @Override
        public void m_213725_(FogRenderer.FogData fogData, LivingEntity livingEntity, MobEffectInstance mobEffectInstance, float v, float v1) {
            float fogRange = 160f;
            if (fogData.f_234199_ == FogRenderer.FogMode.FOG_SKY) {
                fogData.f_234200_ = 0.0F;
                fogData.f_234201_ = fogRange * .25f;
            } else {
                fogData.f_234200_ = -fogRange * .5f;
                fogData.f_234201_ = fogRange;
            }
        }
    }

    /**
     * The scans run only when the remaining duration is a multiple of 5.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 5 == 0;
    }
}
