// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.advancements.critereon.SerializationContext;

public interface CriterionTriggerInstance {
    /** The id of the trigger this instance listens through. */
    ResourceLocation m_7294_();

    JsonObject m_7683_(SerializationContext context);
}
