// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.entity;

import com.github.alexmodguy.alexscaves.AlexsCaves;
import com.github.alexmodguy.alexscaves.server.entity.item.DinosaurSpiritEntity;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ACEntityRegistry {
    public static final DeferredRegister<EntityType<?>> DEF_REG = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, AlexsCaves.MODID);

    /**
     * Every mob type here is built from the one plain ACMob class, while in Alex's Caves each of
     * these mobs has its own entity class.
     */
    public static final RegistryObject<EntityType<ACMob>> HULLBREAKER = mob("hullbreaker", 4.65f, 4.5f);
    public static final RegistryObject<EntityType<ACMob>> FORSAKEN = mob("forsaken", 3.0f, 3.5f);
    public static final RegistryObject<EntityType<ACMob>> GUM_WORM = mob("gum_worm", 2.5f, 2.5f);
    public static final RegistryObject<EntityType<ACMob>> MAGNETRON = mob("magnetron", 0.8f, 2.0f);
    public static final RegistryObject<EntityType<ACMob>> VALLUMRAPTOR = mob("vallumraptor", 0.8f, 1.5f);
    public static final RegistryObject<EntityType<ACMob>> TREMORSAURUS = mob("tremorsaurus", 2.5f, 3.85f);
    public static final RegistryObject<EntityType<ACMob>> ATLATITAN = mob("atlatitan", 5.0f, 8.0f);
    public static final RegistryObject<EntityType<ACMob>> RADGILL = mob("radgill", 0.9f, 0.6f);
    public static final List<RegistryObject<EntityType<ACMob>>> MOBS = List.of(HULLBREAKER, FORSAKEN, GUM_WORM, MAGNETRON, VALLUMRAPTOR, TREMORSAURUS, ATLATITAN, RADGILL);
    public static final RegistryObject<EntityType<DinosaurSpiritEntity>> DINOSAUR_SPIRIT = DEF_REG.register("dinosaur_spirit",
            () -> EntityType.Builder.<DinosaurSpiritEntity>m_20704_(DinosaurSpiritEntity::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20712_("alexscaves:dinosaur_spirit"));

    private static RegistryObject<EntityType<ACMob>> mob(String name, float width, float height) {
        return DEF_REG.register(name, () -> EntityType.Builder.<ACMob>m_20704_(ACMob::new, MobCategory.MONSTER).m_20699_(width, height).m_20712_(AlexsCaves.MODID + ":" + name));
    }
}
