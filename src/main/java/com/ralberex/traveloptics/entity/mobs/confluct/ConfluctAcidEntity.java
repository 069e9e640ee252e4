/*
 * Runs a spell-casting mob whose difficulty level and element live in synced entity data and are
 * saved to NBT. A difficulty above 1 adds base-multiplying modifiers to three attributes and
 * scales the death loot. The element picks a color. Each tick, passiveTick counts down the current
 * animation and any timed rotation lock, and on the client it picks a drip bone. Death runs over
 * 20 ticks: loot is rolled at tick 10 and dropped at tick 20, then the mob is removed. Animations
 * asked for through playAnimation or playAnimForConflucid are started once by the GeckoLib
 * predicate, which falls back to a looping idle.
 */
package com.ralberex.traveloptics.entity.mobs.confluct;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.util.TravelopticsTags;
import com.github.alexmodguy.alexscaves.server.misc.ACDamageTypes;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.mobs.wizards.fire_boss.NotIdioticNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.joml.Vector3f;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class ConfluctAcidEntity extends AbstractSpellCastingMob implements Enemy, IAnimatedAttacker {
   /**
    * Becomes true once loot has been rolled, so the death sequence rolls it at most once. It stays
    * false when no last damage source was found.
    */
   private boolean collectedLoot = false;
   /**
    * Holds the stacks rolled during the death sequence until they are dropped at death tick 20.
    */
   private final List<ItemStack> deathItems = new ArrayList<>();
   /**
    * Synced difficulty level. It starts at 1 and setDifficulty keeps it at 1 or more. Both
    * applyDifficultyModifiers and the loot scaling read it.
    */
   private static final EntityDataAccessor<Integer> DIFFICULTY = SynchedEntityData.m_135353_(ConfluctAcidEntity.class, EntityDataSerializers.f_135028_);
   /**
    * Synced element number. getElement maps 1 to FIRE, 2 to AQUA and any other stored value to
    * NATURE.
    */
   private static final EntityDataAccessor<Integer> DATA_ELEMENT = SynchedEntityData.m_135353_(ConfluctAcidEntity.class, EntityDataSerializers.f_135028_);

   /**
    * Constant order matters: setElement stores the ordinal and getElement maps it back by the same
    * numbers.
    */
   public enum ConfluctElement {
      NATURE, FIRE, AQUA
   }

   // difficulty scaling UUIDs
   private static final UUID DIFFICULTY_HEALTH_UUID = UUID.fromString("a38f6d14-0c7b-49b4-bf5e-cdb5dbb79d90");
   private static final UUID DIFFICULTY_DAMAGE_UUID = UUID.fromString("5744405f-8470-4a61-88a1-cb6c5a0f8a47");
   private static final UUID DIFFICULTY_SPELL_POWER_UUID = UUID.fromString("74b2419c-aa71-4e11-9894-615cb394a8ea");

   // rotation control
   private boolean lockRotation = false;
   /**
    * Ticks left on a timed rotation lock. At 0 there is no countdown, so a lock set by
    * setLockRotation(true) stays until it is cleared by hand.
    */
   private int rotationLockTimer = 0;

   public boolean isMeleeing;

   /**
    * Bones are named dripBone1 through dripBone11.
    */
   private static final int DRIP_BONE_COUNT = 11;
   private static final int DRIP_INTERVAL_MIN = 3;
   private static final int DRIP_INTERVAL_MAX = 6;
   /**
    * Name of the last drip bone picked on the client; it is only written here.
    */
   public String pendingDripBone = null;

   /**
    * Combat goal built in m_8099_ and kept in a field reachable from the same package.
    */
   ConfluctAcidAttackGoal combatGoalInstance;

   public ConfluctAcidEntity(EntityType<? extends AbstractSpellCastingMob> pEntityType, Level pLevel) {
      super(pEntityType, pLevel);
      this.f_21364_ = 15;
      this.m_274367_(1.0F);
      this.f_19811_ = true;
      this.f_21365_ = this.createLookControl();
      this.f_21342_ = this.createMoveControl();
   }

   /**
    * Registers both synced values, with starting difficulty 1 and element 0, which is NATURE.
    */
   @Override
   protected void m_8097_() {
      super.m_8097_();
      this.f_19804_.m_135372_(DIFFICULTY, 1);
      this.f_19804_.m_135372_(DATA_ELEMENT, 0);
   }

   public int getDifficulty() {
      return this.f_19804_.m_135370_(DIFFICULTY);
   }

   public void setDifficulty(int difficulty) {
      // Values below 1 are raised to 1, so setDifficulty(0) or a negative saved value gives
      // difficulty 1.
      this.f_19804_.m_135381_(DIFFICULTY, Math.max(1, difficulty));
   }

   public ConfluctElement getElement() {
      return switch (this.f_19804_.m_135370_(DATA_ELEMENT)) {
         case 1 -> ConfluctElement.FIRE;
         case 2 -> ConfluctElement.AQUA;
         default -> ConfluctElement.NATURE;
      };
   }

   public void setElement(ConfluctElement element) {
      this.f_19804_.m_135381_(DATA_ELEMENT, element.ordinal());
   }

   /**
    * Out-of-range numbers fall back to 0, so setElement(5) gives NATURE.
    */
   public void setElement(int element) {
      ConfluctElement[] values = ConfluctElement.values();
      if (element < 0 || element >= values.length) {
         element = 0;
      }

      this.f_19804_.m_135381_(DATA_ELEMENT, element);
   }

   /**
    * Returns a packed color integer for each element; getElementColorVector3f converts the chosen
    * one through TOGeneralUtils.hexToVector3f.
    */
   public int getElementColorHex() {
      return switch (this.getElement()) {
         case FIRE -> 16746269;
         case AQUA -> 7787510;
         case NATURE -> 7591680;
      };
   }

   public Vector3f getElementColorVector3f() {
      return TOGeneralUtils.hexToVector3f(this.getElementColorHex());
   }

   /**
    * These are the base values the difficulty modifiers multiply. For example, the first
    * attribute's 120 grows to 180 at difficulty 2.
    */
   public static AttributeSupplier.Builder prepareAttributes() {
      return LivingEntity.m_21183_()
              .m_22268_(Attributes.f_22276_, 120.0)
              .m_22268_(Attributes.f_22281_, 100.0)
              .m_22268_(Attributes.f_22277_, 40.0)
              .m_22268_(Attributes.f_22279_, 0.25)
              .m_22268_(Attributes.f_22284_, 10.0)
              .m_22268_(Attributes.f_22282_, 0.1)
              .m_22268_(AttributeRegistry.SPELL_POWER.get(), 1.0)
              .m_22268_(AttributeRegistry.SPELL_RESIST.get(), 0.5)
              .m_22268_(Attributes.f_22278_, 1.0);
   }

   /**
    * Applies difficulty modifiers after the inherited spawn setup. With the default difficulty of
    * 1 this does nothing unless setDifficulty ran before spawn finalization.
    */
   @Nullable
   @Override
   public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                 @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag dataTag) {
      SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnGroupData, dataTag);
      this.applyDifficultyModifiers();
      return data;
   }

   /**
    * Eye height is 0.6 times the given dimensions' f_20378_ value.
    */
   @Override
   protected float m_6431_(Pose pPose, EntityDimensions pDimensions) {
      return pDimensions.f_20378_ * 0.6F;
   }

   /**
    * Targeting prefers whoever hurt the mob (priority 1) over the nearest player. The combat goal
    * gets four empty spell lists, a 0.3 combo chance and fleeing turned off.
    */
   @Override
   protected void m_8099_() {
      this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
      this.f_21345_.m_25352_(0, new FloatGoal(this));

      combatGoalInstance = (ConfluctAcidAttackGoal) new ConfluctAcidAttackGoal(
              this,
              1.0D,
              20,
              35,
              32f
      )
              .setComboChance(0.3f)
              .setMeleeBias(1.0f, 1.0f)
              .setMeleeAttackInverval(20, 35)
              .setAllowFleeing(false)
              .setSpells(List.of(), List.of(), List.of(), List.of());

      this.f_21345_.m_25352_(3, combatGoalInstance);

      this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.9f));
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      this.passiveTick();
   }

   /**
    * Runs every tick on both sides, so the animation countdown read by animPredicate drops by one
    * per tick.
    */
   private void passiveTick() {
      if (this.currentAnimationLength > 0) {
         this.currentAnimationLength--;
      }

      if (this.rotationLockTimer > 0) {
         this.rotationLockTimer--;
         // The lock clears only when the timer reaches 0, so setTimedRotationLock(3) unlocks on
         // the third following tick.
         if (this.rotationLockTimer == 0) {
            this.lockRotation = false;
         }
      }

      if (this.m_9236_().f_46443_) {
         tickDripParticles();
      }
   }

   // every few ticks on the client, picks a random drip bone
   private void tickDripParticles() {
      // The interval is rolled again each tick between 3 and 6. A bone is picked on any tick
      // divisible by the rolled value, not on a fixed period.
      int interval = DRIP_INTERVAL_MIN + this.m_217043_().m_188503_(DRIP_INTERVAL_MAX - DRIP_INTERVAL_MIN + 1);
      if (this.f_19797_ % interval != 0) {
         return;
      }

      // Picks 1 to 11 so the result matches the bone names.
      int boneIndex = 1 + this.m_217043_().m_188503_(DRIP_BONE_COUNT);
      pendingDripBone = "dripBone" + boneIndex;
   }

   /**
    * Each modifier adds (difficulty − 1) × 0.5 of the base value. Difficulty 3 gives 1.0, so a
    * base of 120 becomes 240.
    */
   private void applyDifficultyModifiers() {
      int diff = getDifficulty();
      // At difficulty 1 or below the base stats stay untouched.
      if (diff <= 1) return;

      double multiplier = (diff - 1) * 0.50;

      AttributeInstance healthAttribute = this.m_21051_(Attributes.f_22276_);
      // The UUID check skips any attribute that already carries the modifier, such as one restored
      // from saved data.
      if (healthAttribute != null && healthAttribute.m_22111_(DIFFICULTY_HEALTH_UUID) == null) {
         healthAttribute.m_22125_(new AttributeModifier(
                 DIFFICULTY_HEALTH_UUID,
                 "confluct_difficulty_health",
                 multiplier,
                 AttributeModifier.Operation.MULTIPLY_BASE));
         // Health is refilled to the new maximum only when the health modifier is first added.
         this.m_21153_(this.m_21233_());
      }

      AttributeInstance damageAttribute = this.m_21051_(Attributes.f_22281_);
      if (damageAttribute != null && damageAttribute.m_22111_(DIFFICULTY_DAMAGE_UUID) == null) {
         damageAttribute.m_22125_(new AttributeModifier(
                 DIFFICULTY_DAMAGE_UUID,
                 "confluct_difficulty_damage",
                 multiplier,
                 AttributeModifier.Operation.MULTIPLY_BASE));
      }

      AttributeInstance spellPowerAttribute = this.m_21051_(AttributeRegistry.SPELL_POWER.get());
      if (spellPowerAttribute != null && spellPowerAttribute.m_22111_(DIFFICULTY_SPELL_POWER_UUID) == null) {
         spellPowerAttribute.m_22125_(new AttributeModifier(
                 DIFFICULTY_SPELL_POWER_UUID,
                 "confluct_difficulty_spell_power",
                 multiplier,
                 AttributeModifier.Operation.MULTIPLY_BASE));
      }
   }

   /**
    * Counts death ticks. On the server only, loot is rolled at tick 10, and at tick 20 it is
    * dropped and the mob removed.
    */
   @Override
   protected void m_6153_() {
      ++this.f_20919_;

      // Rolls loot once, on the server only; collectedLoot blocks a second roll.
      if (this.f_20919_ == 10 && !this.m_9236_().f_46443_ && !this.collectedLoot) {
         this.populateDeathLootForConfluct();
      }

      if (this.f_20919_ == 20 && !this.m_9236_().f_46443_) {
         // If no loot was rolled, the list is empty and the mob is simply removed.
         for(ItemStack stack : this.deathItems) {
            ItemEntity item = this.m_5552_(stack, 0.0f);
            if (item != null) {
               item.m_146915_(true);
               item.m_32064_();
            }
         }
         // Removal with KILLED ends the sequence at tick 20.
         this.m_142687_(Entity.RemovalReason.KILLED);
      }
   }

   /**
    * Builds loot parameters from this mob, its position, its last damage source and that source's
    * two entities. It then rolls the mob's loot table into deathItems.
    */
   private void populateDeathLootForConfluct() {
      ResourceLocation resourcelocation = this.m_5743_();
      DamageSource damageSource = this.m_21225_();
      // Without a last damage source no loot is rolled and collectedLoot stays false.
      if (damageSource != null) {
         LootTable loottable = this.m_9236_().m_7654_().m_278653_().m_278676_(resourcelocation);
         LootParams.Builder lootparamsbuilder = new LootParams.Builder((ServerLevel)this.m_9236_())
                 .m_287286_(LootContextParams.f_81455_, this)
                 .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                 .m_287286_(LootContextParams.f_81457_, damageSource)
                 .m_287289_(LootContextParams.f_81458_, damageSource.m_7639_())
                 .m_287289_(LootContextParams.f_81459_, damageSource.m_7640_());
         // When the f_20888_ player field is set, that player joins the parameters along with a
         // value read from it.
         if (this.f_20888_ != null) {
            lootparamsbuilder = lootparamsbuilder.m_287286_(LootContextParams.f_81456_, this.f_20888_).m_287239_(this.f_20888_.m_36336_());
         }

         LootParams lootparams = lootparamsbuilder.m_287235_(LootContextParamSets.f_81415_);
         loottable.m_287276_(lootparams, this.m_287233_(), (stack) -> this.deathItems.add(stack));

         // scale drop quantities by difficulty
         int diff = getDifficulty();
         if (diff >= 2) {
            // Difficulty 2 gives ×1.5, so 3 items become ceil(4.5) = 5. The result is capped at
            // the stack's m_41741_ value.
            double multiplier = 1.0 + (diff - 1) * 0.50;
            for (ItemStack stack : this.deathItems) {
               int scaled = (int) Math.ceil(stack.m_41613_() * multiplier);
               stack.m_41764_(Math.min(scaled, stack.m_41741_()));
            }
         }

         this.collectedLoot = true;
      }
   }

   /**
    * Left empty, so nothing runs here; death loot comes only from the death sequence.
    */
   @Override
   protected void m_7625_(DamageSource pSource, boolean pLooting) {
   }

   // rotation stuff
   @Override
   public void m_146922_(float yRot) {
      // While the lock is on, new yaw values are ignored; the pitch setter below does the same.
      if (!this.lockRotation) {
         super.m_146922_(yRot);
      }
   }

   @Override
   public void m_146926_(float xRot) {
      if (!this.lockRotation) {
         super.m_146926_(xRot);
      }
   }

   /**
    * A lock set here has no timer and stays until it is set false.
    */
   public void setLockRotation(boolean lockRotation) {
      this.lockRotation = lockRotation;
   }

   public boolean isRotationLocked() {
      return this.lockRotation;
   }

   /**
    * Locks now and lets passiveTick unlock after durationTicks ticks. A duration of 0 or less
    * leaves the lock on with no countdown.
    */
   public void setTimedRotationLock(int durationTicks) {
      this.lockRotation = true;
      this.rotationLockTimer = durationTicks;
   }

   /**
    * An effect applies only if its type is in EFFECTIVE_FOR_ELITE_ENEMIES_LOOKUP and the inherited
    * check also allows it.
    */
   @Override
   public boolean m_7301_(MobEffectInstance effectInstance) {
      return TravelopticsTags.EFFECTIVE_FOR_ELITE_ENEMIES_LOOKUP.contains(effectInstance.m_19544_())
              && super.m_7301_(effectInstance);
   }

   @Override
   public boolean m_142079_() {
      return false;
   }

   @Override
   public boolean m_6060_() {
      return false;
   }

   public boolean m_5825_() {
      return true;
   }

   public boolean m_6094_() {
      return true;
   }

   /**
    * Returns false for sources matching m_19390_. It returns true for the eight listed vanilla
    * types plus ACID and RADIATION, and passes every other source to the inherited check.
    */
   @Override
   public boolean m_6673_(DamageSource source) {
      if (source.m_19390_()) {
         return false;
      } else if (!source.m_276093_(DamageTypes.f_268631_)
              && !source.m_276093_(DamageTypes.f_268468_)
              && !source.m_276093_(DamageTypes.f_268546_)
              && !source.m_276093_(DamageTypes.f_268585_)
              && !source.m_276093_(DamageTypes.f_268565_)
              && !source.m_276093_(DamageTypes.f_268671_)
              && !source.m_276093_(DamageTypes.f_268576_)
              && !source.m_276093_(DamageTypes.f_268722_)
              && !source.m_276093_(ACDamageTypes.ACID)
              && !source.m_276093_(ACDamageTypes.RADIATION)) {
         return super.m_6673_(source);
      } else {
         return true;
      }
   }

   /**
    * The overridden check reports false while the mob is casting, which turns off whatever
    * LookControl gates on it during casts.
    */
   @Override
   protected LookControl createLookControl() {
      return new LookControl(this) {
         protected boolean m_8106_() {
            return !ConfluctAcidEntity.this.isCasting();
         }
      };
   }

   /**
    * Within a squared horizontal distance of 0.5 (about 0.71 blocks) of the move target, the mob
    * keeps its current angle. Otherwise it turns at a quarter of the allowed rate, so a maximum of
    * 90 degrees per step becomes 22.5.
    */
   protected MoveControl createMoveControl() {
      return new MoveControl(this) {
         @Override
         protected float m_24991_(float pSourceAngle, float pTargetAngle, float pMaximumChange) {
            double dx = f_24975_ - f_24974_.m_20185_();
            double dz = f_24977_ - f_24974_.m_20189_();
            if (dx * dx + dz * dz < 0.5) {
               return pSourceAngle;
            } else {
               return super.m_24991_(pSourceAngle, pTargetAngle, pMaximumChange * 0.25f);
            }
         }
      };
   }

   /**
    * Uses NotIdioticNavigation from the spellbook library for pathing.
    */
   protected PathNavigation m_6037_(Level pLevel) {
      return new NotIdioticNavigation(this, pLevel);
   }

   /**
    * Saves the lock flag, lock timer, difficulty and raw element number.
    */
   @Override
   public void m_7380_(CompoundTag pCompound) {
      super.m_7380_(pCompound);
      pCompound.m_128379_("LockRotation", this.lockRotation);
      pCompound.m_128405_("RotationLockTimer", this.rotationLockTimer);
      pCompound.m_128405_("Difficulty", this.getDifficulty());
      pCompound.m_128405_("Element", this.f_19804_.m_135370_(DATA_ELEMENT));
   }

   @Override
   public void m_7378_(CompoundTag pCompound) {
      super.m_7378_(pCompound);
      if (pCompound.m_128441_("LockRotation")) this.lockRotation = pCompound.m_128471_("LockRotation");
      if (pCompound.m_128441_("RotationLockTimer")) this.rotationLockTimer = pCompound.m_128451_("RotationLockTimer");
      if (pCompound.m_128441_("Difficulty")) {
         this.setDifficulty(pCompound.m_128451_("Difficulty"));
         // Applies the modifiers again after load; the UUID checks stop restored modifiers from
         // doubling.
         this.applyDifficultyModifiers();
      }
      // Stored raw, with no range check; getElement reads any unknown number as NATURE.
      if (pCompound.m_128441_("Element")) this.f_19804_.m_135381_(DATA_ELEMENT, pCompound.m_128451_("Element"));
   }

   /**
    * Pending animation that animPredicate starts once and then clears.
    */
   private RawAnimation animationToPlay = null;
   /**
    * Name of the last started animation; shouldAlwaysAnimateHead is true only when it is null or
    * "idle".
    */
   private String lastAnimationId = null;
   /**
    * Ticks left on the current animation. passiveTick counts it down, and at 0 the predicate goes
    * back to idle.
    */
   private int currentAnimationLength = 0;
   /**
    * Single controller named conflucid_controller, with a 5-tick transition between animations.
    */
   private final AnimationController<ConfluctAcidEntity> mainController = new AnimationController<>(this, "conflucid_controller", 5, this::animPredicate);

   /**
    * Looks up animationId as an AttackType constant name and uses that entry's animation id and
    * length. An unknown name throws, gets logged and leaves the current animation unchanged.
    */
   public void playAnimation(String animationId) {
      try {
         ConfluctAcidAttackGoal.AttackType attackType = ConfluctAcidAttackGoal.AttackType.valueOf(animationId);
         this.animationToPlay = RawAnimation.begin().thenPlay(attackType.data.animationId);
         this.lastAnimationId = attackType.data.animationId;
         this.currentAnimationLength = attackType.data.lengthInTicks;
      } catch (Exception ignored) {
         TravelopticsMod.LOGGER.error("Entity {} failed to play animation: {}", this, animationId);
      }
   }

   /**
    * Plays any animation id for the given number of ticks, with no AttackType lookup.
    */
   public void playAnimForConflucid(String animationId, int duration) {
      this.animationToPlay = RawAnimation.begin().thenPlay(animationId);
      this.lastAnimationId = animationId;
      this.currentAnimationLength = duration;
   }

   private PlayState animPredicate(AnimationState<ConfluctAcidEntity> event) {
      AnimationController<ConfluctAcidEntity> controller = event.getController();
      if (this.currentAnimationLength > 0) {
         // The request is started once; later frames keep it running.
         if (this.animationToPlay != null) {
            controller.forceAnimationReset();
            controller.setAnimation(this.animationToPlay);
            this.animationToPlay = null;
         }
         return PlayState.CONTINUE;
      }
      // Once the countdown ends it loops idle, which also makes shouldAlwaysAnimateHead return
      // true.
      this.lastAnimationId = "idle";
      controller.setAnimation(RawAnimation.begin().thenLoop("idle"));
      return PlayState.CONTINUE;
   }

   @Override
   public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
      // Adds the main controller before the inherited ones.
      controllerRegistrar.add(new AnimationController[]{this.mainController});
      super.registerControllers(controllerRegistrar);
   }

   @Override
   public boolean isAnimating() {
      // True while the main controller is running or the parent reports animating.
      return this.mainController.getAnimationState() == AnimationController.State.RUNNING || super.isAnimating();
   }

   public boolean shouldAlwaysAnimateHead() {
      if (this.lastAnimationId == null) return true;
      return this.lastAnimationId.equals("idle");
   }
}
