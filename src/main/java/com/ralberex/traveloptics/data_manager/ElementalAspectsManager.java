/*
 * Stores four integer counters, Fire, Nature, Aqua and Luna, in a nested compound under
 * TO_ElementalAspects on an item stack. The public per-element getters, setters, adders and
 * removers all go through getAspect, setAspect, addAspect and removeAspect. Every set, add and
 * remove therefore passes the 0..MAX_PER_ELEMENT clamp in setAspect, and a stack without the
 * compound reads 0. addRandomAspect picks one element below the cap at random and adds to it
 * through the same path.
 */
package com.ralberex.traveloptics.data_manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ElementalAspectsManager {

    /**
     * The cap applies to each counter separately, so getTotal can reach 100.
     */
    public static final int MAX_PER_ELEMENT = 25;

    private static final String ASPECTS_TAG = "TO_ElementalAspects";
    private static final String FIRE_TAG = "Fire";
    private static final String NATURE_TAG = "Nature";
    private static final String AQUA_TAG = "Aqua";
    private static final String LUNA_TAG = "Luna";

    /**
     * Shared by all calls; it only drives the shuffle in addRandomAspect.
     */
    private static final Random RANDOM = new Random();

    public static int getFire(ItemStack stack) {
        return getAspect(
            stack,
            FIRE_TAG
        );
    }

    public static int getNature(ItemStack stack) {
        return getAspect(
            stack,
            NATURE_TAG
        );
    }

    public static int getAqua(ItemStack stack) {
        return getAspect(
            stack,
            AQUA_TAG
        );
    }

    public static int getLuna(ItemStack stack) {
        return getAspect(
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

    public static boolean hasAnyAspect(ItemStack stack) {
        return getTotal(stack) > 0;
    }

    /**
     * tagKey is used as given. This class writes only the four element keys, so any other key
     * reads as 0 and is never full.
     */
    public static boolean isElementFull(
        ItemStack stack,
        String tagKey
    ) {
        return getAspect(stack, tagKey) >= MAX_PER_ELEMENT;
    }

    public static void setFire(ItemStack stack, int value) {
        setAspect(
            stack,
            FIRE_TAG,
            value
        );
    }

    public static void setNature(ItemStack stack, int value) {
        setAspect(
            stack,
            NATURE_TAG,
            value
        );
    }

    public static void setAqua(ItemStack stack, int value) {
        setAspect(
            stack,
            AQUA_TAG,
            value
        );
    }

    public static void setLuna(ItemStack stack, int value) {
        setAspect(
            stack,
            LUNA_TAG,
            value
        );
    }

    public static boolean addFire(ItemStack stack, int amount) {
        return addAspect(
            stack,
            FIRE_TAG,
            amount
        );
    }

    public static boolean addNature(ItemStack stack, int amount) {
        return addAspect(
            stack,
            NATURE_TAG,
            amount
        );
    }

    public static boolean addAqua(ItemStack stack, int amount) {
        return addAspect(
            stack,
            AQUA_TAG,
            amount
        );
    }

    public static boolean addLuna(ItemStack stack, int amount) {
        return addAspect(
            stack,
            LUNA_TAG,
            amount
        );
    }

    public static void removeFire(ItemStack stack, int amount) {
        removeAspect(
            stack,
            FIRE_TAG,
            amount
        );
    }

    public static void removeNature(ItemStack stack, int amount) {
        removeAspect(
            stack,
            NATURE_TAG,
            amount
        );
    }

    public static void removeAqua(ItemStack stack, int amount) {
        removeAspect(
            stack,
            AQUA_TAG,
            amount
        );
    }

    public static void removeLuna(ItemStack stack, int amount) {
        removeAspect(
            stack,
            LUNA_TAG,
            amount
        );
    }

    /**
     * Writes explicit zeros rather than removing keys, so a stack that had no compound gains one,
     * and hasAnyAspect then reports false.
     */
    public static void clearAll(ItemStack stack) {
        CompoundTag tag = stack
            .m_41784_()
            .m_128469_(ASPECTS_TAG);

        tag.m_128405_(FIRE_TAG, 0);
        tag.m_128405_(NATURE_TAG, 0);
        tag.m_128405_(AQUA_TAG, 0);
        tag.m_128405_(LUNA_TAG, 0);

        stack.m_41784_().m_128365_(ASPECTS_TAG, tag);
    }

    /**
     * Collects the elements below the cap, shuffles them and takes the first, so each candidate is
     * equally likely. It returns false only when all four are full; otherwise it returns
     * addAspect's true. Example: with Fire at 25 and the rest lower, three candidates remain, each
     * picked one time in three.
     */
    public static boolean addRandomAspect(
        ItemStack stack,
        int amount
    ) {
        List<String> available = new ArrayList<>();

        if (!isElementFull(stack, FIRE_TAG))
            available.add(FIRE_TAG);
        if (!isElementFull(stack, NATURE_TAG))
            available.add(NATURE_TAG);
        if (!isElementFull(stack, AQUA_TAG))
            available.add(AQUA_TAG);
        if (!isElementFull(stack, LUNA_TAG))
            available.add(LUNA_TAG);

        if (available.isEmpty()) return false;

        Collections.shuffle(available, RANDOM);
        String chosen = available.get(0);

        return addAspect(
            stack,
            chosen,
            amount
        );
    }

    private static int getAspect(
        ItemStack stack,
        String tagKey
    ) {
        // A stack with no tag, or with no aspects compound, reads 0 without anything being
        // created, so the getters leave the stack unchanged.
        if (
            !stack.m_41782_() ||
            !stack
                .m_41783_()
                .m_128441_(ASPECTS_TAG)
        ) {
            return 0;
        }

        return stack
            .m_41783_()
            .m_128469_(ASPECTS_TAG)
            .m_128451_(tagKey);
    }

    private static void setAspect(
        ItemStack stack,
        String tagKey,
        int value
    ) {
        // Clamps to 0..25; for example, 40 is stored as 25 and -3 as 0.
        int capped = Math.max(
            0,
            Math.min(value, MAX_PER_ELEMENT)
        );

        CompoundTag tag = stack
            .m_41784_()
            .m_128469_(ASPECTS_TAG);

        tag.m_128405_(tagKey, capped);
        // Putting the compound back matters when it did not exist yet, because the compound
        // obtained above is then not attached to the stack.
        stack.m_41784_().m_128365_(ASPECTS_TAG, tag);
    }

    private static boolean addAspect(
        ItemStack stack,
        String tagKey,
        int amount
    ) {
        int current = getAspect(stack, tagKey);

        // Returns false only when the element is already at the cap; a partial add still returns
        // true. Example: 22 plus 5 stores 25 and returns true, and the next add returns false.
        if (current >= MAX_PER_ELEMENT) return false;

        int newValue = Math.min(
            current + amount,
            MAX_PER_ELEMENT
        );

        setAspect(stack, tagKey, newValue);
        return true;
    }

    private static void removeAspect(
        ItemStack stack,
        String tagKey,
        int amount
    ) {
        int current = getAspect(stack, tagKey);
        // The floor at 0 means 4 minus 10 stores 0, and nothing reports the shortfall.
        setAspect(
            stack,
            tagKey,
            Math.max(0, current - amount)
        );
    }
}
