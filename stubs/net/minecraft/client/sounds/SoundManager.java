// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/**
 * Records every sound played; ticking sounds stay active and are ticked each client tick until they stop.
 * Plain sounds have no length here: they are active until the next tick.
 */
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> active = new ArrayList<>();
    private final List<TickableSoundInstance> queued = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
        if (played.size() >= 10000) played.clear();
        played.add(sound);
        if (!active.contains(sound)) active.add(sound);
    }

    public void m_120372_(TickableSoundInstance sound) { queued.add(sound); }

    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    public void tick(boolean paused) {
        if (paused) return;
        active.removeIf(s -> !(s instanceof TickableSoundInstance));
        for (SoundInstance s : new ArrayList<>(active)) {
            TickableSoundInstance t = (TickableSoundInstance) s;
            t.m_7788_();
            if (t.m_7801_()) active.remove(s);
        }
        List<TickableSoundInstance> start = new ArrayList<>(queued);
        queued.clear();
        start.forEach(this::m_120367_);
    }
}
