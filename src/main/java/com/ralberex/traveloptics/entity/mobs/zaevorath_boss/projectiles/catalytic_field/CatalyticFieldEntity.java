/*
 * Implements a one-shot elemental blast zone that warns for WINDUP_DURATION ticks, then hits the
 * living entities inside its radius once and removes itself. The synced ELEMENT value (0 nature, 1
 * fire, 2 aqua, per the code's own labels) picks the color, sound, status effects, screen
 * distortion and particle sets. The synced HPDAMAGE value adds a share of each target's m_21233_()
 * to the flat damage from the parent AoeEntity. Control runs through the tick method: at count 1
 * it spawns the warning ring and distortion, below 20 it emits windup particles, and at exactly 20
 * it deals damage, throws block visuals and blast particles, then discards itself. Three boolean
 * flags and the saved counter stop each one-time step from running again after a save and reload.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_field;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.L_Ender.cataclysm.client.particle.Options.NotSpinTrailParticleOptions;

import io.redspace.ironsspellbooks.entity.spells.AoeEntity;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A circular area whose whole effect is one delayed blast; the element and HP-fraction values live
 * in synced entity data so the f_46443_ side can pick particles and colors without extra messages.
 */
public class CatalyticFieldEntity extends AoeEntity implements IZaevorathDiscardable {
    
    /**
     * Element selector read by every element-dependent switch; 0, 1 and 2 have their own branches,
     * and any other value falls back to the fire sound, the green color and no effects, distortion
     * or particles.
     */
    private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData
            .m_135353_(CatalyticFieldEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Fraction of the target's m_21233_() added to the base damage; 0.0f, the default, means flat
     * damage only.
     */
    private static final EntityDataAccessor<Float> HPDAMAGE = SynchedEntityData
            .m_135353_(CatalyticFieldEntity.class, EntityDataSerializers.f_135029_);
    
    /**
     * Tick count at which the blast fires; it also sets the distortion length and, doubled, the
     * 40-tick life of the warning ring.
     */
    private static final int WINDUP_DURATION = 20; // 1 second windup
    /**
     * These three flags are persisted so a field reloaded mid-windup neither respawns its ring and
     * distortion nor blasts twice.
     */
    private boolean visualSpawned = false;
    private boolean windupEffectSpawned = false;
    private boolean hasDealtDamage = false;
    
    /**
     * Leaves the area shape as the parent sets it; only the level-only constructor calls
     * setCircular.
     */
    public CatalyticFieldEntity(EntityType<? extends Projectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }
    
    /**
     * Convenience constructor used with the registered CATALYTIC_FIELD_AOE type; it makes the area
     * circular, which matches the squared-distance test in the damage pass.
     */
    public CatalyticFieldEntity(Level level) {
        super(TravelopticsEntities.CATALYTIC_FIELD_AOE.get(), level);
        this.setCircular();
    }
    
    /**
     * Registers ELEMENT with 0 (nature) and HPDAMAGE with 0.0f on top of the parent's entries; a
     * field whose setters are never called is a green nature blast with no HP-based damage.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ELEMENT, 0);
        this.f_19804_.m_135372_(HPDAMAGE, 0.0f);
    }
    
    /**
     * Writes the element, HP fraction, the three one-time flags and the f_19797_ counter, so the
     * windup resumes at the same tick after a reload.
     */
    @Override
    protected void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        // Element and HP fraction come from synced data through the getters, not from fields.
        pCompound.m_128405_("Element", this.getElement());
        pCompound.m_128350_("HpDamage", this.getHpDamage());
        pCompound.m_128379_("VisualSpawned", this.visualSpawned);
        pCompound.m_128379_("HasDealtDamage", this.hasDealtDamage);
        pCompound.m_128379_("WindupEffectSpawned", this.windupEffectSpawned);
        // Saving f_19797_ as "Age" matters because every phase check compares it to exact values
        // (1 and WINDUP_DURATION).
        pCompound.m_128405_("Age", this.f_19797_);
    }
    
