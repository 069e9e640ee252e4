/*
 * Defines a long-cast eldritch spell that summons one SummonedForsaken beside the caster and lets
 * the caster recast it while that summon lasts. On the first cast, onCast spawns the summon, sets
 * its stats, registers it with SummonManager for ten minutes, and opens a recast instance that
 * shares the same SummonedEntitiesCastData. While that instance is live, the pre-cast check passes
 * at once and onCast skips spawning. The health and damage helpers set the entity's stats and also
 * supply the tooltip values built in getUniqueInfo.
 */
package com.ralberex.traveloptics.spells.eldritch;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedForsaken;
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class TheForgottenBeastSpell extends AbstractUniqueSpell {

    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "the_forgotten_beast");
    /**
     * Caps the spell at level 2 and sets a 600-second cooldown, so the level-based health formula
     * below only ever sees levels 1 or 2.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(2)
            .setCooldownSeconds(600)
            .build();

    /**
     * These inherited fields are read by the base spell class; castTime is how long the LONG cast
     * channels before onCast fires.
     */
    public TheForgottenBeastSpell()
    {
        this.manaCostPerLevel = 275;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 1 * 90;
        this.baseManaCost = 300;
    }

    @Override
    public boolean requiresLearning() {
        return false;
    }
    public CastType getCastType()
    {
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
        return Optional.of(ACSoundRegistry.FORSAKEN_SCREECH.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ACSoundRegistry.FORSAKEN_SPAWN.get());
    }

    /**
     * Only players are checked; any other caster always passes.
     */
    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        if (entity instanceof Player player) {
            // An existing recast for this spell bypasses the summon limit, so the caster can still
            // recast while their own beast is alive.
            if (playerMagicData.getPlayerRecasts().hasRecastForSpell(this.getSpellId()))
                return true;
            // When the config flag is on and hasActiveSummons reports a behemoth-type summon for
            // this player within the 128.0 range, the cast is refused. The warning is sent as an
            // action-bar message because the second argument is true.
            if ((Boolean) SpellsConfig.limitKaijuSummons.get()
                    && SummonCheckHelper.hasActiveSummons(player, 128.0, SummonTypes.getBehemothSummons())) {
                player.displayClientMessage(
                        Component.translatable("spell.traveloptics.summon_behemoth.warning")
                                .withStyle(ChatFormatting.RED),
                        true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Runs on every server tick of the long cast, so the cylinder of particles keeps rising
        // until the cast ends.
        CylinderParticleManager.spawnParticles(level, entity, 2, ACParticleRegistry.UNDERZEALOT_EXPLOSION.get(), ParticleDirection.UPWARD, 2, 2, -1);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        // Each summon always grants two recasts, whatever the spell level.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The shared summon helper decides whether the recast's end should also go through the
        // base handling. The base class is called only when the helper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable))
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        // Must match the data type that onCast stores in the RecastInstance, so the recast data
        // can be rebuilt as SummonedEntitiesCastData.
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();
        // A cast made while the recast is live spawns nothing and falls through to super.onCast
        // only.
        if (!recasts.hasRecastForSpell(this)) {
            SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            // Gives 20 ticks × 60 × 10 = 12000 ticks; the same value is used as both the summon
            // lifetime and the recast duration.
            int summonTime = 20 * 60 * 10; //10 min
            double offset = 3.0;
            // Negating the yaw turns it into a point on a circle three blocks from the caster. For
            // example, yaw 0 gives angle 0, so the offset is (3, 0). Yaw 90 gives -π/2, so the
            // offset is (0, -3).
            double angle = Math.toRadians(-entity.getYRot());
            double xOffset = offset * Math.cos(angle);
            double zOffset = offset * Math.sin(angle);
            SummonedForsaken forsaken = new SummonedForsaken(world, entity);
            forsaken.setPos(
                    entity.getX() + xOffset,
                    entity.getY(),
                    entity.getZ() + zOffset
            );
            // Stats must be set before addFreshEntity so the summon enters the world already
            // scaled.
            forsaken.getAttributes().getInstance(Attributes.ATTACK_DAMAGE).setBaseValue(getForsakenDamage(spellLevel, entity));
            forsaken.getAttributes().getInstance(Attributes.MAX_HEALTH).setBaseValue(getForsakenHealth(spellLevel));
            // Max health is raised only through the base value, so the current health is refilled
            // to the new maximum here; otherwise the summon would start below full health.
            forsaken.setHealth(forsaken.getMaxHealth());
            world.addFreshEntity(forsaken);
            // initSummon and the RecastInstance share one cast-data object, which links the summon
            // to the recast that onRecastFinished later passes to recastFinishedHelper.
            SummonManager.initSummon(entity, forsaken, summonTime, summonedEntitiesCastData);
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
            // Fifteen particles burst at the spawn point, 1.5 blocks above the caster's feet.
            MagicManager.spawnParticles(world, ACParticleRegistry.UNDERZEALOT_EXPLOSION.get(), entity.getX() + xOffset, entity.getY() + 1.5, entity.getZ() + zOffset, 15, 0.4, 0.8, 0.4, 0.03, false);
            // The shake is centred on the caster's position at the moment of the cast.
            CameraShakeManager.addCameraShake(new CameraShakeData(40, entity.position(), 25));
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }
    /**
     * Health grows linearly with level: level 1 gives 80 + 60 = 140 and level 2 gives 200.
     */
    private float getForsakenHealth(int spellLevel)
    {
        float baseHealth = 80;
        float growth = 60;
        return baseHealth + (growth * spellLevel);
    }
    /**
     * Damage is 11 + 2 × spell power, multiplied by the caster's summon-damage attribute. For
     * example, spell power 2 gives 15, and an attribute value of 1.2 raises that to 18.
     */
    private float getForsakenDamage(int spellLevel, LivingEntity caster)
    {
        float baseDamage = 11;
        float scalingRate = 2;
        var summon_bonus = 1.0;
        float damage = baseDamage + scalingRate * getSpellPower(spellLevel, caster);
        // Casters without the summon-damage attribute keep a multiplier of 1.0, so their damage is
        // unscaled.
        if (caster.getAttributes().hasAttribute(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summon_bonus = caster.getAttributeValue(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        damage *= summon_bonus;
        return damage;
    }
    /**
     * Repeats the getForsakenDamage formula for display. It shows "base -> scaled" only when the
     * bonus is above 1.0; a bonus of 1.0 or lower shows only the unscaled value.
     */
    private String getForsakenDamageText(int spellLevel, LivingEntity caster)
    {
        if (caster != null) {
            float baseDamage = 11;
            float scalingRate = 2;
            var summon_bonus = 1.0;
            float damage = baseDamage + scalingRate * getSpellPower(spellLevel, caster);
            float unscaledDamage = damage;
            if (caster.getAttributes().hasAttribute(AttributeRegistry.SUMMON_DAMAGE.get())) {
                summon_bonus = caster.getAttributeValue(AttributeRegistry.SUMMON_DAMAGE.get());
            }
            damage *= summon_bonus;
            String baseDamageText = Utils.stringTruncation(unscaledDamage, 1);
            String damageText = Utils.stringTruncation(damage, 1);
            if (summon_bonus > 1.0) {
                return String.format("%s -> %s", baseDamageText, damageText);
            } else {
                return baseDamageText;
            }
        }
        else
        {
            // With no caster, only the base formula is shown, and the null caster is passed
            // straight to getSpellPower.
            return Utils.stringTruncation(11 + 2 * getSpellPower(spellLevel, caster), 1);
        }
    }
    /**
     * Builds the tooltip from the same health and damage helpers that onCast uses, so the shown
     * numbers follow any change to those formulas.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return TOGeneralUtils.buildSummonInfo(
                List.of(ACEntityRegistry.FORSAKEN.get()),
                false, Component.translatable("ui.traveloptics.hp", getForsakenHealth(spellLevel)),
                Component.translatable("ui.traveloptics.damage", getForsakenDamageText(spellLevel, caster)),
                Component.literal("§9T.O Magic 'n Extras")
        );
    }
}
