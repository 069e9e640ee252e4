// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod uses; each registers itself when this class loads. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_175833_ = simple("electric_spark");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<BlockParticleOption>(false, BlockParticleOption.f_123626_) {
        @Override public Codec<BlockParticleOption> m_7652_() { return BlockParticleOption.m_123634_(this); }
    });

    public static final SimpleParticleType FLAME = f_123744_;

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation("minecraft", name), type);
        return type;
    }
}
