// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * These serializers have empty bodies and encode nothing, unlike Minecraft's, which write and read
 * values in packets.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<BlockState> f_135034_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = f_135028_;
    public static final EntityDataSerializer<Float> FLOAT = f_135029_;
    public static final EntityDataSerializer<Boolean> BOOLEAN = f_135035_;
}
