// Stand-in for GeckoLib: plain, enough for this mod to run.
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

/** An item animated per stack: each stack gets an id kept in its tag. */
public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicInteger NEXT_ID = new AtomicInteger();

    static long getId(ItemStack stack) {
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        return tag == null || !tag.m_128441_(ID_NBT_KEY) ? Long.MAX_VALUE : tag.m_128451_(ID_NBT_KEY);
    }

    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ID_NBT_KEY))
            tag.m_128405_(ID_NBT_KEY, NEXT_ID.incrementAndGet());
        return tag.m_128451_(ID_NBT_KEY);
    }
}
