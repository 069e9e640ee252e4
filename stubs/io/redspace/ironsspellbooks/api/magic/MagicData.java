// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;

/** Per-entity magic state: mana, the current cast, cooldowns and recasts. */
public class MagicData {
    /**
     * Magic data lives only in this in-memory map, keyed weakly by entity object, so it is never
     * saved and is lost when that object is replaced, as when a player respawns; the library keeps
     * a player's magic data in a saved capability instead.
     */
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private final LivingEntity owner;
    private final PlayerRecasts playerRecasts;
    private final Map<String, Integer> cooldowns = new HashMap<>();
    private float mana;
    @Nullable
    private AbstractSpell castingSpell;
    private int castingSpellLevel;
    private int castDuration;
    private int castDurationRemaining;
    private CastSource castSource = CastSource.NONE;
    private boolean triggerCooldown = true;
    @Nullable
    private ICastDataSerializable additionalCastData;

    private MagicData(LivingEntity owner) {
        this.owner = owner;
        this.playerRecasts = new PlayerRecasts(owner);
        this.mana = (float) Utils.attributeValue(owner, AttributeRegistry.MAX_MANA, 100);
    }

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(entity, MagicData::new);
        }
    }

    /** The data only if the entity already has some (ticking does not create any). */
    @Nullable
    public static MagicData getIfPresent(LivingEntity entity) {
        synchronized (DATA) {
            return DATA.get(entity);
        }
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = Math.max(0, mana);
    }

    public void addMana(float amount) {
        setMana(Math.min(mana + amount, (float) Utils.attributeValue(owner, AttributeRegistry.MAX_MANA, 100)));
    }

    public boolean isCasting() {
        return castingSpell != null;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource, String castingEquipmentSlot, boolean triggerCooldown) {
        this.castingSpell = spell;
        this.castingSpellLevel = spellLevel;
        this.castDuration = castDuration;
        this.castDurationRemaining = castDuration;
        this.castSource = castSource;
        this.triggerCooldown = triggerCooldown;
    }

    public void resetCastingState() {
        castingSpell = null;
        castingSpellLevel = 0;
        castDuration = 0;
        castDurationRemaining = 0;
        castSource = CastSource.NONE;
        resetAdditionalCastData();
    }

    public int getCastDuration() {
        return castDuration;
    }

    public int getCastDurationRemaining() {
        return castDurationRemaining;
    }

    public void handleCastDuration() {
        castDurationRemaining--;
    }

    public void setAdditionalCastData(ICastDataSerializable data) {
        this.additionalCastData = data;
    }

    public void resetAdditionalCastData() {
        if (additionalCastData != null) additionalCastData.reset();
        additionalCastData = null;
    }

    public PlayerRecasts getPlayerRecasts() {
        return playerRecasts;
    }

    public void addCooldown(AbstractSpell spell, int ticks) {
        if (ticks > 0) cooldowns.put(spell.getSpellId(), ticks);
    }

    public boolean isOnCooldown(AbstractSpell spell) {
        return getCooldownRemaining(spell) > 0;
    }

    public int getCooldownRemaining(AbstractSpell spell) {
        return cooldowns.getOrDefault(spell.getSpellId(), 0);
    }

    /** One server tick: the running cast, cooldowns, recasts and mana regeneration. */
    public void tick() {
        if (castingSpell != null && castingSpell.getCastType() != CastType.INSTANT) {
            AbstractSpell spell = castingSpell;
            handleCastDuration();
            if (castDurationRemaining <= 0) spell.castSpell(owner.m_9236_(), castingSpellLevel, owner, castSource, triggerCooldown);
            else spell.onServerCastTick(owner.m_9236_(), castingSpellLevel, owner, this);
        }
        cooldowns.replaceAll((id, t) -> t - 1);
        cooldowns.values().removeIf(t -> t <= 0);
        playerRecasts.tick(1);
        if (owner.f_19797_ % 10 == 0) {
            double max = Utils.attributeValue(owner, AttributeRegistry.MAX_MANA, 100);
            if (mana < max) addMana((float) (max * 0.01 * Utils.attributeValue(owner, AttributeRegistry.MANA_REGEN, 1)));
        }
    }
}
