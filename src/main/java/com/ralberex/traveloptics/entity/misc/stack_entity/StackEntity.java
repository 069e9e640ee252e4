/*
 * Server-driven counter entity: addStacksToEntity looks near the host for the StackEntity carrying
 * the same id, spawning one over the host's head if none is found, then adds to its synced count
 * and resets its age. Each server tick it snaps back to the host and removes itself once the host
 * is missing or dead, or its age runs past LIFETIME. getStackCountFromEntity uses the same lookup
 * and returns 0 when nothing is found.
 */
package com.ralberex.traveloptics.entity.misc.stack_entity;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A named stack counter carried above a living entity (one per host and id). Adding stacks
 * refreshes it; it fades LIFETIME ticks after the last addition or when its host is gone.
 */
public class StackEntity extends Entity {
    /**
     * In ticks; at the standard 20 ticks a second, 200 is ten seconds without an addition.
     */
    private static final int LIFETIME = 200;
    /** Synced, so that the client's copy holds what it shows. */
    private static final EntityDataAccessor<String> STACK_ID = SynchedEntityData.m_135353_(StackEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> COUNT = SynchedEntityData.m_135353_(StackEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(StackEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Neither saved nor synced, so it is null on the client and after a reload; on the server a
     * null host makes the tick remove the entity.
     */
    private LivingEntity host;
    private float heightOffset;
    private int ticksSinceAdded;

    public StackEntity(EntityType<? extends StackEntity> type, Level level) {
        super(type, level);
    }

    public static int getStackCountFromEntity(LivingEntity host, String id) {
        StackEntity stacks = find(host, id);
        // No counter found means zero stacks, not an error.
        return stacks == null ? 0 : stacks.f_19804_.m_135370_(COUNT);
    }

    public static void addStacksToEntity(LivingEntity host, String id, int amount, int color, float heightOffset) {
        StackEntity stacks = find(host, id);
        // Spawning only when find fails keeps one counter per host and id; colour and heightOffset
        // are fixed at creation and ignored on later calls.
        if (stacks == null) {
            stacks = new StackEntity(TravelopticsEntities.STACK_ENTITY.get(), host.m_9236_());
            stacks.host = host;
            stacks.f_19804_.m_135381_(STACK_ID, id);
            stacks.f_19804_.m_135381_(COLOR, color);
            stacks.heightOffset = heightOffset;
            stacks.followHost();
            host.m_9236_().m_7967_(stacks);
        }
        // Applies to new and found counters alike: a new one given amount 3 goes from 0 to 3, and
        // a later call with 2 makes it 5.
        stacks.f_19804_.m_135381_(COUNT, stacks.f_19804_.m_135370_(COUNT) + amount);
        // Resetting the age here is what keeps a counter alive while stacks keep arriving.
        stacks.ticksSinceAdded = 0;
    }

    private static StackEntity find(LivingEntity host, String id) {
        // The host's box is widened on every side by 2 plus the host's height, reaching a counter
        // at head height plus a small offset; removed entities are excluded so a counter discarded
        // this tick is not reused.
        List<StackEntity> found = host.m_9236_().m_6443_(StackEntity.class, host.m_20191_().m_82400_(2.0 + host.m_20206_()),
                e -> e.host == host && e.f_19804_.m_135370_(STACK_ID).equals(id) && !e.m_213877_());
        // If duplicates exist, the first one the level returns wins.
        return found.isEmpty() ? null : found.get(0);
    }

    private void followHost() {
        m_6034_(host.m_20185_(), host.m_20186_() + host.m_20206_() + heightOffset, host.m_20189_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The host is known on the server only; the client's copy follows the server's moves and removal.
        if (m_9236_().f_46443_) return;
        // Pre-increment: after an addition the age goes 1, 2, and so on, and the counter is
        // removed on the tick the age reaches 201.
        if (host == null || !host.m_6084_() || ++ticksSinceAdded > LIFETIME) {
            m_146870_();
            return;
        }
        // Position is set on the server only; the client copy follows through normal entity
        // movement sync.
        followHost();
    }

    @Override
    protected void m_8097_() {
        // Defaults registered before any load or set; an empty id matches no real lookup key
        // passed to find.
        f_19804_.m_135372_(STACK_ID, "");
        f_19804_.m_135372_(COUNT, 0);
        f_19804_.m_135372_(COLOR, 0);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(STACK_ID, tag.m_128461_("StackId"));
        f_19804_.m_135381_(COUNT, tag.m_128451_("Count"));
        f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
        heightOffset = tag.m_128457_("HeightOffset");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("StackId", f_19804_.m_135370_(STACK_ID));
        tag.m_128405_("Count", f_19804_.m_135370_(COUNT));
        tag.m_128405_("Color", f_19804_.m_135370_(COLOR));
        tag.m_128350_("HeightOffset", heightOffset);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
