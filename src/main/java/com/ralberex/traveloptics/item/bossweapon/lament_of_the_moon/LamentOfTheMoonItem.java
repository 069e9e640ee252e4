/*
 * Defines a three-form channeled sword whose held use, after a ten-tick windup, repeatedly damages
 * living entities in a widening cone ahead of the user, spawns form-specific particles and drains
 * one of the stack's elemental fuel counters. The form index and the fuel counters live on the
 * ItemStack through WeaponFormManager and ElementalFuelManager, so the damage, particle, sound,
 * name and tooltip code all read the same per-stack state. m_7203_ cycles the form when
 * player.m_6047_() is true, and onSpellDamageDealt refills fuel from spell damage, limited by a
 * per-stack cooldown that m_6883_ advances only while the stack sits in a slot index below 9.
 * Animations are started by name through the single GeckoLib controller built in
 * registerControllers.
 */
package com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.item.IChanneledMovementItem;
import com.ralberex.traveloptics.data_manager.CooldownsManager;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.entity.item.lament_of_the_moon.LamentOfTheMoonRenderer;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.ralberex.traveloptics.particle.charging_trail_depth.ChargingTrailDepthParticleOptions;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CustomPoofParticleOptions;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.item.UniqueItem;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LamentOfTheMoonItem extends UnbreakableGeoMagicSword implements UniqueItem, IChanneledMovementItem {
    /**
     * GeckoLib animation state for this item, returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Form indexes as stored by WeaponFormManager; the switches below test the literals 0, 1 and 2
     * rather than these constants, so renumbering here does not reach them.
     */
    public static final int FORM_NATURE = 0; // Default
    public static final int FORM_FIRE   = 1;
    public static final int FORM_AQUA   = 2;
    /**
     * Count passed to WeaponFormManager.cycleForm, so forms run from 0 to 2.
     */
    private static final int TOTAL_FORMS = 3;
    
    /**
     * Timing in ticks since use began: the charge animation fires at tick 2, the start sound at
     * tick 5, and from tick 10 on the loop runs with the attack animation at 10, 15, 20, damage at
     * 12, 15, 18 and fuel drain at 10, 12, 14.
     */
    private static final int CHARGE_ANIM_TICK = 2;
    private static final int FIRE_START_TICK = 10;
    private static final int DAMAGE_INTERVAL_TICKS = 3;
    private static final int ANIM_INTERVAL_TICKS = 5;

    /**
     * Key under which CooldownsManager stores the fuel-gain cooldown on the stack.
     */
    private static final String FUEL_GAIN_COOLDOWN = "FuelGainCooldown";
    private static final int FUEL_GAIN_COOLDOWN_TICKS = 5;
    /**
     * A drained point of fuel every 2 ticks gives 10 points per second of channeling at 20 ticks
     * per second.
     */
    private static final int FUEL_CONSUME_INTERVAL_TICKS = 2;

    /**
     * Supplies fixed values for both tier interfaces; the repair-style ingredient is a single
     * AQUA_ECHO stack.
     */
    private static class LamentOfTheMoonTier implements Tier, IronsWeaponTier {
        @Override
        public int m_6609_() {
            return 1000;
        }

        @Override
        public float m_6624_() {
            return -2.6f;
        }

        @Override
        public float m_6631_() {
            return 16f;
        }

        @Override
        public int m_6604_() {
            return 1;
        }

        @Override
        public int m_6601_() {
            return 20;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.AQUA_ECHO.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Each entry adds 0.1 with MULTIPLY_BASE, so a base spell power of 1.0 for fire,
            // nature or aqua gains 0.1.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public LamentOfTheMoonItem(SpellDataRegistryHolder[] imbuedSpells) {
        // Built with the custom tier above and hidden item properties carrying the RARITY_SAELUNE
        // rarity.
        super(new LamentOfTheMoonTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_SAELUNE), imbuedSpells);
        // Registers this item for GeckoLib's synced animations, which the triggerAnim calls in
        // m_5929_ and m_5551_ go through.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public float getChanneledMoveSpeed(ItemStack stack, LivingEntity user) {
        // Fixed for any stack and user; the value goes through IChanneledMovementItem while the
        // item is being used.
        return 0.65F;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // m_5929_ subtracts the remaining count from this same method to get ticksUsed, so both
        // stay consistent if this number changes.
        return 72000;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // The fuel-gain cooldown set in onSpellDamageDealt advances only here in this class, so a
        // stack kept outside slot indexes 0–8 keeps that cooldown where it is.
        if (level.f_46443_) return;
        if (slotId < 9) // Only tick while in one of the first nine slots
            CooldownsManager.tickCooldown(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        // Main hand without m_6047_ starts the channeled use that drives m_5929_; an off-hand use
        // without m_6047_ drops through to the final return.
        if (hand == InteractionHand.MAIN_HAND && !player.m_6047_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
        ItemStack stack = player.m_21120_(hand);
        // With m_6047_ true in either hand, the use cycles the form instead of channeling.
        if (player.m_6047_()) {
            WeaponFormManager.cycleForm(stack, TOTAL_FORMS);
            int newForm = WeaponFormManager.getManifestation(stack);

            // Unknown form values fall to the form 0 name; the same colour per form is reused in
            // the tooltip, and displayFuelMessage shows the same elements in its own fixed
            // colours, so change them together.
            Component name = switch (newForm) {
                case 1 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation1").m_130938_(s -> s.m_178520_(0xFF871D));
                case 2 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation2").m_130938_(s -> s.m_178520_(0x76D3F6));
                default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation0").m_130938_(s -> s.m_178520_(0x73D700));
            };

            Component message = Component.m_237115_("item.traveloptics.weapons.manifestation_label")
                .m_130938_(s -> s.m_178520_(0xFFE65A)).m_7220_(name);

            player.m_5661_(message, true);
            // The sound is played only when world.m_5776_() is false, so the form-change sound is
            // issued once for the switch.
            if (!world.m_5776_()) {
                world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    TravelopticsSounds.MANIFESTATION_CHANGE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            // Puts this item on a 10-tick cooldown through the player, which stops repeated
            // m_6047_ uses from cycling forms every tick.
            player.m_36335_().m_41524_(this, 10);
            return InteractionResultHolder.m_19092_(stack, world.m_5776_());
        }
        
        // Reached only for an off-hand use without m_6047_.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int count) {
        // For a fresh use count equals 72000, so ticksUsed starts at 0 and rises by one per call;
        // e.g. count 71990 gives ticksUsed 10.
        int ticksUsed = m_8105_(stack) - count;
        // Equality checks make the charge animation and start sound happen once per use, since
        // ticksUsed passes each value only once.
        if (ticksUsed == CHARGE_ANIM_TICK && level instanceof ServerLevel serverLevel) {
            this.triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel), "lament_controller", "heavy_attack_charge_anim");
        }
        
        if (ticksUsed == ANIM_INTERVAL_TICKS && !level.f_46443_) {
            playAbilityStartSound(level, living, stack);
        }
        
        // Everything below needs ticksUsed of at least 10, so a use released before then only
        // plays the charge animation and start sound.
        if (ticksUsed < FIRE_START_TICK) return; // Prevent firing early

        // Tick the sound
        if (level.f_46443_)
            TravelopticsMod.PROXY.playTickableSound(
                living,
                TravelopticsSounds.LAMENT_OF_THE_MOON_LOOP.get(),
                (entity) -> entity.m_6117_() && entity.m_21120_(entity.m_7655_()).m_41720_() instanceof LamentOfTheMoonItem
        );

        // Restarts the attack animation every 5 ticks so it loops for as long as the use lasts.
        if (ticksUsed % ANIM_INTERVAL_TICKS == 0 && level instanceof ServerLevel serverLevel) {
            this.triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel), "lament_controller", "heavy_attack_anim");
        }

        // Particle effects
        if (level instanceof ServerLevel serverLevel) {
            // Particles are spawned every tick, independent of the damage interval.
            spawnFlameThrowerParticles(serverLevel, living, stack);
        }

        // Flame damage
        if (ticksUsed % DAMAGE_INTERVAL_TICKS == 0) {
            // Damage runs every third tick, and the hurt-cooldown reset in performFlameThrower
            // lets each of these passes hit.
            performFlameThrower(level, living, stack);
        }

        // Consume respective fuel type
        if (ticksUsed % FUEL_CONSUME_INTERVAL_TICKS == 0) {
            // Each form drains a different counter: form 0 drains aqua, form 1 nature and form 2
            // fire, matching the checks in getFlameThrowerDamage and spawnFlameThrowerParticles.
            int form = WeaponFormManager.getManifestation(stack);
            switch (form) {
                case 0 -> {
                    // Reading the amount before removal means the depletion hook runs only on the
                    // step that takes the counter from positive to 0, not on later ticks where it
                    // is already 0.
                    boolean hadFuel = ElementalFuelManager.getAqua(stack) > 0;
                    if (hadFuel) ElementalFuelManager.removeAqua(stack, 1);
                    if (hadFuel && ElementalFuelManager.getAqua(stack) == 0) onElementalFuelDepleted(living, stack, form);
                }
                case 1 -> {
                    boolean hadFuel = ElementalFuelManager.getNature(stack) > 0;
                    if (hadFuel) ElementalFuelManager.removeNature(stack, 1);
                    if (hadFuel && ElementalFuelManager.getNature(stack) == 0) onElementalFuelDepleted(living, stack, form);
                }
                case 2 -> {
                    boolean hadFuel = ElementalFuelManager.getFire(stack) > 0;
                    if (hadFuel) ElementalFuelManager.removeFire(stack, 1);
                    if (hadFuel && ElementalFuelManager.getFire(stack) == 0) onElementalFuelDepleted(living, stack, form);
                }
            }
        }
        // The reference check limits the per-tick fuel readout to the stack in the player's
        // m_21205_() slot; a copy with equal contents would not match.
        if (living instanceof Player player && player.m_21205_() == stack) {
            displayFuelMessage(player, stack);
        }
    }

    /**
     * Chooses the start sound by form index, falling back to the form 0 sound for unknown values,
     * and plays it at the user's position for everyone nearby.
     */
    protected void playAbilityStartSound(Level level, LivingEntity living, ItemStack stack) {
        int form = WeaponFormManager.getManifestation(stack);
        SoundEvent startSound = switch (form) {
            case 0  -> TravelopticsSounds.LAMENT_OF_THE_MOON_ACID_START.get();
            case 1  -> TravelopticsSounds.LAMENT_OF_THE_MOON_FIRE_START.get();
            case 2  -> ACSoundRegistry.SEA_STAFF_CAST.get();
            default -> TravelopticsSounds.LAMENT_OF_THE_MOON_ACID_START.get();
        };
        level.m_6263_(
            null,
            living.m_20185_(),
            living.m_20186_(),
            living.m_20189_(),
            startSound,
            SoundSource.PLAYERS,
            1.0f,
            1.0f
        );
    }

    /**
     * Empty hook that m_5929_ calls when the current form's fuel runs out; subclasses can override
     * it to react.
     */
    protected void onElementalFuelDepleted(LivingEntity living, ItemStack stack, int form) {}

    /**
     * Called when the use stops; stopping the loop sound and triggering the stop animation pairs
     * with the loop sound and attack animation started in m_5929_.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int remainingUseTicks) {
        // Stop the sound
        if (level.f_46443_)
           TravelopticsMod.PROXY.stopTickableSound(living, TravelopticsSounds.LAMENT_OF_THE_MOON_LOOP.get());
        
        if (level instanceof ServerLevel serverLevel) {
            this.triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel), "lament_controller", "heavy_attack_stop_anim");
        }
    }
    
    /**
     * Damages every target that getFlameThrowerTargets returns, sourcing each hit to the user
     * through the lament damage type.
     */
    protected void performFlameThrower(Level level, LivingEntity living, ItemStack stack) {
        List<LivingEntity> targets = getFlameThrowerTargets(level, living, stack);
        for (LivingEntity target : targets) {
            float damage = getFlameThrowerDamage(living, stack);
            Vec3 srcVec = living.m_146892_();
            Vec3 lookVec = living.m_20252_(1);
            Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(srcVec);
            // Projection of the target's centre on the look direction; with a unit-length look
            // vector, a target centred 12 blocks ahead takes 0.75 times the damage, e.g. 4 becomes
            // 3.
            double dist = toTarget.m_82526_(lookVec);
            // Falloff
            if (dist > 11f) damage *= 0.75F;
            // Resetting f_19802_ after the hit keeps the hurt cooldown from absorbing the next
            // pass three ticks later.
            target.m_6469_(TravelopticsDamageTypes.causeLamentOfTheMoonDamage(target, living), damage);
            target.f_19802_ = 0; // Reset hurt cooldown
        }
    }

    /**
     * Scales the user's Attributes.f_22281_ value: with 16 attack damage an empowered hit deals 16
     * × 0.25 = 4 and an unempowered one 16 × 0.03 = 0.48.
     */
    protected float getFlameThrowerDamage(LivingEntity living, ItemStack stack) {
        float attackDmg = (float)living.m_21133_(Attributes.f_22281_);
        int form = WeaponFormManager.getManifestation(stack);
        // Empowered means the counter that m_5929_ drains for this form is above 0; any form index
        // outside 0–2 is never empowered.
        boolean empowered = switch (form) {
            case 0  -> ElementalFuelManager.getAqua(stack) > 0;
            case 1  -> ElementalFuelManager.getNature(stack) > 0;
            case 2  -> ElementalFuelManager.getFire(stack) > 0;
            default -> false;
        };
        return attackDmg * (empowered ? 0.25f : getUnempoweredFlameThrowerMultiplier());
    }

    /**
     * Hook for subclasses to change the no-fuel damage factor.
     */
    protected float getUnempoweredFlameThrowerMultiplier() {
        return 0.03f;
    }

    /**
     * Finds living entities in a 15-block beam that widens with distance, using a coarse box query
     * first and then a per-entity check.
     */
    protected List<LivingEntity> getFlameThrowerTargets(Level level, LivingEntity living, ItemStack stack) {
        double totalRange = 15.0;
        Vec3 srcVec = living.m_146892_();
        Vec3 lookVec = living.m_20252_(1);

        // Segments cover 0–3, 3–7, 7–11 and 11–15 blocks along the look vector, with allowed
        // lateral distances 1, 2, 3 and 3.5.
        double[] segEnd = {3, 7, 11, totalRange};
        float[] segWidth = {1.0F, 2.0F, 3.0F, 3.5F};
        
        // Calculate the bounding box for the full area in range of the flamethrower
        List<Entity> possibleList = level.m_45933_(living,
            living.m_20191_().m_82363_(
                lookVec.m_7096_() * totalRange,
                lookVec.m_7098_() * totalRange,
                lookVec.m_7094_() * totalRange
            ).m_82377_(segWidth[3], segWidth[3], segWidth[3])
        );
        // The candidate list comes from the user's box stretched 15 blocks along the look vector
        // and inflated by the widest segment, 3.5, so no entity the checks below could accept is
        // missed.
        List<LivingEntity> result = new ArrayList<>();
        for (Entity entity : possibleList) {
            if (!(entity instanceof LivingEntity livingTarget)) continue;
            // Project the target's center onto the beam direction
            Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0).m_82546_(srcVec);
            double dist = toEntity.m_82526_(lookVec);
            // Skip targets behind the user or beyond the range
            if (dist < 0 || dist > totalRange)
                continue;
            // Pick the beam segment the target falls in
            int seg = dist < segEnd[0] ? 0 : dist < segEnd[1] ? 1 : dist < segEnd[2] ? 2 : 3;
            // A target centred 8 blocks ahead falls in segment 2, so its allowed lateral distance
            // is 3.
            float halfWidth = segWidth[seg];
            // The segment runs from the previous boundary to this one, e.g. from 7 to 11 blocks
            // ahead for segment 2, and only that stretch is tested against the box.
            Vec3 segStart = srcVec.m_82549_(lookVec.m_82490_(seg == 0 ? 0 : segEnd[seg - 1]));
            Vec3 segDest = srcVec.m_82549_(lookVec.m_82490_(segEnd[seg]));
            // The 0.3 inflation lets the segment test catch entities whose box only grazes the
            // segment line.
            AABB collisionBB = entity.m_20191_().m_82377_(0.3F, 0.3F, 0.3F);
            // Check whether the current beam segment intersects the entity's bounding box
            Optional<Vec3> interceptPos = collisionBB.m_82371_(segStart, segDest);
            // An eye position inside the box also counts, which covers targets pressed against the
            // user where a clip test could miss.
            boolean inRay = collisionBB.m_82390_(srcVec) || interceptPos.isPresent();
            
            // Calculate distance from the line of the beam.
            Vec3 lateral = toEntity.m_82546_(lookVec.m_82490_(dist));
            // Uses the centre point only: a target 8 ahead and 2.5 to the side passes (2.5 ≤ 3),
            // while one 3.2 to the side passes only through the segment test.
            boolean inWidth = lateral.m_82553_() <= halfWidth;
            
            // Either test alone is enough to include the target.
            if (!inRay && !inWidth) continue;
            
            result.add(livingTarget);
        }
        return result;
    }

    /**
     * Converts spell damage dealt into fuel on this stack, using a 5-tick per-stack cooldown so
     * rapid hits within that window add nothing.
     */
    public void onSpellDamageDealt(Player player, ItemStack stack, DamageSource source, float damageDealt) {
        if (CooldownsManager.isCooldownActive(stack, FUEL_GAIN_COOLDOWN)) return;
        // Math.round halves to whole points: 7 damage gives round(3.5) = 4 elemental fuel, and 0.9
        // damage gives round(0.45) = 0, so nothing is added and no cooldown starts.
        int elementalFuelGain = Math.round(damageDealt * getElementalFuelMultiplier());
        int lunaFuelGain = Math.round(damageDealt * 0.5f);
        boolean gained = false;
        boolean showDisplay = false;
        // The checks run in order and the first matching damage type wins, so a source tagged as
        // several schools only feeds one counter.
        if (source.m_276093_(ISSDamageTypes.FIRE_MAGIC)) {
            if (elementalFuelGain > 0) {
                ElementalFuelManager.addFire(stack, elementalFuelGain);
                gained = true;
                showDisplay = true;
            }
        } else if (source.m_276093_(ISSDamageTypes.NATURE_MAGIC)) {
            if (elementalFuelGain > 0) {
                ElementalFuelManager.addNature(stack, elementalFuelGain);
                gained = true;
                showDisplay = true;
            }
        } else if (source.m_276093_(TravelopticsDamageTypes.AQUA_MAGIC)) {
            if (elementalFuelGain > 0) {
                ElementalFuelManager.addAqua(stack, elementalFuelGain);
                gained = true;
                showDisplay = true;
            }
        } else if (source.m_276093_(TravelopticsDamageTypes.LAMENT_OF_THE_MOON)) {
            if (lunaFuelGain > 0) {
                ElementalFuelManager.addLuna(stack, lunaFuelGain);
                gained = true;
            }
        }
        // The cooldown is set only when fuel was actually added, so zero-gain hits do not block
        // the next one.
        if (gained) {
            CooldownsManager.setCooldown(stack, FUEL_GAIN_COOLDOWN, FUEL_GAIN_COOLDOWN_TICKS, FUEL_GAIN_COOLDOWN_TICKS);
            if (showDisplay && player.m_21205_() == stack)
                displayFuelMessage(player, stack);
        }
    }

    /**
     * Hook for subclasses to change the elemental fuel rate; luna uses its own fixed 0.5.
     */
    protected float getElementalFuelMultiplier() {
        return 0.5f;
    }

    /**
     * Spawns the per-tick stream from a point 0.8 blocks in front of the eyes and 0.22 blocks to
     * the side, with particle types chosen by form.
     */
    protected void spawnFlameThrowerParticles(ServerLevel level, LivingEntity living, ItemStack stack) {
        Vec3 look = living.m_20154_().m_82541_();
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = look.m_82537_(up).m_82541_().m_82490_(0.22); // sideways offset for left/right
        Vec3 spawnPos = living.m_146892_().m_82549_(look.m_82490_(0.8)).m_82549_(right); // slightly forward
        double x = spawnPos.f_82479_, y = spawnPos.f_82480_, z = spawnPos.f_82481_;
        double particleSpeedScale = 0.95;
        int form = WeaponFormManager.getManifestation(stack);
        // Same fuel-to-form mapping as getFlameThrowerDamage, so the trails appear exactly when
        // hits are empowered.
        boolean empowered = switch (form) {
            case 0  -> ElementalFuelManager.getAqua(stack) > 0;
            case 1  -> ElementalFuelManager.getNature(stack) > 0;
            case 2  -> ElementalFuelManager.getFire(stack) > 0;
            default -> false;
        };
        // Each form emits 10 main particles and 2 smoke particles per tick; form values outside
        // 0–2 spawn nothing.
        if (form == 1) {
            for (int i = 0; i < 10; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 1.1;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                // Adding a random vector of up to 1.1 per axis to a forward vector of length 3 and
                // normalizing keeps directions within a cone around the look; speed then ranges
                // from 0.95 to 1.3.
                Vec3 vel = look.m_82490_(3)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale + Math.random() * 0.35);
                level.m_8767_(ParticleHelper.EMBERS, x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
            for (int i = 0; i < 2; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 0.85;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                // The smoke uses a shorter forward bias, 2.5 against up to 0.85 per axis, and a
                // slower speed from 0.75 to 0.95.
                Vec3 vel = look.m_82490_(2.5)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale - 0.2 + Math.random() * 0.2);
                level.m_8767_(ParticleHelper.FIERY_SMOKE, x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
        } else if (form == 0) {
            for (int i = 0; i < 10; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 1.1;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                Vec3 vel = look.m_82490_(3)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale + Math.random() * 0.35);
                level.m_8767_(TravelopticsParticles.ACID_BUBBLE_ENERGY_PARTICLE.get(), x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
            for (int i = 0; i < 2; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 0.85;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                Vec3 vel = look.m_82490_(2.5)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale - 0.2 + Math.random() * 0.2);
                level.m_8767_(TravelopticsParticles.ACIDIC_SMOKE_PARTICLE.get(), x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
        } else if (form == 2) {
            for (int i = 0; i < 10; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 1.1;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                Vec3 vel = look.m_82490_(3)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale + Math.random() * 0.35);
                level.m_8767_(TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get(), x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
            for (int i = 0; i < 2; ++i) {
                double ox = (Math.random() - 0.5) * 0.04;
                double oy = (Math.random() - 0.5) * 0.04;
                double oz = (Math.random() - 0.5) * 0.04;
                double angularness = 0.85;
                Vec3 randomVec = new Vec3(
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness,
                    (Math.random() * 2 * angularness) - angularness
                );
                Vec3 vel = look.m_82490_(2.5)
                    .m_82549_(randomVec)
                    .m_82541_()
                    .m_82490_(particleSpeedScale - 0.2 + Math.random() * 0.2);
                level.m_8767_(new CustomPoofParticleOptions(118, 211, 246, 0.08F), x + ox, y + oy, z + oz, 0, vel.f_82479_, vel.f_82480_, vel.f_82481_, 1.0);
            }
        }
        // With fuel, about one tick in two adds a cone trail.
        if (empowered) {
            if (Math.random() < 0.50) // 50% chance to spawn
                spawnConeTrails(level, living, spawnPos, look, form);
        }
    }

    /**
     * Draws one trail that starts on a ring around the stream origin and ends 9 to 15 blocks
     * ahead, giving an outward-flaring cone over many ticks.
     */
    protected void spawnConeTrails(ServerLevel level, LivingEntity living, Vec3 spawnPos, Vec3 look, int form) {
        Vec3 up = new Vec3(0,1,0);
        Vec3 right = look.m_82537_(up).m_82541_();
        // right and upPerp are both perpendicular to look, so cos and sin of a random angle place
        // the start on a circle around the beam axis.
        Vec3 upPerp = look.m_82537_(right).m_82541_();
        double angle = Math.random() * Math.PI * 2.0;
        // Ring radius from 0.3 to 0.6 blocks; the start is then pushed 0.2 blocks forward.
        double offsetDist = 0.3 + Math.random() * 0.3;
        Vec3 radialOffset = right.m_82490_(Math.cos(angle) * offsetDist)
            .m_82549_(upPerp.m_82490_(Math.sin(angle) * offsetDist));
        Vec3 trailStart = spawnPos.m_82549_(radialOffset).m_82549_(look.m_82490_(0.2));
        double angularness = 0.65;
        Vec3 randomVec = new Vec3(
            (Math.random() * 2 * angularness) - angularness,
            (Math.random() * 2 * angularness) - angularness,
            (Math.random() * 2 * angularness) - angularness
        );
        double endDist = 9.0 + Math.random() * 6.0;
        Vec3 endDir = look.m_82490_(3).m_82549_(randomVec).m_82541_();
        // Adding 0.4 of the radial offset to the end pushes the trail away from the axis as it
        // goes, so trails open outward rather than converging.
        Vec3 endPos = trailStart.m_82549_(endDir.m_82490_(endDist)).m_82549_(radialOffset.m_82490_(0.4));
        float r, g, b, thickness;
        int lifetime;
        // Colour is picked by form, each with two shades at even odds; thickness 0.7 and lifetime
        // 7 are the same in every branch, and any form outside 0 and 1 uses the last branch.
        if (form == 1) {
            if (Math.random() < 0.5) {
                r = 0.23F;  g = 0.56F;  b = 1.0F;
            } else {
                r = 0.75F; g = 0.88F; b = 1.0F;
            }
            thickness = 0.7F;
            lifetime = 7;
        } else if (form == 0) {
            if (Math.random() < 0.5) {
                r = 0.2F; g = 0.8F; b = 0.75F;
            } else {
                r = 0.35F; g = 0.9F; b = 0.85F;
            }
            thickness = 0.7F;
            lifetime = 7;
        } else {
            if (Math.random() < 0.5) {
                r = 1.0F; g = 0.6F; b = 0.1F;
            } else {
                r = 1.0F; g = 0.8F; b = 0.3F;
            }
            thickness = 0.7F;
            lifetime = 7;
        }
        // The end position is passed where the stream particles pass their velocity.
        level.m_8767_(
            new ChargingTrailDepthParticleOptions(r, g, b, lifetime, true, false, thickness),
            trailStart.f_82479_, trailStart.f_82480_, trailStart.f_82481_, 0, endPos.f_82479_, endPos.f_82480_, endPos.f_82481_, 1.0
        );
    }

    /**
     * Shows the base name, a space, and a suffix per form; unknown form values use the form 0
     * suffix.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        Component suffix = switch (WeaponFormManager.getManifestation(stack)) {
            case 1 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.name_suffix1");
            case 2 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.name_suffix2");
            default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.name_suffix0");
        };
        return Component.m_237115_("item.traveloptics.lament_of_the_moon")
            .m_7220_(Component.m_237113_(" "))
            .m_7220_(suffix);
    }

    /**
     * Only a slot change replays the equip animation, so in-place stack edits such as fuel, form
     * or cooldown updates during use do not trigger it.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged;
    }

    /**
     * Returns true for every stack, shield and entity pair.
     */
    @Override
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) {
        return true;
    }
    
    /**
     * Sends the four counters in the order nature, fire, aqua, luna as one action-bar line; the
     * tooltip builds the same line separately, so edit both together.
     */
    protected void displayFuelMessage(Player player, ItemStack stack) {
        Component label = Component.m_237113_("Elemental Fuel: ")
            .m_130938_(style -> style.m_178520_(0xFFE65A));
        Component nature = Component.m_237113_("\ud83c\udf3f " + ElementalFuelManager.getNature(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0x73D700));
        Component fire = Component.m_237113_("\ud83d\udd25 " + ElementalFuelManager.getFire(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0xFF871D));
        Component aqua = Component.m_237113_("\ud83d\udca7 " + ElementalFuelManager.getAqua(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0x76D3F6));
        Component luna = Component.m_237113_("\ud83c\udf19 " + ElementalFuelManager.getLuna(stack))
            .m_130938_(style -> style.m_178520_(0xB9BDE4));
        player.m_5661_(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna), true);
    }

    /**
     * Adds the fixed description lines, then either the evolution details or a stars line plus a
     * hint depending on Screen.m_96638_(), then the current form and fuel line.
     */
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.lunar_harvest1"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.silverflow1"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance").m_130940_(ChatFormatting.GREEN)
            .m_7220_(Component.m_237115_("item.traveloptics.lament_of_the_moon.tooltip.stance1")));

        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.lament_of_the_moon.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
        
        // Uses the same per-form names and colours as the form-change message in m_7203_.
        int form = WeaponFormManager.getManifestation(stack);
        Component name = switch (form) {
            case 1 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation1").m_130938_(s -> s.m_178520_(0xFF871D));
            case 2 -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation2").m_130938_(s -> s.m_178520_(0x76D3F6));
            default -> Component.m_237115_("item.traveloptics.lament_of_the_moon.manifestation0").m_130938_(s -> s.m_178520_(0x73D700));
        };
        Component manifestationLabel = Component.m_237115_("item.traveloptics.weapons.manifestation_label")
            .m_130938_(s -> s.m_178520_(0xFFE65A));
        tooltip.add(manifestationLabel.m_6881_().m_7220_(name));
        Component fuelLabel = Component.m_237113_("Elemental Fuel: ")
            .m_130938_(style -> style.m_178520_(0xFFE65A));
        Component nature = Component.m_237113_("\ud83c\udf3f " + ElementalFuelManager.getNature(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0x73D700));
        Component fire = Component.m_237113_("\ud83d\udd25 " + ElementalFuelManager.getFire(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0xFF871D));
        Component aqua = Component.m_237113_("\ud83d\udca7 " + ElementalFuelManager.getAqua(stack) + "  ")
            .m_130938_(style -> style.m_178520_(0x76D3F6));
        Component luna = Component.m_237113_("\ud83c\udf19 " + ElementalFuelManager.getLuna(stack))
            .m_130938_(style -> style.m_178520_(0xB9BDE4));
        tooltip.add(fuelLabel.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));
        tooltip.add(Component.m_237113_(""));

        // The parent's lines come after everything added here.
        super.m_7373_(stack, world, tooltip, flag);
    }

    /* GeckoLib */
    private static final RawAnimation HEAVY_ATTACK_CHARGE_ANIMATION = RawAnimation.begin().thenPlay("heavy_attack_charge");
    /**
     * Animation names here must match the triggerable names registered in registerControllers.
     */
    private static final RawAnimation HEAVY_ATTACK_ANIMATION = RawAnimation.begin().thenPlay("heavy_attack");
    private static final RawAnimation HEAVY_ATTACK_STOP_ANIMATION = RawAnimation.begin().thenPlay("heavy_attack_stop");

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // The predicate always returns STOP, so the controller plays only animations started by
        // name through triggerAnim, and the names used in m_5929_ and m_5551_ must match these
        // three.
        controllers.add(
            new AnimationController<>(this, "lament_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("heavy_attack_charge_anim", HEAVY_ATTACK_CHARGE_ANIMATION)
                .triggerableAnim("heavy_attack_anim", HEAVY_ATTACK_ANIMATION)
                .triggerableAnim("heavy_attack_stop_anim", HEAVY_ATTACK_STOP_ANIMATION)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Custom Item Renderer
    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // A new renderer object is created on each call.
        return new LamentOfTheMoonRenderer();
    }

}
