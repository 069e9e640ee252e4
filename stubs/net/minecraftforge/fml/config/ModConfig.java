// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { CLIENT }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * modId is ignored here; Forge's ModConfig keeps it for getModId.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }
}
