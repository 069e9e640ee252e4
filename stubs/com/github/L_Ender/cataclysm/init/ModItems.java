// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.Cataclysm;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Cataclysm.MODID);

    public static final RegistryObject<Item> LACRIMA = ITEMS.register("lacrima", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> IGNITIUM_INGOT = ITEMS.register("ignitium_ingot", () -> new Item(new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> ANCIENT_METAL_INGOT = ITEMS.register("ancient_metal_ingot", () -> new Item(new Item.Properties()));
}
