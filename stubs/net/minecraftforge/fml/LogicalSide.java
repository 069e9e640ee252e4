// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
}
