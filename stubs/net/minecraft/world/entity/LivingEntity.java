// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean f_20890_;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    private DamageSource lastDamageSource;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private boolean fallFlying;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    public int f_20916_, f_20917_, f_20919_;
    @Nullable protected Player f_20888_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public RandomSource m_217043_() { return f_19796_; }

    // ---- attributes and health
    public AttributeMap m_21204_() { return attributes; }
    public AttributeMap getAttributes() { return m_21204_(); }
    @Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public double getAttributeValue(Attribute a) { return m_21133_(a); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public float getMaxHealth() { return m_21233_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float v) { health = Math.max(0.0F, Math.min(v, m_21233_())); }
    public void setHealth(float v) { m_21153_(v); }
    /** Forge's LivingHealEvent may change the amount; cancelled or not above 0 -> no healing. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (amount > 0.0F && health > 0.0F) m_21153_(health + amount);
    }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6094_() { return m_6084_(); }

    // ---- damage and death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft's hurt, shields never block here, and no hurt sound or hurt event
        // broadcast follows.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (isInvulnerableTo(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fullHit = true;
        // Inside the cooldown only the excess over the last hit lands, and unlike Minecraft no
        // damage type skips the cooldown. For example, with f_19802_ at 15 after a hit of 5, a hit
        // of 3 is refused and a hit of 8 deals 3.
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) f_20888_ = player;
        if (fullHit && attacker != null) m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        lastDamageSource = source;
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** Forge's LivingHurtEvent then LivingDamageEvent may change or cancel the amount; no armour is counted. */
    protected void m_6475_(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) return;
        // Besides armour, Minecraft would also cut the amount for the Resistance effect and
        // protection enchantments and take it from absorption first; here the full amount leaves
        // health.
        m_21153_(health - damage.getAmount());
    }

    /** Posts Forge's LivingDeathEvent; a cancelled death does nothing. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        // No experience or equipment drops follow, unlike Minecraft.
        if (!m_9236_().f_46443_) m_7625_(source, f_20888_ != null);
    }

    /**
     * Empty here; Minecraft's version rolls the loot table named by m_5743_ and drops the results.
     */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {}

    public ResourceLocation m_5743_() {
        ResourceLocation id = EntityType.m_20613_(m_6095_());
        return new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    public long m_287233_() { return 0L; }

    protected void m_6153_() {
        ++f_20919_;
        // Minecraft also broadcasts the death-particle entity event before removal; this stub does
        // not.
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(Entity.RemovalReason.KILLED);
    }

    @Nullable public DamageSource m_21225_() { return lastDamageSource; }
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    @Nullable public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = f_19797_; }
    public int m_21215_() { return lastHurtMobTimestamp; }

    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent ev = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        strength = ev.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        x = ev.getRatioX();
        z = ev.getRatioZ();
        if (strength <= 0.0) return;
        f_19864_ = true;
        Vec3 d = m_20184_();
        double len = Math.sqrt(x * x + z * z);
        // A near-zero direction returns with motion unchanged, whereas Minecraft normalises it to
        // zero and still halves the horizontal motion.
        if (len < 1.0E-4) return;
        double kx = x / len * strength, kz = z / len * strength;
        m_20334_(d.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + strength) : d.f_82480_, d.f_82481_ / 2.0 - kz);
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- effects
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    public boolean addEffect(MobEffectInstance inst) { return m_7292_(inst); }

    public boolean m_147207_(MobEffectInstance inst, @Nullable Entity source) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, inst, source);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY || applicable.getResult() != Event.Result.ALLOW && !m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            onEffectAdded(inst);
            return true;
        }
        if (old.m_19558_(inst)) {
            reapplyModifiers(old);
            onEffectAdded(old);
            return true;
        }
        return false;
    }

    /**
     * Always true here; Minecraft refuses some effects by mob type, such as Regeneration and
     * Poison on undead.
     */
    public boolean m_7301_(MobEffectInstance inst) { return true; }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    @Nullable public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /** Posts Forge's MobEffectEvent.Remove; a cancelled removal keeps the effect. */
    public boolean m_21195_(MobEffect e) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, e))) return false;
        MobEffectInstance inst = m_6234_(e);
        if (inst == null) return false;
        e.m_6386_(this, attributes, inst.m_19564_());
        onEffectRemoved(inst);
        return true;
    }

    /** On the client: takes an effect the server sent, with its attribute modifiers. */
    public void forceAddEffect(MobEffectInstance inst) {
        MobEffectInstance old = activeEffects.put(inst.m_19544_(), inst);
        if (old != null) old.m_19544_().m_6386_(this, attributes, old.m_19564_());
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
    }

    /** An effect was added or changed, or is gone (a server player tells its client). */
    protected void onEffectAdded(MobEffectInstance inst) {}
    protected void onEffectRemoved(MobEffectInstance inst) {}

    @Nullable public MobEffectInstance m_6234_(@Nullable MobEffect e) { return activeEffects.remove(e); }

    private void reapplyModifiers(MobEffectInstance inst) {
        inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
    }

    protected void m_21217_() {
        Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance inst = it.next();
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this, () -> reapplyModifiers(inst)) && !m_9236_().f_46443_
                    && !MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst))) {
                if (activeEffects.remove(inst.m_19544_(), inst)) {
                    inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
                    onEffectRemoved(inst);
                }
            }
        }
    }

    // ---- equipment and hands
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public void m_6674_(InteractionHand hand) { }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public InteractionHand m_7655_() { return usedHand; }
    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5810_();
    }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41656_(m_21120_(usedHand), useItem)) { m_5810_(); return; }
        useItem = m_21120_(usedHand);
        useItem.m_41731_(m_9236_(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            if (result != useItem) m_21008_(usedHand, result);
            m_5810_();
        }
    }

    /** Moves the attribute modifiers of changed equipment (stack.m_41638_(slot)) onto the attributes; on a server, its seers get copies. */
    private void detectEquipmentUpdates() {
        Map<EquipmentSlot, ItemStack> changed = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            // Change is judged by reference, unlike Minecraft, which compares stacks with
            // ItemStack.matches. A new but equal stack counts as changed, and a stack altered in
            // place does not.
            if (last == now) continue;
            if (!last.m_41619_()) last.m_41638_(slot).forEach((a, m) -> {
                AttributeInstance i = attributes.m_22146_(a);
                if (i != null) i.m_22130_(m);
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((a, m) -> {
                AttributeInstance i = attributes.m_22146_(a);
                if (i != null && !i.m_22109_(m)) i.m_22118_(m);
            });
            lastEquipment.put(slot, now);
            changed.put(slot, now.m_41777_());
        }
        if (!changed.isEmpty() && m_9236_() instanceof ServerLevel server) server.broadcast(this, new ClientboundSetEquipmentPacket(m_19879_(), changed));
    }

    /**
     * Always false here; Minecraft reports blocking while a shield is raised.
     */
    public boolean m_21254_() { return false; }
    public boolean m_21255_() { return fallFlying; }
    protected void setFallFlying(boolean v) { fallFlying = v; }
    public boolean m_5803_() { return false; }
    public boolean m_6040_() { return false; }
    public boolean m_6063_() { return true; }
    protected boolean m_6107_() { return m_21224_(); }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

    // ---- rotation
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float v) { f_20885_ = v; }
    @Override public void m_5618_(float v) { f_20883_ = v; }
    public void m_21564_(float v) { f_20902_ = v; }
    public void m_21570_(float v) { f_20900_ = v; }

    // ---- ticking
    @Override
    public void m_6075_() {
        super.m_6075_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        detectEquipmentUpdates();
        updatingUsingItem();
        if (!m_213877_()) m_8107_();
    }

    public void m_8107_() {
        if (!m_6107_() && !m_9236_().f_46443_) m_6140_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected void m_6140_() {}

    /** Applies the motion (no collision physics, no gravity) and lets it decay. */
    public void m_7023_(Vec3 input) {
        Vec3 d = m_20184_();
        if (d.m_82556_() < 1.0E-7) return;
        m_6478_(MoverType.SELF, d);
        // Decay is fixed whatever block is underfoot, where Minecraft scales sideways friction by
        // the block's slipperiness; motion (1, 0, 0) becomes (0.91, 0, 0).
        m_20334_(d.f_82479_ * 0.91, d.f_82480_ * 0.98, d.f_82481_ * 0.91);
    }
}
