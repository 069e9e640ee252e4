/*
 * Registers, on Forge's mod event bus, a default attribute set for nineteen entity types and, on
 * the client alone, a renderer for each of the 65 types that TravelopticsEntities declares.
 * registerAttributes answers EntityAttributeCreationEvent on both sides. The nested Client class
 * carries Dist.CLIENT in its subscriber annotation, so its renderer registrations run only in a
 * client. Both methods reach the types through TravelopticsEntities' RegistryObject fields, which
 * resolve only once those types are registered; Forge fires both events after registration, so
 * calling get() here is in order. A new entity type needs a line in the renderer list, and a line
 * in the attribute list as well if it is a LivingEntity.
 */
package com.ralberex.traveloptics.events;

import com.ralberex.traveloptics.entity.misc.galena_mark.GalenaMarkRenderer;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerEntity;
import com.ralberex.traveloptics.entity.misc.lab_computer.LabComputerRenderer;
import com.ralberex.traveloptics.entity.mobs.confluct.ConfluctAcidEntity;
import com.ralberex.traveloptics.entity.mobs.confluct.ConfluctAcidRenderer;
import com.ralberex.traveloptics.entity.mobs.fox_confluct_statue.FoxConfluctStatueEntity;
import com.ralberex.traveloptics.entity.mobs.nightwarden_boss.NightwardenBossEntity;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxRenderer;
import com.ralberex.traveloptics.entity.mobs.void_tome.VoidTomeEntity;
import com.ralberex.traveloptics.entity.mobs.void_tome.VoidTomeRenderer;
import com.ralberex.traveloptics.entity.mobs.voidshelf_golem.VoidshelfGolemEntity;
import com.ralberex.traveloptics.entity.mobs.voidshelf_golem.VoidshelfGolemRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltHomingModel;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltModel;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field.CatalyticEruptionFieldRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_field.CatalyticFieldRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal.CatalyticPortalRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal.EruptionGroundDecalRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt.LunaBoltModel;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree.RadioactiveTreeRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock.RisingMagmaRockRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike.RisingMagmaSpikeRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonRenderer;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadRenderer;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileModel;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomBloomFlyModel;
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorLaserRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorPathRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusRenderer;
import com.ralberex.traveloptics.entity.visual.cut.SwordCutRenderer;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualRenderer;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.alexmodguy.alexscaves.server.entity.ACMob;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Attributes of every living entity type of the mod (the summons included), and (client) a renderer for each of
 * its entity types: its own renderer, a GeckoLib renderer over its model, or the game's NoopRenderer for those
 * that draw nothing.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD)
public class TravelopticsEntityEvents {

