/*
 * Summons one magnetron two blocks from the caster at the end of a long cast and opens a recast
 * window that shares the magnetron's cast data. checkPreCastConditions only limits a fresh cast.
 * onServerCastTick draws particles while the caster channels. onCast spawns the summon only when
 * no recast of this spell is pending, and otherwise leaves that recast to the base onCast. When a
 * recast ends, onRecastFinished lets SummonManager decide whether the base cleanup runs.
 * getEmptyCastData returns the same SummonedEntitiesCastData type that onCast fills.
 */
package com.ralberex.traveloptics.spells.lightning;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedMagnetron;
import com.ralberex.traveloptics.util.SummonTypes;
import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class MagnetronDeploymentSpell extends AbstractUniqueSpell {
	/**
	 * Returned by getSpellResource as this spell's identifier.
	 */
	private final ResourceLocation spellId = new ResourceLocation("traveloptics", "magnetron_deployment");

	/**
	 * Epic minimum rarity, lightning school, a 270-second cooldown and a single level.
	 */
	private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.EPIC)
			.setSchoolResource(SchoolRegistry.LIGHTNING_RESOURCE).setMaxLevel(1).setCooldownSeconds(270.0).build();

	/**
	 * With a maximum level of 1, the zero per-level fields keep the mana cost at the base 250 and
	 * the spell power at 1.
	 */
	public MagnetronDeploymentSpell() {
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 0;
		this.castTime = 60;
		this.baseManaCost = 250;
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
		return Optional.of(ACSoundRegistry.MAGNETRON_ASSEMBLE.get());
	}

	@Override
	public Optional<SoundEvent> getCastFinishSound() {
		return Optional.of(ACSoundRegistry.MAGNETRON_STEP.get());
	}

	/**
	 * A pending recast always lets the cast through, so the player can still use it after elite
	 * summons appear. Only a fresh cast is refused: when the config limit is on and an elite
	 * summon is active within 128 of the player, the player gets a red warning. Casters that are
	 * not players skip both checks.
	 */
	@Override
	public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
		if (entity instanceof Player player) {
			if (playerMagicData.getPlayerRecasts().hasRecastForSpell(this.getSpellId())) {
				return true;
			}
			if (SpellsConfig.limitMinibossSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128, SummonTypes.getEliteSummons())) {
				player.m_5661_(Component.m_237115_("spell.traveloptics.summon_elite.warning").m_130940_(ChatFormatting.RED), true);
				return false;
			}
		}
		return true;
	}
	
    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
    	// Runs on the server for each tick of the long cast and spawns magnet lightning particles
    	// rising in a cylinder around the caster.
    	CylinderParticleManager.spawnParticles(level, entity, 1, ACParticleRegistry.MAGNET_LIGHTNING.get(), ParticleDirection.UPWARD, 2, 1, 0);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Two recasts at every level, for every caster.
     */
    @Override
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 2;
    }

    /**
     * The base recast handling runs only when SummonManager.recastFinishedHelper returns true for
     * this result and cast data.
     */
    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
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

        // When a recast is already pending, nothing is summoned, and only the super.onCast call
        // below acts on that recast.
        if (!recasts.hasRecastForSpell(this)) {
            SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            // This is 12000, used both as the summon's lifetime in initSummon and as the recast
            // window's duration.
            int summonTime = 20 * 60 * 10;

            double offset = 2.0;
            // The negated angle read from the caster is converted from degrees. For a reading of 0
            // the offset is (2, 0), and for 90 it is about (0, -2).
            double angle = Math.toRadians(-entity.m_146908_());
            double xOffset = offset * Math.cos(angle);
            double zOffset = offset * Math.sin(angle);
        	SummonedMagnetron magnetron = new SummonedMagnetron(world, entity);
                magnetron.m_6034_(entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset);
                // The magnetron is added to the world before initSummon links it to the caster and
                // records it in the cast data.
                world.m_7967_(magnetron);
                SummonManager.initSummon(entity, magnetron, summonTime, summonedEntitiesCastData);

            // Add the recast instance
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            // The instance built above holds the same cast data the magnetron was recorded in,
            // which ties later recasts to this summon.
            recasts.addRecast(recastInstance, playerMagicData);
			// Marks the magnetron's spawn point, not the caster's position.
			MagicManager.spawnParticles(world, ACParticleRegistry.MAGNET_LIGHTNING.get(), entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset, 2, 0, 0, 0, 0.0, false);
			CameraShakeManager.addCameraShake(new CameraShakeData(25, entity.m_20182_(), 25));
        } 
        // Runs after both branches, for a fresh summon and for a recast alike.
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
	}
	
	@Override
	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
		// The tooltip lists only the magnetron entity type and a fixed label, without health or
		// damage lines.
		return TOGeneralUtils.buildSummonInfo(List.of(ACEntityRegistry.MAGNETRON.get()), false,
				Component.m_237113_("§9T.O Magic 'n Extras"));
	}

}
