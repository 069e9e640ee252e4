// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.util;

import java.util.ArrayList;
import java.util.List;

/** Keeps the active camera shakes; each ages one tick per game tick and is dropped when done. */
public class CameraShakeManager {
    public static final List<CameraShakeData> cameraShakeData = new ArrayList<>();
    private static long lastTick = Long.MIN_VALUE;

    public static synchronized void addCameraShake(CameraShakeData data) {
        cameraShakeData.add(data);
    }

    public static synchronized void tick(long gameTime) {
        if (gameTime == lastTick) return;
        lastTick = gameTime;
        cameraShakeData.removeIf(d -> ++d.tickCount >= d.duration);
    }
}
