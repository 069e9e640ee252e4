// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.util;

import javax.annotation.Nullable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A screen shake felt within radius of origin for duration ticks. */
public class CameraShakeData {
    @Nullable
    public final Level level;
    public final int duration;
    public final float radius;
    public int tickCount;

    public CameraShakeData(int duration, Vec3 origin, float radius) {
        this(null, duration, origin, radius);
    }

    public CameraShakeData(@Nullable Level level, int duration, Vec3 origin, float radius) {
        this.level = level;
        this.duration = duration;
        this.radius = radius;
    }
}
