// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;

    /**
     * Color and overlay are ignored; Minecraft's BossEvent keeps both and has getters for them.
     */
    public BossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
    }

    public UUID m_18860_() { return id; }
    public Component m_18861_() { return f_18840_; }
    public void m_6456_(Component name) { f_18840_ = name; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { f_146638_ = progress; }

    public enum BossBarColor { GREEN }
    public enum BossBarOverlay { PROGRESS }
}
