// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private final Player player;
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        // Forge also keeps this starting value apart, for getFovModifier().
        this.player = player; this.newFovModifier = fovModifier;
    }

    public Player getPlayer() { return player; }
    public float getNewFovModifier() { return newFovModifier; }
    public void setNewFovModifier(float value) { newFovModifier = value; }
}
