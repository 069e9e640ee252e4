package com.ralberex.traveloptics.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.slf4j.Logger;

/**
 * Walks a loot table to discover every item it can plausibly drop for a given player.
 *
 * The walk follows nested pool entries, loot table references and tag entries. It does not
 * evaluate conditions, and it cannot read loot modifiers, so the table is also rolled a
 * number of times to pick up what those add.
 *
 * Every id is given as namespace plus the path under loot_tables, for example
 * {@code "ralberex:entities/aku"}.
 */
public final class LootTableFlattener {

    /** Upper bound on the number of distinct items collected. */
    public static final int MAX_ENTRIES = 256;

    /** Depth guard against loot tables that reference each other in a cycle. */
    private static final int MAX_DEPTH = 8;

    /** Number of rolls made when sampling a table with its loot modifiers applied. */
    private static final int SAMPLE_ROLLS = 48;

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Keyed only by table id, so the first player's sampled context decides the list every later
     * caller gets until clearCache runs.
     */
    private static final Map<ResourceLocation, List<ItemStack>> CACHE = new HashMap<>();
    private static Gson gson;

    private LootTableFlattener() {}

    public static void clearCache() {
        CACHE.clear();
    }

    private static Gson gson() {
        if (gson == null) {
            // The Deserializers builder carries the loot type adapters that collectTable needs to
            // turn a LootTable back into JSON.
            gson = Deserializers.m_78800_().create();
        }
        return gson;
    }

    /**
     * Collects every possible drop in a loot table, including what a loot modifier adds.
     *
     * The static walk over the table misses anything a modifier contributes, so the loot
     * table is also rolled with a context built around the player, and each resulting
     * stack's item is added to the set. Results are cached per table id.
     *
     * @return an immutable list with one stack per distinct item
     */
    public static List<ItemStack> flatten(ServerPlayer player, ResourceLocation tableId) {
        // Null input gets an empty list that is not cached.
        if (player == null || tableId == null) {
            return List.of();
        }
        // Empty results are cached too, so a table that was missing stays empty until clearCache.
        List<ItemStack> cached = CACHE.get(tableId);
        if (cached != null) {
            return cached;
        }
        MinecraftServer server = player.f_8924_;
        // Insertion order keeps walked items ahead of sampled ones. Duplicates collapse to one
        // entry per Item.
        Set<Item> collected = new LinkedHashSet<>();
        // The static walk runs first so its items take the MAX_ENTRIES budget before sampling.
        collectTable(server, tableId, collected, new HashSet<>(), 0);
        sampleModifiedLoot(player, tableId, collected);
        List<ItemStack> stacks = new ArrayList<>(collected.size());
        for (Item item : collected) {
            // Counts and tag data from rolls are dropped, and each item becomes a default stack.
            stacks.add(new ItemStack(item));
        }
        List<ItemStack> result = List.copyOf(stacks);
        CACHE.put(tableId, result);
        return result;
    }

    /**
     * Rolls the loot table several times and records every item a stack turned out to be,
     * stopping at the first roll that fails.
     */
    private static void sampleModifiedLoot(ServerPlayer player, ResourceLocation tableId, Set<Item> out) {
        LootTable table = player.f_8924_.m_278653_().m_278676_(tableId);
        // A missing id resolves to the shared empty table, which is compared by identity.
        if (table == net.minecraft.world.level.storage.loot.LootTable.f_79105_) {
            return;
        }
        LootParams params = buildSampleParams(player, table.m_79122_());
        if (params == null) {
            return;
        }
        // The cap is checked only before each roll, so one roll can push the set past MAX_ENTRIES.
        for (int roll = 0; roll < SAMPLE_ROLLS && out.size() < MAX_ENTRIES; roll++) {
            try {
                for (ItemStack stack : table.m_287195_(params)) {
                    if (!stack.m_41619_()) {
                        out.add(stack.m_41720_());
                    }
                }
            } catch (Exception e) {
                LOGGER.debug("Sampling roll failed for loot table '{}'", tableId, e);
                return;
            }
        }
    }

    /**
     * Builds a plausible roll context from live objects: the player at their position as
     * this entity, killer, direct killer and last damaging player, a generic damage source,
     * the player's main-hand item as tool, a stone block state and an explosion radius of zero.
     *
     * The builder only accepts parameters a set declares, so each is offered and the set
     * selects. A required parameter we could not supply makes {@code build} throw rather
     * than default to null, so a table that cannot be rolled simply yields nothing from
     * sampling.
     */
    private static LootParams buildSampleParams(ServerPlayer player, LootContextParamSet paramSet) {
        ServerLevel level = player.m_284548_();
        LootParams.Builder builder = new LootParams.Builder(level);
        Set<LootContextParam<?>> allowed = paramSet.m_81398_();

        // Each offer is dropped unless the set declares the parameter, so supplying extra values
        // here never makes build fail.
        offer(builder, allowed, LootContextParams.f_81460_, player.m_20182_());
        offer(builder, allowed, LootContextParams.f_81455_, player);
        offer(builder, allowed, LootContextParams.f_81458_, player);
        offer(builder, allowed, LootContextParams.f_81459_, player);
        offer(builder, allowed, LootContextParams.f_81456_, player);
        offer(builder, allowed, LootContextParams.f_81457_, level.m_269111_().m_269264_());
        offer(builder, allowed, LootContextParams.f_81463_, player.m_21205_());
        offer(builder, allowed, LootContextParams.f_81461_, Blocks.f_50069_.m_49966_());
        offer(builder, allowed, LootContextParams.f_81464_, 0.0F);

        try {
            return builder.m_287235_(paramSet);
        } catch (Exception e) {
            LOGGER.debug("Could not build a sampling context for this parameter set", e);
            return null;
        }
    }

