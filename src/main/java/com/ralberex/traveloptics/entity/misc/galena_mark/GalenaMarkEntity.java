/*
 * Bare entity whose only state is one synced and saved flag choosing between azure and scarlet; it
 * has no tick logic of its own here.
 */
package com.ralberex.traveloptics.entity.misc.galena_mark;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A Galena polarity mark: azure or scarlet, drawn by GalenaMarkRenderer.
 */
public class GalenaMarkEntity extends Entity {
    /**
     * Synced, so the client-side renderer sees the colour the server sets; false, meaning scarlet,
     * until setAzure is called.
     */
    private static final EntityDataAccessor<Boolean> AZURE = SynchedEntityData.m_135353_(GalenaMarkEntity.class, EntityDataSerializers.f_135035_);

    public GalenaMarkEntity(EntityType<? extends GalenaMarkEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        // Registers the flag with its default; reads and writes of AZURE depend on this having run
        // first.
        f_19804_.m_135372_(AZURE, false);
    }

    public boolean isAzure() {
        return f_19804_.m_135370_(AZURE);
    }

    public void setAzure(boolean azure) {
        f_19804_.m_135381_(AZURE, azure);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing Azure key reads as false, so a mark saved without it loads as scarlet.
        setAzure(tag.m_128471_("Azure"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Azure", isAzure());
    }
}
