/*
 * Client-only subclass of CommonProxy that replaces its empty hooks with working client behaviour.
 * Sound start and stop calls go to TravelopticsTickableSound. Boss bar render types are kept in a
 * static map. Icon properties are wrapped in a new MobEffectIconExtension.
 */
package com.ralberex.traveloptics;

import com.ralberex.traveloptics.api.client.MobEffectIconExtension;
import com.ralberex.traveloptics.sound.TravelopticsTickableSound;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientProxy extends CommonProxy{

	/**
	 * Static, so every instance shares it. Keyed by boss bar UUID and holding the render type most
	 * recently set for that bar; entries stay until removeBossBarRender is called for the UUID.
	 */
	public static Map<UUID, Integer> bossBarRenderTypes = new HashMap<UUID, Integer>();

	
	@Override
	public Player getClientSidePlayer(){
		return Minecraft.m_91087_().f_91074_;
	}

	@Override
	public void playTickableSound(LivingEntity source, SoundEvent soundEvent, @Nullable Predicate<LivingEntity> keepPlaying, SoundSource category, float volume, float pitch){
		TravelopticsTickableSound.play(source, soundEvent, keepPlaying, category, volume, pitch);
	}

	@Override
	public void stopTickableSound(LivingEntity source, SoundEvent soundEvent){
		TravelopticsTickableSound.stop(source, soundEvent);
	}
	
	@Override
	public void removeBossBarRender(UUID bossBar) {
		// Removing a UUID that has no entry leaves the map unchanged.
		bossBarRenderTypes.remove(bossBar);
	}

	@Override
	public void setBossBarRender(UUID bossBar, int renderType) {
		// put overwrites any earlier type for the same UUID, so the last call wins.
		bossBarRenderTypes.put(bossBar, renderType);
	}
	
	@Override
	public Object getMobEffectIconProperties(ResourceLocation icon){
		// The common signature returns Object, so callers must cast the result; a new wrapper is
		// built on every call.
		return new MobEffectIconExtension(icon);
	}
	
}
