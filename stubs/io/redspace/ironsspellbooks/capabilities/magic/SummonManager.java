// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Tracks summons: their expiry time, their owner and the cast data that lists them. */
public class SummonManager {
    private static final Map<UUID, Long> EXPIRY = new HashMap<>();
    private static final Map<UUID, SummonedEntitiesCastData> CAST_DATA = new HashMap<>();
    private static final Map<UUID, Entity> OWNERS = new HashMap<>();

    public static synchronized void initSummon(Entity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        UUID id = summon.m_20148_();
        castData.add(summon);
        CAST_DATA.put(id, castData);
        OWNERS.put(id, owner);
        EXPIRY.put(id, summon.m_9236_().m_46467_() + duration);
    }

    public static synchronized void stopTrackingExpiration(Entity summon) {
        EXPIRY.remove(summon.m_20148_());
    }

    /** Forgets a summon that left the world; when its cast has none left, the owner's recast ends. */
    public static void removeSummon(Entity summon) {
        SummonedEntitiesCastData data;
        Entity owner;
        synchronized (SummonManager.class) {
            data = CAST_DATA.remove(summon.m_20148_());
            owner = OWNERS.remove(summon.m_20148_());
        }
        if (data == null) return;
        data.remove(summon);
        if (data.getSummons().isEmpty() && owner instanceof LivingEntity living) {
            PlayerRecasts recasts = MagicData.getPlayerMagicData(living).getPlayerRecasts();
            for (RecastInstance instance : recasts.getAllRecasts())
                if (instance.getCastData() == data) recasts.removeRecast(instance, RecastResult.USED_ALL_RECASTS);
        }
    }

    /** Unsummons every summon of a finished recast. Always lets the spell's own handling run. */
    public static boolean recastFinishedHelper(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        if (castDataSerializable instanceof SummonedEntitiesCastData data && serverPlayer.m_9236_() instanceof ServerLevel level) {
            for (UUID id : data.getSummons().toArray(new UUID[0])) {
                Entity entity = level.m_8791_(id);
                if (entity != null) unsummon(entity);
            }
            data.getSummons().clear();
        }
        return true;
    }

    /** Called every tick of a living entity: expires a summon whose time is up. */
    public static void tick(Entity entity) {
        Long expiry;
        synchronized (SummonManager.class) {
            expiry = EXPIRY.get(entity.m_20148_());
        }
        if (expiry != null && entity.m_9236_().m_46467_() >= expiry) {
            stopTrackingExpiration(entity);
            unsummon(entity);
        }
    }

    private static void unsummon(Entity entity) {
        if (entity instanceof IMagicSummon summon) summon.onUnSummon();
        else entity.m_146870_();
    }
}
