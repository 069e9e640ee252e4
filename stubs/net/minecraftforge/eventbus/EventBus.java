// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** The bus: listeners kept in priority order, posted in that order. */
public class EventBus implements IEventBus {
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type; // null: a lambda whose event type is learnt when it is called
        final Type generic;
        final Consumer<Event> call;
        final Set<Class<?>> rejected = ConcurrentHashMap.newKeySet();
        volatile Class<?> learned; // the lambda's event class, read from its first failed cast

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call, Object owner) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.call = call;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    public int listenerCount() {
        return listeners.size();
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> c = statics ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            }
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                    && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType p ? p.getRawType() : arg instanceof Class<?> ? arg : null;
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(se.priority(), se.receiveCanceled(), m.getParameterTypes()[0], generic, e -> invoke(m, receiver, e), target));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> cast(Consumer<?> c) {
        return (Consumer<Event>) c;
    }

    /**
     * A lambda added without its event class casts the event in its own bridge first; a failed cast there
     * (top frame the bus or the lambda) names the class it wants. Without a stack trace (the JIT's fast
     * throw) the event class is only marked as not its type.
     */
    private static void learn(Listener l, Event event, ClassCastException ex) {
        StackTraceElement[] st = ex.getStackTrace();
        if (st.length > 0) {
            String top = st[0].getClassName();
            if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda")) throw ex;
            String msg = String.valueOf(ex.getMessage());
            String prefix = "class " + event.getClass().getName() + " cannot be cast to class ";
            if (msg.startsWith(prefix)) {
                String name = msg.substring(prefix.length()).split(" ")[0];
                try {
                    Class<?> c = Class.forName(name, false, l.call.getClass().getClassLoader());
                    if (Event.class.isAssignableFrom(c)) {
                        l.learned = c;
                        return;
                    }
                } catch (ClassNotFoundException ignored) {
                    // fall back to marking this event class
                }
            }
        }
        l.rejected.add(event.getClass());
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // Forge reads a lambda's event class when it is added; here the class is left unknown, so
        // post hands this lambda every event whose class is not yet rejected until a failed cast
        // teaches it the class it wants.
        add(new Listener(priority, receiveCancelled, null, null, cast(consumer), consumer));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCancelled, eventType, null, cast(consumer), consumer));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
            if (l.type != null) {
                try {
                    l.call.accept(event);
                } catch (LinkageError e) {
                    // Forge's bus passes such an error on, and the post ends there.
                    if (!withoutGl(e)) throw e;
                }
                continue;
            }
            Class<?> learned = l.learned;
            if (learned != null ? !learned.isInstance(event) : l.rejected.contains(event.getClass())) continue;
            try {
                l.call.accept(event);
            } catch (ClassCastException ex) {
                if (learned != null) throw ex;
                learn(l, event, ex);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /**
     * The stand-in has no GL: a listener that calls the GL library itself (org.lwjgl, whose natives are absent)
     * stops there, and the other listeners still get the event.
     */
    private static boolean withoutGl(LinkageError e) {
        StackTraceElement[] st = e.getStackTrace();
        return String.valueOf(e.getMessage()).contains("lwjgl") || st.length > 0 && st[0].getClassName().startsWith("org.lwjgl.");
    }
}
