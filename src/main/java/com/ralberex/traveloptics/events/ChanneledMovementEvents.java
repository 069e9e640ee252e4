package com.ralberex.traveloptics.events;

import com.ralberex.traveloptics.api.item.IChanneledMovementItem;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While the local player channels an IChanneledMovementItem, its movement input is scaled to the
 * item's channelled move speed in place of the game's using-item slowdown to a fifth, which runs
 * after this event.
 */
@Mod.EventBusSubscriber(modid = "traveloptics", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ChanneledMovementEvents {
    private static final float USING_ITEM_SLOWDOWN = 0.2F;

    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        ItemStack using = player.m_21120_(player.m_7655_());
        if (!player.m_6117_() || player.m_20159_() || !(using.m_41720_() instanceof IChanneledMovementItem item)) return;
        float scale = item.getChanneledMoveSpeed(using, player) / USING_ITEM_SLOWDOWN;
        Input input = event.getInput();
        input.f_108566_ *= scale;
        input.f_108567_ *= scale;
    }
}
