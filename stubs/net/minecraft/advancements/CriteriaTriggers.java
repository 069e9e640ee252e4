// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class CriteriaTriggers {
    /**
     * Starts empty, unlike Minecraft's, which holds the vanilla triggers.
     */
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new LinkedHashMap<>();

    public static synchronized <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    public static synchronized CriterionTrigger<?> m_10597_(ResourceLocation id) { return CRITERIA.get(id); }
}
