/*
 * Marks a circle on the ground with an attack indicator, waits WARMUP_TIME, then hits every living
 * entity standing inside a vertical cylinder above that spot, applies one of three element status
 * effects, spawns element-themed particles and a sound, and removes itself a few ticks later. The
 * damage, radius, height, element, amplifier and max-HP fraction are held in synced entity data,
 * so they must be set through the setters before the counter reaches 1, when the indicator reads
 * the width and colour. The damage step reads them again at WARMUP_TIME. The owner is kept both as
 * a UUID and as a cached reference, is left out of the hits, and supplies the damage source. The
 * counter saved as "Age" drives every step, and the saved hasDealtDamage flag keeps a reloaded
 * strike from hitting twice.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_strike;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.AntiMagicSusceptible;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Implementing AntiMagicSusceptible lets anti-magic remove the strike through onAntiMagic, which
 * cancels the hit if it comes before WARMUP_TIME.
 */
public class CatalyticStrikeEntity extends Entity implements AntiMagicSusceptible, IZaevorathDiscardable {

    /* ---------- Synced data ---------- */

    private static final EntityDataAccessor<Integer> ELEMENT        = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stacking offset added on top of an existing effect's amplifier, and the amplifier given
     * outright on a first application; see applyElementEffects.
     */
    private static final EntityDataAccessor<Integer> BASE_AMPLIFIER = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Flat part of the damage; computeDamageFor adds the max-HP share to it.
     */
    private static final EntityDataAccessor<Float>   DAMAGE         = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Horizontal radius of the hit cylinder, the indicator and the particle spread; it is not a
     * diameter.
     */
    private static final EntityDataAccessor<Float>   WIDTH          = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Vertical reach of the cylinder, measured upward only from this entity's Y.
     */
    private static final EntityDataAccessor<Float>   HEIGHT         = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Fraction of the target's m_21233_ value added to DAMAGE; setHpDamage keeps it at zero or
     * above.
     */
    private static final EntityDataAccessor<Float>   HP_DAMAGE      = SynchedEntityData.m_135353_(CatalyticStrikeEntity.class, EntityDataSerializers.f_135029_);

    /* ---------- Timing ---------- */

    public static final int WARMUP_TIME = 15;

    /* ---------- State ---------- */

    @Nullable
    private UUID ownerUUID;
    /**
     * Lookup cache for ownerUUID; it is not saved, so after a reload getOwner fills it again from
     * the UUID.
     */
    @Nullable
    private LivingEntity cachedOwner;
    /**
     * Only guards the one-time indicator spawn; it is not saved, and the Age check already limits
     * the spawn to counter value 1.
     */
    private boolean indicatorSpawned = false;
    /**
     * Saved so that a strike reloaded at exactly WARMUP_TIME after it has already hit does not
     * call checkHits again.
     */
    private boolean hasDealtDamage = false;

    /* ---------- Constructors ---------- */

