// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves;

import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.entity.ACMob;
import com.github.alexmodguy.alexscaves.server.misc.ACDamageTypes;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;
import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AlexsCaves.MODID)
public class AlexsCaves {
    public static final String MODID = "alexscaves";

    public AlexsCaves() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ACSoundRegistry.DEF_REG.register(bus);
        ACEffectRegistry.DEF_REG.register(bus);
        ACParticleRegistry.DEF_REG.register(bus);
        ACEntityRegistry.DEF_REG.register(bus);
        // Its renderers are not rebuilt: each of its entities draws nothing.
        bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> ACEntityRegistry.DEF_REG.getEntries().forEach(type -> event.registerEntityRenderer(type.get(), NoopRenderer::new)));
        ACDamageTypes.register();
        // Every mob in MOBS gets this one shared attribute set, while Alex's Caves gives each of
        // its mobs its own.
        bus.addListener((EntityAttributeCreationEvent event) ->
                ACEntityRegistry.MOBS.forEach(type -> event.put(type.get(), ACMob.createAttributes().m_22265_())));
    }
}
