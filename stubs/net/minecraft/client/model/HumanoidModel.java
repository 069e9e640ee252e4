// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.LivingEntity;

/** The biped model that armor is drawn with; draws nothing. */
public class HumanoidModel<T extends LivingEntity> {
    public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {}
}
