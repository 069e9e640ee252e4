/*
 * Summons a ring of watchers around the caster and one prowler at the caster's own position. Their
 * count, health and damage scale with spell level and with the caster's summon-damage attribute.
 * The cast flow is a group-summon limit before the cast, particles on each cast tick, spawning in
 * onCast only when no recast is pending, and recastFinishedHelper gating the base recast cleanup.
 * All summons share one SummonedEntitiesCastData and one recast instance, so they are tracked as a
 * group. getUniqueInfo uses the same health formulas and repeats the damage formulas as text for
 * the tooltip.
 */
package com.ralberex.traveloptics.spells.lightning;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedTheProwler;
import com.ralberex.traveloptics.entity.summons.SummonedTheWatcher;
import com.ralberex.traveloptics.util.SummonTypes;
import com.github.L_Ender.cataclysm.init.ModEntities;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;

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
public class MechanizedPredatorSpell extends AbstractUniqueSpell {
	private final ResourceLocation spellId = new ResourceLocation("traveloptics", "mechanized_predator");

	/**
	 * Rare minimum rarity, lightning school, up to five levels and a 540-second cooldown.
	 */
	private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.RARE)
			.setSchoolResource(SchoolRegistry.LIGHTNING_RESOURCE).setMaxLevel(5).setCooldownSeconds(540.0).build();

	/**
	 * The nonzero per-level fields make the base class raise mana cost and spell power with each
	 * level.
	 */
	public MechanizedPredatorSpell() {
		this.manaCostPerLevel = 100;
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 1;
		this.castTime = 80;
		this.baseManaCost = 100;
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
		return Optional.of(ModSounds.HARBINGER_CHARGE_PREPARE.get());
	}

	@Override
	public Optional<SoundEvent> getCastFinishSound() {
		return Optional.of(ModSounds.WATCHER_DEATH.get());
	}
	
	/**
	 * Same gate as other summon spells, but it counts group summons. A pending recast always
	 * passes. A fresh cast is refused with a red warning when the limit is on and a group summon
	 * is active within 128 of the player.
	 */
	@Override
	public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
		if (entity instanceof Player player) {
			if (playerMagicData.getPlayerRecasts().hasRecastForSpell(this.getSpellId())) {
				return true;
			}
			if (SpellsConfig.limitGroupSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128, SummonTypes.getGroupSummons())) {
				player.m_5661_(Component.m_237115_("spell.traveloptics.summon_group.warning").m_130940_(ChatFormatting.RED), true);
				return false;
			}
		}
		return true;
	}
	
    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
    	// Spawns rising magnet lightning particles around the caster on each server tick of the
    	// long cast.
    	CylinderParticleManager.spawnParticles(level, entity, 1, ACParticleRegistry.MAGNET_LIGHTNING.get(), ParticleDirection.UPWARD, 2, 1, 0);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        // Two recasts regardless of level.
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base recast cleanup runs only when SummonManager.recastFinishedHelper returns true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }
    
	@Override
	public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();

        // A pending recast skips all spawning, and the super.onCast call below handles it.
        if (!recasts.hasRecastForSpell(this.getSpellId())) {
            SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            // 12000, shared by every summon's lifetime and by the recast duration.
            int summonTime = 20 * 60 * 10;

            // One watcher per spell level, spaced evenly on a circle of radius 3.5. At level 4 the
            // increment is pi/2, which places watchers at (3.5, 0), (0, 3.5), (-3.5, 0) and (0,
            // -3.5). At level 1 a single watcher sits at (3.5, 0).
            int watcherCount = (int) getWatcherCount(spellLevel);
            double radius = 3.5;
            double angleIncrement = 2 * Math.PI / watcherCount;
            for (int i = 0; i < watcherCount; i++) {
                double angle = i * angleIncrement;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);
            	SummonedTheWatcher watcher = new SummonedTheWatcher(world, entity);
                watcher.m_6034_(entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset);
                // The computed damage and health replace the base values of two attributes.
                watcher.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getWatcherDamage(spellLevel, entity));
                watcher.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getWatcherHealth(spellLevel));
                // This must follow the health change so the watcher starts at its new maximum
                // instead of the old one.
                watcher.m_21153_(watcher.m_21233_());
                // The watcher is added to the world before initSummon records it in the shared
                // cast data.
                world.m_7967_(watcher);
                SummonManager.initSummon(entity, watcher, summonTime, summonedEntitiesCastData);
                MagicManager.spawnParticles(world, ACParticleRegistry.MAGNET_LIGHTNING.get(), entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset, 1, 0, 0, 0, 0.0, false);
            }
        	// The prowler spawns at the caster's exact position, in the centre of the ring.
        	SummonedTheProwler prowler = new SummonedTheProwler(world, entity);
        	prowler.m_146884_(entity.m_20182_());
        	prowler.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getProwlerDamage(spellLevel, entity));
        	prowler.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getProwlerHealth(spellLevel));
        	prowler.m_21153_(prowler.m_21233_());
        	world.m_7967_(prowler);
        	SummonManager.initSummon(entity, prowler, summonTime, summonedEntitiesCastData);
        	// Uses different particles at the centre to mark the prowler.
        	MagicManager.spawnParticles(world, ACParticleRegistry.SCARLET_SHIELD_LIGHTNING.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, 0, 0, 0, 0.0, false);
            // Add the recast instance
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
			// Queued once per cast, after all summons and the recast are in place.
			CameraShakeManager.addCameraShake(new CameraShakeData(35, entity.m_20182_(), 25));
        } 
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
	}

	/**
	 * Returns a float, and onCast truncates it to an int for the loop.
	 */
	private float getWatcherCount(int spellLevel) {
		return spellLevel;
	}
	/**
	 * 5 health per level, so level 3 gives 15.
	 */
	private float getWatcherHealth(int spellLevel) {
		return spellLevel * 5.0F;
	}

    /**
     * Spell power times the caster's summon damage attribute, or times 1 when the caster lacks
     * that attribute. A power of 3 with a multiplier of 1.2 gives 3.6.
     */
    private float getWatcherDamage(int spellLevel, LivingEntity caster) {
    	float baseDamage = getSpellPower(spellLevel, caster);
    	double summonedDamageMultiplier = 1.0;
    	if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
    		summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
    	}
    	return (float) (baseDamage * summonedDamageMultiplier);
    }
    /**
     * Tooltip form of getWatcherDamage. With a multiplier above 1 it shows both values, for
     * example "3 -> 3.6". A multiplier of 1 or less shows only the base value. A null caster gets
     * the spell power concatenated without the multiplier.
     */
    private String getWatcherDamageText(int spellLevel, LivingEntity caster) {
    	if (caster != null) {
	    	float baseDamage = getSpellPower(spellLevel, caster);
	    	double summonedDamageMultiplier = caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get()) ? caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get()) : 1.0;
	    	float finalDamage = (float) (baseDamage * summonedDamageMultiplier);
	    	String baseDamageText = Utils.stringTruncation(baseDamage, 1);
	    	String finalDamageText = Utils.stringTruncation(finalDamage, 1);
	    	
	    	if (summonedDamageMultiplier > 1.0) {
	    		return String.format("%s -> %s", baseDamageText, finalDamageText);
	    	} else {
	    		return baseDamageText;
	    	}
    	} else {
    		return "" + getSpellPower(spellLevel, caster);
    	}
    }

	/**
	 * 60 plus 20 per level, so level 1 gives 80 and level 5 gives 160.
	 */
	private float getProwlerHealth(int spellLevel) {
		return 60.0F + spellLevel * 20.0F;
	}
    /**
     * 5 plus twice the spell power, scaled by the summon damage attribute when present. A power of
     * 3 with a multiplier of 1.5 gives (5 + 6) * 1.5 = 16.5.
     */
    private float getProwlerDamage(int spellLevel, LivingEntity caster) {
    	float baseDamage = 5.0F + getSpellPower(spellLevel, caster) * 2.0F;
    	double summonedDamageMultiplier = 1.0;
    	if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
    		summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
    	}
    	return (float) (baseDamage * summonedDamageMultiplier);
    }
    /**
     * Same text rules as the watcher version, built on the prowler's base formula of 5 plus twice
     * the spell power.
     */
    private String getProwlerDamageText(int spellLevel, LivingEntity caster) {
    	if (caster != null) {
	    	float baseDamage = 5.0F + getSpellPower(spellLevel, caster) * 2.0F;
	    	double summonedDamageMultiplier = caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get()) ? caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get()) : 1.0;
	    	float finalDamage = (float) (baseDamage * summonedDamageMultiplier);
	    	String baseDamageText = Utils.stringTruncation(baseDamage, 1);
	    	String finalDamageText = Utils.stringTruncation(finalDamage, 1);
	    	if (summonedDamageMultiplier > 1.0) {
	    		return String.format("%s -> %s", baseDamageText, finalDamageText);
	    	} else {
	    		return baseDamageText;
	    	}
    	} else {
    		return "" + (5.0F + getSpellPower(spellLevel, caster) * 2.0F);
    	}
    }
	@Override
	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
		// The tooltip lists both entity types, then watcher health and damage, prowler health and
		// damage, and a fixed label, in that order.
		return TOGeneralUtils.buildSummonInfo(List.of(ModEntities.THE_WATCHER.get(), ModEntities.THE_PROWLER.get()), false,
				Component.m_237110_("ui.traveloptics.watcher_hp", Float.valueOf(getWatcherHealth(spellLevel))),
				Component.m_237110_("ui.traveloptics.watcher_damage", getWatcherDamageText(spellLevel, caster)),
				Component.m_237110_("ui.traveloptics.prowler_hp", Float.valueOf(getProwlerHealth(spellLevel))),
				Component.m_237110_("ui.traveloptics.prowler_damage", getProwlerDamageText(spellLevel, caster)),
				Component.m_237113_("§9T.O Magic 'n Extras"));
	}

}