    /**
     * T ties the value's type to the parameter's type at compile time.
     */
    private static <T> void offer(LootParams.Builder builder, Set<LootContextParam<?>> allowed,
                                  LootContextParam<T> param, T value) {
        if (allowed.contains(param)) {
            builder.m_287286_(param, value);
        }
    }

    /** Walks one loot table and adds the items its pools name to {@code out}. */
    private static void collectTable(MinecraftServer server, ResourceLocation tableId,
                                     Set<Item> out, Set<ResourceLocation> visited, int depth) {
        // Depth runs from 0 to MAX_DEPTH inclusive. A table is recorded in visited only once the
        // depth check passes. After that it is skipped, so a table referenced from several places
        // is walked once.
        if (depth > MAX_DEPTH || !visited.add(tableId) || out.size() >= MAX_ENTRIES) {
            return;
        }
        LootTable table = server.m_278653_().m_278676_(tableId);
        if (table == net.minecraft.world.level.storage.loot.LootTable.f_79105_) {
            LOGGER.warn("No loot table found for '{}'. Ids are namespace plus the path under loot_tables, without the file extension.", tableId);
            return;
        }
        JsonElement serialized;
        try {
            // Serializing to JSON exposes the pools and entries. If this throws, the table is
            // logged and skipped.
            serialized = gson().toJsonTree(table);
        } catch (Exception e) {
            LOGGER.warn("Could not read loot table '{}'", tableId, e);
            return;
        }
        if (!serialized.isJsonObject()) {
            return;
        }
        // A missing "pools" or "entries" key yields the null default, and the table or pool is
        // skipped.
        JsonArray pools = GsonHelper.m_13832_(serialized.getAsJsonObject(), "pools", null);
        if (pools == null) {
            return;
        }
        for (JsonElement poolElement : pools) {
            if (!poolElement.isJsonObject()) {
                continue;
            }
            JsonArray entries = GsonHelper.m_13832_(poolElement.getAsJsonObject(), "entries", null);
            if (entries == null) {
                continue;
            }
            for (JsonElement entry : entries) {
                collectEntry(server, entry, out, visited, depth);
            }
        }
    }

    private static void collectEntry(MinecraftServer server, JsonElement element,
                                     Set<Item> out, Set<ResourceLocation> visited, int depth) {
        // Checked before every entry, and again per holder in addTag, so the static walk never
        // collects more than MAX_ENTRIES items.
        if (!element.isJsonObject() || out.size() >= MAX_ENTRIES) {
            return;
        }
        JsonObject entry = element.getAsJsonObject();

        // An entry with children is treated only as a container. Its children are walked at the
        // same depth and its own type is ignored.
        JsonArray children = GsonHelper.m_13832_(entry, "children", null);
        if (children != null) {
            for (JsonElement child : children) {
                collectEntry(server, child, out, visited, depth);
            }
            return;
        }

        String type = GsonHelper.m_13851_(entry, "type", "");
        String name = GsonHelper.m_13851_(entry, "name", "");
        // A name that does not parse gives null, and the entry is skipped.
        ResourceLocation id = ResourceLocation.m_135820_(name);
        if (id == null) {
            return;
        }
        // Matching on the suffix accepts the type with or without the minecraft namespace.
        // Dynamic, empty and other types fall through.
        if (type.endsWith("item")) {
            addItem(out, id);
        } else if (type.endsWith("tag")) {
            addTag(out, id);
        } else if (type.endsWith("loot_table")) {
            // Only table references raise the depth.
            collectTable(server, id, out, visited, depth + 1);
        }
        // Any other entry type is skipped.
    }

    private static void addItem(Set<Item> out, ResourceLocation id) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        // Unknown ids resolve to air, which is left out.
        if (item != Items.f_41852_) {
            out.add(item);
        }
    }

    private static void addTag(Set<Item> out, ResourceLocation id) {
        TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, id);
        // A tag with no bound set adds nothing.
        BuiltInRegistries.f_257033_.m_203431_(tag).ifPresent(holders -> {
            for (Holder<Item> holder : holders) {
                if (out.size() >= MAX_ENTRIES) {
                    // This return leaves only the lambda, which ends the walk of this tag.
                    return;
                }
                out.add(holder.m_203334_());
            }
        });
    }
}
