/*
 * GeckoLib mob starting from the base mob attributes, with 60 health and 0.25 as its second value,
 * carrying three flags that default to false. The flags are synced so the client renderer can see
 * them, and saved so they survive a reload. No animation controllers are registered.
 */
package com.ralberex.traveloptics.entity.mobs.voidshelf_golem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A bookshelf golem. Its synced flags drive its look: activated shows the glow layer (the chorus
 * texture while camouflaged, else the obsidian one), and the candles show only when asked to.
 */
public class VoidshelfGolemEntity extends PathfinderMob implements GeoEntity {
    /**
     * Synced rather than plain fields, because the renderer reads them from the client copy.
     */
    private static final EntityDataAccessor<Boolean> ACTIVATED = SynchedEntityData.m_135353_(VoidshelfGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CAMOUFLAGE = SynchedEntityData.m_135353_(VoidshelfGolemEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SHOW_CANDLE = SynchedEntityData.m_135353_(VoidshelfGolemEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Created once per instance and handed out by getAnimatableInstanceCache, since GeckoLib keeps
     * this entity's animation state there.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public VoidshelfGolemEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder prepareAttributes() {
        // Only two base attributes are changed: 60 and 0.25.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    protected void m_8097_() {
        // The super call comes first so the mob's own synced data is defined before these three
        // flags.
        super.m_8097_();
        f_19804_.m_135372_(ACTIVATED, false);
        f_19804_.m_135372_(CAMOUFLAGE, false);
        f_19804_.m_135372_(SHOW_CANDLE, false);
    }

    public boolean isActivated() { return f_19804_.m_135370_(ACTIVATED); }
    public void setActivated(boolean value) { f_19804_.m_135381_(ACTIVATED, value); }
    public boolean isCamouflage() { return f_19804_.m_135370_(CAMOUFLAGE); }
    public void setCamouflage(boolean value) { f_19804_.m_135381_(CAMOUFLAGE, value); }
    public boolean shouldShowCandle() { return f_19804_.m_135370_(SHOW_CANDLE); }
    public void setShowCandle(boolean value) { f_19804_.m_135381_(SHOW_CANDLE, value); }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The super call keeps the mob's standard save data; the three flags are added alongside
        // it.
        super.m_7380_(tag);
        tag.m_128379_("Activated", isActivated());
        tag.m_128379_("Camouflage", isCamouflage());
        tag.m_128379_("ShowCandle", shouldShowCandle());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as false, so saves without these flags load with everything off.
        setActivated(tag.m_128471_("Activated"));
        setCamouflage(tag.m_128471_("Camouflage"));
        setShowCandle(tag.m_128471_("ShowCandle"));
    }

    /**
     * No controllers are added, so no animation ever plays on this golem.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
