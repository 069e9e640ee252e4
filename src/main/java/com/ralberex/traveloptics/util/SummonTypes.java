/*
 * Groups the summoned entity classes into three fixed lists (four behemoth classes, one elite
 * class and four group classes), which callers read through the three static getters. Each call
 * builds an unmodifiable List.of, so a caller cannot add to or remove from a group. A class's
 * group changes only by editing these lists.
 */
package com.ralberex.traveloptics.util;

import com.ralberex.traveloptics.entity.summons.SummonedAtlatitan;
import com.ralberex.traveloptics.entity.summons.SummonedForsaken;
import com.ralberex.traveloptics.entity.summons.SummonedGumWorm;
import com.ralberex.traveloptics.entity.summons.SummonedHullbreaker;
import com.ralberex.traveloptics.entity.summons.SummonedMagnetron;
import com.ralberex.traveloptics.entity.summons.SummonedTheProwler;
import com.ralberex.traveloptics.entity.summons.SummonedTheWatcher;
import com.ralberex.traveloptics.entity.summons.SummonedTremorsaurus;
import com.ralberex.traveloptics.entity.summons.SummonedVallumraptor;

import java.util.List;

import net.minecraft.world.entity.Entity;

/**
 * The summon classes each config summon limit counts: behemoths (kaiju), elites (minibosses) and
 * group summons.
 */
public class SummonTypes {

    /**
     * No class appears in more than one getter. A class added to two lists would count toward both
     * limits.
     */
    public static List<Class<? extends Entity>> getBehemothSummons() {
        return List.of(SummonedHullbreaker.class, SummonedForsaken.class, SummonedGumWorm.class, SummonedAtlatitan.class);
    }

    public static List<Class<? extends Entity>> getEliteSummons() {
        return List.of(SummonedMagnetron.class);
    }

    public static List<Class<? extends Entity>> getGroupSummons() {
        return List.of(SummonedTheWatcher.class, SummonedTheProwler.class, SummonedVallumraptor.class, SummonedTremorsaurus.class);
    }
}
