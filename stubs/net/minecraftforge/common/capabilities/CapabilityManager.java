// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return (Capability<T>) CAPS.computeIfAbsent(type.getType(), Capability::new);
    }

    static void register(Class<?> type) {
        // A repeat registration passes silently here; Forge throws instead.
        CAPS.computeIfAbsent(type.getName(), Capability::new).registered = true;
    }

    public static Map<String, Capability<?>> all() {
        return CAPS;
    }
}
