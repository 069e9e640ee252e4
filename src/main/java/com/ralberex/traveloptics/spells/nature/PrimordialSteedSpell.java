/*
 * Summons a single SummonedAtlatitan, placed 3 blocks from the caster at an angle derived from the
 * caster's yaw. Its attack damage and max health scale with level and the caster's summon damage
 * attribute, and SummonManager registers it for 12000 ticks. The first cast spawns the creature
 * and stores its SummonedEntitiesCastData in a RecastInstance with two recasts; while that recast
 * is pending, further casts skip spawning. checkPreCastConditions lets pending recasts through but
 * otherwise refuses players who already have a behemoth-list summon nearby when the kaiju limit
 * config is on. The stat helpers serve both spawning and the tooltip.
 */
package com.ralberex.traveloptics.spells.nature;

import com.ralberex.traveloptics.api.particle.CylinderParticleManager;
import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.spells.AbstractUniqueSpell;
import com.ralberex.traveloptics.api.utils.SummonCheckHelper;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.SpellsConfig;
import com.ralberex.traveloptics.entity.summons.SummonedAtlatitan;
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
public class PrimordialSteedSpell extends AbstractUniqueSpell {
    private final ResourceLocation spellId = new ResourceLocation("traveloptics", "primordial_steed");

    /**
     * The level caps at 3, so health tops out at 70 + 180 = 250, and the cooldown is 900 seconds,
     * fifteen minutes.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY).setSchoolResource(SchoolRegistry.NATURE_RESOURCE)
            .setMaxLevel(3).setCooldownSeconds(900).build();

    /**
     * Mana cost and charge length are read by the base class; castTime is the charge length of
     * this LONG cast, during which the tephra particles are emitted.
     */
    public PrimordialSteedSpell() {
        this.manaCostPerLevel = 200;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 100;
        this.baseManaCost = 200;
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
        return Optional.of(ACSoundRegistry.LUXTRUCTOSAURUS_ROAR.get());
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ACSoundRegistry.ATLATITAN_HURT.get());
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // Only players are checked. A pending recast skips the limit so the follow-up cast is not
        // blocked by the spell's own earlier summon.
        if (entity instanceof Player player) {
            if (playerMagicData.getPlayerRecasts().hasRecastForSpell(getSpellId())) {
                return true; // We have a recast, skip the active summons check
            }
            // With the kaiju limit on, any behemoth-list summon of the player within 128 blocks
            // refuses the cast and shows a red action bar warning.
            if (SpellsConfig.limitKaijuSummons.get() && SummonCheckHelper.hasActiveSummons(player, 128, SummonTypes.getBehemothSummons())) {
                player.m_5661_(Component.m_237115_("spell.traveloptics.summon_behemoth.warning").m_130940_(ChatFormatting.RED), true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onServerCastTick(Level level, int spellLevel, LivingEntity entity, @Nullable MagicData playerMagicData) {
        // Server-side particles around the caster on each tick of the charge, followed by the base
        // tick logic.
        CylinderParticleManager.spawnParticles(level, entity, 1, ACParticleRegistry.TEPHRA_SMALL.get(),
                ParticleDirection.UPWARD, 2.0, 1.0, -0.1);
        super.onServerCastTick(level, spellLevel, entity, playerMagicData);
    }

    /**
     * Two recasts at every level; the caster argument is unused.
     */
    public int getRecastCount(int spellLevel, @Nullable LivingEntity entity) {
        return 2;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // Base recast-finished handling runs only when SummonManager.recastFinishedHelper returns
        // true.
        if (SummonManager.recastFinishedHelper(serverPlayer, recastInstance, recastResult, castDataSerializable))
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
    }

    /**
     * Blank container of the type onCast stores on the recast.
     */
    public ICastDataSerializable getEmptyCastData() {
        return new SummonedEntitiesCastData();
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        PlayerRecasts recasts = playerMagicData.getPlayerRecasts();

        // Spawning happens only when no recast of this spell is pending; otherwise this block is
        // skipped and only the base onCast runs.
        if (!recasts.hasRecastForSpell(this)) {
            final SummonedEntitiesCastData summonedEntitiesCastData = new SummonedEntitiesCastData();
            int summonTime = 12000; // 10m

            // Spawn Atlatitan at an offset from the caster based on its yaw
            double offset = 3.0;
            // Yaw is negated before conversion: yaw 0 puts the Atlatitan at caster x + 3, z + 0,
            // while yaw 90 gives an angle of −π/2, so x + 0, z − 3.
            double angle = Math.toRadians(-entity.m_146908_());
            double xOffset = offset * Math.cos(angle);
            double zOffset = offset * Math.sin(angle);

            SummonedAtlatitan atlatitan = new SummonedAtlatitan(world, entity);
            // Keeps the caster's y; only the horizontal position moves.
            atlatitan.m_6034_(entity.m_20185_() + xOffset, entity.m_20186_(), entity.m_20189_() + zOffset);
            atlatitan.m_21204_().m_22146_(Attributes.f_22281_).m_22100_(getAtlatitanDamage(spellLevel, entity));
            atlatitan.m_21204_().m_22146_(Attributes.f_22276_).m_22100_(getAtlatitanHealth(spellLevel));
            // Health is filled to the new max after the max-health base value changes, otherwise
            // it would stay at the entity's earlier amount.
            atlatitan.m_21153_(atlatitan.m_21233_());
            world.m_7967_(atlatitan);
            // Registered after it is added to the world, so the shared cast data already holds it
            // when the RecastInstance is built.
            SummonManager.initSummon(entity, atlatitan, summonTime, summonedEntitiesCastData);

            // The recast window equals the summon lifetime, and the cast data inside it is the one
            // the summon was registered with.
            RecastInstance recastInstance = new RecastInstance(getSpellId(), spellLevel, getRecastCount(spellLevel, entity), summonTime, castSource, summonedEntitiesCastData);
            recasts.addRecast(recastInstance, playerMagicData);
			MagicManager.spawnParticles(world, ACParticleRegistry.TEPHRA.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 25, 0, 0, 0, .03, false);
            CameraShakeManager.addCameraShake(new CameraShakeData(50, entity.m_20182_(), 25));
        }

        super.onCast(world, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * Level 1 gives 130 health; level 3 gives 250.
     */
    private float getAtlatitanHealth(int spellLevel) {
        return 70f + 60f * spellLevel;
    }

    /**
     * 4 + 2 × spell power, times the caster's summon damage attribute when present: power 2 gives
     * 8, which a multiplier of 1.25 makes 10.
     */
    private float getAtlatitanDamage(int spellLevel, LivingEntity caster) {
        float baseDamage = 4.0f + getSpellPower(spellLevel, caster) * 2f;
        double summonedDamageMultiplier = 1;
        if (caster.m_21204_().m_22171_(AttributeRegistry.SUMMON_DAMAGE.get())) {
            summonedDamageMultiplier = caster.m_21133_(AttributeRegistry.SUMMON_DAMAGE.get());
        }
        return (float) (baseDamage * summonedDamageMultiplier);
    }


    /**
     * Tooltip twin of getAtlatitanDamage. A multiplier above 1 shows the base and final values
     * separated by an arrow; any other shows the base only.
     */
    private String getAtlatitanDamageText(int spellLevel, LivingEntity caster) {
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
            // With a null caster, the base value is still truncated to one decimal, the same as in
            // the non-null path.
            return Utils.stringTruncation(4.0f + getSpellPower(spellLevel, caster) * 2f, 1);
        }
    }
    
	@Override
	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return TOGeneralUtils.buildSummonInfo(
                List.of(ACEntityRegistry.ATLATITAN.get()),
                false,
                Component.m_237110_("ui.traveloptics.hp", getAtlatitanHealth(spellLevel)),
                Component.m_237110_("ui.traveloptics.damage", getAtlatitanDamageText(spellLevel, caster)),
                Component.m_237113_("\u00a79T.O Magic 'n Extras")
        );
    }

}
