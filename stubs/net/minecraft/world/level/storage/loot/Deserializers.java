// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;

/** Gson that reads and writes loot tables as their JSON. */
public class Deserializers {
    public static GsonBuilder m_78800_() {
        return new GsonBuilder().registerTypeHierarchyAdapter(LootTable.class, new Adapter());
    }

    private static class Adapter implements JsonSerializer<LootTable>, JsonDeserializer<LootTable> {
        @Override public JsonElement serialize(LootTable t, java.lang.reflect.Type type, JsonSerializationContext c) { return t.json().deepCopy(); }
        @Override public LootTable deserialize(JsonElement e, java.lang.reflect.Type type, JsonDeserializationContext c) { return LootTable.fromJson(e.getAsJsonObject()); }
    }
}
