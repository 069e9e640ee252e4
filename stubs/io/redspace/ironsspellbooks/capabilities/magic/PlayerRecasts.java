// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** The recasts an entity has pending; a finished one calls the spell's onRecastFinished (players). */
public class PlayerRecasts {
    private final LivingEntity owner;
    private final Map<String, RecastInstance> recasts = new LinkedHashMap<>();

    public PlayerRecasts(LivingEntity owner) {
        this.owner = owner;
    }

    /** The cast that creates the recast counts as the first of its casts. */
    public boolean addRecast(RecastInstance recastInstance, MagicData magicData) {
        recastInstance.remainingRecasts--;
        if (recastInstance.remainingRecasts <= 0 || hasRecastForSpell(recastInstance.spellId)) return false;
        recasts.put(recastInstance.spellId, recastInstance);
        return true;
    }

    public boolean hasRecastForSpell(String spellId) {
        return recasts.containsKey(spellId);
    }

    public boolean hasRecastForSpell(AbstractSpell spell) {
        return hasRecastForSpell(spell.getSpellId());
    }

    public List<RecastInstance> getAllRecasts() {
        return new ArrayList<>(recasts.values());
    }

    public void decrementRecastCount(String spellId) {
        RecastInstance instance = recasts.get(spellId);
        if (instance != null && --instance.remainingRecasts <= 0) removeRecast(instance, RecastResult.USED_ALL_RECASTS);
    }

    /**
     * Removal here only updates this map, and nothing is sent to the client; the library's recast
     * bookkeeping also syncs adds and removals to the player's client.
     */
    public void removeRecast(RecastInstance instance, RecastResult result) {
        if (recasts.remove(instance.spellId) == null) return;
        AbstractSpell spell = SpellRegistry.getSpell(instance.spellId);
        if (spell != null && owner instanceof ServerPlayer serverPlayer)
            spell.onRecastFinished(serverPlayer, instance, result, instance.castData);
    }

    public void tick(int actualTicks) {
        for (RecastInstance instance : getAllRecasts()) {
            instance.remainingTicks -= actualTicks;
            if (instance.remainingTicks <= 0) removeRecast(instance, RecastResult.TIMEOUT);
        }
    }
}
