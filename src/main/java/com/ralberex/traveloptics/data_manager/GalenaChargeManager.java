/*
 * Tracks two charges, azure and scarlet, as integers stored directly in an item stack's tag under
 * AzureCharge and ScarletCharge, each capped at MAX_GALENA_CHARGE. Charge can be added, consumed,
 * cleared or moved between the two colours. The add overloads that take a LivingEntity also emit
 * five coloured lightning particles around that entity through MagicManager, using the colour
 * constants. Consuming is all or nothing, while adding and transferring drop anything above the
 * cap.
 */
package com.ralberex.traveloptics.data_manager;

import com.github.L_Ender.cataclysm.client.particle.Options.LightningParticleOptions;

import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GalenaChargeManager {

    /**
     * The cap is shared by both colours. Unlike in the other managers, the two keys sit directly
     * in the stack's tag rather than in a nested compound.
     */
    public static final int MAX_GALENA_CHARGE = 50;
    private static final String AZURE_CHARGE_TAG =
        "AzureCharge";
    private static final String SCARLET_CHARGE_TAG =
        "ScarletCharge";

    // Color constants for particles
    public static final int AZURE_COLOR_R = 0;
    public static final int AZURE_COLOR_G = 191;
    public static final int AZURE_COLOR_B = 255;

    public static final int SCARLET_COLOR_R = 255;
    public static final int SCARLET_COLOR_G = 36;
    public static final int SCARLET_COLOR_B = 0;

    /* -------------------- AZURE CHARGE -------------------- */

    public static int getAzureCharge(ItemStack stack) {
        // Returns 0 without creating a tag when the key is absent, so reading an untouched stack
        // does not change it.
        if (
            stack.m_41782_() &&
            stack
                .m_41783_()
                .m_128441_(AZURE_CHARGE_TAG)
        ) {
            return stack
                .m_41783_()
                .m_128451_(AZURE_CHARGE_TAG);
        }
        return 0;
    }

    public static void setAzureCharge(
        ItemStack stack,
        int charge
    ) {
        // Example: a charge of 70 is stored as 50.
        int cappedCharge = Math.min(
            charge,
            MAX_GALENA_CHARGE
        );
        stack
            .m_41784_()
            .m_128405_(AZURE_CHARGE_TAG, cappedCharge);
    }

    /**
     * Adds up to the cap and then calls spawnAzureParticles, even when the charge was already full
     * and nothing changed. Example: 45 plus 10 stores 50.
     */
    public static void addAzureCharge(
        ItemStack stack,
        LivingEntity entity,
        int amount
    ) {
        int currentCharge = getAzureCharge(stack);
        int newCharge = Math.min(
            currentCharge + amount,
            MAX_GALENA_CHARGE
        );
        setAzureCharge(stack, newCharge);
        spawnAzureParticles(entity);
    }

    /**
     * Same sum and cap without particles; both transfer methods use this form.
     */
    public static void addAzureCharge(
        ItemStack stack,
        int amount
    ) {
        int currentCharge = getAzureCharge(stack);
        int newCharge = Math.min(
            currentCharge + amount,
            MAX_GALENA_CHARGE
        );
        setAzureCharge(stack, newCharge);
    }

    /**
     * All or nothing: with 8 held, consuming 10 returns false and leaves 8, while consuming 8
     * leaves 0 and returns true.
     */
    public static boolean consumeAzureCharge(
        ItemStack stack,
        int amount
    ) {
        int currentCharge = getAzureCharge(stack);
        if (currentCharge >= amount) {
            setAzureCharge(
                stack,
                currentCharge - amount
            );
            return true;
        }
        return false;
    }

    /* -------------------- SCARLET CHARGE -------------------- */

    public static int getScarletCharge(ItemStack stack) {
        if (
            stack.m_41782_() &&
            stack
                .m_41783_()
                .m_128441_(SCARLET_CHARGE_TAG)
        ) {
            return stack
                .m_41783_()
                .m_128451_(SCARLET_CHARGE_TAG);
        }
        return 0;
    }

    public static void setScarletCharge(
        ItemStack stack,
        int charge
    ) {
        int cappedCharge = Math.min(
            charge,
            MAX_GALENA_CHARGE
        );
        stack
            .m_41784_()
            .m_128405_(
                SCARLET_CHARGE_TAG,
                cappedCharge
            );
    }

    /**
     * Scarlet counterpart of the particle-emitting add, with the same cap and the same particles
     * even when the charge is already full.
     */
    public static void addScarletCharge(
        ItemStack stack,
        LivingEntity entity,
        int amount
    ) {
        int currentCharge = getScarletCharge(stack);
        int newCharge = Math.min(
            currentCharge + amount,
            MAX_GALENA_CHARGE
        );
        setScarletCharge(stack, newCharge);
        spawnScarletParticles(entity);
    }

    public static void addScarletCharge(
        ItemStack stack,
        int amount
    ) {
        int currentCharge = getScarletCharge(stack);
        int newCharge = Math.min(
            currentCharge + amount,
            MAX_GALENA_CHARGE
        );
        setScarletCharge(stack, newCharge);
    }

    /**
     * Same all-or-nothing rule as consumeAzureCharge, applied to the scarlet key.
     */
    public static boolean consumeScarletCharge(
        ItemStack stack,
        int amount
    ) {
        int currentCharge = getScarletCharge(stack);
        if (currentCharge >= amount) {
            setScarletCharge(
                stack,
                currentCharge - amount
            );
            return true;
        }
        return false;
    }

    /* -------------------- UTILITY -------------------- */

    public static int getTotalCharge(ItemStack stack) {
        return (
            getAzureCharge(stack) +
            getScarletCharge(stack)
        );
    }

    public static boolean hasAnyCharge(
        ItemStack stack
    ) {
        // True as soon as either colour is positive, with no tag created on a stack that lacks
        // one.
        return (
            getAzureCharge(stack) > 0 ||
            getScarletCharge(stack) > 0
        );
    }

    /**
     * True when either colour alone reaches the cap, not the total. Azure 50 with scarlet 0 counts
     * as max charged, while azure 30 with scarlet 30 does not.
     */
    public static boolean isMaxCharged(
        ItemStack stack
    ) {
        return (
            getAzureCharge(stack) >=
                MAX_GALENA_CHARGE ||
            getScarletCharge(stack) >=
            MAX_GALENA_CHARGE
        );
    }

    /**
     * Writes zeros rather than removing keys, so both keys exist afterwards, even on a stack that
     * had no tag.
     */
    public static void clearAllCharges(
        ItemStack stack
    ) {
        setAzureCharge(stack, 0);
        setScarletCharge(stack, 0);
    }

    /**
     * Moves at most what azure holds, and scarlet is then capped, so any overflow is lost rather
     * than returned. Example: azure 30, scarlet 40 and amount 20 leave azure 10 and scarlet 50,
     * and 10 charge disappears.
     */
    public static void transferAzureToScarlet(
        ItemStack stack,
        int amount
    ) {
        int azureCharge = getAzureCharge(stack);
        int transferAmount = Math.min(
            amount,
            azureCharge
        );
        // Skipping when nothing moves avoids writing a tag onto a stack that holds no azure
        // charge.
        if (transferAmount > 0) {
            setAzureCharge(
                stack,
                azureCharge - transferAmount
            );
            addScarletCharge(
                stack,
                transferAmount
            );
        }
    }

    /**
     * Mirror of transferAzureToScarlet, with overflow lost at the azure cap in the same way.
     */
    public static void transferScarletToAzure(
        ItemStack stack,
        int amount
    ) {
        int scarletCharge = getScarletCharge(stack);
        int transferAmount = Math.min(
            amount,
            scarletCharge
        );
        if (transferAmount > 0) {
            setScarletCharge(
                stack,
                scarletCharge - transferAmount
            );
            addAzureCharge(
                stack,
                transferAmount
            );
        }
    }

    /* -------------------- PARTICLE EFFECTS -------------------- */

    private static void spawnAzureParticles(
        LivingEntity entity
    ) {
        // Only calls where f_46443_ is false emit particles, so the add overloads can be called on
        // either side.
        if (!entity.m_9236_().f_46443_) {
            for (int i = 0; i < 5; i++) {
                // Each m_188500_ draw in 0..1 is shifted by -0.5 for X and Z and scaled by
                // m_20205_, and for Y it is scaled by m_20206_. This scatters the five particles
                // around the entity's position rather than stacking them on one point.
                double offsetX =
                    (entity
                        .m_217043_()
                        .m_188500_() -
                        0.5) *
                    entity.m_20205_();
                double offsetY =
                    entity
                        .m_217043_()
                        .m_188500_() *
                    entity.m_20206_();
                double offsetZ =
                    (entity
                        .m_217043_()
                        .m_188500_() -
                        0.5) *
                    entity.m_20205_();

                MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new LightningParticleOptions(
                        AZURE_COLOR_R,
                        AZURE_COLOR_G,
                        AZURE_COLOR_B
                    ),
                    entity.m_20185_() + offsetX,
                    entity.m_20186_() + offsetY,
                    entity.m_20189_() + offsetZ,
                    1,
                    0,
                    0,
                    0,
                    0.3,
                    false
                );
            }
        }
    }

    private static void spawnScarletParticles(
        LivingEntity entity
    ) {
        if (!entity.m_9236_().f_46443_) {
            // The loop and offsets match the azure routine exactly, apart from the scarlet colour,
            // so any change to the scatter has to be made in both.
            for (int i = 0; i < 5; i++) {
                double offsetX =
                    (entity
                        .m_217043_()
                        .m_188500_() -
                        0.5) *
                    entity.m_20205_();
                double offsetY =
                    entity
                        .m_217043_()
                        .m_188500_() *
                    entity.m_20206_();
                double offsetZ =
                    (entity
                        .m_217043_()
                        .m_188500_() -
                        0.5) *
                    entity.m_20205_();

                MagicManager.spawnParticles(
                    entity.m_9236_(),
                    new LightningParticleOptions(
                        SCARLET_COLOR_R,
                        SCARLET_COLOR_G,
                        SCARLET_COLOR_B
                    ),
                    entity.m_20185_() + offsetX,
                    entity.m_20186_() + offsetY,
                    entity.m_20189_() + offsetZ,
                    1,
                    0,
                    0,
                    0,
                    0.3,
                    false
                );
            }
        }
    }
}
