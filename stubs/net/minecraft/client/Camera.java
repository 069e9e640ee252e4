// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot, yRot;
    private Entity entity;

    /** Follows the entity's eyes and look direction, as the first-person camera does. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        position = entity.m_146892_();
        setAngles(entity.m_146908_(), entity.m_146909_());
    }

    public void setAngles(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0);
    }

    public Vec3 m_90583_() { return position; }
    public Entity m_90592_() { return entity; }
    public Quaternionf m_253121_() { return rotation; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
}
