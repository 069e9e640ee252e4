// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect;
    public int processed;

    public PostPass(EffectInstance effect) { this.effect = effect; }

    public EffectInstance m_110074_() { return effect; }
    public void m_110065_(float partialTick) { processed++; }
}
