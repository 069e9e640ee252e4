// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.Cataclysm;
import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;
import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Amethyst_Cluster_Projectile_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Cataclysm.MODID);

    /**
     * Both mob types here build the same plain CataclysmMob, with no attacks or AI beyond
     * PathfinderMob's, while Cataclysm gives The Watcher and The Prowler their own entity classes.
     */
    public static final RegistryObject<EntityType<CataclysmMob>> THE_WATCHER = ENTITY_TYPE.register("the_watcher",
            () -> EntityType.Builder.<CataclysmMob>m_20704_(CataclysmMob::new, MobCategory.MONSTER).m_20699_(0.85f, 0.85f).m_20712_("cataclysm:the_watcher"));
    public static final RegistryObject<EntityType<CataclysmMob>> THE_PROWLER = ENTITY_TYPE.register("the_prowler",
            () -> EntityType.Builder.<CataclysmMob>m_20704_(CataclysmMob::new, MobCategory.MONSTER).m_20699_(2.5f, 2.5f).m_20712_("cataclysm:the_prowler"));
    public static final RegistryObject<EntityType<Amethyst_Cluster_Projectile_Entity>> AMETHYST_CLUSTER_PROJECTILE = ENTITY_TYPE.register("amethyst_cluster_projectile",
            () -> EntityType.Builder.<Amethyst_Cluster_Projectile_Entity>m_20704_(Amethyst_Cluster_Projectile_Entity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("cataclysm:amethyst_cluster_projectile"));
    public static final RegistryObject<EntityType<Ancient_Desert_Stele_Entity>> ANCIENT_DESERT_STELE = ENTITY_TYPE.register("ancient_desert_stele",
            () -> EntityType.Builder.<Ancient_Desert_Stele_Entity>m_20704_(Ancient_Desert_Stele_Entity::new, MobCategory.MISC).m_20699_(0.8f, 2.5f).m_20712_("cataclysm:ancient_desert_stele"));
    public static final RegistryObject<EntityType<Void_Rune_Entity>> VOID_RUNE = ENTITY_TYPE.register("void_rune",
            () -> EntityType.Builder.<Void_Rune_Entity>m_20704_(Void_Rune_Entity::new, MobCategory.MISC).m_20699_(0.8f, 1.0f).m_20712_("cataclysm:void_rune"));
    public static final RegistryObject<EntityType<Lightning_Storm_Entity>> LIGHTNING_STORM = ENTITY_TYPE.register("lightning_storm",
            () -> EntityType.Builder.<Lightning_Storm_Entity>m_20704_(Lightning_Storm_Entity::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20712_("cataclysm:lightning_storm"));
    public static final RegistryObject<EntityType<ScreenShake_Entity>> SCREEN_SHAKE = ENTITY_TYPE.register("screen_shake",
            () -> EntityType.Builder.<ScreenShake_Entity>m_20704_(ScreenShake_Entity::new, MobCategory.MISC).m_20699_(0.0f, 0.0f).m_20712_("cataclysm:screen_shake"));
}
