/*
 * Defines a chargeable boss sword whose combat stats come from a nested tier that reads
 * WeaponConfig, and whose use action is a held charge. While the item is held, the tick hook
 * measures elapsed ticks and draws growing sandstorm rings. Releasing after 20 or more ticks fires
 * the stomp: nearby living entities are sorted by distance, and a desert stele is spawned above
 * each of the nearest ones. Range, target count and damage come from overridable protected hooks,
 * so evolved subclasses change them without touching the charge or targeting flow. The tooltip is
 * built by the shared ability object with a level index.
 */
package com.ralberex.traveloptics.item.bossweapon.scourgeofthesands;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.scourge_of_the_sands.base.ScourgeOfTheSandsRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.init.ModSounds;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ScourgeOfTheSandsItem extends UnbreakableGeoMagicSword{
    /**
     * Static, so one value is shared by every instance and subclass; it is written by
     * getTransformType.
     */
    private static ItemDisplayContext transformType;
    /**
     * Shared by all levels; each tooltip override passes its own level index to it.
     */
    protected static final ScourgeOfTheSandsAbility ABILITY = new ScourgeOfTheSandsAbility();

    /**
     * Stat source handed to the superclass constructor; each method reads WeaponConfig when it is
     * called rather than storing the values.
     */
    private static class ScourgeOfTheSandsTier implements Tier, IronsWeaponTier {

        @Override
        public int m_6609_() {
            return WeaponConfig.scourgeSandsDurability.get();
        }

        @Override
        public float m_6624_() {
            // Negative base scaled by config: a multiplier of 1.0 gives -2.4, and 0.5 gives -1.2.
            return (float) (-2.4 * WeaponConfig.scourgeSandsAttackSpeedMultiplier.get());
        }

        /**
         * Base 13 scaled by config, e.g. a multiplier of 1.5 gives 19.5.
         */
        @Override
        public float m_6631_() {
            // Apply the damage multiplier
            return (float) (13 * WeaponConfig.scourgeSandsDamageMultiplier.get());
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
            return Ingredient.m_43927_(new ItemStack(ModItems.ANCIENT_METAL_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Each bonus is a MULTIPLY_BASE modifier made of a base fraction times its own config
            // value; with all multipliers at 1.0 that is +15% holy spell power, +5% nature spell
            // power and +5% cooldown reduction. The holy entry is scaled by the evocation config
            // key.
            return new AttributeContainer[]{
                    new AttributeContainer(AttributeRegistry.HOLY_SPELL_POWER,
                            0.15 * WeaponConfig.scourgeSandsEvocationSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER,
                            0.05 * WeaponConfig.scourgeSandsNatureSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION,
                            0.05 * WeaponConfig.scourgeSandsCooldownReductionMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }
    }

    public ScourgeOfTheSandsItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new ScourgeOfTheSandsTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_ANCIENT), imbuedSpells);
    }

    @Override
    public void m_5929_(Level worldIn, LivingEntity livingEntityIn, ItemStack stack, int count) {
        // The use duration is 72000 and count counts down from it, so i is the number of ticks the
        // item has been held; each threshold matches a single tick, so each ring fires once per
        // charge.
        int i = this.m_8105_(stack) - count;
        if (i == 5)massEffectParticle(worldIn, livingEntityIn, 3);
        if (i == 10)massEffectParticle(worldIn, livingEntityIn, 4.5f);
        // Tick 20 is where getPowerForTime reaches 1.0, so the roar marks the point at which
        // releasing will fire the stele attack.
        if (i == 20) {
            massEffectParticle(worldIn, livingEntityIn, 6);
            livingEntityIn.m_5496_(ModSounds.REMNANT_ROAR.get(), 1.0F, 1.0F);
        }
    }

    /**
     * Draws 70 particles at random points inside a disk of the given radius around the caster,
     * raised 0.3 above its Y; it runs only when world.f_46443_ is true and otherwise does nothing.
     */
    protected void massEffectParticle(Level world, LivingEntity caster, float radius) {
        if (world.f_46443_){
            for (int j = 0; j < 70; ++j){
                float angle = (float) (Math.random() * 2 * Math.PI);
                // Taking the square root of the random value spreads points evenly over the disk's
                // area; a plain random radius would bunch them near the centre.
                double distance = Math.sqrt(Math.random()) * radius;

                double extraX = (caster.m_20185_() + distance * Mth.m_14089_(angle));
                double extraY = (caster.m_20186_() + .3f);
                double extraZ = (caster.m_20189_() + distance * Mth.m_14031_(angle));
                // Horizontal speed is zero; only a small random vertical drift, scaled by 0.04, is
                // applied.
                world.m_7106_(TravelopticsParticles.SANDSTORM.get(), extraX, extraY, extraZ, 0, world.f_46441_.m_188583_() * 0.04, 0);
            }
        }
    }


    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Starts the hold; the real effect happens on release, so the click itself always reports
        // success.
        player.m_6672_(hand);
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // Same elapsed-tick calculation as the tick hook, so both agree on when the charge is
            // full.
            int chargeDuration = this.m_8105_(stack) - timeLeft;
            float power = getPowerForTime(chargeDuration);
            // Releasing before 20 ticks does nothing and applies no cooldown; e.g. 10 ticks gives
            // a power of about 0.417.
            if (power >= 1.0F) {
                player.m_5496_(ModSounds.REMNANT_STOMP.get(), 1.0F, 1.0F);
                spawnDesertStele(player, world);
                player.m_36335_().m_41524_(this, 100); // Apply cooldown logic
            }
        }
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A very long use duration, so the hold does not end by itself in practice; both
        // elapsed-tick calculations subtract from this value.
        return 72000;
    }

    /**
     * Maps held ticks to a 0..1 power with an eased curve: f = t/20, then (f² + 2f)/3, capped at
     * 1. At 20 ticks f = 1, giving 1.0; at 10 ticks f = 0.5, giving (0.25 + 1)/3 ≈ 0.417.
     */
    protected static float getPowerForTime(int charge) {
        float f = (float) charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        if (f > 1.0F) {
            f = 1.0F;
        }
        return f;
    }

    /**
     * Subclasses override this hook and the next two to scale the attack per level.
     */
    protected double getDesertSteleRange() {
        return 12.0; // Default range for base version
    }

    protected int getDesertSteleTargetLimit() {
        return 6; // Default number of targets for base version
    }

    protected float getDesertSteleDamage(LivingEntity caster) {
        return 25.0F;
    }

    protected void spawnDesertStele(Player player, Level world) {
        // Searches the player's bounding box grown by the range on every side, so the area is a
        // box, not a sphere.
        List<LivingEntity> entities = world.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(getDesertSteleRange()));
        // Nearest first, so the target limit keeps the closest entities.
        entities.sort(Comparator.comparingDouble(e -> e.m_20270_(player)));

        int targetsProcessed = 0;
        for (LivingEntity entity : entities) {
            // The player lies inside the search box; skipping it here means it never counts
            // against the limit.
            if (entity == player) continue;
            // Damage is recomputed for each target from the player, which matters for overrides
            // that read the caster's attributes.
            spawnDesertSteleAbove(entity, world, getDesertSteleDamage(player), player);
            targetsProcessed++;
            // With the base limit of 6, at most six stele spawn however many entities are in
            // range; an empty list spawns none.
            if (targetsProcessed >= getDesertSteleTargetLimit()) break;
        }
    }

    protected void spawnDesertSteleAbove(LivingEntity target, Level world, float damage, LivingEntity caster) {
        // Position the stele 3 blocks above the target's eye height
        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20192_() + 3, 0); // Height above target
        spawnDesertSteleAtPosition(targetPos, world, damage, caster);
    }

    protected void spawnDesertSteleAtPosition(Vec3 position, Level world, float damage, LivingEntity caster) {
        // Damage and caster are passed to the constructor and then set again through setters
        // before the entity is added to the level.
        Ancient_Desert_Stele_Entity desertStele = new Ancient_Desert_Stele_Entity(world, position.f_82479_, position.f_82480_, position.f_82481_, caster.m_146908_(), 10, damage, caster);
        desertStele.setDamage(damage);
        desertStele.setCaster(caster);
        world.m_7967_(desertStele);
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // Ability text comes before the superclass lines; the subclass overrides call only the
        // ability object, so they drop the superclass lines.
        ABILITY.appendHoverText(stack, world, tooltip, flag, 0);
        super.m_7373_(stack, world, tooltip, flag);
    }

    /**
     * Stores the context in the static field, so the last call from any instance wins.
     */
    public void getTransformType(ItemDisplayContext type)
    {
        ScourgeOfTheSandsItem.transformType = type;
    }

    /**
     * Client-only; each level overrides this to return its own renderer.
     */
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer(){
        return new ScourgeOfTheSandsRenderer();
    }
}
