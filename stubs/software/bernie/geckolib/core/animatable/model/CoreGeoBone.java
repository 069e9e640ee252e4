// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    void setRotX(float rotX);

    void setRotY(float rotY);

    void setHidden(boolean hidden);
}
