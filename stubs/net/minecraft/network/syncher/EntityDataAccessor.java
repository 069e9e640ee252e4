// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }
    public EntityDataSerializer<T> m_135016_() { return serializer; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
