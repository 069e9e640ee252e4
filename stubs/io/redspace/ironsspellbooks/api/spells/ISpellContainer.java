// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Spell slots kept in an item stack's NBT under "ISB_Spells". */
public interface ISpellContainer {
    String SPELL_CONTAINER = "ISB_Spells";

    void save(ItemStack stack);

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) {
        return new Impl(maxSpells, spellWheel, mustEquip);
    }

    static boolean isSpellContainer(ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128441_(SPELL_CONTAINER);
    }

    record Impl(int maxSpells, boolean spellWheel, boolean mustEquip) implements ISpellContainer {
        @Override
        public void save(ItemStack stack) {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("maxSpells", maxSpells);
            tag.m_128379_("spellWheel", spellWheel);
            tag.m_128379_("mustEquip", mustEquip);
            stack.m_41784_().m_128365_(SPELL_CONTAINER, tag);
        }
    }
}