    public CatalyticStrikeEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Defaults give a 2.5-block-radius, 250-block-tall acid strike doing 10 flat damage with
        // no HP share and no extra amplifier, which is what a caller gets if it never uses the
        // setters.
        f_19804_.m_135372_(ELEMENT,        0);
        f_19804_.m_135372_(BASE_AMPLIFIER, 0);
        f_19804_.m_135372_(DAMAGE,         10.0f);
        f_19804_.m_135372_(WIDTH,          2.5f);
        f_19804_.m_135372_(HEIGHT,         250.0f);
        f_19804_.m_135372_(HP_DAMAGE,      0.0f);
    }

    /* ---------- Save / Load ---------- */

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Every synced value is written along with the counter and the hit flag, so a strike saved
        // mid-warmup resumes at the same point with the same settings.
        compound.m_128405_("Element",        getElement());
        compound.m_128405_("BaseAmplifier",  getBaseAmplifier());
        compound.m_128350_("Damage",       getDamage());
        compound.m_128350_("Width",        getWidth());
        compound.m_128350_("Height",       getHeight());
        compound.m_128350_("HpDamage",     getHpDamage());
        compound.m_128405_("Age",            f_19797_);
        compound.m_128379_("HasDealtDamage", hasDealtDamage);
        // The owner is stored only as a UUID; the live reference is looked up again later by
        // getOwner.
        if (ownerUUID != null) compound.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Each key is read only if present, so a missing key leaves the default from m_8097_ in
        // place rather than overwriting it with zero.
        if (compound.m_128441_("Element"))        setElement(compound.m_128451_("Element"));
        if (compound.m_128441_("BaseAmplifier"))  setBaseAmplifier(compound.m_128451_("BaseAmplifier"));
        if (compound.m_128441_("Damage"))         setDamage(compound.m_128457_("Damage"));
        if (compound.m_128441_("Width"))          setWidth(compound.m_128457_("Width"));
        if (compound.m_128441_("Height"))         setHeight(compound.m_128457_("Height"));
        // Goes through setHpDamage, so a negative stored value comes back as 0.
        if (compound.m_128441_("HpDamage"))       setHpDamage(compound.m_128457_("HpDamage"));
        if (compound.m_128441_("Age"))            f_19797_ = compound.m_128451_("Age");
        if (compound.m_128441_("HasDealtDamage")) hasDealtDamage = compound.m_128471_("HasDealtDamage");
        // The Owner key is checked with m_128403_ rather than m_128441_, matching how m_128362_
        // wrote it.
        if (compound.m_128403_("Owner"))           ownerUUID = compound.m_128342_("Owner");
    }

    /* ---------- Tick ---------- */

    @Override
    public void m_8119_() {
        // The three timed steps below are keyed to the counter f_19797_: the indicator at 1, the
        // hit at WARMUP_TIME (15), and removal once it exceeds WARMUP_TIME + 3, so the entity
        // lives until the counter reaches 19.
        super.m_8119_();
        this.m_146867_();

        // Spawn attack indicator on first tick
        if (f_19797_ == 1 && !m_9236_().f_46443_ && !indicatorSpawned) {
            // The indicator is centred on this entity, uses WIDTH as its radius and WARMUP_TIME as
            // its duration, so it ends on the same count at which the damage lands; the colour is
            // the packed value from getElementHexColor.
            AttackIndicatorRadiusEntity indicatorRadius = AttackIndicatorRadiusEntity.createIndicator(
                    m_9236_(),
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    this,
                    getWidth(),
                    WARMUP_TIME,
                    getElementHexColor()
            );
            indicatorRadius.setFading(true, true);
            indicatorSpawned = true;
        }

        // Apply damage at the end of warmup
        if (f_19797_ == WARMUP_TIME && !hasDealtDamage && !m_9236_().f_46443_) {
            // The hit test runs before the effects and the flag is set last; the equality test on
            // the counter already limits this to one pass, and the flag covers a reload at that
            // count.
            checkHits();
            spawnImpactEffects();
            hasDealtDamage = true;
        }

        // Remove shortly after the warmup ends
        if (f_19797_ > WARMUP_TIME + 3) {
            // onAntiMagic uses this same call, which is why anti-magic before count 15 means no
            // damage at all.
            m_146870_();
        }
    }

    /* ---------- Damage ---------- */

    private void checkHits() {
        // Repeats the caller's f_46443_ guard so that this method stays side-correct if it is
        // called from elsewhere.
        if (m_9236_().f_46443_) return;

        final float width  = getWidth();   // horizontal radius
        final float height = getHeight();  // vertical height

        // Bounding box around the cylinder
        AABB hitBox = new AABB(
                this.m_20185_() - width, this.m_20186_(),          this.m_20189_() - width,
                this.m_20185_() + width, this.m_20186_() + height, this.m_20189_() + width
        );

        // The box is only a coarse filter: its corners stick out past the circle, so the loop
        // below narrows the box result to the true cylinder.
        List<LivingEntity> targets = m_9236_().m_45976_(LivingEntity.class, hitBox);

        for (LivingEntity target : targets) {
            // Owner and the owner's m_7307_ allies are skipped before any geometry is done.
            if (!canHitEntity(target)) continue;
            // manual cylinder check to ensure it stays vertical
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            // Squared distances avoid a square root; with width 2.5 a target at dx 2, dz 2 gives 8
            // > 6.25 and is skipped even though it lies inside the box.
            if (dx * dx + dz * dz <= width * width) {
                double dy = target.m_20186_() - this.m_20186_();
                // Positions below this entity's Y are excluded, so the strike only reaches upward
                // from where it sits.
                if (dy >= 0 && dy <= height) {
                    // Each target that passes is hit once per call, and checkHits itself runs once
                    // per strike.
                    applyEffect(target);
                }
            }
        }
    }

    /**
     * With no owner resolvable, every living entity in range is a valid target, including allies
     * of the caster.
     */
    protected boolean canHitEntity(LivingEntity target) {
        LivingEntity owner = getOwner();
        if (owner == null) return true;
        return target != owner && !owner.m_7307_(target);
    }

    protected void applyEffect(LivingEntity target) {
        LivingEntity owner = getOwner();

        // Deal Zaevorath magic damage (or fallback to MAGIC)
        DamageSource damageSource;
        // The owner decides the damage source: a live owner gives the Zaevorath magic source
        // crediting both this entity and the owner, otherwise the level's generic source from
        // m_269425_ is used.
        if (owner != null) {
            damageSource = TravelopticsDamageTypes.causeZaevorathMagicDamage(this, owner);
        } else {
            damageSource = this.m_269291_().m_269425_();
        }

        // Damage goes through the Iron's Spellbooks DamageSources helper, and the element effects
        // follow whether or not that damage was applied.
        DamageSources.applyDamage(target, computeDamageFor(target), damageSource);

        // Effects come after damage, so a target killed by the damage still goes through the
        // effect step.
        applyElementEffects(target);
    }

    // Separated element effects for readability
    private void applyElementEffects(LivingEntity target) {
        // Element values other than 0, 1 and 2 match no case, so such a strike deals damage but
        // applies no effect.
        final int baseAmp = getBaseAmplifier();

        switch (getElement()) {
            case 0 -> {
                // Lesser Irradiated: longer duration, stack amplifier
                var irradiatedInstance = target.m_21124_(TravelopticsEffects.LESSER_IRRADIATED.get());
                // A first application uses baseAmp directly; with baseAmp 1 a fresh target gets
                // amplifier 1.
                int irradiatedAmp = baseAmp;

                if (irradiatedInstance != null) {
                    // A repeat hit stacks: an existing amplifier of 2 with baseAmp 1 becomes 2 + 1
                    // + 1 = 4, so each hit adds at least one level. The old instance is removed
                    // before the new one is added, so the new amplifier and the full duration
                    // replace it rather than merge with it.
                    irradiatedAmp = irradiatedInstance.m_19564_() + 1 + baseAmp;
                    target.m_6234_(TravelopticsEffects.LESSER_IRRADIATED.get());
                }

                int irradiatedDur = 600; // 30 seconds
                // The duration is reset to the full value on every hit, whatever was left on the
                // old instance.
                target.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(),
                        irradiatedDur, irradiatedAmp, false, true, true));
            }
            case 1 -> {
                // Ignite + Rend: fixed durations, REND amplifier stacks on reapplication
                target.m_20254_(3);

                var rendInstance = target.m_21124_(MobEffectRegistry.REND.get());
                int rendAmp = baseAmp;

                if (rendInstance != null) {
                    // Same stacking rule as the other elements: the previous amplifier plus one
                    // plus baseAmp.
                    rendAmp = rendInstance.m_19564_() + 1 + baseAmp;
                    target.m_6234_(MobEffectRegistry.REND.get());
                }

                int rendDur = 300; // 15 seconds
                target.m_7292_(new MobEffectInstance(MobEffectRegistry.REND.get(),
                        rendDur, rendAmp, false, true, true));
            }
            case 2 -> {
                // Mana Wither: stack amplifier
                var manaWitherInstance = target.m_21124_(TravelopticsEffects.MANA_WITHER.get());
                int manaWitherAmp = baseAmp;

                if (manaWitherInstance != null) {
                    // With baseAmp 0, repeated hits climb 0, 1, 2 and so on.
                    manaWitherAmp = manaWitherInstance.m_19564_() + 1 + baseAmp;
                    // remove so add replaces cleanly
                    target.m_6234_(TravelopticsEffects.MANA_WITHER.get());
                }

                int manaWitherDur = 300; // 15 seconds
                target.m_7292_(new MobEffectInstance(TravelopticsEffects.MANA_WITHER.get(), manaWitherDur,
                        manaWitherAmp, false, true, true));
            }
        }
    }

    /* ---------- Visual & Audio ---------- */

    private void spawnImpactEffects() {
        // Particles are sent from the server level, so on any other level the method returns early
        // and plays no sound either.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        float radius = getWidth();
        float[] rgb = getElementRGB();

        // Element-specific quantities based on AoE radius
        int fountainCount = (int) (6 + radius);
        int bubbleCount   = Math.round(7.0F * radius);
        int foamCount     = Math.round(4.5F * radius);
        int flameCount    = Math.round(6.0F * radius);
        int lavaCount     = Math.round(4.5F * radius);
        int smokeCount    = Math.round(6.0F * radius);
        int debrisCount   = Math.round(2.5F * radius);

        // Element-specific visual effects
        switch (getElement()) {
            case 0 -> {
                // ACID: NotSpinTrailParticleOptions (fountain stream) + foam (poof) + acid bubble energy
                // Fountain effect - upward launch like projectile trail
                for (int i = 0; i < fountainCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    // Fountain streams start on a ring between 60% and 90% of the radius rather
                    // than at the centre.
                    double spawnDistance = radius * (0.6 + f_19796_.m_188500_() * 0.3); // 60-90% of AoE radius
                    double spawnX = this.m_20185_() + Math.cos(angle) * spawnDistance;
                    double spawnY = this.m_20186_() + 0.1;
                    double spawnZ = this.m_20189_() + Math.sin(angle) * spawnDistance;

                    // Launch upward from ground
                    float velocity = 0.8F + f_19796_.m_188501_() * 0.6F;
                    // Unlike the other loops, these three values are coordinates, not small
                    // speeds: X and Z lie 0.8 to 1.4 blocks further out along the same angle, and
                    // Y lies 0.6 to 1.4 above spawnY. They are passed to the trail particle as
                    // given.
                    double velocityX = spawnX + velocity * Math.cos(angle);
                    double velocityY = spawnY + 0.6F + f_19796_.m_188501_() * 0.8F;
                    double velocityZ = spawnZ + velocity * Math.sin(angle);

                    // Every send uses a count of 0 with a scale of 1.0, and the three values after
                    // the position are passed as this particle's direction.
                    serverLevel.m_8767_(
                            new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2], 0.04F, 0.6F, 0.75F, 0.0, 50 + f_19796_.m_188503_(30)),
                            spawnX, spawnY, spawnZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Acid bubble particles - bouncing effect like projectile
                for (int i = 0; i < bubbleCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    // Bubbles fill a disc of up to 80% of the radius, inside the fountain ring.
                    double distance = f_19796_.m_188500_() * radius * 0.8;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Bubble velocity - up and outward like projectile
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.18;
                    double velocityY = 0.35 + f_19796_.m_188500_() * 0.5;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.18;

                    serverLevel.m_8767_(
                            TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Foam/mist layer - low smog effect
                for (int i = 0; i < foamCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.75;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Slight color variation
                    int rand = f_19796_.m_188503_(30) - 15;
                    // Clamping keeps each channel within 0 to 255. For acid, green 255 + 14 is
                    // capped at 255, and blue 7 - 15 = -8 is raised to 0.
                    int r = Math.max(0, Math.min(255, (int) (rgb[0] * 255) + rand));
                    int g = Math.max(0, Math.min(255, (int) (rgb[1] * 255) + rand));
                    int b = Math.max(0, Math.min(255, (int) (rgb[2] * 255) + rand));

                    // Outward velocity for spread effect like projectile
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.35;
                    double velocityY = 0.25 + f_19796_.m_188500_() * 0.35;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.35;

                    serverLevel.m_8767_(
                            new CustomPoofParticleOptions(r, g, b, 0.15F),
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }
            }
            case 1 -> {
                // IGNITE: embers + lava drops + smoke + debris
                // Embers rising
                for (int i = 0; i < flameCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.85;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Embers rise from ground
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.25;
                    double velocityY = 0.4 + f_19796_.m_188500_() * 0.6;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.25;

                    serverLevel.m_8767_(
                            ParticleHelper.EMBERS,
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Lava drops/splash
                for (int i = 0; i < lavaCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.85;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Lava drops bounce
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.3;
                    double velocityY = 0.3 + f_19796_.m_188500_() * 0.5;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.3;

                    serverLevel.m_8767_(
                            ParticleTypes.f_123756_,
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Smoke ring around
                for (int i = 0; i < smokeCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.95;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    // Smoke alone gets a random extra height of up to 1 block, which spreads it
                    // into a column instead of a flat layer.
                    double particleY = this.m_20186_() + 0.3 + f_19796_.m_188500_() * 1.0;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Smoke rises lazily
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.3;
                    double velocityY = 0.2 + f_19796_.m_188500_() * 0.25;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.3;

                    serverLevel.m_8767_(
                            ParticleHelper.FIERY_SMOKE,
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Debris burst near impact
                for (int i = 0; i < debrisCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.7;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Debris explodes outward
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.45;
                    double velocityY = 0.35 + f_19796_.m_188500_() * 0.3;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.45;

                    // The debris loop reuses the fiery smoke particle with a tighter spawn disc
                    // and faster outward speed than the smoke ring.
                    serverLevel.m_8767_(
                            ParticleHelper.FIERY_SMOKE,
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }
            }
            case 2 -> {
                // WATER: NotSpinTrailParticleOptions (fountain stream) + foam (poof) + water bubble energy
                // Fountain effect - upward launch like projectile trail
                for (int i = 0; i < fountainCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double spawnDistance = radius * (0.6 + f_19796_.m_188500_() * 0.3); // 60-90% of AoE radius
                    double spawnX = this.m_20185_() + Math.cos(angle) * spawnDistance;
                    double spawnY = this.m_20186_() + 0.1;
                    double spawnZ = this.m_20189_() + Math.sin(angle) * spawnDistance;

                    // Launch upward from ground
                    float velocity = 0.8F + f_19796_.m_188501_() * 0.6F;
                    // Same coordinate-style values as the acid fountain; the two element cases
                    // differ only in colour and bubble particle.
                    double velocityX = spawnX + velocity * Math.cos(angle);
                    double velocityY = spawnY + 0.6F + f_19796_.m_188501_() * 0.8F;
                    double velocityZ = spawnZ + velocity * Math.sin(angle);

                    serverLevel.m_8767_(
                            new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2], 0.04F, 0.6F, 0.75F, 0.0, 50 + f_19796_.m_188503_(30)),
                            spawnX, spawnY, spawnZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Water bubble particles - bouncing effect like projectile
                for (int i = 0; i < bubbleCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.8;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Bubble velocity - up and outward like projectile
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.18;
                    double velocityY = 0.35 + f_19796_.m_188500_() * 0.5;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.18;

                    serverLevel.m_8767_(
                            TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }

                // Foam/mist layer - water smog effect
                for (int i = 0; i < foamCount; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double distance = f_19796_.m_188500_() * radius * 0.75;
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;

                    // Slight color variation
                    int rand = f_19796_.m_188503_(30) - 15;
                    // Same shared-offset colour jitter as the acid foam, here applied to the water
                    // RGB.
                    int r = Math.max(0, Math.min(255, (int) (rgb[0] * 255) + rand));
                    int g = Math.max(0, Math.min(255, (int) (rgb[1] * 255) + rand));
                    int b = Math.max(0, Math.min(255, (int) (rgb[2] * 255) + rand));

                    // Outward velocity for spread effect like projectile
                    double velocityX = (f_19796_.m_188500_() - 0.5) * 0.35;
                    double velocityY = 0.25 + f_19796_.m_188500_() * 0.35;
                    double velocityZ = (f_19796_.m_188500_() - 0.5) * 0.35;

                    serverLevel.m_8767_(
                            new CustomPoofParticleOptions(r, g, b, 0.15F),
                            particleX, particleY, particleZ,
                            0,
                            velocityX, velocityY, velocityZ,
                            1.0
                    );
                }
            }
        }

        // Played with a null player argument at this entity's block position; the pitch is
        // m_216332_(9, 11) scaled by 0.1, so a draw of 9 gives 0.9.
        m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundRegistry.SUNBEAM_IMPACT.get(),
                SoundSource.NEUTRAL,
                1.0F,
                Utils.random.m_216332_(9, 11) * 0.1f
        );
    }

    /* ---------- Accessors ---------- */

    public void setOwner(@Nullable LivingEntity owner) {
        // Passing null leaves any earlier owner in place rather than clearing it.
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }

    @Nullable
    public LivingEntity getOwner() {
        // The cached owner is returned only while its m_6084_ check passes; otherwise the UUID
        // lookup is tried again.
        if (cachedOwner != null && cachedOwner.m_6084_()) return cachedOwner;
        // The UUID lookup needs a ServerLevel, so on other levels only an owner set through
        // setOwner can be returned.
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUUID);
            // A UUID that resolves to nothing, or to a non-living entity, gives null, and
            // canHitEntity then treats every target as fair game.
            if (entity instanceof LivingEntity livingEntity) {
                cachedOwner = livingEntity;
                return cachedOwner;
            }
        }
        return null;
    }

    /**
     * These setters write synced data, so values set on the server before the first tick are also
     * seen by the client copy.
     */
    public int getElement()                 { return f_19804_.m_135370_(ELEMENT); }
    public void setElement(int element)     { f_19804_.m_135381_(ELEMENT, element); }
    public int getBaseAmplifier()           { return f_19804_.m_135370_(BASE_AMPLIFIER); }
    public void setBaseAmplifier(int amp)   { f_19804_.m_135381_(BASE_AMPLIFIER, amp); }
    public float getDamage()                { return f_19804_.m_135370_(DAMAGE); }
    public void setDamage(float damage)     { f_19804_.m_135381_(DAMAGE, damage); }
    public float getWidth()                 { return f_19804_.m_135370_(WIDTH); }
    public void setWidth(float width)       { f_19804_.m_135381_(WIDTH, width); }
    public float getHeight()                { return f_19804_.m_135370_(HEIGHT); }
    public void setHeight(float height)     { f_19804_.m_135381_(HEIGHT, height); }
    public float getHpDamage()              { return f_19804_.m_135370_(HP_DAMAGE); }
    /**
     * Negative fractions are raised to 0, so the HP share can add damage but never take it away.
     */
    public void setHpDamage(float hpDmg)    { f_19804_.m_135381_(HP_DAMAGE, Math.max(0.0f, hpDmg)); }

    /** Total damage = base damage + (target max HP * hpDamage fraction) */
    private float computeDamageFor(LivingEntity target) {
        // Example: DAMAGE 10, a target whose m_21233_ is 40, and HP_DAMAGE 0.05 give 10 + 40 *
        // 0.05 = 12; with the default fraction of 0 every target takes exactly DAMAGE.
        return getDamage() + target.m_21233_() * getHpDamage();
    }

    private int getElementHexColor() {
        // Packs the float colour as 0xRRGGBB, truncating each channel: acid (0.55, 1.0, 0.03)
        // becomes 140, 255, 7, which is 0x8CFF07.
        float[] rgb = getElementRGB();
        int r = (int) (rgb[0] * 255);
        int g = (int) (rgb[1] * 255);
        int b = (int) (rgb[2] * 255);
        return (r << 16) | (g << 8) | b;
    }

    /** Returns RGB for current element: 0 acid, 1 ignite, 2 water */
    public float[] getElementRGB() {
        // Any element value outside 1 and 2 falls to the acid colour here, even though the effect
        // and particle switches do nothing for such values.
        return switch (getElement()) {
            case 1 -> new float[]{1.0F, 0.53F, 0.11F};
            case 2 -> new float[]{0.46F, 0.83F, 0.96F};
            default -> new float[]{0.55F, 1.0F, 0.03F};
        };
    }

    /* ---------- Misc overrides ---------- */

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
        // No-op: prevent all entity pushing
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    public void onAntiMagic(MagicData magicData) {
        // Ends the strike at once; if the hit has not yet happened, no damage, effects or impact
        // particles follow.
        m_146870_();
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is used so that the client creates this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
