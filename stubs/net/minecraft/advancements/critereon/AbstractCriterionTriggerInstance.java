// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    @Override public ResourceLocation m_7294_() { return criterion; }

    protected ContextAwarePredicate m_285941_() { return player; }

    /** The "player" condition is code-only here, so the base writes an empty object. */
    @Override public JsonObject m_7683_(SerializationContext context) { return new JsonObject(); }
}
