// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.minecraftforge.launch.Launcher;

/** A boss bar with the players who see it; the player of this process's client gets it on its boss overlay, as the boss event packets do. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer p) {
        if (players.add(p) && isClient(p)) Minecraft.m_91087_().f_91065_.bossOverlay.add(this);
    }

    public void m_6539_(ServerPlayer p) {
        if (players.remove(p) && isClient(p)) Minecraft.m_91087_().f_91065_.bossOverlay.remove(m_18860_());
    }

    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }

    private static boolean isClient(ServerPlayer p) { return p == Launcher.player() && Launcher.hasClient(); }
}
