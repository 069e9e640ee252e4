/*
 * Entity that remembers the UUID of the living entity that spawned it, saves it under the Owner
 * key, and answers whether a given player is that owner. It keeps no synced data and has no tick
 * logic of its own.
 */
package com.ralberex.traveloptics.entity.misc.soul_apex;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A soul left for its owner to harvest (Apex Harvest consumes the owner's apexes).
 */
public class SoulApexEntity extends Entity {
    /**
     * Null when built through the type-only constructor, for example before a load fills it; it is
     * not synced, so client copies keep null.
     */
    @Nullable
    private UUID ownerUUID;

    public SoulApexEntity(EntityType<? extends SoulApexEntity> type, Level level) {
        super(type, level);
    }

    public SoulApexEntity(Level level, LivingEntity owner) {
        this(TravelopticsEntities.SOUL_APEX.get(), level);
        this.ownerUUID = owner.m_20148_();
    }

    public boolean isOwner(Player player) {
        // Calling equals on the player's UUID means a null owner simply gives false, so an
        // ownerless soul belongs to nobody.
        return player.m_20148_().equals(ownerUUID);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only read when the key is present, so an absent key leaves the current owner, or null,
        // in place.
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Written only when set, so an ownerless soul saves without an Owner key and loads back
        // ownerless.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }
}
