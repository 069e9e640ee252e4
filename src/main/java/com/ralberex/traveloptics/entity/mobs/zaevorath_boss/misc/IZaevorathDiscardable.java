package com.ralberex.traveloptics.entity.mobs.zaevorath_boss.misc;

// Marker interface; carries no payload.
public interface IZaevorathDiscardable {
}
