// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements.critereon;

import java.util.function.Predicate;
import net.minecraft.server.level.ServerPlayer;

/** The player condition of a criterion; ANY matches every player. */
public class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate(p -> true);

    private final Predicate<ServerPlayer> test;

    public ContextAwarePredicate(Predicate<ServerPlayer> test) { this.test = test; }

    public boolean matches(ServerPlayer player) { return test.test(player); }
}
