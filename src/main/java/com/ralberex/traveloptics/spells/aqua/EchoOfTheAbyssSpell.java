/*
 * A long-cast Aqua summon spell that, on its first cast, spawns a SummonedHullbreaker beside the
 * caster. The summon gets health scaled by level and damage scaled by spell power, and a recast
 * window opens that lasts as long as the summon's lifetime. checkPreCastConditions gates player
 * casts on m_5842_ and on an optional limit on behemoth-type summons, but lets a cast through
 * whenever a recast for this spell is pending. Casts made during that window skip the summoning
 * and go straight to the superclass, and SummonManager.recastFinishedHelper decides whether the
 * superclass hears about the recast ending. The tooltip repeats the same damage formula the summon
 * receives.
 */
package com.ralberex.traveloptics.spells.aqua;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedHullbreaker;
import com.ralberex.traveloptics.init.TravelopticsSchools;
import com.ralberex.traveloptics.util.SummonTypes;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@AutoSpellConfig

public class EchoOfTheAbyssSpell extends AbstractUniqueSpell {
    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "echo_of_the_abyss");
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.LEGENDARY).setSchoolResource(TravelopticsSchools.AQUA_RESOURCE).setMaxLevel(2).setCooldownSeconds(540).build();

    public EchoOfTheAbyssSpell() {
        this.manaCostPerLevel = 250;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 90;
        this.baseManaCost = 300;
    }

    public CastType getCastType() {
        return CastType.LONG;
    }

    public DefaultConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return this.spellId;
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(ACSoundRegistry.HULLBREAKER_IDLE.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ACSoundRegistry.HULLBREAKER_HURT.get());
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Check if can be cast first
        if (entity instanceof Player player) {
            // A pending recast returns true before the water and summon-limit checks, so a player
            // can still recast after leaving water or while the hullbreaker counts as an active
            // summon.
            if (playerMagicData.getPlayerRecasts().hasRecastForSpell(getSpellId())) {
                return true;
            }
            // When m_5842_ is false, the player gets a red not-in-water warning through m_5661_
            // and the cast is refused.
            if (!player.m_5842_()) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.not_in_water.warning").m_130940_(ChatFormatting.RED), true);
                return false;
            }

            // The summon limit applies only while the config flag is on, checking the behemoth
            // summon types that SummonCheckHelper.hasActiveSummons is given along with 128.
            if (SpellsConfig.limitKaijuSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128, SummonTypes.getBehemothSummons())) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.summon_behemoth.warning").m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }

        // Non-player casters skip every check above.
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Bubbles rise in a cylinder around the caster on every cast tick.
        CylinderParticleManager.spawnParticles(level,entity,5, TravelopticsParticleHelper.WATER_BUBBLE, ParticleDirection.UPWARD,2, 2 ,-1);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Always 2, whatever the level or entity.
     */
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The superclass handles the end of the recast only when the summon helper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    /**
     * Gives the recast system a blank instance of the same type that onCast stores in its
     * RecastInstance.
     */
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();
        // Summoning happens only when no recast is pending; during the window, a cast just reaches
        // super.onCast.
        if (!recasts.hasRecastForSpell(this)) {
            SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();

            // The same 12000 ticks serve as both the summon lifetime and the recast duration, so
            // both end together.
            int summonTime = 12000; // 10 minutes
            double offset = 3.0;
            // Calculate the offset position for the hullbreaker
            double angle = Math.toRadians(-entity.m_146908_());
            double xOffset = offset * Math.cos(angle);
            double zOffset = offset * Math.sin(angle);

            SummonedHullbreaker hullbreaker = new SummonedHullbreaker(world, entity);
            hullbreaker.m_6034_(entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset);  // Set position with the offset
            // Base values for f_22281_ and f_22276_ are overwritten with the computed damage and
            // health before spawning.
            hullbreaker.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getHullbreakerDamage(spellLevel, entity));
            hullbreaker.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getHullbreakerHealth(spellLevel));
            // Runs after the attribute writes, so m_21233_ returns the value just set rather than
            // the entity's default.
            hullbreaker.m_21153_(hullbreaker.m_21233_());

            world.m_7967_(hullbreaker);
            // Registers the hullbreaker into the same cast data that the RecastInstance then
            // carries.
            SummonManager.initSummon(entity, hullbreaker, summonTime, summonedEntitiesCastData);

            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
            // Sparks appear at the summon's spot, 1.5 above the caster's y.
            MagicManager.spawnParticles(world, TravelopticsParticleHelper.WATER_SPARKS, entity.m_20185_() + xOffset, entity.m_20186_()+1.5, entity.m_20189_() + zOffset, 35, 0.4, 0.8, 0.4, 0.03, false);
            CameraShakeManager.addCameraShake(new CameraShakeData(entity.m_9236_(), 40, entity.m_20182_(), 25));
        }

        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    private float getHullbreakerHealth(int spellLevel) {
        // Level 1 gives 120 health and level 2, the configured maximum, gives 180.
        return 60f + (spellLevel * 60f);
    }

    private float getHullbreakerDamage(int spellLevel, LivingEntity caster) {
        // If getSpellPower returns 2, base damage is 11 + 4 = 15, and a SUMMON_DAMAGE value of 1.5
        // makes it 22.5.
        float baseDamage = 11f + (getSpellPower(spellLevel, caster) * 2f);
        double summonedDamageMultiplier = 1f;
        if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        return (float) (baseDamage * summonedDamageMultiplier);
    }

    /**
     * Mirrors getHullbreakerDamage but formats both the base and scaled values to one place.
     */
    private String getHullbreakerDamageText(int spellLevel, LivingEntity caster) {
        if (caster != null) {
            float baseDamage = 11f + (getSpellPower(spellLevel, caster) * 2f);
            double summonedDamageMultiplier = 1f;
            if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
                summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
            }
            float finalDamage = (float) (baseDamage * summonedDamageMultiplier);
            String baseDamageText = Utils.stringTruncation(baseDamage, 1);
            String finalDamageText = Utils.stringTruncation(finalDamage, 1);

            // The arrow appears only when the multiplier is above 1; a multiplier below 1 shows
            // the base figure alone.
            if (summonedDamageMultiplier > 1) {
                return String.format("%s -> %s", baseDamageText, finalDamageText);
            } else return baseDamageText;
        } else return Utils.stringTruncation(11f + (getSpellPower(spellLevel, caster) * 2f), 1);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Combines the hullbreaker entity type with health, damage and a fixed label through
        // TOGeneralUtils.buildSummonInfo.
        return TOGeneralUtils.buildSummonInfo(List.of(ACEntityRegistry.HULLBREAKER.get()), false,
                Component.m_237110_("ui.traveloptics.hp", getHullbreakerHealth(spellLevel)),
                Component.m_237110_("ui.traveloptics.damage", getHullbreakerDamageText(spellLevel, caster)),
                Component.m_237113_("§9T.O Magic 'n Extras"));
    }
}
