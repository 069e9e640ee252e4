// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a player attacks an entity; cancelled -> no attack. */
@Cancelable
public class AttackEntityEvent extends PlayerEvent {

    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
