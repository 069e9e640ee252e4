// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { }

    public List<ServerPlayer> m_11314_() { return players; }
    public void add(ServerPlayer p) { if (!players.contains(p)) players.add(p); }
    /**
     * Only removes the player from the list; Minecraft's also saves the player and announces the
     * removal.
     */
    public void m_11286_(ServerPlayer p) { players.remove(p); }
}
