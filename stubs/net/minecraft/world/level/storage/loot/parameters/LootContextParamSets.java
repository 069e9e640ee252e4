// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;

public class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> BY_NAME = new HashMap<>();

    public static final LootContextParamSet EMPTY = register("empty", b -> {});
    public static final LootContextParamSet CHEST = register("chest", b -> b.m_81406_(LootContextParams.f_81460_).m_81408_(LootContextParams.f_81455_));
    public static final LootContextParamSet f_81415_ = register("entity", b -> b.m_81406_(LootContextParams.f_81455_).m_81406_(LootContextParams.f_81460_)
            .m_81406_(LootContextParams.f_81457_).m_81408_(LootContextParams.f_81458_).m_81408_(LootContextParams.f_81459_).m_81408_(LootContextParams.f_81456_));
    public static final LootContextParamSet BLOCK = register("block", b -> b.m_81406_(LootContextParams.f_81461_).m_81406_(LootContextParams.f_81460_)
            .m_81406_(LootContextParams.f_81463_).m_81408_(LootContextParams.f_81455_).m_81408_(LootContextParams.f_81462_).m_81408_(LootContextParams.f_81464_));
    public static final LootContextParamSet GIFT = register("gift", b -> b.m_81406_(LootContextParams.f_81460_).m_81406_(LootContextParams.f_81455_));
    public static final LootContextParamSet ALL_PARAMS = register("generic", b -> b.m_81408_(LootContextParams.f_81455_).m_81408_(LootContextParams.f_81456_)
            .m_81408_(LootContextParams.f_81457_).m_81408_(LootContextParams.f_81458_).m_81408_(LootContextParams.f_81459_).m_81408_(LootContextParams.f_81460_)
            .m_81408_(LootContextParams.f_81461_).m_81408_(LootContextParams.f_81462_).m_81408_(LootContextParams.f_81463_).m_81408_(LootContextParams.f_81464_));

    private static LootContextParamSet register(String name, Consumer<LootContextParamSet.Builder> c) {
        LootContextParamSet.Builder b = new LootContextParamSet.Builder();
        c.accept(b);
        LootContextParamSet set = b.m_81405_();
        // Minecraft throws IllegalStateException when a name is registered twice, but this put
        // silently replaces the earlier set.
        BY_NAME.put(new ResourceLocation(name), set);
        return set;
    }

    /** The set a loot table's "type" names; the generic set when absent or unknown. */
    public static LootContextParamSet byName(String name) { return BY_NAME.getOrDefault(new ResourceLocation(name), ALL_PARAMS); }
}
