// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

/** Holds the levels, the players and the data (loot tables, advancements) read from the classpath. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ResourceManager resources = new ClasspathResourceManager("data");
    private final LootDataManager lootData = new LootDataManager(resources);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager(resources);

    public MinecraftServer() {}

    /** Called by ServerLevel's constructor. */
    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public LootDataManager m_278653_() { return lootData; }
    public ServerAdvancementManager m_129889_() { return advancements; }
}
