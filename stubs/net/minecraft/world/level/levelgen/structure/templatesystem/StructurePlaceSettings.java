// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public class StructurePlaceSettings {
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings m_74383_(StructureProcessor p) { processors.add(p); return this; }
    public StructurePlaceSettings m_74397_(StructureProcessor p) { processors.remove(p); return this; }
    public List<StructureProcessor> m_74411_() { return processors; }
}
