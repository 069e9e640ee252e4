/*
 * A magic bolt fired from the Zaevorath boss code path, carrying an element id and a bonus of a
 * fraction of the target's max health, both kept in synced entity data and saved to NBT.
 * trailParticles draws a trail chosen by element: interpolated smoke for acidic and fire, and a
 * rotating bubble arc plus tinted foam for aqua. On impact the server hurts the directly hit
 * living entity, then every other living entity within the explosion radius that it can hit and
 * that has line of sight. It then broadcasts an element-specific explosion packet, plays an
 * element sound and calls discardHelper. Elements should be set before the bolt flies so the trail
 * and impact match.
 */
package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc.IZaevorathDiscardable;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.network.AcidicExplosionParticlesPacket;
import com.ralberex.traveloptics.network.AquaExplosionParticlesPacket;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;

import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CatalyticBoltEntity extends AbstractMagicProjectile implements GeoEntity, IZaevorathDiscardable {

	/**
	 * Element id: 0 is acidic, 1 fire, 2 aqua. It is synced so client trails match the server. Any
	 * other value draws no trail or explosion particles, plays the acid sound and returns acidic
	 * colours.
	 */
	private static final EntityDataAccessor<Integer> ELEMENT = SynchedEntityData.m_135353_(CatalyticBoltEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Fraction of the target's max health added to the flat damage. The setter keeps it at zero or
	 * above.
	 */
	private static final EntityDataAccessor<Float> HP_DAMAGE = SynchedEntityData.m_135353_(CatalyticBoltEntity.class,
			EntityDataSerializers.f_135029_);

	/**
	 * Gravity is switched off, so the bolt keeps its heading instead of dropping.
	 */
	public CatalyticBoltEntity(EntityType<? extends Projectile> entityType, Level level) {
		super(entityType, level);
		this.m_20242_(true);
	}

	/**
	 * The shooter becomes the owner, which is later passed as the attacker in every damage source
	 * this bolt creates.
	 */
	public CatalyticBoltEntity(Level level, LivingEntity shooter) {
		this(TravelopticsEntities.CATALYTIC_BOLT.get(), level);
		this.m_5602_(shooter);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// By default an unconfigured bolt is acidic and deals only its flat damage.
		this.f_19804_.m_135372_(ELEMENT, 0);
		this.f_19804_.m_135372_(HP_DAMAGE, 0.0f);
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128405_("Element", getElement());
		compound.m_128350_("HpDamage", getHpDamage());
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Each key is read only if present, so a missing tag keeps its default. HpDamage goes
		// through the setter, so a negative stored value loads as 0.
		if (compound.m_128441_("Element"))
			setElement(compound.m_128451_("Element"));
		if (compound.m_128441_("HpDamage"))
			setHpDamage(compound.m_128457_("HpDamage"));
	}

	public int getElement() {
		return this.f_19804_.m_135370_(ELEMENT);
	}

	public void setElement(int element) {
		this.f_19804_.m_135381_(ELEMENT, element);
	}

	public float getHpDamage() {
		return this.f_19804_.m_135370_(HP_DAMAGE);
	}

	public void setHpDamage(float hpDamage) {
		// Negative input clamps to zero: setHpDamage(-0.1f) stores 0.0f.
		this.f_19804_.m_135381_(HP_DAMAGE, Math.max(0.0f, hpDamage));
	}

	/**
	 * For example, damage 6, a target with 200 max health and hpDamage 0.05 give 6 + 10 = 16.
	 */
	private float computeDamageFor(LivingEntity target) {
		return this.damage + (target.m_21233_() * getHpDamage());
	}

	@Override
	public void trailParticles() {

		Vec3 deltaMovement = this.m_20184_();
		// The previous position is found by stepping back one motion vector. Interpolation below
		// runs from there to one step ahead of the current position.
		double prevX = this.m_20185_() - deltaMovement.f_82479_;
		double prevY = this.m_20186_() - deltaMovement.f_82480_;
		double prevZ = this.m_20189_() - deltaMovement.f_82481_;
		// The count comes from squared speed, clamped to 1..4. At speed 1 the squared length is 1,
		// giving 2 particles. At speed 1.42 or more, the count reaches 4.
		int particleCount = Mth.m_14045_((int) (deltaMovement.m_82556_() * 2), 1, 4);

		switch (getElement()) {
		case 0: // Acidic
			for (int i = 0; i < particleCount; i++) {
				Vec3 miniMovement = Utils.getRandomVec3(this.m_20206_() * 0.2f);
				// progress covers 0 to (n-1)/n. With 2 particles they land at the previous
				// position and at the midpoint, which is the current position.
				float progress = i / (float) particleCount;
				double interpolatedX = Mth.m_14139_(progress, prevX, this.m_20185_() + deltaMovement.f_82479_);
				double interpolatedY = Mth.m_14139_(progress, prevY, this.m_20186_() + deltaMovement.f_82480_);
				double interpolatedZ = Mth.m_14139_(progress, prevZ, this.m_20189_() + deltaMovement.f_82481_);
				// Each particle is nudged by a random offset up to 0.2 of the bolt height and
				// lifted half the height to sit at its centre.
				this.m_9236_().m_6493_(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), true,
						interpolatedX - miniMovement.f_82479_, interpolatedY + this.m_20206_() * 0.5f - miniMovement.f_82480_,
						interpolatedZ - miniMovement.f_82481_, 0, 0, 0);
			}
			break;
		case 1: // Fire
			for (int i = 0; i < particleCount; i++) {
				Vec3 miniMovement = Utils.getRandomVec3(this.m_20206_() * 0.2f);
				float progress = (float) i / (float) particleCount;
				double interpolatedX = Mth.m_14139_(progress, prevX, this.m_20185_() + deltaMovement.f_82479_);
				double interpolatedY = Mth.m_14139_(progress, prevY, this.m_20186_() + deltaMovement.f_82480_);
				double interpolatedZ = Mth.m_14139_(progress, prevZ, this.m_20189_() + deltaMovement.f_82481_);
				this.m_9236_().m_6493_(ParticleHelper.FIERY_SMOKE, true, interpolatedX - miniMovement.f_82479_,
						interpolatedY + this.m_20206_() * 0.5f - miniMovement.f_82480_, interpolatedZ - miniMovement.f_82481_, 0, 0,
						0);
			}
			break;
		case 2: // Aqua
			// "swirl": a small helix of water bubbles rotating around the projectile's
			// heading
			float aquaYawInDegrees = -((float) (Mth.m_14136_(m_20184_().f_82481_, m_20184_().f_82479_) * (180f / (float) Math.PI)) + 90f);
			float largeRadius = 0.4f;
			int pointCount = 8;
			for (int npi = 0; npi < pointCount; npi++) {
				var p = 1f / pointCount * npi;
				// The angle advances 48 degrees per tick, one full turn every 7.5 ticks. Each
				// point adds a further 6 degrees, so the 8 bubbles form a 42-degree arc rather
				// than a full circle.
				float theta = ((f_19797_ + p) / 7.5f) * 360f;
				double angle = theta * ((float) Math.PI / 180f);
				// The offset is built in the XY plane and then rotated about the Y axis by the
				// heading.
				Vec3 offset = new Vec3(Math.cos(angle) * largeRadius, Math.sin(angle) * largeRadius, 0)
						.m_82524_(aquaYawInDegrees * ((float) Math.PI / 180f));
				double xi = m_20185_() + offset.f_82479_;
				double yi = m_20186_() + offset.f_82480_ + m_20206_() / 2f;
				double zi = m_20189_() + offset.f_82481_;
				var m = Utils.getRandomVec3(0.05f);
				this.m_9236_().m_6485_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(), true, xi, yi, zi, m.f_82479_, m.f_82480_, m.f_82481_);
			}
			// Foam trail behind the swirl using aqua-tinted poof particles
			int foamParticles = Mth.m_14045_((int) (deltaMovement.m_82556_() * 3), 2, 6);
			for (int i = 0; i < foamParticles; i++) {
				Vec3 miniMovement = Utils.getRandomVec3(this.m_20206_() * 0.2f);
				float progress = i / (float) foamParticles;
				double interpolatedX = Mth.m_14139_(progress, prevX, this.m_20185_() + deltaMovement.f_82479_);
				double interpolatedY = Mth.m_14139_(progress, prevY, this.m_20186_() + deltaMovement.f_82480_);
				double interpolatedZ = Mth.m_14139_(progress, prevZ, this.m_20189_() + deltaMovement.f_82481_);
				// Roughly half of the foam slots are skipped at random, thinning the trail.
				if (!(f_19796_.m_188501_() < 0.5f))
					continue;
				float[] rgb = getElementRGB();
				// The same jitter of -10..9 shifts all three channels, which are then clamped to
				// 0..255. For acidic green, 255 plus jitter never exceeds 255.
				int rgbJitter = f_19796_.m_188503_(20) - 10;
				int r = Math.max(0, Math.min(255, (int) (rgb[0] * 255) + rgbJitter));
				int g = Math.max(0, Math.min(255, (int) (rgb[1] * 255) + rgbJitter));
				int b = Math.max(0, Math.min(255, (int) (rgb[2] * 255) + rgbJitter));
				float weirdAlpha = 0.05f;
				this.m_9236_().m_7106_(
						new CustomPoofParticleOptions(r, g, b, weirdAlpha),
						interpolatedX - miniMovement.f_82479_, interpolatedY + this.m_20206_() * 0.5f - miniMovement.f_82480_,
						interpolatedZ - miniMovement.f_82481_, 0, -0.01, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void impactParticles(double x, double y, double z) {
	}

	@Override
	public float getSpeed() {
		return 1.0f;
	}

	@Override
	public Optional<Supplier<SoundEvent>> getImpactSound() {
		return Optional.empty();
	}

	@Override
	protected void m_6532_(HitResult hitResult) {
		// Damage, packets and sound run only on the server. The client returns at once.
		if (m_9236_().f_46443_)
			return;

		// impactParticles does nothing here. Visible impact effects come from the packet sent
		// later.
		this.impactParticles(this.f_19790_, this.f_19791_, this.f_19792_);

		Entity directHitEntity = null;
		if (hitResult instanceof EntityHitResult entityHit) {
			directHitEntity = entityHit.m_82443_();
			// The direct hit counts only when the entity is living and passes the projectile's hit
			// check.
			if (directHitEntity instanceof LivingEntity livingEntity && this.m_5603_(directHitEntity)) {
				livingEntity.m_6469_(
						TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.m_19749_()),
						computeDamageFor(livingEntity));
			}
		}

		// AOE damage
		float explosionRadius = getExplosionRadius();
		float explosionRadiusSqr = explosionRadius * explosionRadius;
		// The inflated bounding box is a coarse prefilter. The squared distance test below trims
		// it to a sphere.
		List<Entity> entities = m_9236_().m_45933_(this, this.m_20191_().m_82400_(explosionRadius));
		// The raycast goes from the bolt up to 2 blocks and stops at any ceiling. Line of sight is
		// then tested from that point to each entity's box centre, so walls block the splash.
		Vec3 losPoint = Utils
				.raycastForBlock(this.m_9236_(), this.m_20182_(), this.m_20182_().m_82520_(0, 2.0f, 0), ClipContext.Fluid.NONE)
				.m_82450_();
		for (Entity entity : entities) {
			// The directly hit entity is skipped so it is not damaged twice.
			if (entity == directHitEntity) {
				continue;
			}
			// Distance is measured from the hit location, not the bolt, and compared squared. A
			// radius of 3 admits entities closer than 9.
			double distanceSqr = entity.m_20238_(hitResult.m_82450_());
			if (distanceSqr < explosionRadiusSqr && m_5603_(entity)
					&& Utils.hasLineOfSight(m_9236_(), losPoint, entity.m_20191_().m_82399_(), true)) {
				// Non-living entities can pass every filter but take no damage.
				if (entity instanceof LivingEntity livingEntity) {
					livingEntity.m_6469_(
							TravelopticsDamageTypes.causeZaevorathMagicDamage(this, this.m_19749_()),
							computeDamageFor(livingEntity));
				}
			}
		}

		// Particles and effects

		spawnExplosionParticles(hitResult);
		playElementImpactSounds();

		// Discarding comes last, after damage and effects have used the bolt's position and owner.
		discardHelper(hitResult);
	}

	private void playElementImpactSounds() {
		// The two random floats differ by -1..1, giving a base of 0.8..1.2. Scaled by 0.7, pitch
		// falls in 0.56..0.84.
		float pitch = (1.0f + (m_9236_().f_46441_.m_188501_() - m_9236_().f_46441_.m_188501_()) * 0.2f) * 0.7F;
		switch (getElement()) {
		case 0: // Acidic
			SoundEvent soundEvent = SoundRegistry.ACID_ORB_IMPACT.get();
			m_5496_(soundEvent, 1f, pitch);
			break;
		case 1: // Fire
			soundEvent = SoundEvents.f_11913_;
			m_5496_(soundEvent, 1f, pitch);
			break;
		case 2: // Aqua
			soundEvent = TravelopticsSounds.HYDROSHOT_IMPACT.get();
			m_5496_(soundEvent, 1f, pitch);
			break;
		default:
			soundEvent = SoundRegistry.ACID_ORB_IMPACT.get();
			m_5496_(soundEvent, 1f, pitch);
			break;
		}
	}

	private void spawnExplosionParticles(HitResult hitResult) {
		// The impact point is pulled back half a motion step so particles appear in front of the
		// struck surface rather than inside it.
		Vec3 impactPos = hitResult.m_82450_().m_82546_(this.m_20184_().m_82490_(0.5));
		float radius = getExplosionRadius();

		switch (getElement()) {
		case 0: // Acidic
			TravelopticsMessages.sendToPlayersTrackingEntity(this,
					new AcidicExplosionParticlesPacket(impactPos, radius));
			break;
		case 1: // Fire
			// Fire uses the spell library's packet distributor. Acidic and aqua use the mod's own
			// message channel.
			PacketDistributor.sendToPlayersTrackingEntity(this,
					new FieryExplosionParticlesPacket(impactPos, radius));
			break;
		case 2: // Aqua
			TravelopticsMessages.sendToPlayersTrackingEntity(this,
					new AquaExplosionParticlesPacket(impactPos, radius));
			break;
		default:
			break;
		}
	}

	/**
	 * A fresh array is returned on each call, with channels in 0..1. The aqua foam multiplies them
	 * by 255.
	 */
	public float[] getElementRGB() {
		return switch (getElement()) {
		case 1 -> new float[] {1.0f, 0.53f, 0.11f}; // Fire
		case 2 -> new float[] {0.46f, 0.83f, 0.96f}; // Aqua
		default -> new float[] {0.55f, 1.0f, 0.03f}; // Acidic
		};
	}

	/**
	 * A single idle animation loops for the bolt's whole life.
	 */
	private static final RawAnimation ANIMATION_LOOP = RawAnimation.begin().thenLoop("idle");
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	private PlayState animationPredicate(AnimationState<CatalyticBoltEntity> event) {
		event.getController().setAnimation(ANIMATION_LOOP);
		// Returning CONTINUE on every frame keeps the loop running unconditionally.
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 means the animation starts without blending.
		controllers.add(
				new AnimationController<>(this, "controller", 0, this::animationPredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

}
