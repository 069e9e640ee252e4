/*
 * A magic sword whose hits and block-use move two opposing kinds of charge, azure and scarlet,
 * between the weapon and living targets. A hit on a target that already carries stacks of one kind
 * adds one more stack of that kind, up to 30, and banks one charge of it on the weapon through
 * GalenaChargeManager. A hit on an unmarked target only applies one random stack and banks
 * nothing. Using the weapon on a block spends the banked charges, adding stacks to every living
 * entity the level query returns near the block, drawing lightning particles to each, then
 * reducing each kind of charge by the largest amount any single entity received. The tooltip reads
 * the same stored charges back.
 */
package com.ralberex.traveloptics.item.bossweapon.galenic_polarizer;

import com.ralberex.traveloptics.api.utils.TOGeneralUtils;
import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.data_manager.GalenaChargeManager;
import com.ralberex.traveloptics.entity.item.galenic_polarizer.GalenicPolarizerRenderer;
import com.ralberex.traveloptics.entity.misc.stack_entity.StackEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.client.particle.Options.CircleLightningParticleOptions;
import com.github.L_Ender.cataclysm.init.ModItems;
import com.github.L_Ender.cataclysm.init.ModSounds;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

public class GalenicPolarizerItem extends UnbreakableGeoMagicSword {

    public static final String AZURE_CHARGED_STACK = "azure_charged";
    public static final String SCARLET_CHARGED_STACK = "scarlet_charged";
    /**
     * Cap on stacks of one kind on a single entity, used by both hits and discharges; a target at
     * 30 azure stacks gains nothing more from either path.
     */
    private static final int MAX_STACKS_PER_ENTITY = 30;
    private static final int AZURE_COLOR = 0x60EF;      // Azure blue
    private static final int SCARLET_COLOR = 0xFF002A;  // Crimson red
    /**
     * Static, so one value is shared by every instance of this item; it is written only by
     * getTransformType.
     */
    private static ItemDisplayContext transformType;

