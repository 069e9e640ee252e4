// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
