// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.registries;

/** Settings of a custom registry; the stand-in's stores need none of them. */
public class RegistryBuilder<T> {
}
