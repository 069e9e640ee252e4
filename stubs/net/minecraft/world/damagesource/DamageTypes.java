// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Vanilla damage type keys; data packs are not read, so every damage type key gets an entry when first looked up. */
public class DamageTypes {
    public static final ResourceKey<DamageType> f_268631_ = create("in_fire");
    public static final ResourceKey<DamageType> f_268468_ = create("on_fire");
    public static final ResourceKey<DamageType> f_268546_ = create("lava");
    public static final ResourceKey<DamageType> f_268585_ = create("hot_floor");
    public static final ResourceKey<DamageType> f_268565_ = create("cactus");
    public static final ResourceKey<DamageType> f_268671_ = create("fall");
    public static final ResourceKey<DamageType> f_268576_ = create("drown");
    public static final ResourceKey<DamageType> f_268722_ = create("in_wall");
    public static final ResourceKey<DamageType> f_268612_ = create("cramming");
    public static final ResourceKey<DamageType> f_268441_ = create("fly_into_wall");
    public static final ResourceKey<DamageType> f_268469_ = create("sweet_berry_bush");
    public static final ResourceKey<DamageType> f_268444_ = create("freeze");
    public static final ResourceKey<DamageType> f_268464_ = create("player_attack");
    public static final ResourceKey<DamageType> f_268566_ = create("mob_attack");
    public static final ResourceKey<DamageType> f_268511_ = create("mob_attack_no_aggro");
    public static final ResourceKey<DamageType> f_268433_ = create("generic");
    public static final ResourceKey<DamageType> f_268515_ = create("magic");
    public static final ResourceKey<DamageType> f_268530_ = create("indirect_magic");

    static {
        // Every type takes its key path as message id and exhaustion 0.1; Minecraft's own types
        // differ in both, for example in_fire has message id inFire and fall has exhaustion 0.0.
        registry().setDefaultFactory(key -> new DamageType(key.m_135782_().m_135815_(), 0.1F));
    }

    static Registry<DamageType> registry() { return BuiltInRegistries.registry(Registries.f_268580_); }

    private static ResourceKey<DamageType> create(String name) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name)); }
}
