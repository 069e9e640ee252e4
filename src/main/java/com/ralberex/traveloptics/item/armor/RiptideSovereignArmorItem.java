/*
 * Gives a full Riptide Sovereign set its armor behaviour, with the worn chestplate's stack holding
 * the cooldowns and the Stormline rank data. While the full set is worn, the server ticks those
 * cooldowns once per tick through the chestplate. The static hooks change the rank: taking damage
 * drops a rank and, when an attacker is known, rings of lightning strike around that attacker.
 * Dealing aqua or lightning damage adds Stormline progress. Every hook returns at once unless the
 * full set is worn and its cooldown has run out. The chestplate tooltip shows the rank, and a
 * GeckoLib controller picks the armor's animation from the wearer's movement.
 */
package com.ralberex.traveloptics.item.armor;

import com.ralberex.traveloptics.api.utils.TOArmorUtils;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.data_manager.CooldownsManager;
import com.ralberex.traveloptics.data_manager.StormlineManager;
import com.ralberex.traveloptics.entity.armor.riptide_sovereign.RiptideSovereignArmorModel;
import com.ralberex.traveloptics.entity.armor.riptide_sovereign.RiptideSovereignArmorRenderer;
import com.ralberex.traveloptics.item.TravelopticsArmorMaterials;
import com.ralberex.traveloptics.item.UnbreakableImbueableArmor;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RiptideSovereignArmorItem extends UnbreakableImbueableArmor {

    /**
     * Built once for this item object and returned by getAnimatableInstanceCache, so GeckoLib
     * keeps its animation state here.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Two separate keys let the rank-loss and progress-gain cooldowns run on their own timers in
     * the same chestplate.
     */
    public static final String COOLDOWN_RANK_DECREASE = "stormline_rank_decrease";
    public static final String COOLDOWN_STORMLINE_GAIN = "stormline_progression_gain";

    /**
     * Both durations are passed to setCooldown as the start value and again as the maximum.
     */
    private static final int RANK_DECREASE_COOLDOWN_TICKS = 15;
    private static final int STORMLINE_GAIN_COOLDOWN_TICKS = 10;

    // Configuration for the Lightning Storm Entity effect.
    private static final int LIGHTNING_RING_COUNT = 4;
    /**
     * Four rings of eight give 32 storm entities for each discharge.
     */
    private static final int LIGHTNING_ENTITIES_PER_RING = 8;
    /**
     * Ring radii come out as 1.2, 2.2, 3.2 and 4.2 blocks from the target.
     */
    private static final float LIGHTNING_RING_DISTANCE_START = 1.2F;
    private static final float LIGHTNING_RING_DISTANCE_INCREMENT = 1.0F;
    /**
     * Rings start after 0, 5, 10 and 15 ticks, so the strikes spread outward.
     */
    private static final int LIGHTNING_SPAWN_DELAY_PER_RING = 5;
    private static final float LIGHTNING_BASE_DAMAGE = 8.0F;

    public RiptideSovereignArmorItem(ArmorItem.Type slot, Item.Properties settings) {
        super(TravelopticsArmorMaterials.RIPTIDE_SOVEREIGN, slot, settings);
    }

    @Override
    protected Set<ArmorItem.Type> getImbuableArmorTypes() {
        // The chestplate is the only piece that can be imbued, and getMaxSpellSlots gives it one
        // slot.
        return Set.of(ArmorItem.Type.CHESTPLATE);
    }

    @Override
    protected Map<ArmorItem.Type, Integer> getMaxSpellSlots() {
        return Map.of(ArmorItem.Type.CHESTPLATE, 1);
    }

    @Override
    public void m_6883_(ItemStack stack, Level world, Entity entity, int slotIndex, boolean isSelected) {
        // The parent tick runs first, whatever the holder is.
        super.m_6883_(stack, world, entity, slotIndex, isSelected);
        if (!(entity instanceof Player)) return;
        
        Player player = (Player) entity;
        // Cooldowns count down only while the full set is worn, so taking off any piece pauses
        // them.
        if (!isWearingFullSet(player)) return;

        ItemStack chestplate = player.m_6844_(ArmorItem.Type.CHESTPLATE.m_266308_());
        // Each worn piece gets this tick, so the reference check lets only the equipped chestplate
        // stack advance the cooldowns, once per tick rather than once per piece.
        if (stack == chestplate && chestplate.m_41720_() == this) {
            // Cooldowns are stored on the stack and advance only on the server side.
            if (!world.f_46443_) {
                CooldownsManager.tickCooldown(chestplate);
            }
        }
    }

    public static void onPlayerTakeDamage(Player player, ItemStack chestplate, Entity attacker) {
        if (!isWearingFullSet(player)) return;
        // While the rank-loss cooldown runs, hits neither lower the rank nor call lightning.
        if (CooldownsManager.getCooldown(chestplate, COOLDOWN_RANK_DECREASE) > 0) return;

        // The cooldown and the lightning depend on the boolean result, so a hit that lowers no
        // rank, or one with a null attacker, starts no cooldown.
        boolean wasDecreased = StormlineManager.decreaseRank(chestplate, player);
        if (wasDecreased && attacker != null) {
            triggerLightningDischarge(player, attacker);
            CooldownsManager.setCooldown(chestplate, COOLDOWN_RANK_DECREASE, RANK_DECREASE_COOLDOWN_TICKS, RANK_DECREASE_COOLDOWN_TICKS);
        }
    }

    public static void onPlayerDealAquaDamage(Player player, ItemStack chestplate) {
        if (!isWearingFullSet(player)) return;
        // Aqua and lightning gains use the same key, so a gain from either type blocks both for 10
        // ticks.
        if (CooldownsManager.getCooldown(chestplate, COOLDOWN_STORMLINE_GAIN) > 0) return;

        StormlineManager.addFromAquaDamage(chestplate, player);
        CooldownsManager.setCooldown(chestplate, COOLDOWN_STORMLINE_GAIN, STORMLINE_GAIN_COOLDOWN_TICKS, STORMLINE_GAIN_COOLDOWN_TICKS);
    }

    public static void onPlayerDealLightningDamage(Player player, ItemStack chestplate) {
        if (!isWearingFullSet(player)) return;
        if (CooldownsManager.getCooldown(chestplate, COOLDOWN_STORMLINE_GAIN) > 0) return;

        StormlineManager.addFromLightningDamage(chestplate, player);
        CooldownsManager.setCooldown(chestplate, COOLDOWN_STORMLINE_GAIN, STORMLINE_GAIN_COOLDOWN_TICKS, STORMLINE_GAIN_COOLDOWN_TICKS);
    }

    private static void triggerLightningDischarge(Player caster, Entity targetEntity) {
        Level level = caster.m_9236_();
        // Entities are spawned only on the server, and client calls do nothing.
        if (level.f_46443_) return;

        // Damage is worked out once and shared by all 32 strikes.
        float damage = calculateLightningDischargeDamage(caster);
        double centerX = targetEntity.m_20185_();
        double centerY = targetEntity.m_20186_();
        double centerZ = targetEntity.m_20189_();

        // Four rings of lightning, each ring spawning later than the previous one.
        for (int ring = 0; ring < LIGHTNING_RING_COUNT; ring++) {
            float currentRingDistance = LIGHTNING_RING_DISTANCE_START + (ring * LIGHTNING_RING_DISTANCE_INCREMENT);
            int spawnDelay = ring * LIGHTNING_SPAWN_DELAY_PER_RING;
            // Offset every other ring to stagger the strikes.
            double ringOffset = (ring % 2 == 0) ? 0.0 : (Math.PI / (LIGHTNING_ENTITIES_PER_RING * 2));

            for (int i = 0; i < LIGHTNING_ENTITIES_PER_RING; i++) {
                // For example, ring 1 with i = 2 gives angle PI/2 + PI/16, a point 2.2 blocks out,
                // close to the +Z direction.
                double angle = (2.0 * Math.PI * i / LIGHTNING_ENTITIES_PER_RING) + ringOffset;
                double offsetX = currentRingDistance * Math.cos(angle);
                double offsetZ = currentRingDistance * Math.sin(angle);

                double x = centerX + offsetX;
                double y = centerY; // Aligned with the target's base.
                double z = centerZ + offsetZ;

                // The same angle, cast to float, is passed to the entity as its rotation.
                spawnLightningStormEntity(level, caster, x, y, z, (float) angle, damage, spawnDelay);
            }
        }
    }

    /**
     * Spawns a single instance of the Lightning_Storm_Entity.
     */
    private static void spawnLightningStormEntity(Level level, Player caster, double x, double y, double z, float rotation, float damage, int spawnDelay) {
        Lightning_Storm_Entity lightning = new Lightning_Storm_Entity(level, x, y, z, rotation, spawnDelay, damage, 0.0F, caster, 1.5F);
        // The entity does its work only once it has been added to the level.
        level.m_7967_(lightning);
    }

    private static float calculateLightningDischargeDamage(Player player) {
        float spellPowerMultiplier = TOGeneralUtils.getSpellPowerScaling(player,
                AttributeRegistry.LIGHTNING_SPELL_POWER.get(),
                AttributeRegistry.SPELL_POWER.get());
        // For example, a spell-power multiplier of 1.25 gives 8 × 1.25 = 10 damage for each
        // strike.
        return LIGHTNING_BASE_DAMAGE * spellPowerMultiplier;
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        tooltip.add(Component.m_237115_("item.traveloptics.riptide_sovereign_armor.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.riptide_sovereign_armor.tooltip1"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.riptide_sovereign_armor.tooltip2"));

        // Only the chestplate item shows the rank line, since the Stormline data sits on its
        // stack.
        if (this.f_265916_ == ArmorItem.Type.CHESTPLATE) {
            tooltip.add(Component.m_237113_(""));
            int rank = StormlineManager.getCurrentRank(stack);
            String rankName = StormlineManager.getRankName(stack);
            int[] progress = StormlineManager.getRankProgress(stack);
            int currentProgress = progress[0];
            int requiredForNext = progress[1];

            // At rank 5 the bar is shown as full, using the size of the last rank step. This reads
            // RANK_THRESHOLDS[4] and RANK_THRESHOLDS[3], so the array needs at least five entries.
            if (rank == 5) {
                int maxRankRequirement = StormlineManager.RANK_THRESHOLDS[rank - 1] - StormlineManager.RANK_THRESHOLDS[rank - 2];
                currentProgress = maxRankRequirement;
                requiredForNext = maxRankRequirement;
            }

            tooltip.add(Component.m_237110_("item.traveloptics.riptide_sovereign_armor.tooltip.stormline", rank, rankName)
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(" [" + currentProgress + "/" + requiredForNext + "]")
                            .m_130940_(ChatFormatting.YELLOW)));
        }
        // A blank line ends this item's own block of tooltip text.
        tooltip.add(Component.m_237113_(""));
    }

    public static boolean isWearingFullSet(Player player) {
        // The check goes by this class, so a piece counts only if its item is a
        // RiptideSovereignArmorItem.
        return TOArmorUtils.isWearingFullSet(player, RiptideSovereignArmorItem.class);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public GeoArmorRenderer<?> supplyRenderer() {
        // Client-only, so the renderer and its model are never loaded on a dedicated server.
        return new RiptideSovereignArmorRenderer(new RiptideSovereignArmorModel());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Checks are ordered: m_6069_ comes first, so swimming wins over fall_flying. If no branch
     * matches for a player, for example one in mid-air who is not flying, no animation is set and
     * the controller keeps the one it already has. Non-player wearers always idle.
     */
    private software.bernie.geckolib.core.object.PlayState armorAnimations(software.bernie.geckolib.core.animation.AnimationState<RiptideSovereignArmorItem> animationState) {
        Entity entity = animationState.getData(DataTickets.ENTITY);
        if (entity instanceof Player player) {
            if (player.m_6069_()) {
                animationState.getController().setAnimation(RawAnimation.begin().then("swimming", software.bernie.geckolib.core.animation.Animation.LoopType.LOOP));
            } else if (player.m_150110_().f_35935_ || player.m_21255_()) {
                animationState.getController().setAnimation(RawAnimation.begin().then("fall_flying", software.bernie.geckolib.core.animation.Animation.LoopType.LOOP));
            } else if (player.m_20096_()) {
                animationState.getController().setAnimation(RawAnimation.begin().then("idle", software.bernie.geckolib.core.animation.Animation.LoopType.LOOP));
            }
        } else {
            animationState.getController().setAnimation(RawAnimation.begin().then("idle", software.bernie.geckolib.core.animation.Animation.LoopType.LOOP));
        }
        // CONTINUE keeps the controller running after every call, whichever animation was chosen.
        return software.bernie.geckolib.core.object.PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(software.bernie.geckolib.core.animation.AnimatableManager.ControllerRegistrar controllers) {
        // The 10 is the transition length in ticks that GeckoLib uses to blend between the
        // swimming, fall_flying and idle loops.
        controllers.add(new software.bernie.geckolib.core.animation.AnimationController<>(this, "riptide_sovereign_armor", 10, this::armorAnimations));
    }
}
