// Stand-in for Cataclysm: plain, enough for this mod to run.
package com.github.L_Ender.cataclysm.message;

import com.github.L_Ender.cataclysm.items.ILeftClick;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the player swung at nothing; the server hands the click to the item in the sender's main hand. */
public class LeftClickMessage {
    public static void write(LeftClickMessage message, FriendlyByteBuf buf) {
    }

    public static LeftClickMessage read(FriendlyByteBuf buf) {
        return new LeftClickMessage();
    }

    public static void handle(LeftClickMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) leftClick(sender);
        });
        context.get().setPacketHandled(true);
    }

    /** Calls onLeftClick on the main-hand item if it is an ILeftClick. */
    public static void leftClick(Player player) {
        ItemStack stack = player.m_21205_();
        if (stack.m_41720_() instanceof ILeftClick item) item.onLeftClick(stack, player);
    }
}
