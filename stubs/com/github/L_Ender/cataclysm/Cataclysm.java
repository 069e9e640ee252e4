// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm;

import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Cataclysm.MODID)
public class Cataclysm {
    public static final String MODID = "cataclysm";

    public Cataclysm() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(bus);
        ModSounds.MOD_SOUNDS.register(bus);
        ModEffect.EFFECTS.register(bus);
        ModParticle.PARTICLE.register(bus);
        ModEntities.ENTITY_TYPE.register(bus);
        // Its renderers are not rebuilt: each of its entities draws nothing.
        bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> ModEntities.ENTITY_TYPE.getEntries().forEach(type -> event.registerEntityRenderer(type.get(), NoopRenderer::new)));
        bus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(ModEntities.THE_WATCHER.get(), CataclysmMob.createAttributes().m_22265_());
            event.put(ModEntities.THE_PROWLER.get(), CataclysmMob.createAttributes().m_22265_());
        });
    }
}
