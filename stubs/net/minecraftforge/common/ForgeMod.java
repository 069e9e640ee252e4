// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.common;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own mod: its attributes, given to players. */
@Mod("forge")
public class ForgeMod {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "forge");

    /** How far a player reaches entities, added to the vanilla 3 blocks. */
    public static final RegistryObject<Attribute> ENTITY_REACH = ATTRIBUTES.register("entity_reach",
            () -> new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));

    public ForgeMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ATTRIBUTES.register(bus);
        bus.addListener(this::addPlayerAttributes);
    }

    private void addPlayerAttributes(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, ENTITY_REACH.get());
    }
}
