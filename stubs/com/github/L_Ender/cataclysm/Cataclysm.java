// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm;

import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.L_Ender.cataclysm.init.ModEffect;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.message.LeftClickMessage;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(Cataclysm.MODID)
public class Cataclysm {
    public static final String MODID = "cataclysm";
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, "main"), () -> "1", "1"::equals, "1"::equals);

    public Cataclysm() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(bus);
        ModSounds.MOD_SOUNDS.register(bus);
        ModEffect.EFFECTS.register(bus);
        ModParticle.PARTICLE.register(bus);
        ModEntities.ENTITY_TYPE.register(bus);
        // Its renderers are not rebuilt: each of its entities draws nothing.
        bus.addListener((EntityRenderersEvent.RegisterRenderers event) -> ModEntities.ENTITY_TYPE.getEntries().forEach(type -> event.registerEntityRenderer(type.get(), NoopRenderer::new)));
        // Only these two mobs get attributes here, both from the same generic CataclysmMob set,
        // whereas Cataclysm registers attributes for each of its many mobs.
        bus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(ModEntities.THE_WATCHER.get(), CataclysmMob.createAttributes().m_22265_());
            event.put(ModEntities.THE_PROWLER.get(), CataclysmMob.createAttributes().m_22265_());
        });
        NETWORK.registerMessage(0, LeftClickMessage.class, LeftClickMessage::write, LeftClickMessage::read, LeftClickMessage::handle);
        // A swing at nothing on the client: the held item hears of it here and, through the message, on the server.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.LeftClickEmpty.class, event -> {
            LeftClickMessage.leftClick(event.getEntity());
            NETWORK.sendToServer(new LeftClickMessage());
        });
    }
}
