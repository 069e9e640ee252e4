// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/** Spell slots kept in an item stack's NBT under "ISB_Spells": the shape, and each spell's id, level and lock under "data". */
public interface ISpellContainer {
    String SPELL_CONTAINER = "ISB_Spells";

    /** Puts the spell in the next free slot; false when every slot is taken. */
    boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack);

    void save(ItemStack stack);

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) {
        return new Impl(maxSpells, spellWheel, mustEquip, new ArrayList<>());
    }

    static boolean isSpellContainer(ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128441_(SPELL_CONTAINER);
    }

    record Impl(int maxSpells, boolean spellWheel, boolean mustEquip, List<CompoundTag> spells) implements ISpellContainer {
        @Override
        public boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack) {
            if (spells.size() >= maxSpells) return false;
            CompoundTag slot = new CompoundTag();
            slot.m_128359_("id", spell.getSpellId());
            slot.m_128405_("level", level);
            slot.m_128379_("locked", locked);
            slot.m_128405_("index", spells.size());
            spells.add(slot);
            return true;
        }

        @Override
        public void save(ItemStack stack) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("maxSpells", maxSpells);
            tag.m_128379_("spellWheel", spellWheel);
            tag.m_128379_("mustEquip", mustEquip);
            ListTag data = new ListTag();
            data.addAll(spells);
            tag.m_128365_("data", data);
            stack.m_41784_().m_128365_(SPELL_CONTAINER, tag);
        }
    }
}
