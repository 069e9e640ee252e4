/*
 * Drives a self-propelled sawblade projectile: the second constructor aims it from its owner, and
 * each tick it adds its stored power vector to its velocity, reflects off block faces and wounds
 * every overlapping living entity at most once. An element number in synced data picks the launch
 * sound, the particle colours and the texture: 1 is fire, 2 is aqua and any other value is nature.
 * lifeTicks is shared by the tick logic and the GeckoLib predicates, so summon, spin and discard
 * animations follow the same clock. The server discards the sawblade at 40 ticks, or earlier when
 * its owner's m_213877_ reports true.
 */
package com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile;

import com.ralberex.traveloptics.entity.misc.elemental_wound_effect.ElementalWoundEffectEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;

import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CatalyticSawbladeProjectileEntity extends Projectile implements GeoEntity {

	/** Lifetime in ticks (2 seconds at 20 TPS). */
	private static final int MAX_LIFE = 40;
	/** Discard animation triggers at lifeTicks 35 */
	private static final int DISCARD_ANIM_START = 35;
	/** Cooldown in ticks after bouncing off a block */
	private int bounceCooldown = 0;

	/**
	 * Element, wound damage and both flags live in synced entity data so that the client's
	 * texture, particles and sound choice match the server's values.
	 */
	private static final EntityDataAccessor<Integer> DATA_ELEMENT =
			SynchedEntityData.m_135353_(CatalyticSawbladeProjectileEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Float> DATA_WOUND_DAMAGE =
			SynchedEntityData.m_135353_(CatalyticSawbladeProjectileEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> DATA_PLAY_SPAWN_SOUND =
			SynchedEntityData.m_135353_(CatalyticSawbladeProjectileEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_APPLY_EFFECT =
			SynchedEntityData.m_135353_(CatalyticSawbladeProjectileEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * Per-tick acceleration added to the velocity; it is set in the constructor and replaced on
	 * every bounce, so speed keeps growing in the current travel direction.
	 */
	public double xPower;
	public double yPower;
	public double zPower;

	/**
	 * Shared clock for lifetime, spawn sound and animation predicates; it is saved to NBT so a
	 * reloaded blade keeps its place in the sequence.
	 */
	private int lifeTicks = 0;
	private boolean hasPlayedSummon = false;
	private boolean hasTriggeredDiscard = false;
	/**
	 * Entities already wounded; both the tick scan and m_5790_ check it, so each target is hit
	 * once per projectile.
	 */
	private final List<Entity> victims = new ArrayList<>();

	/**
	 * The live reference is not saved; after loading, only ownerUUID remains and getOwnerAsLiving
	 * rebuilds the reference on the server.
	 */
	private LivingEntity cachedOwner;
	private UUID ownerUUID;

	/**
	 * Every sawblade, however it is built, starts with f_19811_ set and gravity off, so only
	 * velocity and power move it.
	 */
	public CatalyticSawbladeProjectileEntity(EntityType<? extends CatalyticSawbladeProjectileEntity> entityType, Level level) {
		super(entityType, level);
		this.f_19811_ = true;
		this.m_20242_(true); // no gravity
	}

	/**
	 * Spawns at the owner's x and z, at the owner's m_20188_ height minus 0.1, and takes the
	 * owner's rotation.
	 */
	public CatalyticSawbladeProjectileEntity(Level level, LivingEntity owner,
										   double dirX, double dirY, double dirZ,
										   int element, float woundDamage, boolean applyEffect) {
		this(TravelopticsEntities.CATALYTIC_SAWBLADE_PROJECTILE.get(), level);
		this.cachedOwner = owner;
		this.ownerUUID = owner.m_20148_();
		this.m_5602_(owner);
		this.m_7678_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_(),
				owner.m_146908_(), owner.m_146909_());
		this.m_20090_();

		setElement(element);
		setWoundDamage(woundDamage);
		setApplyEffect(applyEffect);

		// The direction is scaled to length 0.15: (3, 0, 4) has length 5 and gives power (0.09, 0,
		// 0.12). A zero vector leaves power at 0, so the blade never accelerates.
		double len = Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
		if (len != 0.0) {
			this.xPower = dirX / len * 0.15;
			this.yPower = dirY / len * 0.15;
			this.zPower = dirZ / len * 0.15;
		}
	}

	// ========== Synced Data ==========

	@Override
	protected void m_8097_() {
		// Defaults apply until a setter or NBT overrides them: element 0 takes the nature branch
		// everywhere, and the wound damage starts at 5.0.
		this.f_19804_.m_135372_(DATA_ELEMENT, 0);
		this.f_19804_.m_135372_(DATA_WOUND_DAMAGE, 5.0f);
		this.f_19804_.m_135372_(DATA_PLAY_SPAWN_SOUND, true);
		this.f_19804_.m_135372_(DATA_APPLY_EFFECT, true);
	}

	public boolean shouldPlaySpawnSound() {
		return this.f_19804_.m_135370_(DATA_PLAY_SPAWN_SOUND);
	}

	public void setPlaySpawnSound(boolean play) {
		this.f_19804_.m_135381_(DATA_PLAY_SPAWN_SOUND, play);
	}

	public int getElement() {
		return this.f_19804_.m_135370_(DATA_ELEMENT);
	}

	public void setElement(int element) {
		this.f_19804_.m_135381_(DATA_ELEMENT, element);
	}

	public float getWoundDamage() {
		return this.f_19804_.m_135370_(DATA_WOUND_DAMAGE);
	}

	public void setWoundDamage(float dmg) {
		this.f_19804_.m_135381_(DATA_WOUND_DAMAGE, dmg);
	}

	public boolean isApplyEffect() {
		return this.f_19804_.m_135370_(DATA_APPLY_EFFECT);
	}

	public void setApplyEffect(boolean value) {
		this.f_19804_.m_135381_(DATA_APPLY_EFFECT, value);
	}

	// ========== Owner ==========

	@Nullable
	public LivingEntity getOwnerAsLiving() {
		// The UUID lookup needs a ServerLevel, so on the client this returns only a reference that
		// was already cached. A UUID that doesn't resolve to a LivingEntity returns null and is
		// tried again on the next call.
		if (cachedOwner == null && ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
			Entity e = serverLevel.m_8791_(ownerUUID);
			if (e instanceof LivingEntity le) {
				cachedOwner = le;
			}
		}
		return cachedOwner;
	}

	@Override
	public void m_5602_(@Nullable Entity entity) {
		super.m_5602_(entity);
		// Keeping the cache and UUID in step here means an owner set through the vanilla path is
		// saved and seen by getOwnerAsLiving too.
		if (entity instanceof LivingEntity le) {
			cachedOwner = le;
			ownerUUID = le.m_20148_();
		}
	}

	// ========== Collision Filters ==========

	@Override
	protected boolean m_5603_(Entity target) {
		// Used as the hit filter in the tick scan; with no owner, every target that passes
		// m_271807_ qualifies, otherwise the owner and entities for which owner.m_7307_ returns
		// true are skipped.
		if (!target.m_271807_()) return false;
		Entity owner = this.m_19749_();
		return owner == null || (!owner.equals(target) && !owner.m_7307_(target));
	}

	// ========== Physics Tick ==========

	@Override
	public void m_8119_() {
		Entity owner = this.m_19749_();
		// Server only, and it runs before super.m_8119_ so the rest of this tick still runs on the
		// discarded entity.
		if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
			this.m_146870_();
		}

		super.m_8119_(); // vanilla Projectile.tick()

		// Incremented on both sides, so the first tick after spawning sees 1 and the spawn sound
		// test below fires once per side.
		this.lifeTicks++;

		// Decrement bounce cooldown
		if (this.bounceCooldown > 0) this.bounceCooldown--;

		// Play spawn sound on first tick
		if (lifeTicks == 1 && shouldPlaySpawnSound()) {
			LivingEntity soundSource = getOwnerAsLiving();
			// The sound plays at the owner's block position when the owner resolves, otherwise at
			// the blade's, and the pitch is randomised between 0.8 and 1.2.
			BlockPos soundPos = soundSource != null ? soundSource.m_20183_() : this.m_20183_();
			Level level = this.m_9236_();
			SoundEvent soundEvent = switch (getElement()) {
				case 1 -> TravelopticsSounds.CATALYTIC_SAWBLADE_LAUNCH_FIRE.get();
				case 2 -> TravelopticsSounds.CATALYTIC_SAWBLADE_LAUNCH_AQUA.get();
				default -> TravelopticsSounds.CATALYTIC_SAWBLADE_LAUNCH_NATURE.get();
			};
			level.m_5594_(null, soundPos, soundEvent, SoundSource.PLAYERS, 
							1.5f, 0.8f + this.f_19796_.m_188501_() * 0.4f);
		}

		// Discard after MAX_LIFE ticks
		if (this.lifeTicks >= MAX_LIFE) {
			// Returning here skips movement, particles and hit detection on the final tick.
			this.m_146870_();
			return;
		}

		// Trigger discard animation (server only)
		if (!this.m_9236_().f_46443_ && this.lifeTicks >= DISCARD_ANIM_START && !this.hasTriggeredDiscard) {
			// The flag is saved to NBT, so a reload after tick 35 does not trigger the animation
			// again; the controller and trigger names must match discardController.
			this.hasTriggeredDiscard = true;
			triggerAnim("discard_controller", "discard_trigger");
		}

		Vec3 motion = this.m_20184_();
		Vec3 currentPos = this.m_20182_();
		Vec3 nextPos = currentPos.m_82549_(motion);

		// Block reflection, skipped (and cooldown reduced again) while the bounce cooldown is active
		if (this.bounceCooldown > 0) {
			this.bounceCooldown--;
		} else {
			// Ray-traces the segment this tick will travel, catching a wall before the blade
			// enters it rather than after.
			BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
					currentPos,
					nextPos,
					ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE,
					this
			));

			if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
				// Mirror the motion on the hit face's normal
				Vec3 normal = Vec3.m_82528_(blockHit.m_82434_().m_122436_());
				// The motion is reflected across the face normal as m - 2(m·n)n: motion (0.2,
				// -0.3, 0) hitting a floor with normal (0, 1, 0) gives dot -0.3 and becomes (0.2,
				// 0.3, 0).
				Vec3 newMotion = motion.m_82546_(normal.m_82490_(2.0 * motion.m_82526_(normal)));
				// Power becomes a tenth of the reflected motion, so the example above now
				// accelerates by (0.02, 0.03, 0) per tick along the new heading.
				this.xPower = newMotion.f_82479_ * 0.1;
				this.yPower = newMotion.f_82480_ * 0.1;
				this.zPower = newMotion.f_82481_ * 0.1;
				motion = newMotion;
				// Three ticks of cooldown stop the next scans, and m_8060_, from reflecting again
				// off the same face while the blade is still close to it.
				this.bounceCooldown = 3;
			}
		}

		// The position is advanced by this tick's motion, before power is added, so the new
		// velocity only moves the blade from the next tick on.
		double nextX = m_20185_() + motion.f_82479_;
		double nextY = m_20186_() + motion.f_82480_;
		double nextZ = m_20189_() + motion.f_82481_;

		// Face the movement direction, then apply power
		ProjectileUtil.m_37284_(this, 0.2F);

		// The new velocity is the possibly reflected motion plus power; it is what the next tick
		// reads from m_20184_.
		m_20256_(motion.m_82520_(this.xPower, this.yPower, this.zPower));
		m_6034_(nextX, nextY, nextZ);
		m_20101_(); // checkInsideBlocks

		// Particles are purely visual and run only on the client; damage runs only on the server
		// below.
		if (this.m_9236_().f_46443_) spawnTrailParticles();

		// Server entity hit detection (check if any entities overlap with the expanded hitbox)
		if (!this.m_9236_().f_46443_) {
			// Inflating the bounding box by 0.5 on each side makes the blade hit targets up to
			// half a block beyond its visible edge.
			AABB hitBox = this.m_20191_().m_82400_(0.5);
			List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, hitBox);
			for (Entity entity : nearbyEntities) {
				// The intersects test repeats the box query's overlap check hitbox-to-hitbox
				// before dispatching a synthetic entity hit.
				if (m_5603_(entity) && !victims.contains(entity)) {
					if (entity.m_20191_().m_82381_(hitBox)) { // Hitbox-to-Hitbox
						this.m_5790_(new EntityHitResult(entity));
					}
				}
			}
		}
	}

	// ========== Hit Handling ==========

	@Override
	protected void m_5790_(EntityHitResult result) {
		// super runs on both sides before the client returns, so any base-class behaviour still
		// happens client-side.
		super.m_5790_(result);
		if (this.m_9236_().f_46443_) return;

		Entity target = result.m_82443_();
		// The same victims rule also covers hits from the vanilla collision path, not just the
		// tick scan.
		if (victims.contains(target)) return;

		if (target instanceof LivingEntity livingTarget) {
			LivingEntity caster = getOwnerAsLiving();
			if (livingTarget == caster) return;
			if (caster != null && caster.m_7307_(livingTarget)) return;

			// Owner and allied targets return earlier; a null caster still wounds. Only
			// LivingEntity targets are recorded, so other entities can be passed in again.
			ElementalWoundEffectEntity.applyWoundedEffect(
					livingTarget,
					caster,
					getWoundDamage(),
					getElement(),
					isApplyEffect()
			);
			victims.add(target);
		}
	}

	/**
	 * Uses the same reflection and power update as the tick scan, but is skipped while the
	 * cooldown runs, so the two paths don't both reflect one collision.
	 */
	@Override
	protected void m_8060_(BlockHitResult result) {
		// Fallback or additional bounce
		if (this.bounceCooldown > 0) return;
		
		Vec3 motion = this.m_20184_();
		Vec3 normal = Vec3.m_82528_(result.m_82434_().m_122436_());
		Vec3 newMotion = motion.m_82546_(normal.m_82490_(2.0 * motion.m_82526_(normal)));
		
		// Update power for bounce
		this.xPower = newMotion.f_82479_ * 0.1;
		this.yPower = newMotion.f_82480_ * 0.1;
		this.zPower = newMotion.f_82481_ * 0.1;
		
		this.m_20256_(newMotion);
		this.bounceCooldown = 3;
	}

	// ========== Client Particle Trail ==========

	private void spawnTrailParticles() {
		// Particles start at random points inside the current bounding box, so the trail fills the
		// blade's volume.
		AABB visualBox = this.m_20191_();

		Vec3 motion = this.m_20184_();
		double speed = motion.m_82553_();

		// Determine colors
		float[] c;
		c = switch (getElement()) {
			case 1 -> new float[]{1.0f, 0.53f, 0.11f}; 
			case 2 -> new float[]{0.46f, 0.83f, 0.96f}; 
			default -> new float[]{0.55f, 1.0f, 0.03f}; 
		};
		// Colour fractions are scaled to 0–255 and truncated: fire's 0.53 becomes 135 and 0.11
		// becomes 28.
		int colorR = (int)(c[0] * 255);
		int colorG = (int)(c[1] * 255);
		int colorB = (int)(c[2] * 255);

		// Calculate backward relative to movement
		Vec3 backDir = (speed > 0.01) ? motion.m_82541_().m_82490_(-1.0) : Vec3.f_82478_;

		// 1. Lightning trail from random points in the bounding box, pointing backwards
		for (int i = 0; i < 2; i++) {
			// Lightning streaks run backwards along the normalised motion; below speed 0.01 the
			// fallback vector f_82478_ is used, so a near-zero velocity is never normalised.
			double originX = visualBox.f_82288_ + this.f_19796_.m_188500_() * visualBox.m_82362_();
			double originY = visualBox.f_82289_ + this.f_19796_.m_188500_() * visualBox.m_82376_();
			double originZ = visualBox.f_82290_ + this.f_19796_.m_188500_() * visualBox.m_82385_();

			// The trail grows with speed: 0.5 blocks at rest, 0.9 at speed 1.0.
			double trailLen = 0.5 + speed * 0.4;
			double endX = originX + backDir.f_82479_ * trailLen;
			double endY = originY + backDir.f_82480_ * trailLen;
			double endZ = originZ + backDir.f_82481_ * trailLen;

			this.m_9236_().m_7106_(
					new CircleLightningParticleOptions(0.1f, colorR, colorG, colorB),
					originX, originY, originZ,
					endX, endY, endZ
			);
		}

		// 2. Elemental Particle Trail: Fire, Aqua Bubbles, Poison Bubbles
		switch (getElement()) {
			// Two particles per tick of the element's kind, with zero velocity, so they stay where
			// they were spawned.
			case 1 -> { // Fire Embers
				for (int i = 0; i < 2; i++) {
					double px = visualBox.f_82288_ + this.f_19796_.m_188500_() * visualBox.m_82362_();
					double py = visualBox.f_82289_ + this.f_19796_.m_188500_() * visualBox.m_82376_();
					double pz = visualBox.f_82290_ + this.f_19796_.m_188500_() * visualBox.m_82385_();
					this.m_9236_().m_7106_(ParticleHelper.EMBERS,
							px, py, pz, 0, 0, 0);
				}
			}
			case 2 -> { // Aqua Water Bubbles
				for (int i = 0; i < 2; i++) {
					double px = visualBox.f_82288_ + this.f_19796_.m_188500_() * visualBox.m_82362_();
					double py = visualBox.f_82289_ + this.f_19796_.m_188500_() * visualBox.m_82376_();
					double pz = visualBox.f_82290_ + this.f_19796_.m_188500_() * visualBox.m_82385_();
					this.m_9236_().m_7106_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(),
							px, py, pz, 0, 0, 0);
				}
			}
			default -> { // Acid Toxic Bubbles (Nature)
				for (int i = 0; i < 2; i++) {
					double px = visualBox.f_82288_ + this.f_19796_.m_188500_() * visualBox.m_82362_();
					double py = visualBox.f_82289_ + this.f_19796_.m_188500_() * visualBox.m_82376_();
					double pz = visualBox.f_82290_ + this.f_19796_.m_188500_() * visualBox.m_82385_();
					this.m_9236_().m_7106_(TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(),
							px, py, pz, 0, 0, 0);
				}
			}
		}
	}

	// ========== Physics Overrides ==========

	@Override
	public boolean m_20069_() {
		// Both overrides return false whatever the surroundings.
		return false;
	}

	@Override
	public boolean m_5842_() {
		return false;
	}

	// ========== NBT Persistence ==========

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Power, cooldown and life counters are saved with the synced values, so a reloaded blade
		// resumes mid-flight with the same acceleration and timing.
		super.m_7380_(tag);
		tag.m_128405_("Element", getElement());
		tag.m_128350_("WoundDamage", getWoundDamage());
		tag.m_128405_("LifeTicks", lifeTicks);
		tag.m_128379_("HasPlayedSummon", hasPlayedSummon);
		tag.m_128379_("HasTriggeredDiscard", hasTriggeredDiscard);
		
		tag.m_128347_("xPower", xPower);
		tag.m_128347_("yPower", yPower);
		tag.m_128347_("zPower", zPower);
		
		// The owner is stored only as a UUID and written only when known.
		if (ownerUUID != null) {
			tag.m_128362_("OwnerUUID", ownerUUID);
		}
		tag.m_128379_("PlaySpawnSound", shouldPlaySpawnSound());
		tag.m_128405_("BounceCooldown", bounceCooldown);
		tag.m_128379_("ApplyEffect", isApplyEffect());
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Each key is read only when present, so a tag without a key keeps the default from
		// m_8097_ or the field initializer.
		super.m_7378_(tag);
		if (tag.m_128441_("Element")) setElement(tag.m_128451_("Element"));
		if (tag.m_128441_("WoundDamage")) setWoundDamage(tag.m_128457_("WoundDamage"));
		if (tag.m_128441_("LifeTicks")) this.lifeTicks = tag.m_128451_("LifeTicks");
		if (tag.m_128441_("HasPlayedSummon")) this.hasPlayedSummon = tag.m_128471_("HasPlayedSummon");
		if (tag.m_128441_("HasTriggeredDiscard")) this.hasTriggeredDiscard = tag.m_128471_("HasTriggeredDiscard");
		
		if (tag.m_128441_("xPower")) this.xPower = tag.m_128459_("xPower");
		if (tag.m_128441_("yPower")) this.yPower = tag.m_128459_("yPower");
		if (tag.m_128441_("zPower")) this.zPower = tag.m_128459_("zPower");
		
		// The UUID is checked with m_128403_, the UUID-aware check that pairs with the m_128362_
		// write.
		if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
		if (tag.m_128441_("PlaySpawnSound")) setPlaySpawnSound(tag.m_128471_("PlaySpawnSound"));
		if (tag.m_128441_("BounceCooldown")) this.bounceCooldown = tag.m_128451_("BounceCooldown");
		if (tag.m_128441_("ApplyEffect")) setApplyEffect(tag.m_128471_("ApplyEffect"));
	}

	// ========== GeckoLib ==========

	private static final RawAnimation ANIM_SPIN = RawAnimation.begin().thenLoop("spin");
	/**
	 * The summon and discard animations play once; spin loops.
	 */
	private static final RawAnimation ANIM_SUMMON = RawAnimation.begin().thenPlay("summon");
	private static final RawAnimation ANIM_DISCARD = RawAnimation.begin().thenPlay("discard");

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * The spin loop runs only between tick 6 and tick 34, after summon and before discard.
	 */
	private final AnimationController<CatalyticSawbladeProjectileEntity> idleController =
			new AnimationController<>(this, "idle_controller", 0, this::idlePredicate);

	private final AnimationController<CatalyticSawbladeProjectileEntity> summonController =
			new AnimationController<>(this, "summon_controller", 0, this::summonPredicate);

	/**
	 * Its predicate always returns STOP, so it plays only when the tick triggers discard_trigger.
	 */
	private final AnimationController<CatalyticSawbladeProjectileEntity> discardController =
			new AnimationController<>(this, "discard_controller", 0, state -> PlayState.STOP)
					.triggerableAnim("discard_trigger", ANIM_DISCARD);

	private PlayState idlePredicate(AnimationState<CatalyticSawbladeProjectileEntity> state) {
		if (lifeTicks > 5 && lifeTicks < DISCARD_ANIM_START) {
			state.getController().setAnimation(ANIM_SPIN);
			return PlayState.CONTINUE;
		}
		return PlayState.STOP;
	}

	private PlayState summonPredicate(AnimationState<CatalyticSawbladeProjectileEntity> state) {
		// Summon keeps playing through tick 5 and then latches off through hasPlayedSummon; a
		// reload after that point keeps it off.
		if (!hasPlayedSummon && lifeTicks <= 5) {
			state.getController().setAnimation(ANIM_SUMMON);
			if (lifeTicks == 5) hasPlayedSummon = true;
			return PlayState.CONTINUE;
		}
		return PlayState.STOP;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The three controllers register in this order, and the names given to them must match
		// those used with triggerAnim.
		controllers.add(idleController);
		controllers.add(summonController);
		controllers.add(discardController);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Uses Forge's spawning packet so the client creates this custom entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_6783_(double distance) {
		// The distance limit is fixed at 4096 and does not depend on the entity's size.
		return distance < 4096;
	}
}
