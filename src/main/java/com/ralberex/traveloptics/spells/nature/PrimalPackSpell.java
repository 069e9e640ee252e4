/*
 * Summons a pack for the nature school. On the first completed cast it places one
 * SummonedVallumraptor per spell level in a ring around the caster and one SummonedTremorsaurus on
 * the caster's spot. Each summon gets attack damage and max health from the level and the caster's
 * summon damage attribute, and is handed to SummonManager for a 12000-tick lifetime. Every summon
 * of one cast shares a SummonedEntitiesCastData, which is stored in a RecastInstance, so later
 * casts while that recast is pending do not spawn again. The private stat helpers feed both the
 * spawning code and the tooltip in getUniqueInfo, so changing a formula changes both.
 */
package com.ralberex.traveloptics.spells.nature;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedTremorsaurus;
import com.ralberex.traveloptics.entity.summons.SummonedVallumraptor;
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
public class PrimalPackSpell extends AbstractUniqueSpell {
    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "primal_pack");

    /**
     * Caps the spell at level 5, which also caps the ring at five raptors because
     * getVallumraptorCount returns the level, and sets an eight-minute cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE).setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
            .setMaxLevel(5).setCooldownSeconds(480).build();

    /**
     * Mana and power scaling are read by the base spell class; castTime sets how long this LONG
     * cast charges, the window in which onServerCastTick emits its particles.
     */
    public PrimalPackSpell() {
        this.manaCostPerLevel = 75;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 80;
        this.baseManaCost = 150;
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
        return Optional.of(ACSoundRegistry.TREMORSAURUS_ROAR.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ACSoundRegistry.TREMORSAURUS_HURT.get());
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Only players are checked, so any other caster always passes. A pending recast means the
        // first cast's summons are still tracked, so the recast is let through before the summon
        // limit is checked.
        if (entity instanceof Player player) {
            if (playerMagicData.getPlayerRecasts().hasRecastForSpell(getSpellId())) {
                return true; // We have a recast, skip the active summons check
            }
            // When the config limit is on and the player already has a summon from the group list
            // within 128 blocks, the cast is refused and a red warning appears in the action bar.
            if (SpellsConfig.limitGroupSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128, SummonTypes.getGroupSummons())) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.summon_group.warning").m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Runs on the server on every tick of the charge, emitting amber explosion particles
        // around the caster before the base tick logic.
        CylinderParticleManager.spawnParticles(level, entity, 2, ACParticleRegistry.AMBER_EXPLOSION.get(),
                ParticleDirection.UPWARD, 2.0, 1.0, 0.1);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Number of recasts stored on the RecastInstance created in onCast; it is 2 at every level and
     * ignores the caster.
     */
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable))
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
    }

    /**
     * Supplies a blank container of the same type that onCast fills and stores on the recast.
     */
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Control splits on whether a recast is pending: without one, the whole summon sequence
        // runs and registers a new recast; with one, nothing is spawned and only the base onCast
        // runs.
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();

        if (!recasts.hasRecastForSpell(getSpellId())) {
            // One shared data object collects every summon of this cast. It goes into each
            // initSummon call and then into the RecastInstance, so it must exist before the loop
            // and be passed to all of them.
            final SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            int summonTime = 12000; // 10 minutes

            int vallumraptorCount = getVallumraptorCount(spellLevel);
            double radius = 3.5;
            // Spreads raptors evenly on a circle: at level 3 the increment is 2π/3, so they stand
            // at 0, 120 and 240 degrees, the first at caster x + 3.5, z + 0.
            double angleIncrement = (2 * Math.PI) / vallumraptorCount;

            // Spawn Vallumraptors
            for (int i = 0; i < vallumraptorCount; i++) {
                double angle = i * angleIncrement;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);

                SummonedVallumraptor vallumraptor = new SummonedVallumraptor(world, entity);
                // Only x and z are offset; every raptor keeps the caster's y.
                vallumraptor.m_6034_(entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset);
                // Damage and max health are written as base attribute values before the entity is
                // added. Health is then set to the new max, otherwise the entity would keep the
                // health it had under its default max.
                vallumraptor.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getVallumraptorDamage(spellLevel, entity));
                vallumraptor.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getVallumraptorHealth(spellLevel));
                vallumraptor.m_21153_(vallumraptor.m_21233_());
                // The raptor is added to the world before initSummon registers it, then a small
                // amber burst marks its spot.
                world.m_7967_(vallumraptor);
                SummonManager.initSummon(entity, vallumraptor, summonTime, summonedEntitiesCastData);
                MagicManager.spawnParticles(world, ACParticleRegistry.AMBER_EXPLOSION.get(), entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset, 8, 0, 0, 0, .03, false);
            }

            // Spawn Tremorsaurus
            SummonedTremorsaurus tremorsaurus = new SummonedTremorsaurus(world, entity);
            // The Tremorsaurus takes the caster's exact position, the centre of the raptor ring,
            // and gets the same attribute-then-heal sequence as the raptors.
            tremorsaurus.m_146884_(entity.m_20182_());
            tremorsaurus.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getTremorsaurusDamage(spellLevel, entity));
            tremorsaurus.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getTremorsaurusHealth(spellLevel));
            tremorsaurus.m_21153_(tremorsaurus.m_21233_());
            world.m_7967_(tremorsaurus);
            SummonManager.initSummon(entity, tremorsaurus, summonTime, summonedEntitiesCastData);
			MagicManager.spawnParticles(world, ACParticleRegistry.AMBER_EXPLOSION.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 15, 0, 0, 0, .03, false);

            // The recast lasts as long as the summons and carries the shared cast data, which
            // onRecastFinished later passes to SummonManager.
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
            // Camera shake centred on the caster's position once the whole pack is in place.
            CameraShakeManager.addCameraShake(new CameraShakeData(35, entity.m_20182_(), 25));
        }
        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

	/**
	 * Raptor count equals the spell level: 1 at level 1, up to 5 at the configured maximum.
	 */
	private int getVallumraptorCount(int spellLevel) {
		return spellLevel;
	}

	/**
	 * Level 3 gives 5 + 15 = 20 health.
	 */
	private float getVallumraptorHealth(int spellLevel) {
        return 5f + 5f * spellLevel;
    }

    /**
     * Raptor damage is the spell power itself, times the caster's summon damage attribute when the
     * caster has it and 1 otherwise. With power 3 and a multiplier of 1.5 it is 4.5.
     */
    private float getVallumraptorDamage(int spellLevel, LivingEntity caster) {
        float baseDamage = getSpellPower(spellLevel, caster);
        double summonedDamageMultiplier = 1;
        if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        return (float) (baseDamage * summonedDamageMultiplier);
    }

    /**
     * Tooltip form of getVallumraptorDamage using the same formula. A multiplier above 1 shows the
     * base and scaled values joined by an arrow; any other multiplier shows only the base value.
     */
    private String getVallumraptorDamageText(int spellLevel, LivingEntity caster) {
        if (caster != null) {

            float baseDamage = getSpellPower(spellLevel, caster);

            double summonedDamageMultiplier = caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get()) ? caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get()) : 1;

            float finalDamage = (float) (baseDamage * summonedDamageMultiplier);

            String baseDamageText = Utils.stringTruncation(baseDamage, 1);
            String finalDamageText = Utils.stringTruncation(finalDamage, 1);

            if (summonedDamageMultiplier > 1) {
                return String.format("%s -> %s", baseDamageText, finalDamageText);
            } else {
                return baseDamageText;
            }

        } else {
            // With a null caster, the spell power is turned into text by plain concatenation,
            // without the one-decimal truncation used above.
            return "" + getSpellPower(spellLevel, caster);
        }
    }

    /**
     * Level 3 gives 50 + 60 = 110 health.
     */
    private float getTremorsaurusHealth(int spellLevel) {
        return 50f + 20f * spellLevel;
    }

    /**
     * Base damage is 4 + 2 × spell power: power 3 gives 10, which a summon damage multiplier of
     * 1.5 raises to 15.
     */
    private float getTremorsaurusDamage(int spellLevel, LivingEntity caster) {
        float baseDamage = 4.0f + getSpellPower(spellLevel, caster) * 2f;
        double summonedDamageMultiplier = 1;
        if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        return (float) (baseDamage * summonedDamageMultiplier);
    }


    /**
     * Mirrors getTremorsaurusDamage for the tooltip; keep the two formulas in step when changing
     * either.
     */
    private String getTremorsaurusDamageText(int spellLevel, LivingEntity caster) {
        if (caster != null) {

            float baseDamage = 4.0f + getSpellPower(spellLevel, caster) * 2f;

            double summonedDamageMultiplier = caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get()) ? caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get()) : 1;

            float finalDamage = (float) (baseDamage * summonedDamageMultiplier);

            String baseDamageText = Utils.stringTruncation(baseDamage, 1);
            String finalDamageText = Utils.stringTruncation(finalDamage, 1);

            if (summonedDamageMultiplier > 1) {
                return String.format("%s -> %s", baseDamageText, finalDamageText);
            } else {
                return baseDamageText;
            }

        } else {
            return "" + (4.0f + getSpellPower(spellLevel, caster) * 2f);
        }
    }
    
	@Override
	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return TOGeneralUtils.buildSummonInfo(
                List.of(ACEntityRegistry.VALLUMRAPTOR.get(), ACEntityRegistry.TREMORSAURUS.get()),
                false,
                getVallumraptorCount(spellLevel) + 1,
                Component.m_237110_("ui.traveloptics.vallumraptor_hp", getVallumraptorHealth(spellLevel)),
                Component.m_237110_("ui.traveloptics.vallumraptor_damage", getVallumraptorDamageText(spellLevel, caster)),
                Component.m_237110_("ui.traveloptics.tremorsaurus_hp", getTremorsaurusHealth(spellLevel)),
                Component.m_237110_("ui.traveloptics.tremorsaurus_damage", getTremorsaurusDamageText(spellLevel, caster)),
                Component.m_237113_("\u00a79T.O Magic 'n Extras")
        );
    }

}
