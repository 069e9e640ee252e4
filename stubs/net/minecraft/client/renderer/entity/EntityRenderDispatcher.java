// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Builds each registered renderer once and renders the level's entities through them. The game's own types
 * come with their renderers (the item and the primed TNT draw nothing here); an entity of a type with no
 * renderer fails the frame, as in the game.
 */
public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    public Camera f_114358_;
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.f_114358_ = minecraft.f_91063_.m_109153_();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        renderers.put(EntityType.f_20461_, new NoopRenderer<>(context));
        renderers.put(EntityType.f_20515_, new NoopRenderer<>(context));
        renderers.put(EntityType.f_20532_, new PlayerRenderer(context));
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context(this)));
    }

    public Quaternionf m_253208_() { return f_114358_.m_253121_(); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public void renderAll(ClientLevel level, Camera camera, float partialTick, PoseStack pose, Matrix4f projection) {
        f_114358_ = camera;
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        double cx = camera.m_90583_().f_82479_, cy = camera.m_90583_().f_82480_, cz = camera.m_90583_().f_82481_;
        frustum.m_113002_(cx, cy, cz);
        AABB all = new AABB(cx - 512, cy - 512, cz - 512, cx + 512, cy + 512, cz + 512);
        for (Entity e : level.m_45976_(Entity.class, all)) {
            if (e == camera.m_90592_()) continue; // first person: the camera's own entity is not drawn
            EntityRenderer<? super Entity> r = m_114382_(e);
            if (r == null) throw new IllegalStateException("Rendering entity in world: no renderer for " + EntityType.m_20613_(e.m_6095_()));
            if (!r.m_5523_(e, frustum, cx, cy, cz)) continue;
            double x = Mth.m_14139_(partialTick, e.f_19790_, e.m_20185_()) - cx;
            double y = Mth.m_14139_(partialTick, e.f_19791_, e.m_20186_()) - cy;
            double z = Mth.m_14139_(partialTick, e.f_19792_, e.m_20189_()) - cz;
            pose.m_85836_();
            pose.m_85837_(x, y, z);
            r.m_7392_(e, e.m_146908_(), partialTick, pose, minecraft.m_91269_().m_110104_(), 0xF000F0);
            pose.m_85849_();
        }
    }
}
