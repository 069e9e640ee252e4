// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;

import mezz.jei.library.load.PluginLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Forge's part of a start: finds the @Mod classes (Forge, the stand-in libraries, then the mod) and the
 * @Mod.EventBusSubscriber classes on the classpath, constructs the mods, posts the registry, attribute,
 * capability, config, setup and client registration events, then makes a server with its overworld, a
 * player, and on the client the Minecraft with a client level and the local player. Tests call boot() once.
 */
public final class Launcher {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String JEI_DESC = "Lmezz/jei/api/JeiPlugin;";
    private static final String MOD_PACKAGE = "com.ralberex.traveloptics";
    /** Registries filled before the custom ones and items (effects and items read attributes, items read effects and sounds). */
    private static final List<String> EARLY = List.of("attribute", "sound_event", "fluid", "mob_effect", "particle_type", "block",
            "entity_type", "block_entity_type");
    private static final List<String> LATE = List.of("item", "potion", "enchantment", "menu", "recipe_type", "recipe_serializer",
            "creative_mode_tab", "worldgen/structure_processor");
    /**
     * Always true, so a level tick is never cut short; on a vanilla server this check turns false
     * once the time for the current tick is used up.
     */
    private static final BooleanSupplier HAVE_TIME = () -> true;

    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final Map<String, String> MOD_PACKAGES = new LinkedHashMap<>();
    private static final List<ResourceKey<? extends Registry<?>>> FIRED = new ArrayList<>();
    private static final Map<String, Integer> CLIENT_COUNTS = new LinkedHashMap<>();
    private static final List<String> JEI_NAMES = new ArrayList<>();
    private static PluginLoader jei;
    private static int subscribers;
    private static int modBusSubscribers;
    private static boolean booted;
    private static Throwable failure;
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;
    private static ClientLevel clientLevel;
    private static LocalPlayer localPlayer;

    public static void main(String[] args) {
        boot();
        report(System.out);
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        tick(ticks);
        System.out.println("Ticked " + ticks + " times: game time " + level.m_46467_() + ", " + level.m_6907_().size() + " player(s) in "
                + level.m_46472_().m_135782_());
    }

