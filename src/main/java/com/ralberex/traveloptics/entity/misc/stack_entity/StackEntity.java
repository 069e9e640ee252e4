package com.ralberex.traveloptics.entity.misc.stack_entity;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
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
    private static final int LIFETIME = 200;

    private LivingEntity host;
    private String stackId = "";
    private int count;
    private int color;
    private float heightOffset;
    private int ticksSinceAdded;

    public StackEntity(EntityType<? extends StackEntity> type, Level level) {
        super(type, level);
    }

    public static int getStackCountFromEntity(LivingEntity host, String id) {
        StackEntity stacks = find(host, id);
        return stacks == null ? 0 : stacks.count;
    }

    public static void addStacksToEntity(LivingEntity host, String id, int amount, int color, float heightOffset) {
        StackEntity stacks = find(host, id);
        if (stacks == null) {
            stacks = new StackEntity(TravelopticsEntities.STACK_ENTITY.get(), host.m_9236_());
            stacks.host = host;
            stacks.stackId = id;
            stacks.color = color;
            stacks.heightOffset = heightOffset;
            stacks.followHost();
            host.m_9236_().m_7967_(stacks);
        }
        stacks.count += amount;
        stacks.ticksSinceAdded = 0;
    }

    private static StackEntity find(LivingEntity host, String id) {
        List<StackEntity> found = host.m_9236_().m_6443_(StackEntity.class, host.m_20191_().m_82400_(2.0 + host.m_20206_()),
                e -> e.host == host && e.stackId.equals(id) && !e.m_213877_());
        return found.isEmpty() ? null : found.get(0);
    }

    private void followHost() {
        m_6034_(host.m_20185_(), host.m_20186_() + host.m_20206_() + heightOffset, host.m_20189_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (host == null || !host.m_6084_() || ++ticksSinceAdded > LIFETIME) {
            m_146870_();
            return;
        }
        followHost();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        stackId = tag.m_128461_("StackId");
        count = tag.m_128451_("Count");
        color = tag.m_128451_("Color");
        heightOffset = tag.m_128457_("HeightOffset");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("StackId", stackId);
        tag.m_128405_("Count", count);
        tag.m_128405_("Color", color);
        tag.m_128350_("HeightOffset", heightOffset);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
