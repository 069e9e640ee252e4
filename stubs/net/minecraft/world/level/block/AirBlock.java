// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block;

public class AirBlock extends Block {
    public AirBlock(Properties properties) { super(properties); }
}
