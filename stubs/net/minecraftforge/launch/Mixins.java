// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The Mixin runtime in its plainest form: reads the mixin configs that the launcher finds, and for every
 * {@code @Inject(method = "m", at = @At("HEAD"))} handler keeps a hook that the target's method runs
 * first through {@link #head}. @Shadow fields are copied in before the handler and back after it.
 * A static @Accessor of an interface gets a body that reads the target's static field; the interface is
 * then defined beside a mixin of its package applied before it. Other Accessor/@Invoker interfaces are
 * only checked to name existing targets.
 */
public final class Mixins {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

    private record Hook(Class<?> target, String method, Class<?> mixin, Method handler, List<Field[]> shadows) {
    }

    private static final List<Hook> HOOKS = new ArrayList<>();
    private static final List<Class<?>> LOADED = new ArrayList<>();
    private static int applied;

    public static int applied() {
        return applied;
    }

    /** Loads a mixin config that a jar manifest names (client mixins only on the client). */
    static void load(String config, boolean client) {
        ClassLoader loader = Mixins.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(config)) {
            if (in == null) throw new IOException("No mixin config " + config);
            JsonObject cfg = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = cfg.get("package").getAsString();
            List<String> names = new ArrayList<>(list(cfg, "mixins"));
            names.addAll(list(cfg, client ? "client" : "server"));
            for (String n : names) apply(pkg + "." + n, loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new RuntimeException("Mixins of " + config + " failed", e);
        }
    }

    private static List<String> list(JsonObject cfg, String key) {
        List<String> out = new ArrayList<>();
        if (cfg.has(key)) for (var e : (JsonArray) cfg.get(key)) out.add(e.getAsString());
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode a, String key) {
        if (a == null || a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return (T) a.values.get(i + 1);
        return null;
    }

    /** Mixin's annotations are partly runtime-visible, partly class-only: both lists are searched. */
    private static AnnotationNode find(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(visible, invisible)) {
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        }
        return null;
    }

    private static void apply(String name, ClassLoader loader) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            new ClassReader(in).accept(node, 0);
        }
        AnnotationNode mixin = find(node.visibleAnnotations, node.invisibleAnnotations, MIXIN);
        if (mixin == null) throw new IllegalStateException(name + " has no @Mixin");
        List<Class<?>> targets = new ArrayList<>();
        List<Type> types = value(mixin, "value");
        if (types != null) for (Type t : types) targets.add(Class.forName(t.getClassName(), false, loader));
        Class<?> mixinClass = staticAccessors(node, targets.get(0)) ? define(node) : Class.forName(name, false, loader);
        LOADED.add(mixinClass);
        applied++;
        // Only a static @Accessor gets a generated body here, and no target is made to implement
        // an accessor or invoker interface; Mixin implements such interfaces on the target class
        // itself.
        if (mixinClass.isInterface()) return;
        for (MethodNode m : node.methods) {
            AnnotationNode inject = find(m.visibleAnnotations, m.invisibleAnnotations, INJECT);
            if (inject == null) continue;
            List<String> methods = value(inject, "method");
            List<AnnotationNode> at = value(inject, "at");
            // Any @At other than HEAD throws here, while Mixin also supports other injection
            // points such as RETURN and INVOKE.
            if (at == null || at.isEmpty() || !"HEAD".equals(value(at.get(0), "value"))) {
                throw new UnsupportedOperationException(name + "." + m.name + ": only @At(\"HEAD\") injections are run");
            }
            Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                    .filter(x -> x.getName().equals(m.name) && Type.getMethodDescriptor(x).equals(m.desc)).findFirst().orElseThrow();
            handler.setAccessible(true);
            for (Class<?> target : targets) {
                List<Field[]> shadows = new ArrayList<>();
                for (FieldNode f : node.fields) {
                    if (find(f.visibleAnnotations, f.invisibleAnnotations, SHADOW) == null) continue;
                    Field mf = mixinClass.getDeclaredField(f.name);
                    Field tf = field(target, f.name);
                    mf.setAccessible(true);
                    tf.setAccessible(true);
                    shadows.add(new Field[] {mf, tf});
                }
                // The selector is cut at its first parenthesis, so any descriptor is dropped and
                // every overload with that name matches.
                for (String method : methods) HOOKS.add(new Hook(target, method.split("\\(")[0], mixinClass, handler, shadows));
            }
        }
    }

    /** Gives each static @Accessor the body {@code return (Type) Mixins.getStatic(Target.class, "field");}. */
    private static boolean staticAccessors(ClassNode node, Class<?> target) {
        boolean any = false;
        for (MethodNode m : node.methods) {
            AnnotationNode a = find(m.visibleAnnotations, m.invisibleAnnotations, ACCESSOR);
            if (a == null || (m.access & Opcodes.ACC_STATIC) == 0) continue;
            InsnList body = new InsnList();
            body.add(new LdcInsnNode(Type.getType(target)));
            body.add(new LdcInsnNode(value(a, "value")));
            body.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "net/minecraftforge/launch/Mixins", "getStatic",
                    "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", false));
            body.add(new TypeInsnNode(Opcodes.CHECKCAST, Type.getReturnType(m.desc).getInternalName()));
            body.add(new InsnNode(Opcodes.ARETURN));
            m.instructions = body;
            m.tryCatchBlocks.clear();
            m.localVariables = null;
            any = true;
        }
        return any;
    }

    private static Class<?> define(ClassNode node) throws IllegalAccessException {
        String pkg = Type.getObjectType(node.name).getClassName().replaceAll("\\.[^.]*$", "");
        Class<?> anchor = LOADED.stream().filter(c -> c.getPackageName().equals(pkg)).findFirst()
                .orElseThrow(() -> new IllegalStateException(node.name + ": list a mixin of its package before it"));
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(w);
        return MethodHandles.privateLookupIn(anchor, MethodHandles.lookup()).defineClass(w.toByteArray());
    }

    /** What a static @Accessor reads. */
    public static Object getStatic(Class<?> target, String name) throws ReflectiveOperationException {
        Field f = field(target, name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look further up
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    /** Runs the HEAD hooks of target.method(args); true when one cancelled (the method must return at once). */
    public static boolean head(Object target, String method, Object... args) {
        boolean cancelled = false;
        for (Hook h : HOOKS) {
            if (!h.method().equals(method) || !h.target().isInstance(target)) continue;
            try {
                // A new mixin instance is made on each call, and @Shadow values are copied into it
                // and written back afterwards, skipping final fields; Mixin instead merges the
                // handler into the target class, so shadows are the target's own fields.
                Object mixin = h.mixin().getDeclaredConstructor().newInstance();
                for (Field[] s : h.shadows()) s[0].set(mixin, s[1].get(target));
                // The CallbackInfo is always cancellable here, while Mixin makes it cancellable
                // only when the @Inject sets cancellable = true.
                CallbackInfo ci = new CallbackInfo(method, true);
                Object[] callArgs = Arrays.copyOf(args, args.length + 1);
                callArgs[args.length] = ci;
                h.handler().invoke(mixin, callArgs);
                for (Field[] s : h.shadows()) {
                    if (!Modifier.isFinal(s[0].getModifiers()) && !Modifier.isFinal(s[1].getModifiers())) s[1].set(target, s[0].get(mixin));
                }
                cancelled |= ci.isCancelled();
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return cancelled;
    }
}
