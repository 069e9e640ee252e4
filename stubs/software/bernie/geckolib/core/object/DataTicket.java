// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.object;

/** A typed key for the extra data an AnimationState carries. */
public class DataTicket<D> {

    public DataTicket(String id, Class<? extends D> objectType) {
    }
}
