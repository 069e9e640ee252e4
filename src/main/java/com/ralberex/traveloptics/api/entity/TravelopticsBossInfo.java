package com.ralberex.traveloptics.api.entity;

import com.ralberex.traveloptics.TravelopticsMod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;

/**
 * A boss bar with a render type (2 to 9) that tells the client which bar texture to draw. Setting
 * the type hands it to the proxy's boss bar map, keyed by the bar's id. The darken-screen flag has
 * no reader.
 */
public class TravelopticsBossInfo extends ServerBossEvent {

    public TravelopticsBossInfo(Component name, BossEvent.BossBarColor color, boolean darkenScreen, int renderType) {
        super(name, color, BossEvent.BossBarOverlay.PROGRESS);
        setRenderType(renderType);
    }

    public void setRenderType(int renderType) {
        TravelopticsMod.PROXY.setBossBarRender(m_18860_(), renderType);
    }
}
