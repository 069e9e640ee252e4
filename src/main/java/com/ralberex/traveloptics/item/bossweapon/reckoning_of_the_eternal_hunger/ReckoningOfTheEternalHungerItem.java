/*
 * Defines a GeckoLib-animated sword that keeps nature, fire, aqua and luna aspect counters on its
 * stack and turns them into attacks. A charged left click, or a charged melee hit, spends 5 points
 * of a random fire, nature or aqua aspect to launch one sawblade projectile of that element.
 * Holding right click channels a heavy attack that strikes living entities along a 3-block ray
 * every 5 ticks and, on the server, adds 3 random aspect points once per pulse that hurts
 * something. Melee charge is captured in onLeftClickEntity and consumed in m_7579_, so that call
 * order is required. Animations are triggered by name on the server through one controller, and
 * loop sounds are started and stopped on the client.
 */
package com.ralberex.traveloptics.item.bossweapon.reckoning_of_the_eternal_hunger;

import com.ralberex.traveloptics.TravelopticsMod;
import com.ralberex.traveloptics.api.item.IChanneledMovementItem;
import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.entity.item.reckoning_of_the_eternal_hunger.ReckoningOfTheEternalHungerRenderer;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.items.ILeftClick;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.UniqueItem;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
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

public class ReckoningOfTheEternalHungerItem extends UnbreakableGeoMagicSword implements UniqueItem, ILeftClick, IChanneledMovementItem {

    /**
     * Display context last passed to getTransformType; it is static, so every instance of this
     * item shares one value.
     */
    private static ItemDisplayContext transformType;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Gap between heavy-attack pulses while channeling: 5 ticks gives 4 pulses per second at 20
     * ticks per second.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 5;
    /**
     * Carries the charge state from onLeftClickEntity to m_7579_ within one melee attack. It lives
     * on the item rather than the stack and is cleared each time m_7579_ reads it.
     */
    private boolean chargedOnAttack;
    private static final RawAnimation NORMAL_ATTACK_ANIMATION = RawAnimation.begin().thenPlay("normal_attack");
    private static final RawAnimation HEAVY_ATTACK_ANIMATION = RawAnimation.begin().thenPlay("heavy_attack");
    private static final RawAnimation HEAVY_ATTACK_STOP_ANIMATION = RawAnimation.begin().thenPlay("heavy_attack_stop");

