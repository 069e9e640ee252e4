// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, String name) { super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, name); }

    /** The movement step: the keys make the input, Forge's MovementInputUpdateEvent, using an item slows it to a fifth, then the player moves by it. */
    @Override
    public void m_8107_() {
        f_108618_.m_214106_(m_6047_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        if (m_6117_() && !m_20159_()) {
            f_108618_.f_108566_ *= 0.2F;
            f_108618_.f_108567_ *= 0.2F;
        }
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        super.m_8107_();
    }

    /** The FOV modifier the game renderer reads: flying and walking speed widen it, then Forge's ComputeFovModifierEvent. */
    public float m_108565_() {
        float fov = m_150110_().f_35935_ ? 1.1F : 1.0F;
        fov *= ((float) m_21133_(Attributes.f_22279_) / 0.1F + 1.0F) / 2.0F;
        ComputeFovModifierEvent event = new ComputeFovModifierEvent(this, fov);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewFovModifier();
    }

    public ResourceLocation m_108560_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
}
