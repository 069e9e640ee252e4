package com.ralberex.traveloptics.api.entity;

import com.ralberex.traveloptics.TravelopticsMod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;

/**
 * A boss bar with a render type (2 to 9) that tells the client which bar texture to draw. Setting
 * the type hands it to the proxy's boss bar map, keyed by the bar's id.
 */
public class TravelopticsBossInfo extends ServerBossEvent {
    private final boolean darkenScreen;
    private int renderType;

    public TravelopticsBossInfo(Component name, BossEvent.BossBarColor color, boolean darkenScreen, int renderType) {
        super(name, color, BossEvent.BossBarOverlay.PROGRESS);
        this.darkenScreen = darkenScreen;
        setRenderType(renderType);
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
        if (TravelopticsMod.PROXY != null) {
            TravelopticsMod.PROXY.setBossBarRender(m_18860_(), renderType);
        }
    }

    public int getRenderType() {
        return renderType;
    }

    public boolean shouldDarkenScreen() {
        return darkenScreen;
    }
}
