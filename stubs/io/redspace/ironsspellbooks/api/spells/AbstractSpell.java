// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.damage.DamageSources;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    protected int baseSpellPower = 1;
    protected int spellPowerPerLevel = 1;
    protected int castTime = 0;
    protected int baseManaCost = 0;
    protected int manaCostPerLevel = 0;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    /**
     * Max level and cooldown are read straight from DefaultConfig, while the library reads them
     * from the server spell config, so a changed config has no effect in this stub.
     */
    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public int getManaCost(int spellLevel) {
        return baseManaCost + manaCostPerLevel * (spellLevel - 1);
    }

    /** Cooldown in ticks from the config seconds. */
    public int getSpellCooldown() {
        return (int) (getDefaultConfig().cooldownInSeconds * 20);
    }

    public int getCastTime(int spellLevel) {
        return castTime;
    }

    /** Cast time scaled by the caster's cast time reduction. */
    public int getEffectiveCastTime(int spellLevel, @Nullable LivingEntity entity) {
        double reduction = Utils.attributeValue(entity, AttributeRegistry.CAST_TIME_REDUCTION, 1);
        return (int) Math.round(getCastTime(spellLevel) * (2 - Utils.softCapFormula(reduction)));
    }

    /** Spell power attribute times the school's power attribute (1 without a caster). */
    public float getEntityPowerMultiplier(@Nullable LivingEntity entity) {
        if (entity == null) return 1f;
        SchoolType school = getSchoolType();
        double schoolPower = school == null ? 1 : school.getPowerFor(entity);
        return (float) (Utils.attributeValue(entity, AttributeRegistry.SPELL_POWER, 1) * schoolPower);
    }

    public float getSpellPower(int spellLevel, @Nullable Entity caster) {
        float multiplier = caster instanceof LivingEntity living ? getEntityPowerMultiplier(living) : 1f;
        return (baseSpellPower + spellPowerPerLevel * (spellLevel - 1)) * multiplier;
    }

    public DamageSource getDamageSource(@Nullable Entity projectile, Entity attacker) {
        Entity anchor = projectile != null ? projectile : attacker;
        return new DamageSource(DamageSources.getHolderFromResource(anchor, getSchoolType().getDamageType()), projectile, attacker);
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getCastFinishSound() {
        SchoolType school = getSchoolType();
        return school == null ? Optional.empty() : Optional.ofNullable(school.getCastSound());
    }

    public AnimationHolder getCastStartAnimation() {
        return getCastType() == CastType.INSTANT ? SpellAnimations.ANIMATION_INSTANT_CAST : SpellAnimations.ANIMATION_LONG_CAST;
    }

    public AnimationHolder getCastFinishAnimation() {
        return getCastType() == CastType.LONG ? SpellAnimations.ANIMATION_LONG_CAST_FINISH : AnimationHolder.none();
    }

    public boolean requiresLearning() {
        return false;
    }

    public boolean allowLooting() {
        return true;
    }

    public boolean allowCrafting() {
        return true;
    }

    public boolean canBeInterrupted(@Nullable Player player) {
        return getCastType() == CastType.LONG;
    }

    public boolean stopSoundOnCancel() {
        return false;
    }

    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 0;
    }

    @Nullable
    public ICastDataSerializable getEmptyCastData() {
        return null;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return true;
    }

    /**
     * Server-side start of a player cast: cooldown, mana and pre-cast checks, the cast event, then an
     * instant cast completes at once while a long cast is ticked by MagicData until its time is up.
     */
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource castSource, boolean triggerCooldown, String castingEquipmentSlot) {
        // Each failed check below only returns false; the library also shows the player the
        // reason, such as missing mana or a cooldown, and syncs the new casting state to clients,
        // which this stub does not.
        if (level.m_5776_()) return false;
        MagicData magicData = MagicData.getPlayerMagicData(player);
        if (magicData.isCasting()) return false;
        boolean recast = magicData.getPlayerRecasts().hasRecastForSpell(this);
        int manaCost = recast || player.m_150110_().f_35937_ || !castSource.consumesMana() ? 0 : getManaCost(spellLevel);
        if (!recast && magicData.isOnCooldown(this)) return false;
        if (magicData.getMana() < manaCost) return false;
        if (!checkPreCastConditions(level, spellLevel, player, magicData)) return false;
        SpellOnCastEvent event = new SpellOnCastEvent(player, getSpellId(), spellLevel, manaCost, getSchoolType(), castSource);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        magicData.addMana(-event.getManaCost());
        return castStart(level, spellLevel, player, castSource, magicData, triggerCooldown, castingEquipmentSlot);
    }

    /** Mob/any-caster start: no mana, no event. */
    public boolean castStart(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData magicData, boolean triggerCooldown, String slot) {
        magicData.initiateCast(this, spellLevel, getEffectiveCastTime(spellLevel, entity), castSource, slot, triggerCooldown);
        onServerPreCast(level, spellLevel, entity, magicData);
        if (getCastType() == CastType.INSTANT) castSpell(level, spellLevel, entity, castSource, triggerCooldown);
        return true;
    }

    /** Completes a cast: onCast, then recast bookkeeping or the cooldown, then onServerCastComplete. */
    public void castSpell(Level level, int spellLevel, LivingEntity entity, CastSource castSource, boolean triggerCooldown) {
        MagicData magicData = MagicData.getPlayerMagicData(entity);
        boolean recast = magicData.getPlayerRecasts().hasRecastForSpell(this);
        onCast(level, spellLevel, entity, castSource, magicData);
        if (recast) magicData.getPlayerRecasts().decrementRecastCount(getSpellId());
        else if (triggerCooldown && !magicData.getPlayerRecasts().hasRecastForSpell(this))
            magicData.addCooldown(this, MagicManager.getEffectiveSpellCooldown(this, entity));
        onServerCastComplete(level, spellLevel, entity, magicData, false);
    }

    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        getCastStartSound().ifPresent(s -> level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), s, SoundSource.PLAYERS, 2f, 1f));
    }

    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        getCastFinishSound().ifPresent(s -> level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), s, SoundSource.PLAYERS, 2f, 1f));
    }

    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        playerMagicData.resetCastingState();
    }

    /** A finished recast puts the spell on cooldown. */
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        MagicData.getPlayerMagicData(serverPlayer).addCooldown(this, MagicManager.getEffectiveSpellCooldown(this, serverPlayer));
    }
}
