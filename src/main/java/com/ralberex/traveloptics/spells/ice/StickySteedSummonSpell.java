/*
 * An ice spell that summons one SummonedGumWorm for 12000 ticks and tracks it through the recast
 * system. For players, checkPreCastConditions blocks a new cast while the kaiju limit is on and a
 * behemoth summon is nearby, but a pending recast always passes. During the long cast, each server
 * tick raises dust particles in a cylinder around the caster. onCast spawns and registers the worm
 * only when no recast for this spell is stored. It then stores a RecastInstance that shares the
 * worm's SummonedEntitiesCastData. Recast completion is handed to SummonManager, and the tooltip
 * derives health and damage from the same helpers onCast uses.
 */
package com.ralberex.traveloptics.spells.ice;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedGumWorm;
import com.ralberex.traveloptics.util.SummonTypes;
import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class StickySteedSummonSpell extends AbstractUniqueSpell {
    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "sticky_steed_summon");

    /**
     * Allows levels 1 to 3 with a 1200-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ICE_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(1200)
            .build();

    public StickySteedSummonSpell() {
        this.manaCostPerLevel = 200;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        // A 100-tick cast, during which onServerCastTick emits dust every tick.
        this.castTime = 100;
        this.baseManaCost = 500;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(ACSoundRegistry.GUM_WORM_IDLE.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ACSoundRegistry.GUM_WORM_HURT.get());
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Only players are checked; any other caster always passes.
        if (entity instanceof Player player) {
            // Still allow recasts
            if (playerMagicData.getPlayerRecasts().hasRecastForSpell(this.getSpellId())) {
                return true;
            }

            // The check applies only when the config flag is on. It then looks for behemoth
            // summons within 128 blocks of the player.
            if (SpellsConfig.limitKaijuSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128.0, SummonTypes.getBehemothSummons())) { 
                player.m_5661_(Component.m_237115_("spell.traveloptics.summon_behemoth.warning")
                            .m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData magicData){
        // Runs on every cast tick and does not depend on magicData being present.
        CylinderParticleManager.spawnParticles(
                level, 
                entity, 
                3, 
                ACParticleRegistry.COLORED_DUST.get(),
                ParticleDirection.UPWARD,
                2.0,
                2.0,
                -1.0
            );
        super.onServerCastTick(level, spellLevel, entity, magicData);
    }

    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        // Always 2 recasts, whatever the level.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base class handling runs only when the summon helper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        // Matches the data type that onCast stores in the RecastInstance, so an empty instance can
        // be filled with the same kind of data.
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();

        // When a recast is already stored, no second worm is made and only super.onCast runs.
        if (!recasts.hasRecastForSpell(this)) {
            SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            // Used both as the summon lifetime and as the recast window, so the two expire
            // together.
            int summonTime = 12000;

            double offset = 5.0;
            // Places the worm 5 blocks out, based on the negated m_146908_ in radians. At 0
            // degrees the offsets are x = 5 and z = 0; at −90 degrees they become x ≈ 0 and z = 5.
            double angle = Math.toRadians(-entity.m_146908_());
            double xOffset = offset * Math.cos(angle);
            double zOffset = offset * Math.sin(angle);

            SummonedGumWorm gumWorm = new SummonedGumWorm(world, entity);
            gumWorm.m_6034_(
                entity.m_20185_() + xOffset,
                entity.m_20186_(),
                entity.m_20189_() + zOffset
            );
            // Sets the base values of Attributes.f_22281_ and Attributes.f_22276_ from the
            // level-scaled helpers.
            gumWorm.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getGumWormDamage(spellLevel, entity));
            gumWorm.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getGumWormHealth(spellLevel));
            // Runs after the f_22276_ base is set, so the worm starts at the new full health
            // rather than the old one.
            gumWorm.m_21153_(gumWorm.m_21233_());
            // Finishes spawn setup as MOB_SUMMONED with the difficulty from m_6436_ at the worm's
            // block position, before m_7967_ adds it.
            gumWorm.m_6518_((ServerLevel)world, world.m_6436_(gumWorm.m_20097_()), MobSpawnType.MOB_SUMMONED, null, null);
              
            world.m_7967_(gumWorm);
            // Registers the worm only after it is in the world, tying it to the caster and to
            // summonedEntitiesCastData for summonTime ticks.
            SummonManager.initSummon(entity, gumWorm, summonTime, summonedEntitiesCastData);

            // Shares the same cast data object registered with SummonManager, so recast handling
            // sees the summoned worm.
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
            
            // Eighteen particles over the worm's spawn point, 2.5 blocks above the caster's
            // m_20186_.
            MagicManager.spawnParticles(world, ACParticleRegistry.CONVERSION_CRUCIBLE_EXPLOSION.get(), 
                    entity.m_20185_() + xOffset, 
                    entity.m_20186_() + 2.5, 
                    entity.m_20189_() + zOffset, 
                    18, 0.4,0.8,0.4, 0.03, false);

            // Queued after the summon, with the values 50 and 25F.
            CameraShakeManager.addCameraShake(new CameraShakeData(50, entity.m_20182_(), 25F));
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    private float getGumWormHealth(int spellLevel) {
        // Health depends only on level: 60 at level 1 and 120 at level 3.
        return 30 + spellLevel * 30;
    }

    private float getGumWormDamage(int spellLevel, LivingEntity caster) {
        // The base of 12 plus twice the spell power is scaled by SUMMON_DAMAGE when the caster has
        // that attribute. For example, a spell power of 2 with a multiplier of 1.5 gives 16 × 1.5
        // = 24.
        float baseDamage = 12 + getSpellPower(spellLevel, caster) * 2;
        double summonedDamageMultiplier = 1.0;
        if(caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        return (float)(baseDamage * summonedDamageMultiplier);
    }
    
    /**
     * Repeats the getGumWormDamage formula for display. It shows "base -> final" only when the
     * multiplier is above 1.0, and otherwise just the base value.
     */
    private String getGumWormDamageText(int spellLevel, LivingEntity caster) {
        if(caster == null) {
            // With no caster there is no multiplier to read, so only the base damage is shown,
            // still passed through getSpellPower with a null caster.
            return Utils.stringTruncation(12 + getSpellPower(spellLevel, caster) * 2, 1);
        } else {
            float baseDamage = 12 + getSpellPower(spellLevel, caster) * 2;
            double summonedDamageMultiplier = 1.0;
            if(caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
                summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
            }
            float finalDamage = (float)(baseDamage * summonedDamageMultiplier);
            String baseDamageText = Utils.stringTruncation(baseDamage, 1);
            String finalDamageText = Utils.stringTruncation(finalDamage, 1);
            if(summonedDamageMultiplier > 1.0) {
                return String.format("%s -> %s", baseDamageText, finalDamageText);
            } else {
                return baseDamageText;
            }
        }
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Lists the gum worm as the summoned type with the false flag, followed by the hp, damage
        // and mod-name lines.
        return TOGeneralUtils.buildSummonInfo(List.of(ACEntityRegistry.GUM_WORM.get()), false, 
            Component.m_237110_("ui.traveloptics.hp", Float.valueOf(getGumWormHealth(spellLevel))),
            Component.m_237110_("ui.traveloptics.damage", getGumWormDamageText(spellLevel, caster)),
            Component.m_237113_("§9T.O Magic 'n Extras"));
    }
}
