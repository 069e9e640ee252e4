/*
 * A base class for Iron's magic swords that GeckoLib draws. Each subclass supplies its own
 * renderer, which the client extension builds on first use and then reuses. The sword reports
 * itself as not damageable, and it registers no animation controllers, so the model is drawn
 * without animations.
 */
package com.ralberex.traveloptics.item;

import io.redspace.ironsspellbooks.api.item.weapons.MagicSwordItem;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Iron's magic sword drawn by a GeckoLib renderer. It never takes durability damage.
 */
public abstract class UnbreakableGeoMagicSword extends MagicSwordItem implements GeoItem {
    /**
     * One cache per item instance. Minecraft keeps a single instance per item, so every stack of
     * the sword shares this cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public <T extends Tier & IronsWeaponTier> UnbreakableGeoMagicSword(T tier, Item.Properties properties, SpellDataRegistryHolder[] imbuedSpells) {
        super(tier, properties, imbuedSpells);
    }

    @OnlyIn(Dist.CLIENT)
    protected abstract BlockEntityWithoutLevelRenderer getRenderer();

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily on the first request so that the client-only renderer is created
                // only on the client; later calls return the same renderer.
                if (renderer == null) renderer = getRenderer();
                return renderer;
            }
        });
    }

    @Override
    public boolean m_41465_() {
        // Returns false together with isDamageable below, so the stack never loses durability.
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    /**
     * Left empty on purpose: no controllers means the model stays static.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
