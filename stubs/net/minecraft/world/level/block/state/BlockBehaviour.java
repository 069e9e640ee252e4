// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public Properties properties() { return f_60439_; }

    public static class Properties {
        public boolean hasCollision = true, canOcclude = true, isAir, liquid, signalSource;
        public float destroyTime, explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour b) {
            Properties o = b.f_60439_, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.liquid = o.liquid; p.signalSource = o.signalSource;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.soundType = o.soundType;
            p.lightEmission = o.lightEmission; p.pushReaction = o.pushReaction;
            return p;
        }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = resist; return this; }
        public Properties m_60978_(float v) { return m_60913_(v, v); }
        public Properties m_60966_() { return m_60978_(0); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties m_60996_() { isAir = true; return this; }
    }
}
