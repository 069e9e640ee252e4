// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted when a player leaves a bed. */
public class PlayerWakeUpEvent extends PlayerEvent {

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
    }
}
