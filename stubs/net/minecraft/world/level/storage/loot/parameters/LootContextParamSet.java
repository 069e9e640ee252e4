// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required, all;

    private LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> a = new LinkedHashSet<>(required); a.addAll(optional);
        this.all = Set.copyOf(a);
    }

    public Set<LootContextParam<?>> m_81394_() { return required; }
    public Set<LootContextParam<?>> m_81398_() { return all; }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>(), optional = new LinkedHashSet<>();

        /**
         * Minecraft's builder throws IllegalArgumentException when a parameter is made both
         * required and optional; here required silently wins.
         */
        public Builder m_81406_(LootContextParam<?> p) { required.add(p); optional.remove(p); return this; }
        public Builder m_81408_(LootContextParam<?> p) { if (!required.contains(p)) optional.add(p); return this; }
        public LootContextParamSet m_81405_() { return new LootContextParamSet(required, optional); }
    }
}
