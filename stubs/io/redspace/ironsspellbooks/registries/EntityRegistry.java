// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.entity.spells.ChainLightning;
import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;
import io.redspace.ironsspellbooks.entity.spells.root.RootEntity;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, IronsSpellbooks.MODID);

    public static final RegistryObject<EntityType<TargetedAreaEntity>> TARGET_AREA_ENTITY = ENTITIES.register("target_area",
            () -> EntityType.Builder.<TargetedAreaEntity>m_20704_(TargetedAreaEntity::new, MobCategory.MISC).m_20699_(2f, 0.8f).m_20712_("irons_spellbooks:target_area"));
    public static final RegistryObject<EntityType<ChainLightning>> CHAIN_LIGHTNING = ENTITIES.register("chain_lightning",
            () -> EntityType.Builder.<ChainLightning>m_20704_(ChainLightning::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("irons_spellbooks:chain_lightning"));
    public static final RegistryObject<EntityType<RootEntity>> ROOT = ENTITIES.register("root",
            () -> EntityType.Builder.<RootEntity>m_20704_(RootEntity::new, MobCategory.MISC).m_20699_(1f, 1f).m_20712_("irons_spellbooks:root"));
    public static final RegistryObject<EntityType<BlackHole>> BLACK_HOLE = ENTITIES.register("black_hole",
            () -> EntityType.Builder.<BlackHole>m_20704_(BlackHole::new, MobCategory.MISC).m_20699_(11f, 11f).m_20712_("irons_spellbooks:black_hole"));
}
