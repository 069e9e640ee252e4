// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.syncher;

/** Says the type of a synched value; values are kept as they are. */
public interface EntityDataSerializer<T> {
    default T m_7020_(T value) { return value; }
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
