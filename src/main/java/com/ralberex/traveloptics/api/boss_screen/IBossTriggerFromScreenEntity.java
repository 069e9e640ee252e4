package com.ralberex.traveloptics.api.boss_screen;

import net.minecraft.server.level.ServerPlayer;

/**
 * An entity whose boss screen can start the fight: the screen's start button sends
 * BossBattleTriggerPacket, which calls this on the server with the chosen difficulty.
 */
public interface IBossTriggerFromScreenEntity {
    void onBattleTrigger(ServerPlayer player, int difficulty);
}