    public GalenicPolarizerItem(SpellDataRegistryHolder[] imbuing) {
        // Each numeric stat comes from a fresh GalenicPolarizerTier, whose getters read
        // WeaponConfig on every call, so config changes show up without rebuilding the item.
        super(new GalenicPolarizerTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_MAGNETIC), imbuing);
    }

    private static class GalenicPolarizerTier implements Tier, IronsWeaponTier {

        @Override
        public int m_6609_() {
            return WeaponConfig.galenicPolarizerDurability.get();
        }

        @Override
        public float m_6624_() {
            // Base value scaled by config, e.g. a multiplier of 1.0 gives -3.0 and 0.5 gives -1.5.
            return (float)(-3.0 * WeaponConfig.galenicPolarizerAttackSpeedMultiplier.get());
        }

        @Override
        public float m_6631_() {
            // Base 19 scaled by config, e.g. a multiplier of 1.5 gives 28.5.
            return (float)(19.0 * WeaponConfig.galenicPolarizerDamageMultiplier.get());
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
            return Ingredient.m_43927_(new ItemStack(ModItems.IGNITIUM_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Both bonuses use MULTIPLY_BASE and scale with config, e.g. multipliers of 1.0 give
            // +0.20 lightning spell power and +0.05 cooldown reduction.
            return new AttributeContainer[] {
                    new AttributeContainer(AttributeRegistry.LIGHTNING_SPELL_POWER, 0.20 * WeaponConfig.galenicPolarizerLightningSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE),
                    new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.05 * WeaponConfig.galenicPolarizerCooldownReductionMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }

    }

    /*You can change this to affect how many azure/scarlet charge stacks are allowed to be applied using the blastwave*/
    protected int getMaxStacksPerUse() {
        return 10; // Default max stacks per blastwave use
    }


    /*Return true if hits should grant a bonus charge*/
    protected boolean shouldGrantBonusCharge(LivingEntity attacker) {
        // Called only after a hit has already added a stack to a target carrying charges of that
        // kind, so a true result banks two charges for that hit instead of one.
        return false; // Default: no bonus charges
    }

    @Override
    public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
        // The superclass result is ignored and this method always returns true; charge logic runs
        // only when f_46443_ on the target's level is false.
        super.m_7579_(pStack, pTarget, pAttacker);

        if (!pTarget.m_9236_().f_46443_) {
            applyMagneticCharge(pStack, pTarget, pAttacker);
        }

        return true;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        ItemStack stack = pContext.m_43722_();
        Player player = pContext.m_43723_();

        // Check if player is using this weapon
        if (player != null && player.m_21205_() == stack && !player.m_9236_().f_46443_) {
            int azureCharge = GalenaChargeManager.getAzureCharge(stack);
            int scarletCharge = GalenaChargeManager.getScarletCharge(stack);

            // Always activate if at least one charge type is available
            if (azureCharge > 0 || scarletCharge > 0) {
                // The charge counts read above are passed in as a snapshot; magneticFieldDischarge
                // writes the reduced totals back to the stack itself.
                magneticFieldDischarge(pContext, azureCharge, scarletCharge);

                // Play activation sound
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.EMP_ACTIVATED.get(),
                        SoundSource.PLAYERS, 1.2F, 1.0F);
                TOScreenShakeEntity.createScreenShake(player.m_9236_(), player.m_20182_(), 12f, 0.018f, 10, 5, 0, false);

                // Apply cooldown
                player.m_36335_().m_41524_(this, 140);

                return InteractionResult.SUCCESS;
            }
        }

        // Reached when the player is missing, the stack is not the held one, f_46443_ is true, or
        // both charges are zero.
        return super.m_6225_(pContext);
    }

    private void applyMagneticCharge(ItemStack weaponStack, LivingEntity target, LivingEntity attacker) {
        // Check if target has existing magnetic charges
        int azureStacks = StackEntity.getStackCountFromEntity(target, AZURE_CHARGED_STACK);
        int scarletStacks = StackEntity.getStackCountFromEntity(target, SCARLET_CHARGED_STACK);

        boolean hasAzure = azureStacks > 0;
        boolean hasScarlet = scarletStacks > 0;

        // Azure is tested first, so a target carrying both kinds only ever gains azure here.
        if (hasAzure) {
            // Target has azure charges, so stack one more azure and store one azure charge on the weapon
            if (azureStacks < MAX_STACKS_PER_ENTITY) {
                StackEntity.addStacksToEntity(target, AZURE_CHARGED_STACK, 1, AZURE_COLOR, 0.5F);
                GalenaChargeManager.addAzureCharge(weaponStack, target, 1);

                // Check for bonus charge restoration
                if (GalenicPolarizerItem.this.shouldGrantBonusCharge(attacker)) {
                    GalenaChargeManager.addAzureCharge(weaponStack, target, 1);
                }
            }
        } else if (hasScarlet) {
            // Target has scarlet charges, so stack one more scarlet and store one scarlet charge on the weapon
            if (scarletStacks < MAX_STACKS_PER_ENTITY) {
                StackEntity.addStacksToEntity(target, SCARLET_CHARGED_STACK, 1, SCARLET_COLOR, 0.5F);
                GalenaChargeManager.addScarletCharge(weaponStack, target, 1);

                // Check for bonus charge restoration
                if (GalenicPolarizerItem.this.shouldGrantBonusCharge(attacker)) {
                    GalenaChargeManager.addScarletCharge(weaponStack, target, 1);
                }
            }
        } else {
            // Target is neutral, randomly choose a charge type
            if (target.m_9236_().f_46441_.m_188499_()) {
                StackEntity.addStacksToEntity(target, AZURE_CHARGED_STACK, 1, AZURE_COLOR, 0.5F);
            } else {
                StackEntity.addStacksToEntity(target, SCARLET_CHARGED_STACK, 1, SCARLET_COLOR, 0.5F);
            }
        }
    }

    private void magneticFieldDischarge(UseOnContext pContext, int azureCharge, int scarletCharge) {
        Player player = pContext.m_43723_();
        Level world = pContext.m_43725_();
        ItemStack stack = pContext.m_43722_();
        Vec3 clickedPos = Vec3.m_82512_(pContext.m_8083_());

        // Spawn blastwave above the clicked block, at the player's feet level
        assert player != null;
        // The particle ring uses the block's x and z but the player's y, while the entity search
        // below stays centred on the block's own height.
        Vec3 blastwavePos = new Vec3(clickedPos.f_82479_, player.m_20186_(), clickedPos.f_82481_);

        double radius = 12.0;

        // Spawn blastwave at player level
        spawnRadiusBlastwave(world, blastwavePos, radius);

        // Find all living entities within radius of the clicked block
        List<Entity> entities = world.m_6249_(player, new AABB(
                clickedPos.f_82479_ - radius, clickedPos.f_82480_ - radius, clickedPos.f_82481_ - radius,
                clickedPos.f_82479_ + radius, clickedPos.f_82480_ + radius, clickedPos.f_82481_ + radius
        ), entity -> entity instanceof LivingEntity);

        // With no entities found the method returns before the deduction, so the weapon keeps all
        // its charges.
        if (entities.isEmpty()) {
            return;
        }

        /*Used for charge depletion*/
        int maxAzureUsed = 0;
        int maxScarletUsed = 0;
        /*How many stacks to add using the Blastwave*/
        int maxStacksPerUse = getMaxStacksPerUse();

        // Apply charges to all entities and spawn lightning effects
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity target) {
                // Check current stacks on this target
                int azureStacks = StackEntity.getStackCountFromEntity(target, AZURE_CHARGED_STACK);
                int scarletStacks = StackEntity.getStackCountFromEntity(target, SCARLET_CHARGED_STACK);

                boolean hasAzure = azureStacks > 0;
                boolean hasScarlet = scarletStacks > 0;

                if (hasAzure) {
                    // Target has azure - add azure stacks starting at current count, up to max stacks per entity or available charge
                    if (azureCharge > 0) {
                        // Example: a target with 25 azure stacks, a per-use limit of 10 and 7
                        // azure charge gives canAddTotal 5, canAddThisUse 5, toAdd 5.
                        int canAddTotal = MAX_STACKS_PER_ENTITY - azureStacks; // How many more we can add to reach max
                        int canAddThisUse = Math.min(canAddTotal, maxStacksPerUse); // Limit by max stacks per use
                        int toAdd = Math.min(canAddThisUse, azureCharge); // Limit by available charge

                        // toAdd is zero when the target already holds 30 stacks, and then no
                        // lightning is drawn and nothing counts toward the deduction.
                        if (toAdd > 0) {
                            StackEntity.addStacksToEntity(target, AZURE_CHARGED_STACK, toAdd, AZURE_COLOR, 0.5F);
                            spawnLightningToTarget(world, clickedPos, target.m_20182_(), true);
                            maxAzureUsed = Math.max(maxAzureUsed, toAdd);
                        }
                    }
                } else if (hasScarlet) {
                    // Target has scarlet - add scarlet stacks starting at current count, up to max stacks per entity or available charge
                    if (scarletCharge > 0) {
                        int canAddTotal = MAX_STACKS_PER_ENTITY - scarletStacks;
                        int canAddThisUse = Math.min(canAddTotal, maxStacksPerUse);
                        int toAdd = Math.min(canAddThisUse, scarletCharge);

                        if (toAdd > 0) {
                            StackEntity.addStacksToEntity(target, SCARLET_CHARGED_STACK, toAdd, SCARLET_COLOR, 0.5F);
                            spawnLightningToTarget(world, clickedPos, target.m_20182_(), false);
                            maxScarletUsed = Math.max(maxScarletUsed, toAdd);
                        }
                    }
                } else {
                    // Target is neutral - pick randomly if both charges are available, otherwise use the available one
                    boolean shouldApplyAzure;
                    // Only when both charges are positive is the choice random; with only scarlet
                    // available shouldApplyAzure is false and scarlet is used.
                    if (azureCharge > 0 && scarletCharge > 0) {
                        shouldApplyAzure = world.f_46441_.m_188499_(); // Random choice
                    } else {
                        shouldApplyAzure = azureCharge > 0;
                    }

                    if (shouldApplyAzure && azureCharge > 0) {
                        // For an unmarked target the amount is limited only by the per-use limit
                        // and the available charge, e.g. limit 10 and 4 charge gives 4 stacks.
                        int toAdd = Math.min(maxStacksPerUse, azureCharge);
                        StackEntity.addStacksToEntity(target, AZURE_CHARGED_STACK, toAdd, AZURE_COLOR, 0.5F);
                        spawnLightningToTarget(world, clickedPos, target.m_20182_(), true);
                        maxAzureUsed = Math.max(maxAzureUsed, toAdd);
                    } else if (!shouldApplyAzure && scarletCharge > 0) {
                        int toAdd = Math.min(maxStacksPerUse, scarletCharge);
                        StackEntity.addStacksToEntity(target, SCARLET_CHARGED_STACK, toAdd, SCARLET_COLOR, 0.5F);
                        spawnLightningToTarget(world, clickedPos, target.m_20182_(), false);
                        maxScarletUsed = Math.max(maxScarletUsed, toAdd);
                    }
                }
            }
        }

        // Deduct the largest amount applied to any single entity from the weapon's charges
        GalenaChargeManager.setAzureCharge(stack, azureCharge - maxAzureUsed);
        GalenaChargeManager.setScarletCharge(stack, scarletCharge - maxScarletUsed);
    }

    private void spawnRadiusBlastwave(Level world, Vec3 position, double radius) {

        // The ring uses a fixed color, not either charge color, and its size parameter is the
        // search radius.
        Vector3f colorVec = TOGeneralUtils.hexToVector3f(0xE9EEFF);

        BlastwaveParticleOptions blastwaveOptions = new BlastwaveParticleOptions(colorVec, (float) radius);

        // One particle is spawned 0.1 above the given position, with zero spread and speed.
        MagicManager.spawnParticles(world, blastwaveOptions,
                position.f_82479_, position.f_82480_ + 0.1, position.f_82481_,
                1, 0.0, 0.0, 0.0, 0.0, true);
    }

    /**
     * Lightning runs from 0.5 above the clicked block's centre to 0.5 above the target's position,
     * tinted by the kind of charge applied.
     */
    private void spawnLightningToTarget(Level world, Vec3 from, Vec3 to, boolean isAzure) {
        int color = isAzure ? AZURE_COLOR : SCARLET_COLOR;
        // The packed color is split into 0–255 channels, e.g. SCARLET_COLOR 0xFF002A gives r =
        // 255, g = 0, b = 42.
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        MagicManager.spawnParticles(world, new CircleLightningParticleOptions(0.1f, r, g, b),
                from.f_82479_, from.f_82480_ + 0.5, from.f_82481_,
                0,
                to.f_82479_, to.f_82480_ + 0.5, to.f_82481_,
                1.0, true);
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        // The blank component opens the tooltip with an empty line before the description lines.
        tooltip.add(Component.m_237113_(""));

        tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.tooltip1"));
        tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.tooltip2"));

        // When Screen.m_96638_() returns true an extra blank line separates the description from
        // the charge readout.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
        }


        // Charges are read from the stack each time the tooltip is built, so the readout shows
        // whatever the hit and discharge paths last stored.
        int scarletCharge = GalenaChargeManager.getScarletCharge(stack);
        int azureCharge = GalenaChargeManager.getAzureCharge(stack);
        // The scarlet and azure counts are colored with the same constants used for their stacks
        // and lightning.
        tooltip.add(Component.m_237113_("⚡ Galena Power: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Scarlet " + scarletCharge).m_130938_(style -> style.m_178520_(SCARLET_COLOR)))
                .m_7220_(Component.m_237113_(" | ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("Azure " + azureCharge).m_130938_(style -> style.m_178520_(AZURE_COLOR))));

        // The same Screen.m_96638_() check chooses between the list of three evolution lines and
        // the short summary plus prompt line.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.evo_one.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.evo_two.inactive.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.galenic_polarizer.evo_three.inactive.tooltip"));
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_zero.tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
        // The superclass lines are appended after this item's own lines.
        super.m_7373_(stack, world, tooltip, flag);
    }

    /**
     * Despite its name this returns nothing; it stores the given context in the static field
     * shared by all instances.
     */
    public void getTransformType(ItemDisplayContext context) {
        transformType = context;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        return new GalenicPolarizerRenderer();
    }
}
