// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /** Each renderer is built once, when registered, and kept by Minecraft's EntityRenderDispatcher. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private int count;

        public int count() { return count; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            count++;
            Minecraft.m_91087_().m_91290_().register(type, provider);
        }
    }
}
