// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
