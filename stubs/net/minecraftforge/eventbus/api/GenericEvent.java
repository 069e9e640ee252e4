// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/** An event whose listeners may be filtered by a type argument (e.g. AttachCapabilitiesEvent<Entity>). */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
