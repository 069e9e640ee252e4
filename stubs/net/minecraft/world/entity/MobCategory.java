// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC;
    public String m_21607_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
