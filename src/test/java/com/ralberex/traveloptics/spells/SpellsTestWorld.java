package com.ralberex.traveloptics.spells;

import com.ralberex.traveloptics.TestLevel;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;


import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launch.Launcher;

/** A level of its own per test class, with a player who casts the registered spells, target mobs and ticking. */
class SpellsTestWorld extends TestLevel {
    final ServerPlayer player;

    SpellsTestWorld(String name) {
        super("spells_" + name);
        player = new ServerPlayer(Launcher.server(), level, "Spells" + name);
        level.m_8834_(player);
        player.m_6034_(0, 64, 0);
    }

    /** Starts the cast as a spell book would, with mana to spare; false when the cast is refused. */
    boolean cast(AbstractSpell spell, int spellLevel) {
        MagicData.getPlayerMagicData(player).setMana(100000);
        return spell.attemptInitiateCast(ItemStack.f_41583_, spellLevel, level, player, CastSource.SPELLBOOK, true, "mainhand");
    }

    /** Casts and ticks until the cast has finished. */
    void castFully(AbstractSpell spell, int spellLevel) {
        if (!cast(spell, spellLevel)) throw new AssertionError(spell.getSpellId() + " was refused");
        for (int i = 0; i < 400 && MagicData.getPlayerMagicData(player).isCasting(); i++) tick(1);
    }

    /** A tall plain mob (Alex's Caves' Hullbreaker stand-in), 40 health. */
    LivingEntity dummy(double x, double y, double z) {
        return add(ACEntityRegistry.HULLBREAKER.get().m_20615_(level), x, y, z);
    }
}
