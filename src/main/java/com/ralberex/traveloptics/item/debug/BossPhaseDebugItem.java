package com.ralberex.traveloptics.item.debug;

import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * DEV TOOL — Boss Phase Debugger.
 *
 * Right-click near a tracked boss to CYCLE its HP through each phase threshold
 * one step at a time.
 *
 * The item detects which threshold the boss is currently sitting at and
 * advances to the next one. When it reaches the last threshold it wraps
 * back to the first, so you can cycle indefinitely for testing.
 */
public class BossPhaseDebugItem extends Item {

    // Amount of HP the boss is placed below the targeted threshold.
    private static final float HP_NUDGE = 1.5f;

    // ── Tracked boss registry ────────────────────────────────────────────────
    //
    // Keys   → boss entity class
    // Values → ordered list of HP fractions where phase transitions happen
    //

    private static final Map<Class<? extends LivingEntity>, List<Float>> BOSS_THRESHOLDS = Map.of(
            NightwardenBossEntity.class, List.of(0.80f, 0.40f),
            ZaevorathBossEntity.class, List.of(0.6667f, 0.3333f)
    );

    private static final float RANGE = 32f;

    // ─────────────────────────────────────────────────────────────────────────

    public BossPhaseDebugItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_)
            return InteractionResultHolder.m_19098_(stack);

        // Find nearest alive tracked boss within RANGE
        Optional<LivingEntity> targetOpt = level.m_45976_(
                LivingEntity.class,
                new AABB(player.m_20183_()).m_82400_(RANGE))
                .stream()
                .filter(e -> !e.m_21224_() && isTracked(e))
                .min(Comparator.comparingDouble(e -> e.m_20270_(player)));

        if (targetOpt.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("§c[Debug] No tracked boss within range!"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        LivingEntity boss = targetOpt.get();
        List<Float> thresholds = getThresholds(boss);

        if (thresholds == null || thresholds.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("§c[Debug] Boss has no registered thresholds!"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        float currentHp = boss.m_21223_();
        float maxHp = boss.m_21233_();

        // ── Find which threshold the boss is currently sitting at ─────────────
        // Iterate from first threshold to last; if the boss sits on a threshold,
        // advance to the next one, otherwise target the first threshold below
        // the current HP. If no threshold matches, start at threshold[0].
        int nextIndex = 0; // default: start from first phase

        // Thresholds must be listed from highest to lowest. The loop stops at the first entry the
        // HP sits on or is above, so a lower entry listed first would be picked too early. If HP
        // is below every threshold and on none, nextIndex stays 0 and the boss is raised back to
        // the first threshold.
        for (int i = 0; i < thresholds.size(); i++) {
            float thresholdHp = thresholds.get(i) * maxHp;
            // If current HP is within 2 HP of the spot just below this threshold,
            // we're ON it — advance to the next one.
            boolean atThisThreshold = Math.abs(currentHp - (thresholdHp - HP_NUDGE)) < 2.0f;
            // With 100 max HP and 0.80, 0.40, the first use sets 78.5. Then 78.5 matches index 0
            // and moves to 38.5. Then 38.5 matches index 1 and wraps back to 78.5.
            if (atThisThreshold) {
                // Already here — advance to next, wrapping to 0 if at end
                nextIndex = (i + 1) % thresholds.size();
                break;
            } else if (currentHp > thresholdHp) {
                // We're above this threshold — target it
                nextIndex = i;
                break;
            }
            // currentHp is below this threshold too — keep checking
        }

        // Write new HP just below the targeted threshold, never below 1 HP.
        float thresholdHp = thresholds.get(nextIndex) * maxHp;
        // The floor matters at low max HP. With 3 max HP, 0.3333 gives about 1.0, and minus 1.5 is
        // -0.5, so HP is set to 1 instead.
        float newHp = Math.max(1f, thresholdHp - HP_NUDGE);
        boss.m_21153_(newHp);

        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level world,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§e[Dev Tool] §7Boss Phase Debugger"));
        tooltip.add(Component.m_237113_(
                "§7Right-click near a boss to cycle its HP through each phase threshold one step at a time."));
        tooltip.add(Component.m_237113_("§8Range: " + (int) RANGE + " blocks."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7Tracked Bosses:"));
        // Map.of gives no fixed iteration order, so the order of the listed bosses can vary.
        BOSS_THRESHOLDS.keySet().forEach(cls -> tooltip.add(
                Component.m_237113_("§8  ◆ §f" + cls.getSimpleName())));
        super.m_7373_(stack, world, tooltip, flag);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean isTracked(LivingEntity entity) {
        // Only the exact runtime class matches, so a subclass of a listed boss is not tracked.
        return BOSS_THRESHOLDS.containsKey(entity.getClass());
    }

    private List<Float> getThresholds(LivingEntity entity) {
        return BOSS_THRESHOLDS.get(entity.getClass());
    }
}
