// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A loot table kept as its JSON and rolled from it: pools (rolls, bonus_rolls, conditions, functions), entries item, tag,
 * loot_table, empty, alternatives/group/sequence (weight, quality, conditions, functions); conditions random_chance(_with_looting),
 * killed_by_player, inverted, any_of/all_of (others pass); functions set_count (others are skipped).
 */
public class LootTable {
    public static final LootTable f_79105_ = new LootTable(new JsonObject());
    static { Items.f_41852_.getClass(); } // the vanilla items are in the registry before any id is read

    private final JsonObject json;
    private final LootContextParamSet paramSet;

    private LootTable(JsonObject json) {
        this.json = json;
        this.paramSet = json.has("type") ? LootContextParamSets.byName(json.get("type").getAsString()) : json.size() == 0 ? LootContextParamSets.EMPTY : LootContextParamSets.ALL_PARAMS;
    }

    public static LootTable fromJson(JsonObject json) { return new LootTable(json); }
    public JsonObject json() { return json; }
    public LootContextParamSet m_79122_() { return paramSet; }

    /**
     * Items come out as rolled, with no splitting of stacks above their maximum size, which
     * Minecraft's getRandomItems does.
     */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) { ObjectArrayList<ItemStack> out = new ObjectArrayList<>(); m_287188_(params, out::add); return out; }
    public void m_287188_(LootParams params, Consumer<ItemStack> out) { roll(params, params.getLevel().m_213780_(), out, 0); }
    public void m_287276_(LootParams params, long seed, Consumer<ItemStack> out) {
        roll(params, seed == 0L ? params.getLevel().m_213780_() : RandomSource.m_216335_(seed), out, 0);
    }

    private void roll(LootParams params, RandomSource random, Consumer<ItemStack> out, int depth) {
        // Nested loot_table entries stop silently past eight levels here, while Minecraft stops
        // only when a table it is already rolling comes up again.
        if (depth > 8) return;
        Consumer<ItemStack> sink = s -> { if (!s.m_41619_()) out.accept(applyFunctions(json, s, params, random)); };
        for (JsonElement pe : arr(json, "pools")) {
            JsonObject pool = pe.getAsJsonObject();
            if (!conditions(pool, params, random)) continue;
            int rolls = number(pool.get("rolls"), random, 1) + (int) Math.floor(number(pool.get("bonus_rolls"), random, 0) * params.getLuck());
            Consumer<ItemStack> poolSink = s -> sink.accept(applyFunctions(pool, s, params, random));
            for (int i = 0; i < rolls; i++) {
                List<JsonObject> candidates = new ArrayList<>();
                for (JsonElement e : arr(pool, "entries")) expand(e.getAsJsonObject(), params, random, candidates);
                int total = 0;
                for (JsonObject c : candidates) total += weight(c, params);
                if (total <= 0) continue;
                int pick = random.m_188503_(total);
                for (JsonObject c : candidates) {
                    pick -= weight(c, params);
                    if (pick < 0) { create(c, params, random, poolSink, depth); break; }
                }
            }
        }
    }

    /** Adds the leaf entries that pass their conditions (composites as vanilla expands them); false when nothing passed. */
    private static boolean expand(JsonObject e, LootParams params, RandomSource random, List<JsonObject> out) {
        if (!conditions(e, params, random)) return false;
        String type = type(e);
        switch (type) {
            case "alternatives": for (JsonElement c : arr(e, "children")) if (expand(c.getAsJsonObject(), params, random, out)) return true; return false;
            case "group": for (JsonElement c : arr(e, "children")) expand(c.getAsJsonObject(), params, random, out); return true;
            case "sequence": for (JsonElement c : arr(e, "children")) if (!expand(c.getAsJsonObject(), params, random, out)) return false; return true;
            case "tag":
                if (e.has("expand") && e.get("expand").getAsBoolean()) {
                    for (Item item : tagItems(e)) { JsonObject one = e.deepCopy(); one.addProperty("type", "item"); one.addProperty("name", BuiltInRegistries.ITEM.m_7981_(item).toString()); out.add(one); }
                    return true;
                }
            default: out.add(e); return true;
        }
    }

    private void create(JsonObject e, LootParams params, RandomSource random, Consumer<ItemStack> out, int depth) {
        Consumer<ItemStack> sink = s -> out.accept(applyFunctions(e, s, params, random));
        switch (type(e)) {
            case "item" -> { Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(e.get("name").getAsString())); if (item != null && item != Items.f_41852_) sink.accept(new ItemStack(item)); }
            case "tag" -> { for (Item item : tagItems(e)) sink.accept(new ItemStack(item)); }
            case "loot_table" -> {
                LootTable t = params.getLevel().m_7654_().m_278653_().m_278676_(new ResourceLocation(e.get("name").getAsString()));
                t.roll(params, random, sink, depth + 1);
            }
            default -> {}
        }
    }

    private static List<Item> tagItems(JsonObject e) {
        List<Item> items = new ArrayList<>();
        TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(e.get("name").getAsString()));
        BuiltInRegistries.ITEM.m_203431_(tag).ifPresent(set -> { for (Holder<Item> h : set) items.add(h.m_203334_()); });
        return items;
    }

    private static int weight(JsonObject e, LootParams params) {
        int w = e.has("weight") ? e.get("weight").getAsInt() : 1, q = e.has("quality") ? e.get("quality").getAsInt() : 0;
        return Math.max((int) Math.floor(w + q * params.getLuck()), 0);
    }

    private static ItemStack applyFunctions(JsonObject owner, ItemStack s, LootParams params, RandomSource random) {
        for (JsonElement fe : arr(owner, "functions")) {
            JsonObject f = fe.getAsJsonObject();
            if (!conditions(f, params, random)) continue;
            if (strip(f.get("function").getAsString()).equals("set_count")) {
                int n = number(f.get("count"), random, 1);
                s.m_41764_(f.has("add") && f.get("add").getAsBoolean() ? s.m_41613_() + n : n);
            }
        }
        return s;
    }

    private static boolean conditions(JsonObject owner, LootParams params, RandomSource random) {
        for (JsonElement ce : arr(owner, "conditions")) if (!condition(ce.getAsJsonObject(), params, random)) return false;
        return true;
    }

    private static boolean condition(JsonObject c, LootParams params, RandomSource random) {
        switch (strip(c.get("condition").getAsString())) {
            // The looting variant ignores its looting multiplier in this stub, unlike Minecraft,
            // which raises the chance by looting level times that multiplier.
            case "random_chance", "random_chance_with_looting": return random.m_188501_() < c.get("chance").getAsFloat();
            case "killed_by_player": return params.hasParam(LootContextParams.f_81456_);
            case "inverted": return !condition(c.getAsJsonObject("term"), params, random);
            case "any_of", "alternative": for (JsonElement t : arr(c, "terms")) if (condition(t.getAsJsonObject(), params, random)) return true; return false;
            case "all_of": for (JsonElement t : arr(c, "terms")) if (!condition(t.getAsJsonObject(), params, random)) return false; return true;
            default: return true;
        }
    }

    /** A number provider: a plain number, {min,max} / uniform, constant, binomial. */
    private static int number(JsonElement n, RandomSource random, int def) {
        if (n == null) return def;
        if (n.isJsonPrimitive()) return (int) Math.floor(n.getAsFloat());
        JsonObject o = n.getAsJsonObject();
        String type = o.has("type") ? strip(o.get("type").getAsString()) : "uniform";
        return switch (type) {
            case "constant" -> (int) Math.floor(o.get("value").getAsFloat());
            case "binomial" -> { int k = 0, t = number(o.get("n"), random, 0); float p = o.get("p").getAsFloat(); for (int i = 0; i < t; i++) if (random.m_188501_() < p) k++; yield k; }
            // Other provider types, such as score, fall into this uniform branch and read min and
            // max here, unlike Minecraft.
            default -> { int min = number(o.get("min"), random, 0), max = number(o.get("max"), random, 0); yield max <= min ? min : min + random.m_188503_(max - min + 1); }
        };
    }

    private static String type(JsonObject e) { return e.has("type") ? strip(e.get("type").getAsString()) : "item"; }
    private static String strip(String id) { int i = id.indexOf(':'); return i < 0 ? id : id.substring(i + 1); }
    private static JsonArray arr(JsonObject o, String key) { return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray(); }
}
