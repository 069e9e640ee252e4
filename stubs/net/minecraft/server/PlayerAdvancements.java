// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancements: a listener on each criterion's trigger grants the criterion; granted records the advancements done, in order. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, Set<String>> progress = new HashMap<>();
    public final List<ResourceLocation> granted = new ArrayList<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player) {
        this.player = player;
        for (Advancement advancement : manager.m_136028_()) advancement.criteria().forEach((name, instance) -> listen(advancement, name, instance));
    }

    @SuppressWarnings("unchecked")
    private <T extends CriterionTriggerInstance> void listen(Advancement advancement, String criterion, CriterionTriggerInstance instance) {
        CriterionTrigger<T> trigger = (CriterionTrigger<T>) CriteriaTriggers.m_10597_(instance.m_7294_());
        trigger.addPlayerListener(player, new CriterionTrigger.Listener<>((T) instance, () -> m_135988_(advancement, criterion)));
    }

    /** Grants the criterion; false if it was already granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        Set<String> done = progress.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        if (!done.add(criterion)) return false;
        if (done.containsAll(advancement.criteria().keySet())) granted.add(advancement.id());
        return true;
    }
}
