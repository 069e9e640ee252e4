/*
 * Default proxy whose hooks all do nothing or return null. Without an override the client player
 * is null, and sound, boss bar and icon calls have no effect. ClientProxy overrides every method
 * except init and the three-argument playTickableSound.
 */
package com.ralberex.traveloptics;

import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class CommonProxy{
	
	public void init(){
	}

	public Player getClientSidePlayer(){
		// Callers must handle null, the result whenever this base version runs.
		return null;
	}

	public void playTickableSound(LivingEntity source, SoundEvent soundEvent, @Nullable Predicate<LivingEntity> keepPlaying){
		// Fills in the PLAYERS category with volume and pitch 1.0. The call dispatches virtually,
		// so on ClientProxy it reaches the overriding six-argument method.
		playTickableSound(source, soundEvent, keepPlaying, SoundSource.PLAYERS, 1.0F, 1.0F);
	}

	public void playTickableSound(LivingEntity source, SoundEvent soundEvent, @Nullable Predicate<LivingEntity> keepPlaying, SoundSource category, float volume, float pitch){

	}

	public void stopTickableSound(LivingEntity source, SoundEvent soundEvent){

	}

	public void removeBossBarRender(UUID bossBar) {	}

	public void setBossBarRender(UUID bossBar, int renderType) {	}
	
	public Object getMobEffectIconProperties(ResourceLocation icon){
		return null;
	}
}
