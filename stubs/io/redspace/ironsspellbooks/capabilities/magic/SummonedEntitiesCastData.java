// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.Entity;

/** The summons made by one cast, by UUID. */
public class SummonedEntitiesCastData implements ICastDataSerializable {
    private final Set<UUID> summons = new LinkedHashSet<>();

    public void add(Entity entity) {
        summons.add(entity.m_20148_());
    }

    public void remove(Entity entity) {
        summons.remove(entity.m_20148_());
    }

    public Set<UUID> getSummons() {
        return summons;
    }
}
