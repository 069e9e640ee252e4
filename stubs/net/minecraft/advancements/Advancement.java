// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/** An advancement file's id and criteria (each read by its trigger); it is done when every criterion is. */
public record Advancement(ResourceLocation id, Map<String, CriterionTriggerInstance> criteria) {
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject criterion = e.getValue().getAsJsonObject();
            ResourceLocation triggerId = new ResourceLocation(GsonHelper.m_13906_(criterion, "trigger"));
            CriterionTrigger<?> trigger = CriteriaTriggers.m_10597_(triggerId);
            if (trigger == null) throw new IllegalStateException("Advancement " + id + ": no criterion trigger " + triggerId);
            JsonObject conditions = criterion.has("conditions") ? criterion.getAsJsonObject("conditions") : new JsonObject();
            criteria.put(e.getKey(), trigger.m_5868_(conditions, new DeserializationContext()));
        }
        return new Advancement(id, criteria);
    }
}
