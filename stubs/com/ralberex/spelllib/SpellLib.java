// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib;

import com.ralberex.spelllib.events.GSLAttributeEvents;
import com.ralberex.spelllib.init.GSLAttributeRegistry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SpellLib.MODID)
public class SpellLib {
    public static final String MODID = "spelllib";

    public SpellLib() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        GSLAttributeRegistry.ATTRIBUTES.register(bus);
        bus.addListener((EntityAttributeModificationEvent event) -> GSLAttributeRegistry.addToPlayers(event));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHealEvent.class, GSLAttributeEvents::onHeal);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, GSLAttributeEvents::onHurt);
    }
}
