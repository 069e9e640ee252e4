// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Utils {
    public static final RandomSource random = RandomSource.m_216327_();

    /** Cuts (not rounds) to the given decimals, without trailing zeros. */
    public static String stringTruncation(double value, int decimalPlaces) {
        return BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /** "12.5s" under a minute, else "2m 5s". */
    public static String timeFromTicks(float ticks, int decimalPlaces) {
        float seconds = ticks / 20f;
        if (seconds < 60) return stringTruncation(seconds, decimalPlaces) + "s";
        int minutes = (int) (seconds / 60);
        return minutes + "m " + stringTruncation(seconds - minutes * 60, decimalPlaces) + "s";
    }

    public static double getRandomScaled(double scale) {
        return (random.m_188500_() * 2 - 1) * scale;
    }

    public static Vec3 getRandomVec3(double scale) {
        return new Vec3(getRandomScaled(scale), getRandomScaled(scale), getRandomScaled(scale));
    }

    /** Turns direction start toward end by the given fraction of the angle between them. */
    public static Vec3 slerp(double percentage, Vec3 start, Vec3 end) {
        Vec3 a = start.m_82541_(), b = end.m_82541_();
        double dot = Math.max(-1, Math.min(1, a.m_82526_(b)));
        double theta = Math.acos(dot) * percentage;
        Vec3 relative = b.m_82546_(a.m_82490_(dot));
        if (relative.m_82556_() < 1.0E-12) return a;
        return a.m_82490_(Math.cos(theta)).m_82549_(relative.m_82541_().m_82490_(Math.sin(theta)));
    }

    public static boolean hasLineOfSight(Level level, Vec3 start, Vec3 end, boolean checkForBlocks) {
        return !checkForBlocks || level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null)).m_6662_() == HitResult.Type.MISS;
    }

    public static boolean hasLineOfSight(Level level, Entity from, Entity to, boolean checkForBlocks) {
        Vec3 start = from.m_146892_(), end = to.m_20191_().m_82399_();
        return !checkForBlocks || level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, from)).m_6662_() == HitResult.Type.MISS;
    }

    public static BlockHitResult raycastForBlock(Level level, Vec3 start, Vec3 end, ClipContext.Fluid fluid) {
        return level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, fluid, null));
    }

    /** Healing goes to the healer itself, its allies and its own summons. */
    public static boolean shouldHealEntity(Entity healer, Entity target) {
        if (target == healer || target.m_7307_(healer)) return true;
        return target instanceof IMagicSummon summon && summon.getSummoner() == healer;
    }

    /** Linear up to 1.75, then approaching 2. */
    public static double softCapFormula(double x) {
        return x <= 1.75 ? x : 1 / (-16 * (x - 1.5)) + 2;
    }

    /** The entity's value of the attribute, or the default when it has none (or no entity). */
    public static double attributeValue(@Nullable LivingEntity entity, @Nullable Supplier<Attribute> attribute, double defaultValue) {
        if (entity == null || attribute == null) return defaultValue;
        Attribute attr = attribute.get();
        return entity.m_21204_().m_22171_(attr) ? entity.m_21133_(attr) : defaultValue;
    }
}
