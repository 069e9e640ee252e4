// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fluids;

/** A kind of fluid; entities are asked whether it pushes them. */
public class FluidType {
    private final String descriptionId;

    public FluidType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
