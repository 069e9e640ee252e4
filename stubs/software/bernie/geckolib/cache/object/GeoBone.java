// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3d;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final Vector3d worldPosition = new Vector3d();
    private float rotX, rotY;
    private boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Vector3d getWorldPosition() {
        return new Vector3d(worldPosition);
    }

    public void setWorldPosition(double x, double y, double z) {
        worldPosition.set(x, y, z);
    }

    @Override
    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    @Override
    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
