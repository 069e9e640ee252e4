// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Spawns its entity on the face the player clicks. */
public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /**
     * The tag is ignored here, while Minecraft reads an entity id from its EntityTag compound and
     * falls back to the default type only when none is given.
     */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) { return defaultType; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos pos = level.m_8055_(ctx.m_8083_()).m_60795_() ? ctx.m_8083_() : ctx.m_8083_().m_121945_(ctx.m_43719_());
        Entity e = m_43228_(ctx.m_43722_().m_41783_()).m_20615_(level);
        if (e == null) return InteractionResult.FAIL;
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(e);
        ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
