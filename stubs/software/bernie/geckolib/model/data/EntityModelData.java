// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.model.data;

/** Head angles (degrees) of the rendered entity, as the renderer computed them. */
public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}
