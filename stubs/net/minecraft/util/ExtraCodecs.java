// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.List;
import org.joml.Vector3f;

public final class ExtraCodecs {
    /** A Vector3f as a list of three floats. */
    public static final Codec<Vector3f> f_252432_ = Codec.FLOAT.listOf().xmap(
            l -> {
                if (l.size() != 3) throw new IllegalArgumentException("Expected 3 floats, got " + l.size());
                return new Vector3f(l.get(0), l.get(1), l.get(2));
            },
            v -> List.of(v.x(), v.y(), v.z()));
}
