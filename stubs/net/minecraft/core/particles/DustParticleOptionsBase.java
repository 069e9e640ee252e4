// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

public abstract class DustParticleOptionsBase implements ParticleOptions {
    protected final Vector3f f_175800_;
    protected final float f_175801_;

    public DustParticleOptionsBase(Vector3f color, float scale) {
        this.f_175800_ = color;
        this.f_175801_ = Math.max(0.01F, Math.min(4.0F, scale));
    }

    /** Reads " r g b" (each preceded by a space). */
    public static Vector3f m_252853_(StringReader reader) throws CommandSyntaxException {
        reader.expect(' ');
        float r = reader.readFloat();
        reader.expect(' ');
        float g = reader.readFloat();
        reader.expect(' ');
        float b = reader.readFloat();
        return new Vector3f(r, g, b);
    }

    public static Vector3f m_253064_(FriendlyByteBuf buf) {
        return new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public Vector3f m_252837_() { return f_175800_; }

    public float m_175813_() { return f_175801_; }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(f_175800_.x());
        buf.writeFloat(f_175800_.y());
        buf.writeFloat(f_175800_.z());
        buf.writeFloat(f_175801_);
    }

    @Override
    public String m_5942_() {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", BuiltInRegistries.PARTICLE_TYPE.m_7981_(m_6012_()),
                f_175800_.x(), f_175800_.y(), f_175800_.z(), f_175801_);
    }
}
