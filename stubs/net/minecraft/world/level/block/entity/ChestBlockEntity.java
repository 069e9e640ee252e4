// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A 27-slot chest; a chest with a loot table still to roll counts as not empty. */
public class ChestBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>();
    protected String lootTable;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
        for (int i = 0; i < 27; i++) items.add(ItemStack.f_41583_);
    }

    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * A pending loot table counts as not empty here, while Minecraft rolls it into the slots
     * before checking them.
     */
    public boolean m_7983_() {
        if (lootTable != null) return false;
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // LootTableSeed is neither read nor saved here, unlike Minecraft.
        lootTable = tag.m_128441_("LootTable") ? tag.m_128461_("LootTable") : null;
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            int slot = t.m_128445_("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(t));
        }
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (lootTable != null) tag.m_128359_("LootTable", lootTable);
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.m_128344_("Slot", (byte) i);
            items.get(i).m_41739_(t);
            list.add(t);
        }
        tag.m_128365_("Items", list);
    }
}
