package com.ralberex.traveloptics.api.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

/**
 * Custom advancement trigger for Travel Optics mod events.
 *
 * Usage in datapack advancement JSON:
 * {
 *   "trigger": "traveloptics:event_trigger",
 *   "conditions": {
 *     "event_id": "story_chapter_1_complete"
 *   }
 * }
 */
public class TOAdvancementTrigger extends SimpleCriterionTrigger<TOAdvancementTrigger.TriggerInstance> {
	
	/**
	 * Datapack JSON refers to this trigger as "traveloptics:event_trigger". Renaming the namespace
	 * or path breaks existing advancement files.
	 */
	private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("traveloptics", "event_trigger");
	
	@Override
	public ResourceLocation m_7295_() {
		return ID;
	}
	
	@Override
	protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
		// This key must match the one written in the serializer below, or saved and loaded
		// instances will disagree.
		String eventId = GsonHelper.m_13906_(json, "event_id");
		return new TriggerInstance(player, eventId);
	}
	
	/**
	 * Triggers advancements for a player when an event occurs.
	 * @param player The player who completed the event
	 * @param eventId The unique identifier for the event (e.g., "story_chapter_1", "boss_defeated_dragon")
	 */
	public void trigger(ServerPlayer player, String eventId) {
		// Every listening instance whose event id equals eventId fires. The match is exact and
		// case-sensitive.
		this.m_66234_(player, (instance) -> instance.matches(eventId));
	}
	
	public static class TriggerInstance extends AbstractCriterionTriggerInstance {
		private final String eventId;
		
		public TriggerInstance(ContextAwarePredicate player, String eventId) {
			super(TOAdvancementTrigger.ID, player);
			this.eventId = eventId;
		}
		
		/**
		 * Creates a trigger instance for a specific event.
		 * @param eventId The unique identifier for the event
		 */
		public static TriggerInstance forEvent(String eventId) {
			return new TriggerInstance(ContextAwarePredicate.f_285567_, eventId);
		}
		
		/**
		 * Checks if this trigger instance matches the given event.
		 * @param triggeredId The event that was triggered
		 * @return true if the event IDs match
		 */
		public boolean matches(String triggeredId) {
			// A null triggeredId gives false. A null eventId on this instance would throw here
			// instead.
			return this.eventId.equals(triggeredId);
		}
		
		@Override
		public JsonObject m_7683_(SerializationContext context) {
			JsonObject json = super.m_7683_(context);
			// Same key that is read when deserializing above.
			json.addProperty("event_id", this.eventId);
			return json;
		}
	}
}