    /**
     * Fixed tier stats for this weapon. Repairs with the AQUA_ECHO item, and adds three
     * MULTIPLY_BASE modifiers of 0.1 to fire, nature and aqua spell power; with a base of 1.0,
     * each of these powers becomes 1.1.
     */
    private static class ReckoningOfTheEternalHungerTier implements Tier, IronsWeaponTier {
        @Override public int m_6609_() { return 1000; }
        @Override public float m_6624_() { return -2.4F; }
        @Override public float m_6631_() { return 14.0F; }
        @Override public int m_6604_() { return 1; }
        @Override public int m_6601_() { return 20; }
        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.AQUA_ECHO.get()));
        }
        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            return new AttributeContainer[] {
                    new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(TravelopticsAttributes.AQUA_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public ReckoningOfTheEternalHungerItem(SpellDataRegistryHolder[] imbuedSpells) {
        // Stacks are limited to 1. Registering as a synced animatable lets the server-side
        // triggerAnim calls below reach clients by stack id.
        super(new ReckoningOfTheEternalHungerTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_SAELUNE), imbuedSpells);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public float getChanneledMoveSpeed(ItemStack stack, LivingEntity user) { return 0.85F; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    /**
     * The stack is not consulted; the swing counts as charged only when the attack strength scale,
     * sampled with a 0.5 partial tick, is above 0.9, so a hit made right after another swing
     * fails.
     */
    private boolean isCharged(Player player, ItemStack stack) {
        return player.m_36403_(0.5F) > 0.9F;
    }

    @Override
    public boolean onLeftClick(ItemStack stack, LivingEntity living) {
        if (!(living instanceof Player player)) return false;
        if (!(living.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof ReckoningOfTheEternalHungerItem)) return false;
        if (!isCharged(player, stack)) return false;
        boolean fired = trySawbladeProjectile(stack, living);
        displayAspectMessage(player, stack);
        return fired;
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Sampled on the server only, before the attack goes on, so that m_7579_ later in the same
        // attack can decide whether to launch a sawblade.
        if (!player.m_9236_().f_46443_) {
            chargedOnAttack = isCharged(player, stack);
        }
        return super.onLeftClickEntity(stack, player, entity);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Read and reset first, so a later hit that did not pass through onLeftClickEntity never
        // reuses an old charge.
        boolean charged = chargedOnAttack;
        chargedOnAttack = false;
        if (!attacker.m_9236_().f_46443_ && attacker instanceof Player) {
            if (charged) trySawbladeProjectile(stack, attacker);
        }
        return super.m_7579_(stack, target, attacker);
    }

    // Spends 5 points of a random aspect that has enough charge and launches a sawblade of that element
    protected boolean trySawbladeProjectile(ItemStack stack, LivingEntity living) {
        List<Integer> available = new ArrayList<>();
        if (ElementalAspectsManager.getFire(stack) >= 5) available.add(1);
        if (ElementalAspectsManager.getNature(stack) >= 5) available.add(0);
        if (ElementalAspectsManager.getAqua(stack) >= 5) available.add(2);
        if (available.isEmpty()) return false;
        Collections.shuffle(available);
        int element = available.get(0);
        switch (element) {
            case 0 -> ElementalAspectsManager.removeNature(stack, 5);
            case 1 -> ElementalAspectsManager.removeFire(stack, 5);
            case 2 -> ElementalAspectsManager.removeAqua(stack, 5);
        }
        Vec3 look = living.m_20154_();
        spawnSawblades(living, look.f_82479_, look.f_82480_, look.f_82481_, element, getSawbladeWoundDamage(living, element));
        triggerNormalAttackAnim(living, stack);
        return true;
    }

    /**
     * Creates one projectile owned by the user, aimed along the given direction, carrying the
     * element code and wound damage, and adds it to the user's level.
     */
    protected void spawnSawblades(LivingEntity living, double dirX, double dirY, double dirZ, int element, float woundDamage) {
        CatalyticSawbladeProjectileEntity sawblade = new CatalyticSawbladeProjectileEntity(
                living.m_9236_(), living, dirX, dirY, dirZ, element, woundDamage, true);
        living.m_9236_().m_7967_(sawblade);
    }

    /**
     * Wound damage is 33% of the user's attack damage, scaled by 1.25 times the spell power above
     * 1 for the chosen element. Example: attack damage 20 and spell power 1.2 give 20 × 0.33 × (1
     * + 0.2 × 1.25) = 8.25, while spell power 1.0 gives 6.6. The default branch covers nature and
     * any other code.
     */
    protected float getSawbladeWoundDamage(LivingEntity living, int element) {
        float base = (float) living.m_21133_(Attributes.f_22281_);
        float spellPower = switch (element) {
            case 1  -> TOGeneralUtils.getSpellPowerScaling(living, AttributeRegistry.FIRE_SPELL_POWER.get());
            case 2  -> TOGeneralUtils.getSpellPowerScaling(living, TravelopticsAttributes.AQUA_SPELL_POWER.get());
            default -> TOGeneralUtils.getSpellPowerScaling(living, AttributeRegistry.NATURE_SPELL_POWER.get());
        };
        return base * 0.33f * (1f + (spellPower - 1f) * 1.25f);
	}

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int count) {
        // count is the remaining use time, so elapsed ticks come from subtracting it from the
        // 72000-tick duration returned by m_8105_.
        int ticksUsed = m_8105_(stack) - count;
        if (ticksUsed == 5 && !level.f_46443_) {
            level.m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    TravelopticsSounds.CATALYTIC_SAWBLADE_LAUNCH_ALL.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        // From tick 10 the client asks for both loop sounds on every tick. The predicate lets each
        // sound end once the entity stops using an item, or the item in its using hand is no
        // longer this sword.
        if (ticksUsed >= 10 && level.f_46443_) {
            Predicate<LivingEntity> stillUsing = (entity) -> entity.m_6117_()
                    && entity.m_21120_(entity.m_7655_()).m_41720_() instanceof ReckoningOfTheEternalHungerItem;
            TravelopticsMod.PROXY.playTickableSound(living, TravelopticsSounds.RECKONING_OF_THE_ETERNAL_HUNGER_LOOP.get(), stillUsing, SoundSource.PLAYERS, 1.8f, 1.0f);
            TravelopticsMod.PROXY.playTickableSound(living, ModSounds.SHREDDER_LOOP.get(), stillUsing, SoundSource.PLAYERS, 0.3f, 1.0f);
        }
        // Pulses land on ticks 5, 10, 15 and so on, on both sides; only the animation trigger is
        // limited to the server, because it needs a ServerLevel to get the stack id.
        if (ticksUsed >= 5 && ticksUsed % DAMAGE_INTERVAL_TICKS == 0) {
            if (level instanceof ServerLevel serverLevel) {
                triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel),
                        "reckoning_controller", "heavy_attack_anim");
            }
            performHeavyAttack(level, living, stack);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int remainingUseTicks) {
        if (level.f_46443_) {
            TravelopticsMod.PROXY.stopTickableSound(living, TravelopticsSounds.RECKONING_OF_THE_ETERNAL_HUNGER_LOOP.get());
            TravelopticsMod.PROXY.stopTickableSound(living, ModSounds.SHREDDER_LOOP.get());
        }
        if (level instanceof ServerLevel serverLevel) {
            triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel),
                    "reckoning_controller", "heavy_attack_stop_anim");
        }
    }

    // Damages every living entity along a short ray in front of the user; aspects are gained at most once per call
    protected void performHeavyAttack(Level level, LivingEntity living, ItemStack stack) {
        double range = 3.0;
        Vec3 srcVec = living.m_146892_();
        Vec3 lookVec = living.m_20252_(1.0f);
        Vec3 destVec = srcVec.m_82520_(lookVec.m_7096_() * range, lookVec.m_7098_() * range, lookVec.m_7094_() * range);
        float inflate = 1.0f;
        List<Entity> possibleList = level.m_45933_(living,
                living.m_20191_().m_82363_(lookVec.m_7096_() * range, lookVec.m_7098_() * range, lookVec.m_7094_() * range).m_82377_(inflate, inflate, inflate));
        boolean generatedThisTick = false;
        for (Entity entity : possibleList) {
            if (!(entity instanceof LivingEntity livingTarget)) continue;
            float borderSize = 0.5F;
            AABB collisionBB = entity.m_20191_().m_82377_(borderSize, borderSize, borderSize);
            Optional<Vec3> interceptPos = collisionBB.m_82371_(srcVec, destVec);
            boolean hit = collisionBB.m_82390_(srcVec) || interceptPos.isPresent();
            if (!hit) continue;
            boolean hurt = livingTarget.m_6469_(
                    TravelopticsDamageTypes.causeEternalHungerDamage(livingTarget, living),
                    getHeavyAttackDamage(living));
            if (!hurt) continue;
            // Clearing the invulnerability timer lets the next pulse, 5 ticks later, deal damage
            // instead of being absorbed by the hurt cooldown from this one.
            livingTarget.f_19802_ = 0;
            spawnHitEffect(level, livingTarget);
            // Aspect gain and the readout happen once per call on the server, however many targets
            // are hurt: three targets hit in one pulse still add only 3 points.
            if (!level.f_46443_ && !generatedThisTick) {
                onHeavyAttackHit(stack, living);
                generatedThisTick = true;
                if (living instanceof Player player) {
                    displayAspectMessage(player, stack);
                }
            }
        }
    }

    protected void onHeavyAttackHit(ItemStack stack, LivingEntity living) {
        ElementalAspectsManager.addRandomAspect(stack, 3);
    }

    /**
     * Each pulse deals 40% of the user's attack damage: with attack damage 20, that is 8 per
     * target per pulse, or 32 per second at 4 pulses.
     */
    protected float getHeavyAttackDamage(LivingEntity living) {
        return (float) living.m_21133_(Attributes.f_22281_) * 0.4F;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Changes to the stack while it is held, such as aspect counts changing, do not replay the
        // equip animation; only moving to another slot does.
        return slotChanged;
    }

    @Override
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return true; }

    /**
     * Shows the four aspect counts, in the order nature, fire, aqua, luna, on the player's action
     * bar; each hex value is an RGB text color.
     */
    protected void displayAspectMessage(Player player, ItemStack stack) {
        Component label  = Component.m_237113_("Elemental Aspects: ").m_130938_(s -> s.m_178520_(0xFFE65A));
        Component nature = Component.m_237113_("🌿 " + ElementalAspectsManager.getNature(stack) + "  ").m_130938_(s -> s.m_178520_(0x73D700));
        Component fire   = Component.m_237113_("🔥 " + ElementalAspectsManager.getFire(stack)   + "  ").m_130938_(s -> s.m_178520_(0xFF871D));
        Component aqua   = Component.m_237113_("💧 " + ElementalAspectsManager.getAqua(stack)   + "  ").m_130938_(s -> s.m_178520_(0x76D3F6));
        Component luna   = Component.m_237113_("🌙 " + ElementalAspectsManager.getLuna(stack)).m_130938_(s -> s.m_178520_(0xB9BDE4));
        player.m_5661_(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna), true);
    }

    /**
     * Spawns 5 lightning particles, each in one of four random RGB colors. Each starts at a random
     * point inside the target's box and ends on a sphere around the box center, with a radius of
     * 0.6 times the box's largest side.
     */
    private void spawnHitEffect(Level level, LivingEntity target) {
        int[][] colors = { {255, 135, 28}, {140, 255, 8}, {117, 212, 245}, {185, 189, 228} };
        AABB bb = target.m_20191_();
        double bbWidth  = bb.m_82362_();
        double bbHeight = bb.m_82376_();
        double bbDepth  = bb.m_82385_();
        double centerX  = target.m_20185_();
        double centerY  = target.m_20186_() + bbHeight * 0.5;
        double centerZ  = target.m_20189_();
        double radius   = Math.max(bbWidth, Math.max(bbHeight, bbDepth)) * 0.6;
        int count = 5;

        for (int i = 0; i < count; i++) {
            int[] rgb = colors[level.m_213780_().m_188503_(colors.length)];
            // Random start point inside the target's bounding box
            double startX = bb.f_82288_ + level.m_213780_().m_188500_() * bbWidth;
            double startY = bb.f_82289_ + level.m_213780_().m_188500_() * bbHeight;
            double startZ = bb.f_82290_ + level.m_213780_().m_188500_() * bbDepth;
            // Fibonacci sphere target
            double theta = 2.0 * Math.PI * i / ((1 + Math.sqrt(5)) / 2);
            double phi   = Math.acos(1 - 2 * (i + 0.5) / count);
            double endX  = centerX + radius * Math.sin(phi) * Math.cos(theta);
            double endY  = centerY + radius * Math.cos(phi);
            double endZ  = centerZ + radius * Math.sin(phi) * Math.sin(theta);
            if (level instanceof ServerLevel serverLevel) {
                // With a count of 0, the server sends the three following values to the particle
                // as one motion vector scaled by 1.0 instead of a random spread; here they carry
                // the absolute end point.
                serverLevel.m_8767_(
                        new CircleLightningParticleOptions(0.1f, rgb[0], rgb[1], rgb[2]),
                        startX, startY, startZ,
                        0,
                        endX, endY, endZ,
                        1.0
                );
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.severance1"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.tooltip.grind1"));
        // Holding shift shows the three evolution benefits, all inactive; otherwise a zero-stars
        // line and a hint to hold shift are shown.
        if (Screen.m_96638_()) {
			tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.reckoning_of_the_eternal_hunger.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
        // Builds the same colored aspect line as displayAspectMessage, read from this stack,
        // before the parent tooltip lines are added.
        Component label  = Component.m_237113_("Elemental Aspects: ").m_130938_(s -> s.m_178520_(0xFFE65A));
        Component nature = Component.m_237113_("🌿 " + ElementalAspectsManager.getNature(stack) + "  ").m_130938_(s -> s.m_178520_(0x73D700));
        Component fire   = Component.m_237113_("🔥 " + ElementalAspectsManager.getFire(stack)   + "  ").m_130938_(s -> s.m_178520_(0xFF871D));
        Component aqua   = Component.m_237113_("💧 " + ElementalAspectsManager.getAqua(stack)   + "  ").m_130938_(s -> s.m_178520_(0x76D3F6));
        Component luna   = Component.m_237113_("🌙 " + ElementalAspectsManager.getLuna(stack)).m_130938_(s -> s.m_178520_(0xB9BDE4));
        tooltip.add(label.m_6881_().m_7220_(nature).m_7220_(fire).m_7220_(aqua).m_7220_(luna));
        tooltip.add(Component.m_237113_(""));
		super.m_7373_(stack, world, tooltip, flag);
	}

    /**
     * Despite the name, this stores the given context in the static transformType field and
     * returns nothing.
     */
    public void getTransformType(ItemDisplayContext type) { transformType = type; }

    /**
     * Server only, because the trigger needs the stack id from a ServerLevel. The name must match
     * a triggerable animation registered in registerControllers.
     */
    public void triggerNormalAttackAnim(LivingEntity living, ItemStack stack) {
        if (living.m_9236_() instanceof ServerLevel serverLevel) {
            triggerAnim(living, GeoItem.getOrAssignId(stack, serverLevel),
                    "reckoning_controller", "normal_attack_anim");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        super.registerControllers(controllers);
        // The state handler always returns STOP and the transition is 0 ticks, so this controller
        // plays only triggered animations. The three trigger names must match the strings passed
        // to triggerAnim elsewhere in this class.
        controllers.add(new AnimationController<>(this, "reckoning_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("normal_attack_anim", NORMAL_ATTACK_ANIMATION)
                .triggerableAnim("heavy_attack_anim", HEAVY_ATTACK_ANIMATION)
                .triggerableAnim("heavy_attack_stop_anim", HEAVY_ATTACK_STOP_ANIMATION)
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only renderer for the animated model; a new instance is built on each call.
        return new ReckoningOfTheEternalHungerRenderer();
    }

}
