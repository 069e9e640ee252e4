// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

/** Shaders registered here are handed straight to their consumer, as on a finished shader load. */
public class RegisterShadersEvent extends Event {
    public final List<ShaderInstance> registered = new ArrayList<>();

    public int count() { return registered.size(); }

    public ResourceProvider getResourceProvider() { return Minecraft.m_91087_().m_91098_(); }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        registered.add(shader);
        onLoaded.accept(shader);
    }
}
