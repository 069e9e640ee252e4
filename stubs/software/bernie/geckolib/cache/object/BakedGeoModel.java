// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.cache.object;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A model's bones by name. No geometry files are read here, so a model starts without bones;
 * bones put in the map are found by name.
 */
public class BakedGeoModel {
    public final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }
}
