// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Block particles; the state travels as its block id (default state on arrival). */
public class BlockParticleOption implements ParticleOptions {
    public static final ParticleOptions.Deserializer<BlockParticleOption> f_123626_ = new ParticleOptions.Deserializer<>() {
        @Override
        public BlockParticleOption m_5739_(ParticleType<BlockParticleOption> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            return new BlockParticleOption(type, block(reader.getString().substring(start, reader.getCursor())));
        }

        @Override
        public BlockParticleOption m_6507_(ParticleType<BlockParticleOption> type, FriendlyByteBuf buf) {
            return new BlockParticleOption(type, block(buf.m_130281_().toString()));
        }
    };

    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /**
     * An id that does not parse or is not registered gives air's default state here, while
     * Minecraft's command parser rejects an unknown block with a syntax error.
     */
    static BlockState block(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Block b = rl == null ? null : BuiltInRegistries.BLOCK.m_7745_(rl);
        return (b == null ? Blocks.f_50016_ : b).m_49966_();
    }

    private ResourceLocation blockId() { return BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()); }

    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        return Codec.STRING.xmap(id -> new BlockParticleOption(type, block(id)), o -> String.valueOf(o.blockId()));
    }

    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }
    @Override public void m_7711_(FriendlyByteBuf buf) { buf.m_130085_(blockId()); }
    @Override public String m_5942_() { return BuiltInRegistries.PARTICLE_TYPE.m_7981_(type) + " " + blockId(); }
}
