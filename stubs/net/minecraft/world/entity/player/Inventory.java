// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armor, 40 offhand. */
public class Inventory {
    public final Player f_35978_;
    public int f_35977_;
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory(Player player) { this.f_35978_ = player; Arrays.fill(slots, ItemStack.f_41583_); }

    public int m_6643_() { return slots.length; }
    public ItemStack m_8020_(int i) { return i >= 0 && i < slots.length ? slots[i] : ItemStack.f_41583_; }
    public void m_6836_(int i, ItemStack stack) { slots[i] = stack; }
    public ItemStack m_36056_() { return slots[f_35977_]; }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Unlike vanilla, nothing merges into matching partial stacks; the whole stack needs an
        // empty main slot or it stays put.
        for (int i = 0; i < 36; i++) {
            if (slots[i].m_41619_()) { slots[i] = stack.m_41777_(); stack.m_41764_(0); return true; }
        }
        return false;
    }

    public void m_36068_() {
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].m_41619_()) slots[i].m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
        }
    }
}
