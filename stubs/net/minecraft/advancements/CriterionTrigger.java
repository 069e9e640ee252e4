// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    ResourceLocation m_7295_();

    void addPlayerListener(ServerPlayer player, Listener<T> listener);

    /** Reads a criterion's "conditions" object of an advancement file. */
    T m_5868_(JsonObject json, DeserializationContext context);

    /** A criterion of a player's advancement waiting on this trigger; the action grants it. */
    record Listener<T>(T trigger, Runnable action) {
        public void run() { action.run(); }
    }
}
