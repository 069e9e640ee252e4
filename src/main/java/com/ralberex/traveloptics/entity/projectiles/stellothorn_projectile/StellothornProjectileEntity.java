/*
 * Throwing sets the owner and copies the held stack, and the thrower's item code then sets slot,
 * damage and return options through the setters. The first hit of any kind switches the spear into
 * a gravity-free return state. In that state, tick replaces its velocity each time to steer it to
 * the owner's eyes, and collisions with entities are refused. On arrival the server runs
 * returnToOwner, which applies the options, hands the spear back and discards it.
 */
package com.ralberex.traveloptics.entity.projectiles.stellothorn_projectile;

import com.ralberex.traveloptics.init.TravelopticsEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The thrown Stellothorn. Like a loyal trident it turns back after its first hit (an entity takes
 * the trident damage) and flies to its thrower, where it goes back to its original slot (unless
 * thrown in creative), optionally hurting the enemies around the thrower for half its damage and
 * healing the thrower. Where the thrower is gone or has no room for it, it drops as an item.
 */
public class StellothornProjectileEntity extends AbstractArrow {
    /**
     * Half-width of the box grown around the owner, so its corners reach farther than 4 blocks.
     */
    private static final double RETURN_AOE_RADIUS = 4.0;
    /**
     * Health restored on return, which is two hearts.
     */
    private static final float RETURN_HEAL = 4.0F;

    private ItemStack spearItem = ItemStack.f_41583_;
    /**
     * -1 means no slot, so the spear goes wherever the inventory has room.
     */
    private int originalSlot = -1;
    private boolean triggerAoEOnReturn;
    private boolean healOnReturnEnabled;
    private float tridentDamage = 8.0F;
    private boolean returning;

    public StellothornProjectileEntity(EntityType<? extends StellothornProjectileEntity> type, Level level) {
        super(type, level);
    }

    public StellothornProjectileEntity(Level level, Player owner, ItemStack stack) {
        super(TravelopticsEntities.STELLOTHORN_PROJECTILE.get(), owner, level);
        // A copy, so the thrower's stack and this one change separately.
        this.spearItem = stack.m_41777_();
    }

    public void setOriginalSlot(int slot) {
        this.originalSlot = slot;
    }

    public void setTriggerAoEOnReturn(boolean trigger) {
        this.triggerAoEOnReturn = trigger;
    }

    public void setHealOnReturnEnabled(boolean heal) {
        this.healOnReturnEnabled = heal;
    }

    public void setTridentDamage(float damage) {
        this.tridentDamage = damage;
    }

    @Override
    protected ItemStack m_7941_() {
        // Each pickup gets its own copy.
        return spearItem.m_41777_();
    }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        if (returning) {
            // If the owner is gone, is not a player or has died, the server drops the spear here
            // unless pickup is creative only.
            if (!(owner instanceof Player player) || !player.m_6084_()) {
                if (!m_9236_().f_46443_ && this.f_36705_ != Pickup.CREATIVE_ONLY) m_19983_(spearItem.m_41777_());
                m_146870_();
                return;
            }
            Vec3 toOwner = player.m_146892_().m_82546_(m_20182_());
            // Coming within 1.5 blocks of the eyes counts as arrival; the client only stops here
            // and waits for the server to remove the spear.
            if (toOwner.m_82553_() < 1.5) {
                if (!m_9236_().f_46443_) returnToOwner(player);
                return;
            }
            // This line only runs at 1.5 blocks or more, so the speed is always 1.5 blocks per
            // tick along the line to the eyes.
            m_20256_(toOwner.m_82541_().m_82490_(Math.min(1.5, toOwner.m_82553_())));
        }
        super.m_8119_();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return !returning && super.m_5603_(target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = m_19749_();
        // Trident damage is blamed on the owner, or on the spear itself when there is no owner.
        result.m_82443_().m_6469_(m_269291_().m_269104_(this, owner == null ? this : owner), tridentDamage);
        startReturning();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        startReturning();
    }

    private void startReturning() {
        returning = true;
        m_20242_(true);
        // Turns the motion around at a tenth of its speed, so (2, 0, 0) becomes (-0.2, 0, 0) until
        // tick steers it.
        m_20256_(m_20184_().m_82490_(-0.1));
    }

    private void returnToOwner(Player owner) {
        if (triggerAoEOnReturn) {
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, owner.m_20191_().m_82400_(RETURN_AOE_RADIUS))) {
                // The owner and its allies are spared; with the default damage of 8, each other
                // target takes 4.
                if (target != owner && !target.m_7307_(owner))
                    target.m_6469_(m_269291_().m_269104_(this, owner), tridentDamage * 0.5F);
            }
        }
        if (healOnReturnEnabled) owner.m_5634_(RETURN_HEAL);
        // Nothing is given back for creative-only pickup or an empty stack.
        if (this.f_36705_ != Pickup.CREATIVE_ONLY && !spearItem.m_41619_()) {
            // The original slot is refilled only if it is still empty. Otherwise the spear goes
            // anywhere in the inventory, and if that fails it drops at the owner.
            if (originalSlot >= 0 && owner.m_150109_().m_8020_(originalSlot).m_41619_()) owner.m_150109_().m_6836_(originalSlot, spearItem.m_41777_());
            else if (!owner.m_150109_().m_36054_(spearItem.m_41777_())) owner.m_19983_(spearItem.m_41777_());
        }
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Spear", spearItem.m_41739_(new CompoundTag()));
        tag.m_128405_("OriginalSlot", originalSlot);
        tag.m_128379_("AoEOnReturn", triggerAoEOnReturn);
        tag.m_128379_("HealOnReturn", healOnReturnEnabled);
        tag.m_128350_("TridentDamage", tridentDamage);
        // Saving the return state lets a reloaded spear keep flying home instead of becoming able
        // to hit again.
        tag.m_128379_("Returning", returning);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        spearItem = ItemStack.m_41712_(tag.m_128469_("Spear"));
        originalSlot = tag.m_128451_("OriginalSlot");
        triggerAoEOnReturn = tag.m_128471_("AoEOnReturn");
        healOnReturnEnabled = tag.m_128471_("HealOnReturn");
        tridentDamage = tag.m_128457_("TridentDamage");
        returning = tag.m_128471_("Returning");
    }
}
