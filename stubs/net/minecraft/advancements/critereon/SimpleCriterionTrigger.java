// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** Listeners are kept per player; trigger runs those whose instance matches. */
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<ServerPlayer, Set<CriterionTrigger.Listener<T>>> players = new HashMap<>();

    @Override
    public final synchronized void addPlayerListener(ServerPlayer player, CriterionTrigger.Listener<T> listener) {
        players.computeIfAbsent(player, p -> new LinkedHashSet<>()).add(listener);
    }

    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    /** The "player" condition is code-only here: a file's criterion matches any player. */
    @Override
    public final T m_5868_(JsonObject json, DeserializationContext context) {
        return m_7214_(json, ContextAwarePredicate.f_285567_, context);
    }

    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        List<CriterionTrigger.Listener<T>> hits = new ArrayList<>();
        synchronized (this) {
            for (CriterionTrigger.Listener<T> l : players.getOrDefault(player, Set.of())) {
                if (l.trigger().m_285941_().matches(player) && test.test(l.trigger())) hits.add(l);
            }
        }
        hits.forEach(CriterionTrigger.Listener::run);
    }
}
