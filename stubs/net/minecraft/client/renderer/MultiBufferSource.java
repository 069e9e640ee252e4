// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Hands out a recording BufferBuilder per render type; text drawn through Font into it is recorded too. */
    class BufferSource implements MultiBufferSource {
        public record Text(String text, float x, float y, int color) {}

        public final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        public final List<Text> texts = new ArrayList<>();

        public VertexConsumer m_6299_(RenderType type) { return builders.computeIfAbsent(type, t -> new BufferBuilder(256)); }

        public void record(String text, float x, float y, int color) {
            if (texts.size() >= 10000) texts.clear();
            texts.add(new Text(text, x, y, color));
        }

        public void m_109911_() { builders.values().forEach(BufferBuilder::m_231175_); }
    }
}
