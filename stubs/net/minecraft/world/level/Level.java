// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A level: entities by id, blocks as a map (air elsewhere), block entities with their tickers, game time, sounds and particles recorded. */
public class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_, isClientSide;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final ResourceKey<Level> dimension;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final List<Player> players = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<BlockPos, BlockEntityTicker<?>> tickers = new HashMap<>();
    protected long gameTime, dayTime;
    private final DamageSources damageSources;

    /** What was played, for tests to read. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SpawnedParticle> particles = new ArrayList<>();

    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record SpawnedParticle(ParticleOptions options, boolean force, double x, double y, double z, double dx, double dy, double dz, int count, double speed) {}

    public Level(boolean clientSide) { this(clientSide, f_46428_); }
    public Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = this.isClientSide = clientSide;
        this.dimension = dimension;
        this.damageSources = new DamageSources(m_9598_());
    }

    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    /**
     * Always null here; on a Minecraft server level this gives the running server.
     */
    @Nullable public MinecraftServer m_7654_() { return null; }
    public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<T>> key) { return BuiltInRegistries.registry(key); }
    public DamageSources m_269111_() { return damageSources; }
    /**
     * Fixed at normal difficulty with zero chunk inhabited time and zero moon brightness;
     * Minecraft reads these from the level, the chunk and the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(net.minecraft.world.Difficulty.NORMAL, dayTime, 0L, 0.0F); }

    /** Advances game time, ticks every entity (then drops removed ones) and runs block entity tickers. */
    public void tick() {
        gameTime++; dayTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.values().removeIf(Entity::m_213877_);
        players.removeIf(Entity::m_213877_);
        for (BlockPos p : new ArrayList<>(tickers.keySet())) {
            BlockEntity be = blockEntities.get(p);
            BlockEntityTicker<?> t = tickers.get(p);
            if (be != null && t != null && !be.m_58901_()) tickBlockEntity(t, be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockEntityTicker<T> ticker, BlockEntity be) {
        ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), (T) be);
    }

    // ---- entities ----
    public boolean m_7967_(Entity e) {
        if (e == null || e.m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        // Keyed by int id, so an entity whose id is already taken replaces the old one; Minecraft
        // instead refuses an entity whose UUID is already present.
        entities.put(e.m_19879_(), e);
        if (e instanceof Player p && !players.contains(p)) players.add(p);
        e.onAddedToWorld();
        return true;
    }
    public boolean addFreshEntity(Entity e) { return m_7967_(e); }
    /** Takes an entity out at once (the level also drops removed entities after each tick). */
    public void removeEntity(Entity e) { entities.remove(e.m_19879_()); players.remove(e); }
    @Nullable public Entity m_6815_(int id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; }
    public Collection<Entity> getAllEntities() { return Collections.unmodifiableCollection(entities.values()); }
    public List<? extends Player> m_6907_() { return players; }
    @Nullable public Player m_46003_(UUID id) {
        for (Player p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    @Nullable public Entity findEntity(UUID id) {
        for (Entity e : entities.values()) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        return null;
    }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return m_45976_(type, box); }

    // ---- blocks ----
    private static BlockPos key(BlockPos p) { return new BlockPos(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    @Override public BlockState m_8055_(BlockPos pos) { BlockState s = blocks.get(pos); return s == null ? Blocks.f_50016_.m_49966_() : s; }
    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }
    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Every position counts as loaded here, unlike Minecraft, which checks the build height and
     * whether the chunk is loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Always leaves air and ignores the moving flag; Minecraft leaves the block's fluid behind, so
     * a waterlogged block becomes water.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Sets a block; keeps its block entity and ticker in step; flag 1 tells the six neighbours. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos p = key(pos);
        BlockState old = m_8055_(p);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(p); else blocks.put(p, state);
        BlockEntity be = blockEntities.get(p);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            be.m_7651_(); blockEntities.remove(p); tickers.remove(p); be = null;
        }
        if (state.m_60734_() instanceof EntityBlock eb) {
            if (be == null) {
                be = eb.m_142194_(p, state);
                if (be != null) { be.m_142339_(this); blockEntities.put(p, be); }
            } else be.m_155250_(state);
            BlockEntityTicker<?> t = be == null ? null : eb.m_142354_(this, state, be.m_58903_());
            if (t == null) tickers.remove(p); else tickers.put(p, t);
        }
        // Only bit 1 is read; Minecraft also uses bit 2 to send the change to clients, and further
        // bits for shape and render updates.
        if ((flags & 1) != 0) m_46672_(p, state.m_60734_());
        return true;
    }

    /** Tells the six neighbours of pos that the block there changed. */
    public void m_46672_(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            if (!ns.m_60795_()) ns.m_60690_(this, n, changed, pos, false);
        }
    }
    /**
     * Reads only the block's own signal; Minecraft also counts power passed strongly into a solid
     * conducting block.
     */
    public int m_277086_(BlockPos pos, Direction side) { return m_8055_(pos).m_60746_(this, pos, side); }
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) if (m_277086_(pos.m_121945_(d), d) > 0) return true;
        return false;
    }
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && p.m_123342_() + 1 > top && type.test(e.getValue())) top = p.m_123342_() + 1;
        }
        return top;
    }
    /**
     * Fixed at -64 here; Minecraft takes the bottom of the build range from the dimension type.
     */
    public int m_141937_() { return -64; }
    public boolean m_45772_(AABB box) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            for (AABB b : e.getValue().m_60812_(this, p).m_83299_())
                if (b.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()).m_82381_(box)) return false;
        }
        return true;
    }

    /** Walks the ray block by block and stops at the first block (or fluid, as asked) in the way. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        if (from.equals(to)) return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - (from.x - Math.floor(from.x)) : from.x - Math.floor(from.x));
        double ty = tdy * (sy > 0 ? 1 - (from.y - Math.floor(from.y)) : from.y - Math.floor(from.y));
        double tz = tdz * (sz > 0 ? 1 - (from.z - Math.floor(from.z)) : from.z - Math.floor(from.z));
        // Gives up after 1024 block steps and reports a miss; Minecraft's traversal has no step
        // limit.
        for (int i = 0; i < 1024; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            if (!s.m_60795_() && (ctx.hitsBlock(s) || ctx.hitsFluid(s))) {
                // Tests the collision shape, or a full cube when it has none, whatever the block
                // mode; Minecraft picks the shape from the mode and tests fluid shapes separately.
                for (AABB b : s.m_60812_(this, p).m_83299_().isEmpty() ? net.minecraft.world.phys.shapes.Shapes.m_83144_().m_83299_() : s.m_60812_(this, p).m_83299_()) {
                    AABB box = b.m_82386_(x, y, z);
                    Optional<Vec3> hit = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
                    if (hit.isPresent()) return new BlockHitResult(hit.get(), face(box, hit.get()), p, box.m_82390_(from));
                }
            }
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty && tx < tz) { x += sx; tx += tdx; } else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122366_(d.x, d.y, d.z), BlockPos.m_274446_(to));
    }
    private static Direction face(AABB b, Vec3 h) {
        double e = 1.0E-7;
        if (Math.abs(h.x - b.f_82288_) < e) return Direction.WEST;
        if (Math.abs(h.x - b.f_82291_) < e) return Direction.EAST;
        if (Math.abs(h.y - b.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(h.y - b.f_82292_) < e) return Direction.UP;
        if (Math.abs(h.z - b.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- sounds and particles (recorded) ----
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only recorded here; Minecraft plays the sound on the client or sends it to nearby
        // players from the server.
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { m_6263_(player, x, y, z, sound, source, volume, pitch); }
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6269_(@Nullable Player player, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch);
    }
    public void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { m_6493_(o, false, x, y, z, dx, dy, dz); }
    public void addParticle(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) { m_7106_(o, x, y, z, dx, dy, dz); }
    public void m_6493_(ParticleOptions o, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new SpawnedParticle(o, force, x, y, z, dx, dy, dz, 1, 0));
    }
    public void m_6485_(ParticleOptions o, boolean force, double x, double y, double z, double dx, double dy, double dz) { m_6493_(o, true, x, y, z, dx, dy, dz); }
}
