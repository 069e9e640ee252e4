// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's copy of another player. */
public class RemotePlayer extends Player {
    public RemotePlayer(ClientLevel level, String name) { super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, name); }
}
