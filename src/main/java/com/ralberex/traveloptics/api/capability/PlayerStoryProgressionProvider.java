/*
 * Each provider owns one PlayerStoryProgressionData and a LazyOptional over it. getCapability
 * hands out that optional only for STORY_PROGRESSION, and the NBT methods delegate to the data's
 * own save and load.
 */
package com.ralberex.traveloptics.api.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Carries a player's PlayerStoryProgressionData; saved with the player through saveNBTData/loadNBTData.
public class PlayerStoryProgressionProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * The token resolves the capability by type; it is only usable once register below has run.
     */
    public static final Capability<PlayerStoryProgressionData> STORY_PROGRESSION = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerStoryProgressionData data = new PlayerStoryProgressionData();
    /**
     * Every lookup returns this same optional, so callers share the one data instance.
     */
    private final LazyOptional<PlayerStoryProgressionData> optional = LazyOptional.of(() -> data);

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(PlayerStoryProgressionData.class);
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // orEmpty returns the optional only when cap is STORY_PROGRESSION; any other capability
        // gets an empty result.
        return STORY_PROGRESSION.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // The data writes into a fresh tag, so nothing stale from an earlier save carries over.
        data.saveNBTData(tag);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.loadNBTData(tag);
    }
}
