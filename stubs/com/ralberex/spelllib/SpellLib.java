// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib;

import com.ralberex.spelllib.init.GSLAttributeRegistry;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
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
    }
}
