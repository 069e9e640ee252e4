/*
 * Lets an entity record, per player UUID, how many hack levels were completed, and pick each
 * level's reward table, by default the level's own.
 */
package com.ralberex.traveloptics.api.system_hack;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public interface ISystemHackProgressEntity {

    int getCompletedHackLevels(UUID playerId);

    void setCompletedHackLevels(UUID playerId, int completedLevels);

    default ResourceLocation getHackRewardTable(SystemHackLevel level) {
        return level.rewardTable();
    }
}
