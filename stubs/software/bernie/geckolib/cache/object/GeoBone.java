// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3d;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/**
 * Rotation and hiding are dropped, unlike GeckoLib's bone.
 */
public class GeoBone implements CoreGeoBone {
    private final Vector3d worldPosition = new Vector3d();

    public Vector3d getWorldPosition() {
        return new Vector3d(worldPosition);
    }

    @Override
    public void setRotX(float rotX) {
    }

    @Override
    public void setRotY(float rotY) {
    }

    @Override
    public void setHidden(boolean hidden) {
    }
}
