/*
 * Server handlers keep one story progression capability per player, copy it to the new player
 * object on clone, tick it each server tick, and push it to that player's client after login and
 * after every kill. On the client side, state lives in the static ClientStoryProgressionData,
 * which the nested Client handlers tick and wipe. The Client class is registered only on the
 * client dist, so dedicated servers never load it.
 */
package com.ralberex.traveloptics.api.capability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Attaches the story progression data to players, keeps it across respawn, ticks its cooldowns,
// records kills and syncs it to the player's client.
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerStoryProgressionEvents {
    /**
     * Forge saves capability data under this key, so renaming it would leave saved progression
     * unread.
     */
    private static final ResourceLocation KEY = ResourceLocation.fromNamespaceAndPath("traveloptics", "story_progression");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Non-player entities get no provider, so their getCapability lookups come back empty.
        if (event.getObject() instanceof Player) {
            event.addCapability(KEY, new PlayerStoryProgressionProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The old player's capabilities are already invalidated at this point, so they are revived
        // for the copy and invalidated again afterwards; without the revive, ifPresent would see
        // nothing and progress would be lost.
        original.reviveCaps();
        // Runs on every clone, not only deaths, and replaces the new player's data with the old
        // one's.
        original.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(oldData ->
                event.getEntity().getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(newData -> newData.copyFrom(oldData)));
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A full sync at login lets the client mirror start from the saved state.
            player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(data -> data.syncToPlayer(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering on END and ServerPlayer makes cooldowns count once per server tick; the
        // client's copy is counted separately in Client.onClientTick.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(PlayerStoryProgressionData::tickCooldowns);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only deaths credited to a server player count; the victim's entity type id is recorded,
        // and the whole data set is re-sent each time.
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            ResourceLocation type = BuiltInRegistries.f_256780_.m_7981_(event.getEntity().m_6095_());
            player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION).ifPresent(data -> {
                data.markEntityKilled(type);
                data.syncToPlayer(player);
            });
        }
    }

    // The client mirror counts its cooldowns down between syncs and forgets everything on logout.
    @Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class Client {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Keeps the mirrored cooldowns falling between server syncs at one step per client
            // tick.
            if (event.phase == TickEvent.Phase.END) {
                ClientStoryProgressionData.tickCooldowns();
            }
        }

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clearing on logout stops one world's progress from showing in the next world or
            // server joined.
            ClientStoryProgressionData.reset();
        }
    }
}
