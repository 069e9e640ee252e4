// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.entity;

/** An entity whose kills let players keep their inventory; experience only if this says so. */
public interface IKeepInventoryEntity {
    boolean shouldKeepExperience();
}
