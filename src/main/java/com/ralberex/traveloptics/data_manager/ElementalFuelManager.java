/*
 * Keeps four fuel levels, Fire, Nature, Aqua and Luna, as integers in a compound stored under
 * TO_ElementalFuel on an item stack, each clamped to 0..MAX_FUEL. Every public setter, adder and
 * remover goes through setFuel, which clamps the value and writes the compound back. Every getter
 * goes through getFuel, which reads 0 when the compound is absent. The element keys are the same
 * strings ElementalAspectsManager uses, but the outer compound differs, so fuel and aspects on one
 * stack stay apart.
 */
package com.ralberex.traveloptics.data_manager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ElementalFuelManager {

    /**
     * The cap applies per element; four full elements give a getTotal of 400.
     */
    public static final int MAX_FUEL = 100;

    private static final String FUEL_TAG = "TO_ElementalFuel";
    private static final String FIRE_TAG = "Fire";
    private static final String NATURE_TAG = "Nature";
    private static final String AQUA_TAG = "Aqua";
    private static final String LUNA_TAG = "Luna";

    public static int getFire(ItemStack stack) {
        return getFuel(
            stack,
            FIRE_TAG
        );
    }

    public static int getNature(ItemStack stack) {
        return getFuel(
            stack,
            NATURE_TAG
        );
    }

    public static int getAqua(ItemStack stack) {
        return getFuel(
            stack,
            AQUA_TAG
        );
    }

    public static int getLuna(ItemStack stack) {
        return getFuel(
            stack,
            LUNA_TAG
        );
    }

    public static int getTotal(ItemStack stack) {
        return (
            getFire(stack) +
            getNature(stack) +
            getAqua(stack) +
            getLuna(stack)
        );
    }

    public static void setFire(ItemStack stack, int value) {
        setFuel(
            stack,
            FIRE_TAG,
            value
        );
    }

    public static void setNature(ItemStack stack, int value) {
        setFuel(
            stack,
            NATURE_TAG,
            value
        );
    }

    public static void setAqua(ItemStack stack, int value) {
        setFuel(
            stack,
            AQUA_TAG,
            value
        );
    }

    public static void setLuna(ItemStack stack, int value) {
        setFuel(
            stack,
            LUNA_TAG,
            value
        );
    }

    public static boolean addFire(ItemStack stack, int amount) {
        return addFuel(
            stack,
            FIRE_TAG,
            amount
        );
    }

    public static boolean addNature(ItemStack stack, int amount) {
        return addFuel(
            stack,
            NATURE_TAG,
            amount
        );
    }

    public static boolean addAqua(ItemStack stack, int amount) {
        return addFuel(
            stack,
            AQUA_TAG,
            amount
        );
    }

    public static boolean addLuna(ItemStack stack, int amount) {
        return addFuel(
            stack,
            LUNA_TAG,
            amount
        );
    }

    public static void removeFire(ItemStack stack, int amount) {
        removeFuel(
            stack,
            FIRE_TAG,
            amount
        );
    }

    public static void removeNature(
        ItemStack stack,
        int amount
    ) {
        removeFuel(
            stack,
            NATURE_TAG,
            amount
        );
    }

    public static void removeAqua(ItemStack stack, int amount) {
        removeFuel(
            stack,
            AQUA_TAG,
            amount
        );
    }

    public static void removeLuna(ItemStack stack, int amount) {
        removeFuel(
            stack,
            LUNA_TAG,
            amount
        );
    }

    /**
     * element must be one of the four key strings. Because setFuel keeps values in 0..100, isFull
     * is true only at exactly 100 for values written through this class.
     */
    public static boolean isFull(
        ItemStack stack,
        String element
    ) {
        return getFuel(stack, element) >= MAX_FUEL;
    }

    /**
     * For values written through this class, only exactly 0 counts as empty.
     */
    public static boolean isEmpty(
        ItemStack stack,
        String element
    ) {
        return getFuel(stack, element) <= 0;
    }

    /**
     * True when any of the four levels is positive; all four are 0 on a stack without the
     * compound.
     */
    public static boolean hasAnyFuel(ItemStack stack) {
        return getTotal(stack) > 0;
    }

    /**
     * Zeroes the four keys in place and creates the compound if needed, so a cleared stack still
     * carries a fuel compound of zeros.
     */
    public static void clearAll(ItemStack stack) {
        CompoundTag tag = stack
            .m_41784_()
            .m_128469_(FUEL_TAG);

        tag.m_128405_(FIRE_TAG, 0);
        tag.m_128405_(NATURE_TAG, 0);
        tag.m_128405_(AQUA_TAG, 0);
        tag.m_128405_(LUNA_TAG, 0);

        stack.m_41784_().m_128365_(FUEL_TAG, tag);
    }

    private static int getFuel(
        ItemStack stack,
        String element
    ) {
        // Reads without creating a tag, so querying an untouched stack leaves it unchanged.
        if (
            !stack.m_41782_() ||
            !stack
                .m_41783_()
                .m_128441_(FUEL_TAG)
        ) {
            return 0;
        }

        return stack
            .m_41783_()
            .m_128469_(FUEL_TAG)
            .m_128451_(element);
    }

    private static void setFuel(
        ItemStack stack,
        String element,
        int value
    ) {
        // Example: 150 is stored as 100 and -20 as 0.
        int capped = Math.max(
            0,
            Math.min(value, MAX_FUEL)
        );

        CompoundTag tag = stack
            .m_41784_()
            .m_128469_(FUEL_TAG);

        tag.m_128405_(element, capped);

        // Needed when the compound did not exist, because the compound fetched above is then
        // detached from the stack.
        stack.m_41784_().m_128365_(FUEL_TAG, tag);
    }

    private static boolean addFuel(
        ItemStack stack,
        String element,
        int amount
    ) {
        int current = getFuel(stack, element);

        // Example: 90 plus 30 stores 100 and returns true; once the level is at 100, further adds
        // return false without writing.
        if (current >= MAX_FUEL) return false;

        int newValue = Math.min(
            current + amount,
            MAX_FUEL
        );

        setFuel(stack, element, newValue);
        return true;
    }

    private static void removeFuel(
        ItemStack stack,
        String element,
        int amount
    ) {
        int current = getFuel(stack, element);
        // Subtracts and floors at 0, so removing more than is held empties the element without any
        // signal to the caller.
        setFuel(
            stack,
            element,
            Math.max(0, current - amount)
        );
    }
}
