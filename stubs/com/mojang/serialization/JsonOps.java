// Stand-in for DataFixerUpper: plain, enough for this mod to run.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    private static JsonPrimitive prim(JsonElement e, String what) {
        if (e instanceof JsonPrimitive p) return p;
        throw new IllegalArgumentException("Not a " + what + ": " + e);
    }

    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }

    @Override
    public JsonElement createList(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::add);
        return o;
    }

    @Override
    public Number getNumberValue(JsonElement e) {
        // Mismatches in this and the other getters throw; the real JsonOps returns an error
        // DataResult.
        JsonPrimitive p = prim(e, "number");
        if (p.isNumber()) return p.getAsNumber();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        throw new IllegalArgumentException("Not a number: " + e);
    }

    @Override
    public String getStringValue(JsonElement e) {
        JsonPrimitive p = prim(e, "string");
        if (!p.isString()) throw new IllegalArgumentException("Not a string: " + e);
        return p.getAsString();
    }

    @Override
    public boolean getBooleanValue(JsonElement e) {
        JsonPrimitive p = prim(e, "boolean");
        // Numbers count as true when intValue is non-zero; the real JsonOps tests byteValue, so
        // 256 is true here, false there.
        return p.isBoolean() ? p.getAsBoolean() : getNumberValue(e).intValue() != 0;
    }

    @Override
    public List<JsonElement> getList(JsonElement e) {
        if (!e.isJsonArray()) throw new IllegalArgumentException("Not a list: " + e);
        List<JsonElement> out = new ArrayList<>();
        e.getAsJsonArray().forEach(out::add);
        return out;
    }

    @Override
    public Map<String, JsonElement> getMap(JsonElement e) {
        if (!e.isJsonObject()) throw new IllegalArgumentException("Not a map: " + e);
        Map<String, JsonElement> out = new LinkedHashMap<>();
        e.getAsJsonObject().entrySet().forEach(x -> out.put(x.getKey(), x.getValue()));
        return out;
    }
}
