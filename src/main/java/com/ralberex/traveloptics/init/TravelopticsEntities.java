/*
 * Declares the mod's entity types in one deferred register. The Zaevorath boss is built in full to
 * add a client factory, the aqua vortex type is built with no factory, and the rest go through the
 * private register helper with a factory, a MobCategory, a width and a height. Every supplier runs
 * when Forge's registry event fires, after register has attached ENTITIES to the mod bus, so get()
 * on these fields only works after that. TravelopticsEntityEvents reads these fields to give the
 * living types attribute sets and each type a renderer, so a type added here needs an entry there
 * as well.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;
import com.ralberex.traveloptics.entity.misc.stack_entity.StackEntity;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormAoeProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.stellothorn_projectile.StellothornProjectileEntity;
import com.ralberex.traveloptics.entity.misc.elemental_wound_effect.ElementalWoundEffectEntity;
import com.ralberex.traveloptics.entity.misc.galena_mark.GalenaMarkEntity;
import com.ralberex.traveloptics.entity.mobs.fading_mage.FadingMageEntity;
import com.ralberex.traveloptics.entity.mobs.fading_mage.FadingMageFragmentTwoEntity;
import com.ralberex.traveloptics.entity.mobs.void_tome.VoidTomeEntity;
import com.ralberex.traveloptics.entity.mobs.voidshelf_golem.VoidshelfGolemEntity;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.entity.mobs.confluct.ConfluctAcidEntity;
import com.ralberex.traveloptics.entity.mobs.confluct.abomination_beam.AbominationBeamEntity;
import com.ralberex.traveloptics.entity.mobs.fox_confluct_statue.FoxConfluctStatueEntity;
import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.aqua_quake_beam.AquaQuakeBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball.CatalyticBallEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltHomingEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_beam.CatalyticEruptionBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field.CatalyticEruptionFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_field.CatalyticFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal.CatalyticPortalEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_rain_field.CatalyticRainFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_strike.CatalyticStrikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal.EruptionGroundDecalEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt.LunaBoltEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree.RadioactiveTreeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock.RisingMagmaRockEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike.RisingMagmaSpikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadEntity;
import com.ralberex.traveloptics.entity.projectiles.AcidRainAoe;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomBloomFly;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomFlytrapEntity;
import com.ralberex.traveloptics.entity.projectiles.supernova.supermassive_black_hole.SupermassiveBlackHoleEntity;
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenFlashEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.TOWallBlastEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorLaserEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorPathEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.cut.SwordCutEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;

import com.ralberex.traveloptics.entity.extended_projectiles.extended_wave.ExtendedWaveEntity;
import com.ralberex.traveloptics.entity.misc.soul_apex.SoulApexEntity;
import com.ralberex.traveloptics.entity.projectiles.BlizzardAoe;
import com.ralberex.traveloptics.entity.summons.SummonedAtlatitan;
import com.ralberex.traveloptics.entity.summons.SummonedForsaken;
import com.ralberex.traveloptics.entity.summons.SummonedGumWorm;
import com.ralberex.traveloptics.entity.summons.SummonedHullbreaker;
import com.ralberex.traveloptics.entity.summons.SummonedMagnetron;
import com.ralberex.traveloptics.entity.summons.SummonedTheProwler;
import com.ralberex.traveloptics.entity.summons.SummonedTheWatcher;
import com.ralberex.traveloptics.entity.summons.SummonedTremorsaurus;
import com.ralberex.traveloptics.entity.summons.SummonedVallumraptor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every entity type of the mod. Width and height make the bounding box, which several entities use
 * as their damage area: the ground decal's 6 wide box, the magma rock's and spike's column (radius =
 * half the width), the head's pick box.
 */
public class TravelopticsEntities {
    /**
     * Each id is traveloptics: plus the string passed below, and worlds save entities under that
     * id, so renaming a string leaves entities saved under the old one with no type to load as.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "traveloptics");

    /**
     * The boss also has a client factory, for the spawn packet that carries its intro state.
     */
    public static final RegistryObject<EntityType<ZaevorathBossEntity>> ZAEVORATH_BOSS = ENTITIES.register("zaevorath_boss",
            () -> EntityType.Builder.<ZaevorathBossEntity>m_20704_(ZaevorathBossEntity::new, MobCategory.MONSTER)
                    .m_20699_(4.0f, 5.0f)
                    .setCustomClientFactory(ZaevorathBossEntity::new)
                    .m_20712_("traveloptics:zaevorath_boss"));

