/*
 * Declares the flickering redstone lamp's three registry entries in three deferred registers, one
 * each for blocks, items and block entity types, all under the traveloptics namespace and the path
 * flicker_redstone_lamp. The item and the block entity type each resolve the block's
 * RegistryObject inside their supplier; Forge registers blocks before items and block entity
 * types, so the block exists by then.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.blocks.FlickerRedstoneLampBlock;
import com.ralberex.traveloptics.blocks.FlickerRedstoneLampBlockEntity;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The flickering redstone lamp: its block, the item that places it, and the block entity that
 * times the flicker.
 */
public class TravelopticsBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "traveloptics");
    public static final DeferredRegister<Item> BLOCK_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "traveloptics");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "traveloptics");

    /**
     * The same path is reused across the three registries, since an id only has to be unique
     * within one registry.
     */
    public static final RegistryObject<Block> FLICKER_REDSTONE_LAMP = BLOCKS.register("flicker_redstone_lamp", FlickerRedstoneLampBlock::new);

    public static final RegistryObject<Item> FLICKER_REDSTONE_LAMP_ITEM = BLOCK_ITEMS.register("flicker_redstone_lamp",
            () -> new BlockItem(FLICKER_REDSTONE_LAMP.get(), new Item.Properties()));

    /**
     * Built with no data fixer type, as mod block entities are.
     */
    public static final RegistryObject<BlockEntityType<FlickerRedstoneLampBlockEntity>> FLICKER_REDSTONE_LAMP_BLOCK_ENTITY = BLOCK_ENTITIES.register("flicker_redstone_lamp",
            () -> BlockEntityType.Builder.m_155273_(FlickerRedstoneLampBlockEntity::new, FLICKER_REDSTONE_LAMP.get()).m_58966_(null));

    /**
     * Run with the mod event bus while the mod is being constructed; until then none of the
     * RegistryObjects above resolves.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ITEMS.register(eventBus);
        BLOCK_ENTITIES.register(eventBus);
    }
}
