// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being constructed; the launcher sets it around each mod's constructor. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer active;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return active;
    }

    public void setActiveContainer(ModContainer container) {
        active = container;
    }

    /** The launcher loads it from FMLPaths.CONFIGDIR after the registry events. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        active.getConfigs().add(new ModConfig(type, spec, active.getModId(), fileName));
    }
}