    /**
     * MISC, vanilla's category for non-mob entities, covers most types here. The beams, attack
     * indicators, burn and wound effects, screen flash and shake, sword cut and stack entity all
     * take 0.1 by 0.1, the smallest size in the file.
     */
    public static final RegistryObject<EntityType<AbominationBeamEntity>> ABOMINATION_BEAM = register("abomination_beam", AbominationBeamEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * Registered as acid_rain, not the field's name; 4.0 wide and 0.8 tall makes a flat box
     * reaching 2.0 from its center on each side.
     */
    public static final RegistryObject<EntityType<AcidRainAoe>> ACID_RAIN_ENTITY = register("acid_rain", AcidRainAoe::new, MobCategory.MISC, 4.0f, 0.8f);
    public static final RegistryObject<EntityType<AquaQuakeBeamEntity>> AQUA_QUAKE_BEAM = register("aqua_quake_beam", AquaQuakeBeamEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<AttackIndicatorLaserEntity>> ATTACK_INDICATOR_LASER = register("attack_indicator_laser", AttackIndicatorLaserEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<AttackIndicatorPathEntity>> ATTACK_INDICATOR_PATH = register("attack_indicator_path", AttackIndicatorPathEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<AttackIndicatorRadiusEntity>> ATTACK_INDICATOR_RADIUS = register("attack_indicator_radius", AttackIndicatorRadiusEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * The catalytic ball, portal, rain field and strike each take a 1.0 cube, reaching 0.5 from
     * the center each way.
     */
    public static final RegistryObject<EntityType<CatalyticBallEntity>> CATALYTIC_BALL = register("catalytic_ball", CatalyticBallEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<CatalyticBeamEntity>> CATALYTIC_BEAM = register("catalytic_beam", CatalyticBeamEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * The straight and homing bolts share a 0.5 cube and one package, and each has its own
     * GeckoLib model in the renderer list.
     */
    public static final RegistryObject<EntityType<CatalyticBoltEntity>> CATALYTIC_BOLT = register("catalytic_bolt", CatalyticBoltEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final RegistryObject<EntityType<CatalyticBoltHomingEntity>> CATALYTIC_BOLT_HOMING = register("catalytic_bolt_homing", CatalyticBoltHomingEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final RegistryObject<EntityType<CatalyticEruptionBeamEntity>> CATALYTIC_ERUPTION_BEAM = register("catalytic_eruption_beam", CatalyticEruptionBeamEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * 1.5 wide and 0.5 tall, so the eruption field reaches 0.75 from its center on each side.
     */
    public static final RegistryObject<EntityType<CatalyticEruptionFieldEntity>> CATALYTIC_ERUPTION_FIELD = register("catalytic_eruption_field", CatalyticEruptionFieldEntity::new, MobCategory.MISC, 1.5f, 0.5f);
    /**
     * Registered as catalytic_field; the field's _AOE suffix is not part of the id.
     */
    public static final RegistryObject<EntityType<CatalyticFieldEntity>> CATALYTIC_FIELD_AOE = register("catalytic_field", CatalyticFieldEntity::new, MobCategory.MISC, 4.0f, 0.8f);
    public static final RegistryObject<EntityType<CatalyticPortalEntity>> CATALYTIC_PORTAL = register("catalytic_portal", CatalyticPortalEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<CatalyticRainFieldEntity>> CATALYTIC_RAIN_FIELD = register("catalytic_rain_field", CatalyticRainFieldEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    /**
     * 1.0 wide but only 0.4 tall, a flat box for the sawblade.
     */
    public static final RegistryObject<EntityType<CatalyticSawbladeProjectileEntity>> CATALYTIC_SAWBLADE_PROJECTILE = register("catalytic_sawblade_projectile", CatalyticSawbladeProjectileEntity::new, MobCategory.MISC, 1.0f, 0.4f);
    public static final RegistryObject<EntityType<CatalyticStrikeEntity>> CATALYTIC_STRIKE = register("catalytic_strike", CatalyticStrikeEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    /**
     * MONSTER, the category also given to both bosses, the void tome and the golem; 2.0 wide and
     * 3.0 tall.
     */
    public static final RegistryObject<EntityType<ConfluctAcidEntity>> CONFLUCT_ACID = register("confluct_acid", ConfluctAcidEntity::new, MobCategory.MONSTER, 2.0f, 3.0f);
    public static final RegistryObject<EntityType<ElementalBurnEffectEntity>> ELEMENTAL_BURN_EFFECT = register("elemental_burn_effect", ElementalBurnEffectEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<ElementalWoundEffectEntity>> ELEMENTAL_WOUND_EFFECT = register("elemental_wound_effect", ElementalWoundEffectEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<EndPortalVisualEntity>> END_PORTAL_VISUAL = register("end_portal_visual", EndPortalVisualEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<EruptionFireballEntity>> ERUPTION_FIREBALL = register("eruption_fireball", EruptionFireballEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    /**
     * A 6.0 width gives the decal a reach of 3.0 from its center each way, at a height of only
     * 0.5.
     */
    public static final RegistryObject<EntityType<EruptionGroundDecalEntity>> ERUPTION_GROUND_DECAL = register("eruption_ground_decal", EruptionGroundDecalEntity::new, MobCategory.MISC, 6.0f, 0.5f);
    /**
     * CREATURE, the category the fading mages share with the snow fox and the nine summons; both
     * mage types use the player-sized 0.6 by 1.8 box.
     */
    public static final RegistryObject<EntityType<FadingMageEntity>> FADING_MAGE = register("fading_mage", FadingMageEntity::new, MobCategory.CREATURE, 0.6f, 1.8f);
    public static final RegistryObject<EntityType<FadingMageFragmentTwoEntity>> FADING_MAGE_FRAGMENT_2 = register("fading_mage_fragment_2", FadingMageFragmentTwoEntity::new, MobCategory.CREATURE, 0.6f, 1.8f);
    /**
     * The id is flying_block, while the class is TOFlyingBlockVisualEntity.
     */
    public static final RegistryObject<EntityType<TOFlyingBlockVisualEntity>> FLYING_BLOCK = register("flying_block", TOFlyingBlockVisualEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    /**
     * MISC although it receives an attribute set in TravelopticsEntityEvents; the category does
     * not decide whether a type is a living entity.
     */
    public static final RegistryObject<EntityType<FoxConfluctStatueEntity>> FOX_CONFLUCT_STATUE = register("fox_confluct_statue", FoxConfluctStatueEntity::new, MobCategory.MISC, 1.5f, 2.5f);
    public static final RegistryObject<EntityType<GalenaMarkEntity>> GALENA_MARK = register("galena_mark", GalenaMarkEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * Also MISC, with attributes from LabComputerEntity.createAttributes; 1.0 wide and 1.5 tall.
     */
    public static final RegistryObject<EntityType<LabComputerEntity>> LAB_COMPUTER = register("lab_computer", LabComputerEntity::new, MobCategory.MISC, 1.0f, 1.5f);
    public static final RegistryObject<EntityType<LunaBoltEntity>> LUNA_BOLT = register("luna_bolt", LunaBoltEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    /**
     * MONSTER at 1.0 wide and 3.0 tall, a narrow box beside the Zaevorath boss's 4.0 by 5.0.
     */
    public static final RegistryObject<EntityType<NightwardenBossEntity>> NIGHTWARDEN_BOSS = register("nightwarden_boss", NightwardenBossEntity::new, MobCategory.MONSTER, 1.0f, 3.0f);
    /**
     * The fly is a 0.4 cube drawn by GeckoLib; the flytrap on the next line is 1.5 by 2.0 and
     * draws nothing.
     */
    public static final RegistryObject<EntityType<PhantomBloomFly>> PHANTOM_BLOOM_FLY = register("phantom_bloom_fly", PhantomBloomFly::new, MobCategory.MISC, 0.4f, 0.4f);
    public static final RegistryObject<EntityType<PhantomFlytrapEntity>> PHANTOM_FLYTRAP = register("phantom_flytrap", PhantomFlytrapEntity::new, MobCategory.MISC, 1.5f, 2.0f);
    /**
     * 3.0 wide and 6.0 tall, a height matched only by the black hole and passed only by the
     * atlatitan summon's 8.0.
     */
    public static final RegistryObject<EntityType<RadioactiveTreeEntity>> RADIOACTIVE_TREE = register("radioactive_tree", RadioactiveTreeEntity::new, MobCategory.MISC, 3.0f, 6.0f);
    /**
     * By the column rule, a 3.0 width gives a damage radius of 1.5 around the rock's center over
     * its 4.0 height.
     */
    public static final RegistryObject<EntityType<RisingMagmaRockEntity>> RISING_MAGMA_ROCK = register("rising_magma_rock", RisingMagmaRockEntity::new, MobCategory.MISC, 3.0f, 4.0f);
    /**
     * The same rule gives the spike's 1.5 width a radius of 0.75 over 3.0 of height.
     */
    public static final RegistryObject<EntityType<RisingMagmaSpikeEntity>> RISING_MAGMA_SPIKE = register("rising_magma_spike", RisingMagmaSpikeEntity::new, MobCategory.MISC, 1.5f, 3.0f);
    public static final RegistryObject<EntityType<TOScreenFlashEntity>> SCREEN_FLASH = register("screen_flash", TOScreenFlashEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<TOScreenShakeEntity>> SCREEN_SHAKE = register("screen_shake", TOScreenShakeEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * 0.6 wide and 0.7 tall, a low box.
     */
    public static final RegistryObject<EntityType<SnowFoxEntity>> SNOW_FOX = register("snow_fox", SnowFoxEntity::new, MobCategory.CREATURE, 0.6f, 0.7f);
    /**
     * A 6.0 by 6.0 box, reaching 3.0 from its center to each side.
     */
    public static final RegistryObject<EntityType<SupermassiveBlackHoleEntity>> SUPERMASSIVE_BLACK_HOLE = register("supermassive_black_hole", SupermassiveBlackHoleEntity::new, MobCategory.MISC, 6.0f, 6.0f);
    public static final RegistryObject<EntityType<SwordCutEntity>> SWORD_CUT = register("sword_cut", SwordCutEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    public static final RegistryObject<EntityType<TOWallBlastEntity>> WALL_BLAST = register("wall_blast", TOWallBlastEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    /**
     * The tome's 0.8 cube is the smallest box of the MONSTER types.
     */
    public static final RegistryObject<EntityType<VoidTomeEntity>> VOID_TOME = register("void_tome", VoidTomeEntity::new, MobCategory.MONSTER, 0.8f, 0.8f);
    /**
     * 1.4 wide and 2.7 tall, reaching 0.7 from the golem's center.
     */
    public static final RegistryObject<EntityType<VoidshelfGolemEntity>> VOIDSHELF_GOLEM = register("voidshelf_golem", VoidshelfGolemEntity::new, MobCategory.MONSTER, 1.4f, 2.7f);
    public static final RegistryObject<EntityType<WaningMoonEntity>> WANING_MOON = register("waning_moon", WaningMoonEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<ZaevorathHeadEntity>> ZAEVORATH_HEAD = register("zaevorath_head", ZaevorathHeadEntity::new, MobCategory.MISC, 3.0f, 3.0f);
    /**
     * The phantom is a 2.0 cube, smaller than the head's 3.0 pick box, and has its own renderer.
     */
    public static final RegistryObject<EntityType<ZaevorathHeadPhantomEntity>> ZAEVORATH_HEAD_PHANTOM = register("zaevorath_head_phantom", ZaevorathHeadPhantomEntity::new, MobCategory.MISC, 2.0f, 2.0f);
    /**
     * No class yet: only compared by identity (the boss's anti-cheese scan), so the type spawns
     * nothing.
     */
    public static final RegistryObject<EntityType<Entity>> AQUA_VORTEX_ENTITY = ENTITIES.register("aqua_vortex",
            () -> EntityType.Builder.<Entity>m_20710_(MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20712_("traveloptics:aqua_vortex"));

    /**
     * The types from here on come from other spell packages but use the same helper and the same
     * traveloptics prefix as those above.
     */
    public static final RegistryObject<EntityType<ExtendedWaveEntity>> EXTENDED_WAVE = register("extended_wave", ExtendedWaveEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<StackEntity>> STACK_ENTITY = register("stack_entity", StackEntity::new, MobCategory.MISC, 0.1f, 0.1f);
    /**
     * The two lightning sandstorm projectiles share one package and a 1.0 cube; their ids differ
     * only in pierce and aoe.
     */
    public static final RegistryObject<EntityType<LightningSandstormPierceProjectileEntity>> LIGHTNING_SANDSTORM_PIERCE_PROJECTILE = register("lightning_sandstorm_pierce_projectile", LightningSandstormPierceProjectileEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<LightningSandstormAoeProjectileEntity>> LIGHTNING_SANDSTORM_AOE_PROJECTILE = register("lightning_sandstorm_aoe_projectile", LightningSandstormAoeProjectileEntity::new, MobCategory.MISC, 1.0f, 1.0f);
    public static final RegistryObject<EntityType<StellothornProjectileEntity>> STELLOTHORN_PROJECTILE = register("stellothorn_projectile", StellothornProjectileEntity::new, MobCategory.MISC, 0.5f, 0.5f);
    public static final RegistryObject<EntityType<SoulApexEntity>> SOUL_APEX = register("soul_apex", SoulApexEntity::new, MobCategory.MISC, 0.6f, 0.6f);
    /**
     * Registered as blizzard; 6.0 wide and 0.8 tall, reaching 3.0 from its center on a flat box.
     */
    public static final RegistryObject<EntityType<BlizzardAoe>> BLIZZARD_AOE = register("blizzard", BlizzardAoe::new, MobCategory.MISC, 6.0f, 0.8f);
    /**
     * The spells' summons: Alex's Caves and Cataclysm mobs fighting for their summoner.
     */
    public static final RegistryObject<EntityType<SummonedHullbreaker>> SUMMONED_HULLBREAKER = register("summoned_hullbreaker", SummonedHullbreaker::new, MobCategory.CREATURE, 4.65f, 4.5f);
    /**
     * Summon sizes run from the watcher's 0.85 cube up to the atlatitan's 5.0 by 8.0, the tallest
     * box in the file.
     */
    public static final RegistryObject<EntityType<SummonedForsaken>> SUMMONED_FORSAKEN = register("summoned_forsaken", SummonedForsaken::new, MobCategory.CREATURE, 3.0f, 3.5f);
    public static final RegistryObject<EntityType<SummonedGumWorm>> SUMMONED_GUM_WORM = register("summoned_gum_worm", SummonedGumWorm::new, MobCategory.CREATURE, 2.5f, 2.5f);
    public static final RegistryObject<EntityType<SummonedMagnetron>> SUMMONED_MAGNETRON = register("summoned_magnetron", SummonedMagnetron::new, MobCategory.CREATURE, 0.8f, 2.0f);
    public static final RegistryObject<EntityType<SummonedVallumraptor>> SUMMONED_VALLUMRAPTOR = register("summoned_vallumraptor", SummonedVallumraptor::new, MobCategory.CREATURE, 0.8f, 1.5f);
    public static final RegistryObject<EntityType<SummonedTremorsaurus>> SUMMONED_TREMORSAURUS = register("summoned_tremorsaurus", SummonedTremorsaurus::new, MobCategory.CREATURE, 2.5f, 3.85f);
    public static final RegistryObject<EntityType<SummonedAtlatitan>> SUMMONED_ATLATITAN = register("summoned_atlatitan", SummonedAtlatitan::new, MobCategory.CREATURE, 5.0f, 8.0f);
    /**
     * The watcher and the prowler are the Cataclysm pair, matching the CataclysmMob base they
     * receive in TravelopticsEntityEvents.
     */
    public static final RegistryObject<EntityType<SummonedTheWatcher>> SUMMONED_THE_WATCHER = register("summoned_the_watcher", SummonedTheWatcher::new, MobCategory.CREATURE, 0.85f, 0.85f);
    public static final RegistryObject<EntityType<SummonedTheProwler>> SUMMONED_THE_PROWLER = register("summoned_the_prowler", SummonedTheProwler::new, MobCategory.CREATURE, 2.5f, 2.5f);

    /**
     * Wraps the builder chain most types share: factory and category, then width and height, then
     * the prefixed name. The lambda captures the arguments, so nothing is built until the registry
     * event runs the supplier. Types that need further builder calls, such as the boss's client
     * factory, are written out in full instead.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        return ENTITIES.register(name, () -> EntityType.Builder.m_20704_(factory, category).m_20699_(width, height).m_20712_("traveloptics:" + name));
    }

    /**
     * Attach once, to the mod event bus, during mod construction; DeferredRegister refuses a
     * second bus, and before this call the RegistryObjects above have nothing to return.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
