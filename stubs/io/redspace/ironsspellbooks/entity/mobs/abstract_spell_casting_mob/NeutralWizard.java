// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import java.util.Optional;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A spell-casting mob that is not hostile until provoked. */
public abstract class NeutralWizard extends AbstractSpellCastingMob {
    protected NeutralWizard(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public Optional<SoundEvent> getAngerSound() {
        return Optional.empty();
    }
}
