// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import net.minecraft.world.entity.LivingEntity;

/** A cast's area marker; the marker goes away when the cast ends. */
public class TargetedTargetAreaCastData implements ICastDataSerializable {
    private final TargetedAreaEntity area;

    public TargetedTargetAreaCastData(LivingEntity target, TargetedAreaEntity area) {
        this.area = area;
    }

    @Override
    public void reset() {
        if (area != null) area.m_146870_();
    }
}
