// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

/** A block that always gives a full redstone signal (the redstone block). */
public class PoweredBlock extends Block {
    public PoweredBlock(Properties properties) { super(properties); f_60439_.signalSource = true; }
}
