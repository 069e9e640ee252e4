/*
 * Abstract staff that GeckoLib draws through a renderer each subclass supplies. The renderer is
 * built lazily on the client the first time Forge asks for it. The animatable cache is kept per
 * item instance for GeckoLib, and no animation controllers are registered.
 */
package com.ralberex.traveloptics.api.item;

import io.redspace.ironsspellbooks.item.weapons.StaffItem;
import io.redspace.ironsspellbooks.item.weapons.StaffTier;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Iron's casting staff drawn by a GeckoLib renderer.
 */
public abstract class GeoStaffItem extends StaffItem implements GeoItem {
    /**
     * One cache per item, returned to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GeoStaffItem(Item.Properties properties, StaffTier tier) {
        super(properties, tier);
    }

    @OnlyIn(Dist.CLIENT)
    protected abstract BlockEntityWithoutLevelRenderer getRenderer();

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and reused after that, so no renderer is made before
                // rendering needs one.
                if (renderer == null) renderer = getRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
