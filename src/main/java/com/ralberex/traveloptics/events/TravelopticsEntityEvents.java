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
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorLaserRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorPathRenderer;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusRenderer;
import com.ralberex.traveloptics.entity.visual.cut.SwordCutRenderer;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualRenderer;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.alexmodguy.alexscaves.server.entity.ACMob;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Attributes of every living entity type of the mod (the summons included), and (client) the renderers of its entities.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD)
public class TravelopticsEntityEvents {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(TravelopticsEntities.ZAEVORATH_BOSS.get(), ZaevorathBossEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.NIGHTWARDEN_BOSS.get(), NightwardenBossEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.CONFLUCT_ACID.get(), ConfluctAcidEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.FOX_CONFLUCT_STATUE.get(), FoxConfluctStatueEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.SNOW_FOX.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        event.put(TravelopticsEntities.FADING_MAGE.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        event.put(TravelopticsEntities.FADING_MAGE_FRAGMENT_2.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        event.put(TravelopticsEntities.VOID_TOME.get(), VoidTomeEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.VOIDSHELF_GOLEM.get(), VoidshelfGolemEntity.prepareAttributes().m_22265_());
        event.put(TravelopticsEntities.LAB_COMPUTER.get(), LabComputerEntity.createAttributes().m_22265_());
        // The summons carry their mob's attributes; the spells set attack damage and max health.
        event.put(TravelopticsEntities.SUMMONED_HULLBREAKER.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_FORSAKEN.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_GUM_WORM.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_MAGNETRON.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_VALLUMRAPTOR.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_TREMORSAURUS.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_ATLATITAN.get(), ACMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_THE_WATCHER.get(), CataclysmMob.createAttributes().m_22265_());
        event.put(TravelopticsEntities.SUMMONED_THE_PROWLER.get(), CataclysmMob.createAttributes().m_22265_());
    }

    @Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Client {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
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
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BOLT.get(), ctx -> new GeoEntityRenderer<>(ctx, new CatalyticBoltModel()));
            event.registerEntityRenderer(TravelopticsEntities.CATALYTIC_BOLT_HOMING.get(), ctx -> new GeoEntityRenderer<>(ctx, new CatalyticBoltHomingModel()));
            event.registerEntityRenderer(TravelopticsEntities.LUNA_BOLT.get(), ctx -> new GeoEntityRenderer<>(ctx, new LunaBoltModel()));
        }
    }
}