    /**
     * Each key is read only if present, so a tag missing some keys keeps the defaults and flags
     * already set rather than resetting them to zero or false.
     */
    @Override
    protected void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        if (pCompound.m_128441_("Element")) {
            this.setElement(pCompound.m_128451_("Element"));
        }
        if (pCompound.m_128441_("HpDamage")) {
            this.setHpDamage(pCompound.m_128457_("HpDamage"));
        }
        if (pCompound.m_128441_("VisualSpawned")) {
            this.visualSpawned = pCompound.m_128471_("VisualSpawned");
        }
        if (pCompound.m_128441_("HasDealtDamage")) {
            this.hasDealtDamage = pCompound.m_128471_("HasDealtDamage");
        }
        if (pCompound.m_128441_("WindupEffectSpawned")) {
            this.windupEffectSpawned = pCompound.m_128471_("WindupEffectSpawned");
        }
        if (pCompound.m_128441_("Age")) {
            // Restores the counter so the exact-match checks on 1 and 20 line up with the saved
            // progress.
            this.f_19797_ = pCompound.m_128451_("Age");
        }
    }
    
    /**
     * Runs the parent tick first, then the phase logic below; the order of the blocks does not
     * matter for counts 1 and 20, since each is gated on a different count.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Spawn visual target area immediately
        if (!this.m_9236_().f_46443_ && this.f_19797_ == 1 && !visualSpawned) {
            spawnVisualTargetArea();
            visualSpawned = true;
        }
        
        // Spawn windup screen distortion effect immediately
        if (!this.m_9236_().f_46443_ && this.f_19797_ == 1 && !windupEffectSpawned) {
            spawnWindupEffect();
            windupEffectSpawned = true;
        }
        
        // Spawn windup particles during warmup phase
        if (this.m_9236_().f_46443_ && this.f_19797_ < WINDUP_DURATION) {
            spawnWindupParticles();
        }
        
        // After windup completes, deal damage once and despawn
        if (this.f_19797_ == WINDUP_DURATION && !hasDealtDamage && !this.m_9236_().f_46443_) {
            // Damage goes first so targets are hit while the entity is still in the world; the
            // flying blocks then sample the terrain, and the flag is set before the particle and
            // message calls.
            dealDamageToEntitiesInRadius();
            spawnFlyingBlocks();
            hasDealtDamage = true;
            
            // Must stay in this branch: spawnBlastParticles exits unless the level is a
            // ServerLevel.
            spawnBlastParticles();
            
            // Element-colored explosion burst for the blast
            TravelopticsMessages.sendExplosionBurstToRange(
                this.m_9236_(),
                this.m_20182_(),
                32.0,
                this.getRadius() * 1.35f,
                10,
                this.getElementHexColor(),
                true,
                this.getRadius() * 2.0f,
                this.getElementHexColor());
            
            // Despawn after dealing damage
            this.m_146870_();
        }
    }
    
    /**
     * Gathers living entities in the entity's box grown by 2 on y only, then keeps those within
     * the circular radius, so the test is a circle in x/z with a height limit from the box.
     */
    private void dealDamageToEntitiesInRadius() {
        List<LivingEntity> targets = this.m_9236_().m_45976_(LivingEntity.class, 
            this.m_20191_().m_82377_(0, 2, 0));
        
        // Comparing squared distances avoids a square root; for radius 4 the cutoff is 16, and a
        // target exactly 4 blocks away is not hit because the test is strict.
        float radiusSqr = this.getRadius() * this.getRadius();
        // One damage source is built per blast and shared by all targets, with this entity as the
        // direct source and m_19749_() passed as the second argument.
        DamageSource damageSource = TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.m_19749_());
        
        for (LivingEntity target : targets) {
            // Entities that m_5603_ rejects are skipped before the distance test, so they take
            // neither damage nor element effects.
            if (!this.m_5603_(target)) {
                continue;
            }
            
            if (target.m_20280_(this) < radiusSqr) {
                // Apply damage
                target.m_6469_(damageSource, this.getDamage() + (target.m_21233_() * this.getHpDamage()));
                
                // Apply element-based effects
                applyElementEffects(target);
            }
        }
        
        // Play explosive sound based on element
        SoundEvent blastSound = switch (this.getElement()) {
            case 0 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_NATURE.get();
            case 1 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_FIRE.get();
            case 2 -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_AQUA.get();
            // Any element outside 0 to 2 reuses the fire blast sound.
            default -> TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_FIRE.get();
        };
        this.m_5496_(blastSound, 3.0f, 1.2f);
        
        // Create screen shake for main explosion
        TOScreenShakeEntity.createScreenShake(this.m_9236_(), this.m_20182_(),
                this.getRadius() * 2.0f,
                0.045f, // Moderate intensity
                8,      // Duration
                0,      // No fade in
                4,      // Smaller fade out
                false);
    }
    
    /**
     * Adds the element's lingering penalties to one target that was hit; elements other than 0, 1
     * and 2 match no case and add nothing.
     */
    private void applyElementEffects(LivingEntity target) {
        switch (this.getElement()) {
            case 0 -> { // Nature - Irradiated
                // 1200 ticks at amplifier 2; the trailing false, true, true mark the effect as not
                // ambient, with visible particles and an icon.
                target.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 1200, 2, false, true, true));
            }
            case 1 -> { // Fire - Rend and Burning
                // Sets the target on fire with m_20254_(6) first, then adds a 600-tick Rend at
                // amplifier 9.
                target.m_20254_(6);
                target.m_7292_(new MobEffectInstance(MobEffectRegistry.REND.get(), 600, 9, false, true, true));
            }
            case 2 -> { // Aqua - Slowness and Mana Wither
                // A short 120-tick Slowness at amplifier 1, paired with a 600-tick Mana Wither at
                // amplifier 4.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 1, false, true, true));
                target.m_7292_(new MobEffectInstance(TravelopticsEffects.MANA_WITHER.get(), 600, 4, false, true, true));
            }
        }
    }
    
    /**
     * Throws decorative block entities whose looks are sampled from the terrain around the field,
     * so the debris matches the local ground; it only spawns visuals and never changes the blocks.
     */
    private void spawnFlyingBlocks() {
        // Find blocks in the area
        List<BlockState> nearbyBlocks = new ArrayList<>();
        
        // Starts from the block below the entity and scans a (2r+1)² square over three layers
        // around it; radius 3.2 gives a search radius of 4, that is 9 × 9 × 3 = 243 positions.
        BlockPos centerPos = this.m_20183_().m_7495_();
        int searchRadius = (int) Math.ceil(this.getRadius());
        
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int z = -searchRadius; z <= searchRadius; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    BlockState blockState = this.m_9236_().m_8055_(checkPos);
                    
                    // Skips air and blocks failing m_278721_(); duplicates are kept, so common
                    // ground blocks are picked more often below.
                    if (!blockState.m_60795_() && !blockState.m_278721_()) {
                        nearbyBlocks.add(blockState);
                    }
                }
            }
        }
        
        // With nothing solid nearby, for example over a void, no debris is thrown, which also
        // keeps the random index below from getting a zero bound.
        if (nearbyBlocks.isEmpty()) {
            return;
        }
        
        // Number of blocks scales with radius
        int blockCount = (int) (this.getRadius() * 2) + this.f_19796_.m_188503_(((int) (this.getRadius() * 2) / 2) + 1);
        Vec3 centerPos3 = this.m_20182_();
        
        for (int i = 0; i < blockCount; i++) {
            // Each debris block picks a random entry from the sampled states, so blocks in the
            // list more often come up more often.
            BlockState randomBlock = nearbyBlocks.get(this.f_19796_.m_188503_(nearbyBlocks.size()));
            
            // Create longer-lasting flying block with immediate fade-in
            TOFlyingBlockVisualEntity flyingBlock = new TOFlyingBlockVisualEntity(
                TravelopticsEntities.FLYING_BLOCK.get(),
                this.m_9236_(),
                30 + this.f_19796_.m_188503_(20), // 1.5-2.5 seconds of flight
                randomBlock,
                true, // Has trail particles
                3, // Fade in duration for smooth appearance
                0  // No fade out
            );
            
            // Distribute blocks across the entire radius using polar coordinates
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            
            // Distance distribution - concentrate blocks toward the outer edge
            double distanceRoll = this.f_19796_.m_188500_();
            double distance;
            // One roll picks the band and a second roll places the block inside it: 25% fall
            // within 0–0.4r, 35% within 0.4–0.7r and 40% within 0.7–1.0r.
            if (distanceRoll < 0.25) {
                // 25% close to center
                distance = this.getRadius() * (this.f_19796_.m_188500_() * 0.4);
            } else if (distanceRoll < 0.60) {
                // 35% middle range
                distance = this.getRadius() * (0.4 + this.f_19796_.m_188500_() * 0.3);
            } else {
                // 40% near the edge
                distance = this.getRadius() * (0.7 + this.f_19796_.m_188500_() * 0.3);
            }
            
            // Polar placement around the exact position, not the block below, 0.1 above the
            // entity's y so the debris starts just over the ground.
            double spawnX = centerPos3.f_82479_ + Math.cos(angle) * distance;
            double spawnZ = centerPos3.f_82481_ + Math.sin(angle) * distance;
            flyingBlock.m_6034_(spawnX, centerPos3.f_82480_ + 0.1, spawnZ);
            
            // Blocks further from center get more horizontal speed
            double velocityMultiplier = 0.5 + (distance / this.getRadius()) * 0.5;
            
            // The outward speed follows the placement angle, so debris flies away from the center,
            // at 0.3–0.7 times the multiplier before jitter.
            double vx = Math.cos(angle) * (0.3 + this.f_19796_.m_188500_() * 0.4) * velocityMultiplier;
            double vz = Math.sin(angle) * (0.3 + this.f_19796_.m_188500_() * 0.4) * velocityMultiplier;
            double vy = 0.4 + this.f_19796_.m_188500_() * 0.5; // Higher upward velocity
            
            // Add some random perturbation
            vx += (this.f_19796_.m_188500_() - 0.5) * 0.3;
            vz += (this.f_19796_.m_188500_() - 0.5) * 0.3;
            vy += (this.f_19796_.m_188500_() - 0.5) * 0.2;
            
            flyingBlock.m_20334_(vx, vy, vz);
            // Position and motion are set before the entity is added, so it starts moving on its
            // first tick.
            this.m_9236_().m_7967_(flyingBlock);
        }
    }
    
    /**
     * Creates the colored ground ring that warns players where the blast will land; the created
     * entity is not kept, so the field does not track it afterward.
     */
    private void spawnVisualTargetArea() {
        // Use TargetedAreaEntity for the visual warning indicator
        int elementColor = getElementHexColor();
        
        TargetedAreaEntity visualEntity = TargetedAreaEntity.createTargetAreaEntity(
            this.m_9236_(),
            this.m_20182_(),
            this.getRadius(),
            elementColor
        );
        
        // The ring lasts 40 ticks, 20 longer than the windup, so it is still fading when the blast
        // fires and this entity is discarded.
        visualEntity.setDuration(WINDUP_DURATION * 2); // 2 seconds
        // Setting this field as the owner ties the ring to it; with fading on, the ring fades out
        // rather than vanishing.
        visualEntity.setOwner(this);
        visualEntity.setShouldFade(true);
    }
    
    /**
     * Sends each element's screen distortion to players in range; the range is 1.2 times the
     * radius so the warning covers a bit beyond the damage circle, and the length matches
     * WINDUP_DURATION.
     */
    private void spawnWindupEffect() {
        // Area screen distortion for telegraphing
        switch (this.getElement()) {
            case 0 -> TravelopticsMessages.sendChromaticAberrationToRange( // Nature - Chromatic aberration
                this,
                this.m_20182_(),
                this.getRadius() * 1.2f,
                0.8f,
                10,
                WINDUP_DURATION,
                10,
                false);
            case 1 -> TravelopticsMessages.sendHeatHazeToRange( // Fire - Heat haze
                this,
                this.m_20182_(),
                this.getRadius() * 1.2f,
                0.8f,
                10,
                WINDUP_DURATION,
                10,
                false);
            case 2 -> TravelopticsMessages.sendWaterDistortionToRange( // Aqua - Water distortion
                this,
                this.m_20182_(),
                this.getRadius() * 1.2f,
                0.8f,
                10,
                WINDUP_DURATION,
                10,
                false);
        }
    }
    
    /**
     * Packs the element's float color into 0xRRGGBB, truncating each channel; fire (1.0, 0.53,
     * 0.11) becomes 255, 135, 28, that is 0xFF871C, and the default green becomes 0x8CFF07.
     */
    private int getElementHexColor() {
        float[] rgb = this.getElementRGB();
        int r = (int)(rgb[0] * 255);
        int g = (int)(rgb[1] * 255);
        int b = (int)(rgb[2] * 255);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Package-private color source shared by the hex packer and both particle methods; a new array
     * is built on each call, so callers can change it without side effects.
     */
    float[] getElementRGB() {
        return switch (this.getElement()) {
            case 1 -> new float[]{1.0f, 0.53f, 0.11f}; // orange
            case 2 -> new float[]{0.46f, 0.83f, 0.96f}; // blue
            default -> new float[]{0.55f, 1.0f, 0.03f}; // green
        };
    }
    
    /**
     * Reads the synced value, so both sides see the element once it is set on the side that owns
     * the entity.
     */
    public int getElement() {
        return this.f_19804_.m_135370_(ELEMENT);
    }
    
    public void setElement(int element) {
        this.f_19804_.m_135381_(ELEMENT, element);
    }
    
    public float getHpDamage() {
        return this.f_19804_.m_135370_(HPDAMAGE);
    }
    
    /**
     * Stores a fraction of the target's m_21233_(); for example 0.1 adds a tenth of it to each
     * hit.
     */
    public void setHpDamage(float hpdamage) {
        this.f_19804_.m_135381_(HPDAMAGE, hpdamage);
    }
    
    /**
     * Emits a few element particles per tick inside the circle during the windup; counts scale
     * with radius but never drop below one, so radius 1 still gives 1 bubble (round(0.4) is 0,
     * raised to 1) and radius 5 gives 2.
     */
    private void spawnWindupParticles() {
        // This guard repeats the tick's own check, so the method does nothing if called from
        // elsewhere on the other side.
        if (!this.m_9236_().f_46443_)
            return;
        
        float radius = this.getRadius();
        float[] rgb = this.getElementRGB();
        // All five counts are computed up front even though each element uses at most two of them.
        int natureBubbleCount = Math.max(1, Math.round(radius * 0.4f));
        int natureFoamCount = Math.max(1, Math.round(radius * 0.3f));
        int fireEmberCount = Math.max(1, Math.round(radius * 0.4f));
        int aquaBubbleCount = Math.max(1, Math.round(radius * 0.4f));
        int aquaFoamCount = Math.max(1, Math.round(radius * 0.3f));
        
        switch (this.getElement()) {
            case 0 -> {
            // Rising bubbles
                for (int i = 0; i < natureBubbleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                // Distance is uniform in 0 to r, not in area, so particles gather toward the
                // center.
                double distance = this.f_19796_.m_188500_() * radius;
                
                double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1 + this.f_19796_.m_188500_() * 0.2;
                double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                
                    // Bubbles start 0.1–0.3 above the ground and rise at 0.1–0.25 per tick.
                    double motionY = 0.1 + this.f_19796_.m_188500_() * 0.15;
                
                this.m_9236_().m_7106_(
                    TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        particleX, particleY, particleZ,
                    0, motionY, 0
                );
            }
                
                // Brighter spores coating the ground
                for (int i = 0; i < natureFoamCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = this.f_19796_.m_188500_() * radius;
                
                double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                
                    // Subtle spore color variations
                    int rand = this.f_19796_.m_188503_(20) - 10;
                    int r = Math.max(0, Math.min(255, (int)(rgb[0] * 255) + rand));
                    int g = Math.max(0, Math.min(255, (int)(rgb[1] * 255) + rand));
                    int b = Math.max(0, Math.min(255, (int)(rgb[2] * 255) + rand));
                
                this.m_9236_().m_7106_(
                        new CustomPoofParticleOptions(r, g, b, 0.08f),
                        particleX, particleY, particleZ,
                    0, -0.01, 0
                );
                }
            }
            
            case 1 -> {
            // Rising embers
                for (int i = 0; i < fireEmberCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = this.f_19796_.m_188500_() * radius;
                
                double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    // Embers start just 0.05 above the ground and rise at 0.08–0.2 per tick.
                    double particleY = this.m_20186_() + 0.05;
                double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                
                    double motionY = 0.08 + this.f_19796_.m_188500_() * 0.12;
                
                this.m_9236_().m_7106_(
                    ParticleHelper.EMBERS,
                        particleX, particleY, particleZ,
                    0, motionY, 0
                );
            }
            }
            
            // Same bubble and ground-foam pattern as nature, using the water bubble particle and
            // the blue color.
            case 2 -> { // Aqua - Water bubbles/spheres and foam-like fog
                // Rising bubbles
                for (int i = 0; i < aquaBubbleCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1 + this.f_19796_.m_188500_() * 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionY = 0.1 + this.f_19796_.m_188500_() * 0.15;
                    
                    this.m_9236_().m_7106_(
                        TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                        particleX, particleY, particleZ,
                        0, motionY, 0
                    );
                }
                
                // Brighter foam/fog coating the ground
                for (int i = 0; i < aquaFoamCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    // Subtle color variations
                    int rand = this.f_19796_.m_188503_(20) - 10;
                    int r = Math.max(0, Math.min(255, (int)(rgb[0] * 255) + rand));
                    int g = Math.max(0, Math.min(255, (int)(rgb[1] * 255) + rand));
                    int b = Math.max(0, Math.min(255, (int)(rgb[2] * 255) + rand));
                    
                    this.m_9236_().m_7106_(
                        new CustomPoofParticleOptions(r, g, b, 0.08f),
                        particleX, particleY, particleZ,
                        0, -0.01, 0
                    );
                }
            }
        }
    }
    
    /**
     * Spawns the element's burst of particles at the blast tick through the server level's
     * particle broadcast so nearby clients see one burst; on a level that is not a ServerLevel it
     * does nothing.
     */
    private void spawnBlastParticles() {
        // Server-side particles since this is during the explosion tick
        if (!(this.m_9236_() instanceof ServerLevel))
            return;
            
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        float radius = this.getRadius();
        float[] rgb = this.getElementRGB();
        // All counts scale with radius; for radius 4: splashes 8 + 6 = 14, bubbles 12, foam 10,
        // poison 9, lava 10, smoke 16, bursts 6, fog 9.
        int natureSplashCount = 8 + (int)(radius * 1.5f);
        int bubbleCount = Math.round(radius * 3);
        int foamCount = Math.round(radius * 2.5f);
        int poisonCount = Math.round(radius * 2.2f);
        int lavaCount = Math.round(radius * 2.5f);
        int smokeCount = Math.round(radius * 4.0f);
        int burstCount = Math.round(radius * 1.5f);
        int aquaSplashCount = 8 + (int)(radius * 1.5f);
        int fogCount = Math.round(radius * 2.2f);
        
        switch (this.getElement()) {
            case 0 -> { // Nature - Green trail splash, bubbles, smoke burst, poison cloud
                // Green ground splash trails with upward force
                for (int i = 0; i < natureSplashCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // Splash trails start in the outer half of the circle, 0.5r to 1.0r from the
                    // center, so they ring the blast edge.
                    double spawnDistance = radius * (0.5 + this.f_19796_.m_188500_() * 0.5); // 50% to 100% of radius
                    double spawnX = this.m_20185_() + Math.cos(angle) * spawnDistance;
                    double spawnY = this.m_20186_() + 0.1;
                    double spawnZ = this.m_20189_() + Math.sin(angle) * spawnDistance;
                    
                    // Outward velocity
                    float velocity = 1.2f + this.f_19796_.m_188501_() * 1.0f; // 1.2-2.2 blocks
                    // These values are points 1.2–2.2 blocks further out and 0.8–2.0 blocks up,
                    // not velocities; with a count of 0, sendParticles hands the three offsets to
                    // the particle as motion values scaled by the final 1.0.
                    double extraX = spawnX + velocity * Math.cos(angle);
                    double extraY = spawnY + 0.8f + this.f_19796_.m_188501_() * 1.2f; // Strong upward: 0.8-2.0 blocks height
                    double extraZ = spawnZ + velocity * Math.sin(angle);
                    
                    serverLevel.m_8767_(
                        new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2], 0.04F, 0.6F, 0.75F,
                                0.0, 50 + this.f_19796_.m_188503_(30)),
                        spawnX, spawnY, spawnZ,
                        0, extraX, extraY, extraZ,
                        1.0
                    );
                }
                
                // Acid bubbles
                for (int i = 0; i < bubbleCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // Bubbles stay within 80% of the radius, so they fill the interior while the
                    // splash trails mark the rim.
                    double distance = this.f_19796_.m_188500_() * radius * 0.8;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                        // With count 0 these act as each bubble's direction: a small sideways
                        // drift of ±0.075 and a strong rise of 0.3–0.7.
                        double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                        double motionY = 0.3 + this.f_19796_.m_188500_() * 0.4;
                        double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    
                    serverLevel.m_8767_(
                            TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
                
                // Smoke burst from acid reaction
                for (int i = 0; i < burstCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // The smoke burst is kept to the inner 60% to give a central plume.
                    double distance = this.f_19796_.m_188500_() * radius * 0.6;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    double motionY = 0.25 + this.f_19796_.m_188500_() * 0.2;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    
                    serverLevel.m_8767_(
                            TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(),
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
                
                // Lingering poison cloud
                for (int i = 0; i < poisonCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius * 0.85;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.15 + this.f_19796_.m_188500_() * 0.5;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    // Very slow motion (±0.04 sideways, 0.06–0.1 up) so the poison cloud hangs
                    // over the area after the blast.
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.08;
                    double motionY = 0.06 + this.f_19796_.m_188500_() * 0.04;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.08;
                    
                    serverLevel.m_8767_(
                        ParticleHelper.POISON_CLOUD,
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
            }
            
            case 1 -> { // Fire - Lava, fiery smoke ground, smoke burst
                // Lava particles
                for (int i = 0; i < lavaCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius * 0.8;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    // Unlike the other loops, this uses count 1 with zero offsets and zero speed,
                    // which places exactly one particle at the chosen point with no spread.
                    serverLevel.m_8767_(
                        ParticleTypes.f_123756_,
                        particleX, particleY, particleZ,
                        1, 0, 0, 0, 0.0
                    );
                }
                
                // Fiery smoke ground
                for (int i = 0; i < smokeCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius * 0.9;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    // Smoke starts 0.3–1.1 above the ground so it fills a low layer rather than
                    // sitting flat.
                    double particleY = this.m_20186_() + 0.3 + this.f_19796_.m_188500_() * 0.8;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.2;
                    double motionY = 0.15 + this.f_19796_.m_188500_() * 0.15;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.2;
                    
                    serverLevel.m_8767_(
                        ParticleHelper.FIERY_SMOKE,
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
                
                // Fiery smoke burst
                for (int i = 0; i < burstCount; i++) {
                    // Same inner-60% plume as the nature smoke burst, using fiery smoke.
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius * 0.6;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    double motionY = 0.25 + this.f_19796_.m_188500_() * 0.2;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    
                    serverLevel.m_8767_(
                        ParticleHelper.FIERY_SMOKE,
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
            }
            
            // Mirrors the nature splash trails and bubbles in blue, then adds the foam and fog
            // layers.
            case 2 -> { // Aqua - Blue trail splash, bubbles, foam and TravelopticsParticleHelper.WATER_FOG
                // Blue ground splash trails with upward force
                for (int i = 0; i < aquaSplashCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // Same 0.5r–1.0r rim placement as the nature splash trails.
                    double spawnDistance = radius * (0.5 + this.f_19796_.m_188500_() * 0.5); // 50% to 100% of radius
                    double spawnX = this.m_20185_() + Math.cos(angle) * spawnDistance;
                    double spawnY = this.m_20186_() + 0.1;
                    double spawnZ = this.m_20189_() + Math.sin(angle) * spawnDistance;
                    
                    // Outward velocity
                    float velocity = 1.2f + this.f_19796_.m_188501_() * 1.0f; // 1.2-2.2 blocks
                    // Again points outward and upward fed in as motion values through the count-0
                    // call.
                    double extraX = spawnX + velocity * Math.cos(angle);
                    double extraY = spawnY + 0.8f + this.f_19796_.m_188501_() * 1.2f; // Strong upward: 0.8-2.0 blocks height
                    double extraZ = spawnZ + velocity * Math.sin(angle);
                    
                    serverLevel.m_8767_(
                        new NotSpinTrailParticleOptions(rgb[0], rgb[1], rgb[2], 0.04F, 0.6F, 0.75F,
                                0.0, 50 + this.f_19796_.m_188503_(30)),
                        spawnX, spawnY, spawnZ,
                        0, extraX, extraY, extraZ,
                        1.0
                    );
                }
                
                // Water bubbles
                for (int i = 0; i < bubbleCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius * 0.8;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.1;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    double motionY = 0.3 + this.f_19796_.m_188500_() * 0.4;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    
                    serverLevel.m_8767_(
                        TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
                
                // Water foam/fog particles
                for (int i = 0; i < foamCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // Foam stays within 70% of the radius, tighter than the bubbles.
                    double distance = this.f_19796_.m_188500_() * radius * 0.7;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.2;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    // Wider jitter than in the windup, -15 to +14 shared across all channels and
                    // clamped to 0–255, with larger 0.15 poofs.
                    int rand = this.f_19796_.m_188503_(30) - 15;
                    int r = Math.max(0, Math.min(255, (int)(rgb[0] * 255) + rand));
                    int g = Math.max(0, Math.min(255, (int)(rgb[1] * 255) + rand));
                    int b = Math.max(0, Math.min(255, (int)(rgb[2] * 255) + rand));
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    double motionY = 0.2 + this.f_19796_.m_188500_() * 0.3;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                    
                    serverLevel.m_8767_(
                        new CustomPoofParticleOptions(r, g, b, 0.15f),
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
                
                // Water fog/vapor for TravelopticsParticleHelper.WATER_FOG effect
                for (int i = 0; i < fogCount; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    // The fog uses the same slow, low-drift pattern as the nature poison cloud,
                    // spread to 85% of the radius.
                    double distance = this.f_19796_.m_188500_() * radius * 0.85;
                    
                    double particleX = this.m_20185_() + Math.cos(angle) * distance;
                    double particleY = this.m_20186_() + 0.15 + this.f_19796_.m_188500_() * 0.5;
                    double particleZ = this.m_20189_() + Math.sin(angle) * distance;
                    
                    double motionX = (this.f_19796_.m_188500_() - 0.5) * 0.08;
                    double motionY = 0.06 + this.f_19796_.m_188500_() * 0.04;
                    double motionZ = (this.f_19796_.m_188500_() - 0.5) * 0.08;
                    
                    serverLevel.m_8767_(
                        TravelopticsParticleHelper.WATER_FOG,
                        particleX, particleY, particleZ,
                        0, motionX, motionY, motionZ, 1.0f
                    );
                }
            }
        }
    }
    
    // Unused, since damage is dealt once by the blast
    public void applyEffect(LivingEntity livingEntity) {
        // No-op - damage is handled in dealDamageToEntitiesInRadius
    }
    
    /**
     * Reports no particle count; this entity's visuals come from its own windup and blast methods.
     */
    public float getParticleCount() {
        return 0;
    }
    
    /**
     * An empty Optional means no default particle type is supplied for this area.
     */
    public Optional<ParticleOptions> getParticle() {
        return Optional.empty();
    }
}
