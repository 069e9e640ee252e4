// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

/** One combination of a block's property values; states are shared, so they compare by identity. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block b) { return owner == b; }
    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isIn(tag, owner); }
    public boolean m_60795_() { return owner.properties().isAir; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean isAir() { return m_60795_(); }
    public boolean m_278721_() { return owner.properties().liquid; }
    public boolean liquid() { return m_278721_(); }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public SoundType m_60827_() { return owner.m_49962_(this); }
    /**
     * Always a full cube or empty here, while Minecraft asks the block for its own shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.properties().hasCollision && !m_60795_() ? Shapes.m_83144_() : Shapes.m_83040_(); }
    /**
     * Any block with collision that is neither air nor liquid counts as sturdy on every side here,
     * unlike Minecraft, which tests that face of its shape.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) { return owner.properties().hasCollision && !m_60795_() && !m_278721_(); }
    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) { owner.m_6861_(this, level, pos, from, fromPos, moving); }
    public int m_60746_(BlockGetter level, BlockPos pos, Direction side) { return owner.m_6378_(this, level, pos, side); }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }
    /**
     * A value the property does not list is accepted here, while Minecraft throws for it.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(p, value);
        return owner.m_49965_().stateFor(next);
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.m_7981_(owner) + "}" + (values.isEmpty() ? "" : values); }
}
