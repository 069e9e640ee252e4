// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.wizards.fire_boss;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;

/** Ground navigation for large mobs. */
public class NotIdioticNavigation extends GroundPathNavigation {
    public NotIdioticNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
