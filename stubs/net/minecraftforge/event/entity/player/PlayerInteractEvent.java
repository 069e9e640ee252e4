// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** A player's click. */
public class PlayerInteractEvent extends PlayerEvent {
    public PlayerInteractEvent(Player player) {
        super(player);
    }

    /** Posted on the client when the player swings the main hand at nothing (no block or entity targeted). */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player);
        }
    }
}
