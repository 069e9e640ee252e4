// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT;

    public LogicalSide getReceptionSide() {
        return this == PLAY_TO_SERVER ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }

    public LogicalSide getOriginationSide() {
        return this == PLAY_TO_SERVER ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }
}
