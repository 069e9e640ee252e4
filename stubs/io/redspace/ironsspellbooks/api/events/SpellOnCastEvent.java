// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Posted on MinecraftForge.EVENT_BUS when a player starts casting a spell. */
public class SpellOnCastEvent extends PlayerEvent {
    private final SchoolType schoolType;
    private int manaCost;

    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        super(player);
        this.manaCost = manaCost;
        this.schoolType = schoolType;
    }

    public int getManaCost() {
        return manaCost;
    }

    public SchoolType getSchoolType() {
        return schoolType;
    }
}