    /**
     * Forge gathers each put into the default attribute table that living entities read when they
     * are created, so a living type left out here has no base attributes to start from. Each put
     * pairs one entity type with the finished set made from a builder.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The two bosses, the acid mob, the statue, the void tome, the golem and the lab computer
        // take the set their own class prepares, so their values are changed in those classes and
        // not here.
        event.put(TravelopticsEntities.ZAEVORATH_BOSS.get(), ZaevorathBossEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.NIGHTWARDEN_BOSS.get(), NightwardenBossEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.CONFLUCT_ACID.get(), ConfluctAcidEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.FOX_CONFLUCT_STATUE.get(), FoxConfluctStatueEntity.prepareAttributes().m_22265_());
        // The snow fox has no attribute factory of its own: it starts from Mob.m_21552_() and sets
        // Attributes.f_22276_ to 20.0 and Attributes.f_22279_ to 0.3 inline.
        event.put(TravelopticsEntities.SNOW_FOX.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        // Both fading mage types repeat the snow fox's chain with 0.25 in place of 0.3; the two
        // lines are separate copies, so changing one leaves the other as it was.
        event.put(TravelopticsEntities.FADING_MAGE.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        event.put(TravelopticsEntities.FADING_MAGE_FRAGMENT_2.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        event.put(TravelopticsEntities.VOID_TOME.get(), VoidTomeEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.VOIDSHELF_GOLEM.get(), VoidshelfGolemEntity.prepareAttributes().m_22265_());
        // The lab computer's factory is named createAttributes rather than prepareAttributes;
        // either way the entity class owns the values.
        event.put(TravelopticsEntities.LAB_COMPUTER.get(), LabComputerEntity.createAttributes().m_22265_());
        // The summons carry their mob's attributes; the spells set attack damage and max health.
        event.put(TravelopticsEntities.SUMMONED_HULLBREAKER.get(), ACMob.createAttributes().m_22265_());
        // Each Alex's Caves summon takes ACMob.createAttributes() as it stands, with no value
        // overridden in this method.
        event.put(TravelopticsEntities.SUMMONED_FORSAKEN.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_GUM_WORM.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_MAGNETRON.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_VALLUMRAPTOR.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_TREMORSAURUS.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_ATLATITAN.get(), ACMob.createAttributes().m_22265_());
        // The two Cataclysm summons start from CataclysmMob.createAttributes() instead, the base
        // of the mod their mob comes from.
        event.put(TravelopticsEntities.SUMMONED_THE_WATCHER.get(), CataclysmMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_THE_PROWLER.get(), CataclysmMob.createAttributes().m_22265_());
    }

    /**
     * Forge subscribes this nested class only on the client, so the renderer and model classes it
     * names are loaded only there; keeping those references inside this class, and out of the
     * outer one, is what keeps them off a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Client {
        /**
         * Pairs each entity type with a provider that the game calls with a renderer context
         * whenever it builds its entity renderers, so the constructors below run again on each
         * resource reload rather than once.
         */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // These twenty-two types have renderer classes of their own, each taking the context
            // through its constructor reference.
            event.registerEntityRenderer(TravelopticsEntities.ZAEVORATH_BOSS.get(), ZaevorathBossRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CONFLUCT_ACID.get(), ConfluctAcidRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SNOW_FOX.get(), SnowFoxRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.VOID_TOME.get(), VoidTomeRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.VOIDSHELF_GOLEM.get(), VoidshelfGolemRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.LAB_COMPUTER.get(), LabComputerRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.GALENA_MARK.get(), GalenaMarkRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ZAEVORATH_HEAD_PHANTOM.get(), ZaevorathHeadPhantomRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ATTACK_INDICATOR_LASER.get(), AttackIndicatorLaserRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ATTACK_INDICATOR_PATH.get(), AttackIndicatorPathRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ATTACK_INDICATOR_RADIUS.get(), AttackIndicatorRadiusRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SWORD_CUT.get(), SwordCutRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.END_PORTAL_VISUAL.get(), EndPortalVisualRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_ERUPTION_FIELD.get(), CatalyticEruptionFieldRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_FIELD_AOE.get(), CatalyticFieldRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_PORTAL.get(), CatalyticPortalRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ERUPTION_GROUND_DECAL.get(), EruptionGroundDecalRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.RADIOACTIVE_TREE.get(), RadioactiveTreeRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.RISING_MAGMA_ROCK.get(), RisingMagmaRockRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.RISING_MAGMA_SPIKE.get(), RisingMagmaSpikeRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.WANING_MOON.get(), WaningMoonRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ZAEVORATH_HEAD.get(), ZaevorathHeadRenderer::new);
            // These five have a GeckoLib model but no renderer class: GeoEntityRenderer draws the
            // given model, and each lambda makes a new model object every time the renderers are
            // built.
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BOLT.get(), ctx -> new GeoEntityRenderer<>(ctx, new CatalyticBoltModel()));
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BOLT_HOMING.get(), ctx -> new GeoEntityRenderer<>(ctx, new CatalyticBoltHomingModel()));
            event.registerEntityRenderer(TravelopticsEntities.LUNA_BOLT.get(), ctx -> new GeoEntityRenderer<>(ctx, new LunaBoltModel()));
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_SAWBLADE_PROJECTILE.get(), ctx -> new GeoEntityRenderer<>(ctx, new CatalyticSawbladeProjectileModel()));
            event.registerEntityRenderer(TravelopticsEntities.PHANTOM_BLOOM_FLY.get(), ctx -> new GeoEntityRenderer<>(ctx, new PhantomBloomFlyModel()));
            // No renderer or model of their own: they draw nothing.
            event.registerEntityRenderer(TravelopticsEntities.ABOMINATION_BEAM.get(), NoopRenderer::new);
            // NoopRenderer takes the context and draws nothing, yet each of these types still
            // needs it, since the client looks up a renderer for every entity it handles.
            event.registerEntityRenderer(TravelopticsEntities.ACID_RAIN_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.AQUA_QUAKE_BEAM.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BALL.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BEAM.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_ERUPTION_BEAM.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_RAIN_FIELD.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_STRIKE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ELEMENTAL_BURN_EFFECT.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ELEMENTAL_WOUND_EFFECT.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.ERUPTION_FIREBALL.get(), NoopRenderer::new);
            // The two fading mage types, the statue and the Nightwarden boss receive attribute
            // sets above, yet this renderer draws no model for them.
            event.registerEntityRenderer(TravelopticsEntities.FADING_MAGE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.FADING_MAGE_FRAGMENT_2.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.FLYING_BLOCK.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.FOX_CONFLUCT_STATUE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.NIGHTWARDEN_BOSS.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.PHANTOM_FLYTRAP.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SCREEN_FLASH.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SCREEN_SHAKE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUPERMASSIVE_BLACK_HOLE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.WALL_BLAST.get(), NoopRenderer::new);
            // The aqua vortex type, which has no entity class of its own, is covered here like the
            // rest.
            event.registerEntityRenderer(TravelopticsEntities.AQUA_VORTEX_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.EXTENDED_WAVE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.STACK_ENTITY.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.LIGHTNING_SANDSTORM_PIERCE_PROJECTILE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.LIGHTNING_SANDSTORM_AOE_PROJECTILE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.STELLOTHORN_PROJECTILE.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SOUL_APEX.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.BLIZZARD_AOE.get(), NoopRenderer::new);
            // The nine summons are built on Alex's Caves and Cataclysm mobs and draw nothing
            // through this list; their attribute sets are registered in registerAttributes.
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_HULLBREAKER.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_FORSAKEN.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_GUM_WORM.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_MAGNETRON.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_VALLUMRAPTOR.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_TREMORSAURUS.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_ATLATITAN.get(), NoopRenderer::new);
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_THE_WATCHER.get(), NoopRenderer::new);
            // With this line the list holds 65 providers, one for each type that
            // TravelopticsEntities declares.
            event.registerEntityRenderer(TravelopticsEntities.SUMMONED_THE_PROWLER.get(), NoopRenderer::new);
        }
    }
}
