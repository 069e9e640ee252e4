// Stand-in for Mowzie's Mobs: plain, enough for this mod to run.
package com.bobmowzie.mowziesmobs;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registers only the ids this mod looks up by name: entity mowziesmobs:sunstrike and effect mowziesmobs:geomancy. */
@Mod(MowziesMobs.MODID)
public class MowziesMobs {
    public static final String MODID = "mowziesmobs";
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MODID);

    public static final RegistryObject<EntityType<Sunstrike>> SUNSTRIKE = ENTITIES.register("sunstrike",
            () -> EntityType.Builder.<Sunstrike>m_20704_(Sunstrike::new, MobCategory.MISC).m_20699_(1.0f, 1.0f).m_20712_("mowziesmobs:sunstrike"));
    public static final RegistryObject<MobEffect> GEOMANCY = EFFECTS.register("geomancy", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x8B6C42) {});

    public MowziesMobs() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ENTITIES.register(bus);
        // Its renderers are not rebuilt: each of its entities draws nothing.
        bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> ENTITIES.getEntries().forEach(type -> event.registerEntityRenderer(type.get(), NoopRenderer::new)));
        EFFECTS.register(bus);
    }

    /** A sun strike marker; it fades 30 ticks after it lands. */
    public static class Sunstrike extends Entity {
        public Sunstrike(EntityType<?> type, Level level) {
            super(type, level);
        }

        /**
         * The only behaviour here is a countdown: the entity discards itself on the first tick
         * where its tick count passes 30, and it hurts nothing in between, unlike the sun strike
         * in Mowzie's Mobs, which damages and sets fire to living things in its area.
         */
        @Override
        public void m_8119_() {
            super.m_8119_();
            if (f_19797_ > 30) m_146870_();
        }

        @Override
        protected void m_8097_() {
        }

        @Override
        protected void m_7378_(CompoundTag tag) {
        }

        @Override
        protected void m_7380_(CompoundTag tag) {
        }

        @Override
        public Packet<ClientGamePacketListener> m_5654_() {
            return NetworkHooks.getEntitySpawningPacket(this);
        }
    }
}
