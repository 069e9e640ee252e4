// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.core.object;

/** A typed key for the extra data an AnimationState carries. */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return id;
    }

    public Class<? extends D> objectType() {
        return objectType;
    }
}
