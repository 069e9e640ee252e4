// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private Entity.RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private int remainingFireTicks;
    private boolean invulnerable, silent, noGravity, onGround, shiftKeyDown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final RandomSource random = f_19796_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);
    protected final SynchedEntityData entityData = f_19804_;
    public int f_19797_, tickCount;
    public boolean f_19794_, noPhysics, f_19811_, noCulling, f_19850_, f_19862_, f_19864_;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type == null ? EntityDimensions.m_20398_(0.6F, 1.8F) : type.m_20680_();
        this.defineSynchedData();
        this.gatherCapabilities();
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public Level m_20193_() { return m_9236_(); }
    protected void m_284535_(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    // ---- synched data and saving
    protected void defineSynchedData() { m_8097_(); }
    protected void m_8097_() {}
    public void m_7350_(EntityDataAccessor<?> key) {}
    protected void addAdditionalSaveData(CompoundTag tag) { m_7380_(tag); }
    protected void readAdditionalSaveData(CompoundTag tag) { m_7378_(tag); }
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Unlike Minecraft, which writes Pos, Motion and Rotation list tags and a string list for
     * Tags, this stub writes separate X, Y, Z, MotionX… keys and Tags as a compound of true flags.
     * It also saves no custom name, silence or no-gravity flag, and m_20258_ reads only this
     * layout.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("Invulnerable", invulnerable);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        CompoundTag t = new CompoundTag();
        for (String s : tags) t.m_128379_(s, true);
        tag.m_128365_("Tags", t);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("YRot")); m_146926_(tag.m_128457_("XRot"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        remainingFireTicks = tag.m_128451_("Fire");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        tags.clear();
        tags.addAll(tag.m_128469_("Tags").m_128431_());
        readAdditionalSaveData(tag);
    }

    // ---- ticking: the level calls m_8119_() (after m_146867_() and f_19797_++); the base m_8119_ goes through
    // tick() so that the two Mojang-named tick() overrides run too.
    public void m_8119_() { tick(); }
    public void tick() { tickCount = f_19797_; m_6075_(); }
    /**
     * Fire only counts down here; unlike Minecraft's base tick, burning never hurts and water
     * never puts it out.
     */
    public void m_6075_() {
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (f_19802_ > 0) f_19802_--;
    }
    public void m_146867_() {
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void onAddedToWorld() {}

    // ---- position and motion
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos m_20097_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z)); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_20219_(Vec3 v) { m_146884_(v); }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); m_146867_();
    }
    public void m_20090_() { m_6034_(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); f_19864_ = true; }
    /**
     * Unlike Minecraft, the scale 1/sqrt(d) is not capped at 1 and riders are not excluded, so
     * close entities push harder: dx = 0.25, dz = 0 gives 0.25 / 0.5 * 0.05 / 0.5 = 0.05, where
     * Minecraft gives 0.025.
     */
    public void m_7334_(Entity other) {
        double dx = x - other.x, dz = z - other.z, d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d); dx = dx / d * 0.05 / d; dz = dz / d * 0.05 / d;
            if (isPushable()) m_5997_(dx, 0, dz);
            if (other.isPushable()) other.m_5997_(-dx, 0, -dz);
        }
    }
    /** Plain collision: only a move down stops on top of the first non-air block under the entity's centre. */
    public void m_6478_(MoverType type, Vec3 delta) {
        double nx = x + delta.f_82479_, ny = y + delta.f_82480_, nz = z + delta.f_82481_;
        int bx = (int) Math.floor(nx), bz = (int) Math.floor(nz);
        boolean landed = false;
        if (delta.f_82480_ < 0.0) {
            for (int by = (int) Math.floor(y - 1.0E-7); by >= (int) Math.floor(ny) && !landed; by--) {
                if (!level.m_8055_(new BlockPos(bx, by, bz)).m_60795_()) { ny = by + 1; landed = true; }
            }
            if (landed) m_20256_(new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_));
        } else if (delta.f_82480_ == 0.0 && Math.abs(ny - Math.rint(ny)) < 1.0E-6) {
            landed = !level.m_8055_(new BlockPos(bx, (int) Math.rint(ny) - 1, bz)).m_60795_();
        }
        onGround = landed;
        m_6034_(nx, ny, nz);
    }
    /**
     * Empty here; Minecraft's version lets each block the box overlaps act on the entity.
     */
    public void m_20101_() {}
    public void m_274367_(float v) { }

    // ---- rotation and looking
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getYRot() { return m_146908_(); }
    /**
     * Any value is kept, where Minecraft ignores a non-finite rotation.
     */
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    public void setYRot(float v) { m_146922_(v); }
    public float m_6080_() { return 0; }
    public void m_5616_(float v) {}
    public void m_5618_(float v) {}
    public Vec3 m_20252_(float partial) { return calculateViewVector(m_146909_(), m_146908_()); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    // ---- size
    public EntityDimensions m_6972_(Pose pose) { return dimensions; }
    protected float m_6431_(Pose pose, EntityDimensions d) { return d.f_20378_ * 0.85F; }
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); }
    public float m_20205_() { return m_6972_(Pose.STANDING).f_20377_; }
    public float m_20206_() { return m_6972_(Pose.STANDING).f_20378_; }
    public float m_20192_() { return m_6431_(Pose.STANDING, m_6972_(Pose.STANDING)); }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20299_(float partial) { return m_146892_(); }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public AABB getBoundingBox() { return m_20191_(); }
    public float m_6143_() { return 0.0F; }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double distanceToSqr(Vec3 v) { return m_20238_(v); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // ---- removal
    public void m_142687_(Entity.RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_20153_();
        m_8127_();
    }
    public void m_146870_() { m_142687_(Entity.RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }
    public boolean m_213877_() { return removalReason != null; }
    @Nullable public Entity.RemovalReason m_146911_() { return removalReason; }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }

    // ---- damage and flags
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }
    public boolean isInvulnerableTo(DamageSource source) { return m_6673_(source); }
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !source.m_19390_(); }
    public boolean m_20147_() { return invulnerable; }
    public boolean isInvulnerable() { return m_20147_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public boolean m_6060_() { return remainingFireTicks > 0 && !fireImmune(); }
    /**
     * Unlike Minecraft, a living entity's Fire Protection does not shorten this. 3 seconds give 60
     * ticks, and with 100 ticks left the count stays 100.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void setSecondsOnFire(int seconds) { m_20254_(seconds); }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean fireImmune() { return m_5825_(); }
    public boolean m_5825_() { return type != null && type.m_20672_(); }
    public boolean m_142079_() { return true; }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean v) { onGround = v; }
    /**
     * Only the block at the feet is tested, where Minecraft tracks water touching any part of the
     * box.
     */
    public boolean m_20069_() { return isWaterAt(y); }
    public boolean m_5842_() { return isWaterAt(m_20188_()); }
    private boolean isWaterAt(double atY) {
        return level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(atY), (int) Math.floor(z))).m_60819_().m_76152_() == Fluids.f_76193_;
    }
    public boolean m_6069_() { return false; }
    public boolean m_6047_() { return m_6144_(); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean v) { shiftKeyDown = v; }
    public boolean m_5833_() { return false; }
    public boolean m_20067_() { return silent; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_20068_() { return noGravity; }
    public void m_146915_(boolean v) { }

    public boolean canBeCollidedWith() { return m_5829_(); }
    public boolean m_5829_() { return false; }
    public boolean isPickable() { return m_6087_(); }
    public boolean m_6087_() { return false; }
    public boolean m_271807_() { return m_6084_() && isPickable(); }
    public boolean isPushable() { return m_6094_(); }
    public boolean m_6094_() { return false; }
    public boolean ignoreExplosion() { return m_6128_(); }
    public boolean m_6128_() { return false; }
    public boolean isPushedByFluid(FluidType type) { return true; }
    public boolean m_6000_(double x, double y, double z) { return shouldRenderAtSqrDistance(m_20275_(x, y, z)); }
    public boolean shouldRenderAtSqrDistance(double d) { return m_6783_(d); }
    public boolean m_6783_(double d) { double s = (m_20205_() * 2 + m_20206_()) / 3 * 64.0; return d < s * s; }
    public PushReaction m_7752_() { return PushReaction.NORMAL; }
    public Packet<ClientGamePacketListener> getAddEntityPacket() { return m_5654_(); }
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- names, sounds, teams
    public Component m_5446_() { return customName != null ? customName : m_6095_() != null ? m_6095_().m_20676_() : Component.m_237113_(getClass().getSimpleName()); }
    public Component m_7755_() { return m_5446_(); }
    public void m_6593_(@Nullable Component name) { customName = name; }
    public boolean m_8077_() { return customName != null; }
    public void m_213846_(Component message) {}
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    public SoundSource getSoundSource() { return m_5720_(); }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!m_20067_()) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }
    /**
     * Always null here, so m_20031_ and m_7307_ are always false; Minecraft reads the team from
     * the level's scoreboard.
     */
    @Nullable public Team m_5647_() { return null; }
    public boolean m_20031_(@Nullable Team team) { return m_5647_() != null && m_5647_().m_83536_(team); }
    public boolean m_7307_(Entity other) { return m_20031_(other.m_5647_()); }
    public boolean isAlliedTo(Entity other) { return m_7307_(other); }

    // ---- riding
    public boolean m_20159_() { return vehicle != null; }
    @Nullable public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20329_(Entity e) { return m_7998_(e, false); }
    /**
     * An entity that is already riding is refused here, where Minecraft dismounts it first and
     * lets it mount.
     */
    public boolean m_7998_(Entity e, boolean force) {
        if (e == this || vehicle != null || !force && !e.m_7341_(this)) return false;
        vehicle = e; e.passengers.add(this); return true;
    }
    protected boolean m_7341_(Entity passenger) { return passengers.isEmpty(); }
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void m_20153_() { for (Entity p : m_20197_()) p.m_8127_(); }

    // ---- drops
    @Nullable public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    /**
     * Unlike Minecraft, the item gets no pickup delay, and Forge drop capture is not checked.
     */
    @Nullable public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(item);
        return item;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " " + x + ", " + y + ", " + z + "]"; }

    /**
     * Only two of Minecraft's reasons exist here; the unload and dimension-change reasons are
     * absent.
     */
    public enum RemovalReason {
        KILLED(true), DISCARDED(true);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }
}
