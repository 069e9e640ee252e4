// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267577_() { return duration == -1; }
    public String m_19576_() { return effect.m_19481_(); }

    /** Takes the stronger amplifier, or the longer duration at the same amplifier; true if anything changed. */
    public boolean m_19558_(MobEffectInstance o) {
        boolean changed = false;
        // No hidden effect is kept: a weaker but longer effect is dropped, where Minecraft's
        // stores it to resume once the stronger one ends.
        if (o.amplifier > amplifier) {
            amplifier = o.amplifier; duration = o.duration; changed = true;
        } else if (o.amplifier == amplifier && !m_267577_() && (o.m_267577_() || o.duration > duration)) {
            duration = o.duration; changed = true;
        }
        // Ambient follows any difference here; Minecraft's only changes it when the new effect is
        // non-ambient or when amplifier or duration changed.
        if (o.ambient != ambient) { ambient = o.ambient; changed = true; }
        if (o.visible != visible) { visible = o.visible; changed = true; }
        if (o.showIcon != showIcon) { showIcon = o.showIcon; changed = true; }
        return changed;
    }

    /** One tick: the effect's tick runs when its duration rule says so; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        if (m_267577_() || duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) --duration;
        }
        return m_267577_() || duration > 0;
    }

    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(o.duration, duration); }
    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance i && effect == i.effect && duration == i.duration && amplifier == i.amplifier && ambient == i.ambient;
    }
    @Override public int hashCode() { return (effect.hashCode() * 31 + duration) * 31 + amplifier; }
    @Override public String toString() { return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