    /** Starts everything once; later calls return at once (or throw again if the start failed). */
    public static synchronized void boot() {
        if (failure != null) throw new IllegalStateException("The start failed earlier", failure);
        if (booted) return;
        booted = true;
        try {
            start();
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    private static void start() {
        List<String> modNames = new ArrayList<>();
        List<String> subscriberNames = new ArrayList<>();
        scan(modNames, subscriberNames);
        List<Class<?>> modClasses = new ArrayList<>();
        Set<String> declared = modsTomlIds();
        for (String n : modNames) {
            Class<?> c = load(n, false);
            // A mod of this package loads only when a META-INF/mods.toml declares its id, as Forge finds mod files.
            if (c.isAnnotationPresent(Mod.class) && (rank(c) < 2 || declared.contains(c.getAnnotation(Mod.class).value()))) modClasses.add(c);
        }
        // Forge orders mods by the dependencies in their mods.toml; here the order is forge first,
        // then mods outside this package, then this package's mods, with each group sorted by id.
        modClasses.sort(Comparator.comparing((Class<?> c) -> rank(c)).thenComparing(c -> c.getAnnotation(Mod.class).value()));
        for (Class<?> c : modClasses) MOD_PACKAGES.put(c.getAnnotation(Mod.class).value(), c.getPackageName());
        for (String config : manifestValues("MixinConfigs")) Mixins.load(config, hasClient());

        for (Class<?> c : modClasses) {
            ModContainer mc = new ModContainer(c.getAnnotation(Mod.class).value());
            MODS.add(mc);
            ModLoadingContext.get().setActiveContainer(mc);
            mc.setMod(construct(c));
            for (String s : subscriberNames) inject(mc, s);
        }

        postToMods(new NewRegistryEvent());
        for (ResourceKey<? extends Registry<?>> key : registryOrder()) {
            FIRED.add(key);
            postToMods(new RegisterEvent(key));
        }
        applyAttributes();
        postToMods(new RegisterCapabilitiesEvent());
        loadConfigs();
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        postToMods(common);
        common.runWork();
        if (hasClient()) clientSetup();
        ModLoadingContext.get().setActiveContainer(null);

        server = new MinecraftServer();
        // Only this one level is made; a vanilla server creates a level for each of its
        // dimensions.
        level = new ServerLevel(server, Level.f_46428_);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        player = new ServerPlayer(server, level, "Dev");
        level.m_8834_(player);
        if (hasClient()) clientJoin();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        if (hasClient()) clientLoggedIn();
    }

    /** The mod ids that the META-INF/mods.toml files on the class path declare under [[mods]]. */
    private static Set<String> modsTomlIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (URL url : resources("META-INF/mods.toml")) {
            try (InputStream in = url.openStream()) {
                List<Config> mods = new TomlParser().parse(in).get("mods");
                if (mods != null) for (Config m : mods) ids.add(m.get("modId"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ids;
    }

    /** The comma-separated values of a main attribute in the jar manifests on the class path (MixinConfigs, as Forge reads it). */
    private static List<String> manifestValues(String attribute) {
        List<String> values = new ArrayList<>();
        for (URL url : resources("META-INF/MANIFEST.MF")) {
            try (InputStream in = url.openStream()) {
                String v = new Manifest(in).getMainAttributes().getValue(attribute);
                if (v != null) for (String part : v.split(",")) values.add(part.trim());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return values;
    }

    private static List<URL> resources(String name) {
        try {
            return Collections.list(Launcher.class.getClassLoader().getResources(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int rank(Class<?> c) {
        String id = c.getAnnotation(Mod.class).value();
        return id.equals("forge") ? 0 : c.getName().startsWith(MOD_PACKAGE + ".") ? 2 : 1;
    }

    // ---- classpath scan ----

    private static void scan(List<String> mods, List<String> subs) {
        Set<Path> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(Paths.get(e).toAbsolutePath());
        try {
            roots.add(Paths.get(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the class path alone
        }
        Set<Path> seen = new LinkedHashSet<>();
        List<Path> todo = new ArrayList<>(roots);
        while (!todo.isEmpty()) {
            Path root = todo.remove(0);
            if (!seen.add(root) || root.toString().contains(File.separator + ".m2" + File.separator)) continue;
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> s = Files.walk(root)) {
                        for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                            check(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p), mods, subs);
                        }
                    }
                } else if (root.toString().endsWith(".jar") && Files.exists(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Class-Path");
                        if (cp != null) {
                            for (String u : cp.trim().split("\\s+")) {
                                try {
                                    todo.add(Paths.get(root.getParent().toUri().resolve(u)));
                                } catch (Exception ignored) {
                                    // not a file entry
                                }
                            }
                        }
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(je)) {
                                check(je.getName(), in.readAllBytes(), mods, subs);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot scan " + root, e);
            }
        }
    }

    private static void check(String path, byte[] bytes, List<String> mods, List<String> subs) {
        if (path.startsWith("net/minecraftforge/launch/") || path.endsWith("module-info.class")) return;
        // Forge reads annotations with a class-file parser; here the raw bytes are searched for
        // the annotation descriptor. A class whose constant pool holds that descriptor for another
        // reason is listed too, and only the later isAnnotationPresent and getAnnotation checks
        // drop it.
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        String name = path.substring(0, path.length() - 6).replace('/', '.');
        if (s.contains(MOD_DESC) && !mods.contains(name)) mods.add(name);
        if (s.contains(SUBSCRIBER_DESC) && !subs.contains(name)) subs.add(name);
        if (s.contains(JEI_DESC) && name.startsWith(MOD_PACKAGE + ".") && !JEI_NAMES.contains(name)) JEI_NAMES.add(name);
    }

    private static Class<?> load(String name, boolean init) {
        try {
            return Class.forName(name, init, Launcher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- mods ----

    private static Object construct(Class<?> c) {
        try {
            for (Constructor<?> k : c.getConstructors()) {
                if (k.getParameterCount() == 1 && k.getParameterTypes()[0] == FMLJavaModLoadingContext.class) {
                    return k.newInstance(FMLJavaModLoadingContext.get());
                }
            }
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException("Mod " + c.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Mod " + c.getName() + " cannot be constructed", e);
        }
    }

    /** Registers a subscriber class on its bus if it belongs to this mod and to this side. */
    private static void inject(ModContainer mc, String name) {
        Class<?> c = load(name, false);
        Mod.EventBusSubscriber a = c.getAnnotation(Mod.EventBusSubscriber.class);
        if (a == null || !mc.getModId().equals(owner(a, name))) return;
        if (!Arrays.asList(a.value()).contains(FMLEnvironment.dist)) return;
        c = load(name, true);
        if (a.bus() == Mod.EventBusSubscriber.Bus.MOD) {
            mc.getEventBus().register(c);
            modBusSubscribers++;
        } else {
            MinecraftForge.EVENT_BUS.register(c);
        }
        subscribers++;
    }

    private static String owner(Mod.EventBusSubscriber a, String className) {
        if (!a.modid().isEmpty()) return a.modid();
        String best = null;
        int len = -1;
        for (Map.Entry<String, String> e : MOD_PACKAGES.entrySet()) {
            if (className.startsWith(e.getValue() + ".") && e.getValue().length() > len) {
                best = e.getKey();
                len = e.getValue().length();
            }
        }
        return best;
    }

    /** Posts one event on every mod bus, each with its mod as the active one. */
    public static void postToMods(Event event) {
        // Forge dispatches lifecycle events such as the setup events to mods in parallel on worker
        // threads; here each event goes to each mod's bus in turn, on the calling thread and in
        // the order of MODS.
        for (ModContainer mc : MODS) {
            ModLoadingContext.get().setActiveContainer(mc);
            mc.getEventBus().post(event);
        }
    }

    private static List<ResourceKey<? extends Registry<?>>> registryOrder() {
        Map<String, ResourceKey<? extends Registry<?>>> early = new LinkedHashMap<>();
        Map<String, ResourceKey<? extends Registry<?>>> custom = new TreeMap<>();
        Map<String, ResourceKey<? extends Registry<?>>> late = new LinkedHashMap<>();
        for (String n : EARLY) early.put("minecraft:" + n, ResourceKey.m_135788_(new ResourceLocation(n)));
        for (String n : LATE) late.put("minecraft:" + n, ResourceKey.m_135788_(new ResourceLocation(n)));
        for (DeferredRegister<?> dr : new ArrayList<>(DeferredRegister.ALL)) {
            ResourceLocation id = dr.getRegistryName();
            String k = id.toString();
            if (early.containsKey(k) || late.containsKey(k)) continue;
            (id.m_135827_().equals("minecraft") ? late : custom).put(k, dr.getRegistryKey());
        }
        List<ResourceKey<? extends Registry<?>>> out = new ArrayList<>(early.values());
        out.addAll(custom.values());
        out.addAll(late.values());
        return out;
    }

    private static void applyAttributes() {
        EntityAttributeCreationEvent creation = new EntityAttributeCreationEvent();
        postToMods(creation);
        creation.getMap().forEach(DefaultAttributes::put);
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent();
        postToMods(modification);
        for (EntityAttributeModificationEvent.Addition a : modification.getAdditions()) {
            if (!DefaultAttributes.m_22301_(a.type())) continue;
            AttributeSupplier.Builder b = new AttributeSupplier.Builder(DefaultAttributes.m_22297_(a.type()));
            if (a.value() == null) b.m_22266_(a.attribute());
            else b.m_22268_(a.attribute(), a.value());
            DefaultAttributes.put(a.type(), b.m_22265_());
        }
    }

    private static void loadConfigs() {
        for (ModContainer mc : MODS) {
            for (ModConfig cfg : mc.getConfigs()) {
                if (cfg.getType() == ModConfig.Type.CLIENT && !hasClient()) continue;
                CommentedFileConfig file = CommentedFileConfig.builder(FMLPaths.CONFIGDIR.get().resolve(cfg.getFileName()))
                        .sync().autosave().writingMode(WritingMode.REPLACE).build();
                file.load();
                cfg.getSpec().setConfig(file);
                ModLoadingContext.get().setActiveContainer(mc);
                mc.getEventBus().post(new ModConfigEvent.Loading(cfg));
            }
        }
    }

    // ---- client ----

    private static void clientSetup() {
        clientEvent("key mappings", new RegisterKeyMappingsEvent(), RegisterKeyMappingsEvent::count);
        clientEvent("reload listeners", new RegisterClientReloadListenersEvent(), RegisterClientReloadListenersEvent::count);
        clientEvent("particle providers", new RegisterParticleProvidersEvent(), RegisterParticleProvidersEvent::count);
        clientEvent("tooltip components", new RegisterClientTooltipComponentFactoriesEvent(), RegisterClientTooltipComponentFactoriesEvent::count);
        clientEvent("entity renderers", new EntityRenderersEvent.RegisterRenderers(), EntityRenderersEvent.RegisterRenderers::count);
        clientEvent("shaders", new RegisterShadersEvent(), RegisterShadersEvent::count);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        postToMods(setup);
        setup.runWork();
        Minecraft.m_91087_().reloadResources();
        List<Class<?>> plugins = new ArrayList<>();
        for (String n : JEI_NAMES) plugins.add(load(n, true));
        try {
            jei = PluginLoader.load(plugins);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("JEI plugin failed", e);
        }
    }

    private static <E extends Event> void clientEvent(String kind, E event, ToIntFunction<E> count) {
        postToMods(event);
        CLIENT_COUNTS.put(kind, count.applyAsInt(event));
    }

    private static void clientJoin() {
        Minecraft mc = Minecraft.m_91087_();
        clientLevel = new ClientLevel();
        mc.f_91073_ = clientLevel;
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(clientLevel));
        ClientPacketListener connection = new ClientPacketListener(mc, player.f_8906_);
        player.f_8906_.client = connection;
        mc.f_91072_ = new MultiPlayerGameMode(mc, connection);
        localPlayer = new LocalPlayer(clientLevel, player.m_7755_().getString());
        localPlayer.m_20084_(player.m_20148_());
        localPlayer.m_20234_(player.m_19879_());
        localPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        mc.f_91074_ = localPlayer;
        clientLevel.m_7967_(localPlayer);
    }

    private static void clientLoggedIn() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(localPlayer));
    }

    // ---- driving the game ----

    /** Server ticks: ServerTickEvent and LevelTickEvent around each level's tick. */
    public static void tickServer(int n) {
        // Ticks run back to back with no wait; a vanilla server paces them at 20 per second.
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, HAVE_TIME, server));
            for (ServerLevel l : server.m_129785_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, l, HAVE_TIME));
                l.m_8793_(HAVE_TIME);
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, l, HAVE_TIME));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, HAVE_TIME, server));
        }
    }

    /** Client ticks (Minecraft.tick posts ClientTickEvent START/END). */
    public static void tickClient(int n) {
        for (int i = 0; i < n; i++) Minecraft.m_91087_().tick();
    }

    /** Game ticks: the server, then the client. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // The server and the client tick in turn on one thread; in vanilla the integrated
            // server runs on a thread of its own.
            tickServer(1);
            if (hasClient()) tickClient(1);
        }
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerLevel serverLevel() {
        return level;
    }

    /** The server player whose client is this process's Minecraft. */
    public static ServerPlayer player() {
        return player;
    }

    public static boolean hasClient() {
        return FMLEnvironment.dist.isClient();
    }

    public static ClientLevel clientLevel() {
        return clientLevel;
    }

    public static LocalPlayer localPlayer() {
        return localPlayer;
    }

    /** What the mod's JEI plugins registered (client only). */
    public static PluginLoader jei() {
        return jei;
    }

    // ---- report ----

    public static void report(PrintStream out) {
        out.println("Mods: " + String.join(", ", MODS.stream().map(ModContainer::getModId).toList()));
        out.println("Event subscribers: " + subscribers + " classes (" + modBusSubscribers + " on mod buses); Forge bus listeners: "
                + ((EventBus) MinecraftForge.EVENT_BUS).listenerCount());
        out.println("Registered, by registry and mod:");
        for (ResourceKey<? extends Registry<?>> key : FIRED) {
            Map<String, Integer> byMod = new TreeMap<>();
            @SuppressWarnings({"unchecked", "rawtypes"})
            Registry<?> store = BuiltInRegistries.registry((ResourceKey) key);
            for (ResourceLocation id : store.m_6566_()) if (!id.m_135827_().equals("minecraft")) byMod.merge(id.m_135827_(), 1, Integer::sum);
            if (byMod.isEmpty()) continue;
            StringBuilder sb = new StringBuilder();
            byMod.forEach((m, c) -> sb.append(sb.length() == 0 ? "" : ", ").append(m).append(' ').append(c));
            out.printf("  %-40s %s%n", key.m_135782_(), sb);
        }
        for (ModContainer mc : MODS) {
            for (ModConfig cfg : mc.getConfigs()) out.println("Config: " + cfg.getFileName() + " (" + cfg.getType() + ", " + cfg.getSpec().getValues().size() + " values)");
        }
        out.println("Mixins: " + Mixins.applied() + " applied");
        for (SimpleChannel ch : SimpleChannel.ALL) out.println("Channel: " + ch.getName() + " (" + ch.messageCount() + " messages)");
        for (Capability<?> cap : CapabilityManager.all().values()) out.println("Capability: " + cap.getName() + (cap.isRegistered() ? "" : " (not registered)"));
        if (hasClient()) {
            StringBuilder sb = new StringBuilder();
            CLIENT_COUNTS.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : ", ").append(k).append(' ').append(v));
            out.println("Client registrations: " + sb);
            out.println("JEI: " + jei.pluginUids.size() + " plugin(s), " + jei.infoEntries.size() + " info entries");
        }
        out.println("World: server level " + level.m_46472_().m_135782_() + ", player " + player.m_7755_().getString()
                + (hasClient() ? ", client level and local player " + localPlayer.m_20148_() : ""));
    }
}
