// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; the launcher plays a client with its integrated server unless -Dforge.dist=DEDICATED_SERVER. */
    public static final Dist dist = Dist.valueOf(System.getProperty("forge.dist", "CLIENT"));
}
