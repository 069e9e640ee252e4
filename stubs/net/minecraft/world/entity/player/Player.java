// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int attackStrengthTicker;
    /** Messages shown to this player (system messages and client/action-bar messages), in order. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public void m_6885_() {}
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }
    public void m_36321_() { setFallFlying(false); }

    public float m_36333_() { return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0); }
    public float m_36403_(float partial) { return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partial) / m_36333_())); }
    public void m_36334_() { attackStrengthTicker = 0; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void displayClientMessage(Component message, boolean actionBar) { m_5661_(message, actionBar); }
    @Override public void m_213846_(Component message) { messages.add(message); }
    @Override public Component m_5446_() { return Component.m_237113_(name); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddPlayerPacket(this); }

    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_ && !source.m_19390_(); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> 40;
            default -> 36 + slot.m_20749_();
        }, stack);
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        ++attackStrengthTicker;
        inventory.m_36068_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Melee attack with the main hand: Forge's AttackEntityEvent and the item's onLeftClickEntity, then ATTACK_DAMAGE scaled by the attack strength. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!m_21205_().m_41619_() && m_21205_().m_41720_().onLeftClickEntity(m_21205_(), this, target)) return;
        float scale = m_36403_(0.5F);
        // Vanilla adds enchantment damage and can crit, sweep, knock back or set fire here, and
        // first checks that the target is attackable; this stub only scales the attribute.
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + scale * scale * 0.8F);
        m_36334_();
        if (damage <= 0.0F || !target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        m_21335_(target);
        if (target instanceof LivingEntity living) m_21205_().m_41640_(living, this);
    }

    public void m_6145_(boolean wakeImmediately, boolean updateLevel) {
        // Only the Forge event is posted; vanilla also ends the sleep, clears the bed position and
        // sets the sleep timer.
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
    }
}
