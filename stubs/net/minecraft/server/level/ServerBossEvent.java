// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar with the players who see it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer p) { players.add(p); }
    public void m_6539_(ServerPlayer p) { players.remove(p); }
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
}
