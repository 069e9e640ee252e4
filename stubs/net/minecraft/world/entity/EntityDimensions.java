// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_, f_20378_;

    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; }
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
    public static EntityDimensions m_20398_(float w, float h) { return new EntityDimensions(w, h, true); }
}
