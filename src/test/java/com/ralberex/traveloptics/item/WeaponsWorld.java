package com.ralberex.traveloptics.item;

import com.ralberex.traveloptics.TestLevel;
import com.github.L_Ender.cataclysm.init.ModEntities;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

/** A level of its own per test class, with a survival player facing +Z and sturdy target mobs. */
public class WeaponsWorld extends TestLevel {
    public final ServerPlayer player;
    private final Vec3 home;

    public WeaponsWorld(String name) {
        this(name, false);
    }

    /** With client, the player is the launcher's, whose client is this process's Minecraft, moved here until close(). */
    public WeaponsWorld(String name, boolean client) {
        super("weapons_" + name);
        player = client ? Launcher.player() : new ServerPlayer(Launcher.server(), level, "Weapons" + name);
        home = player.m_20182_();
        if (client) player.m_8999_(level, 0, 64, 0, 0, 0);
        else level.m_8834_(player);
        player.m_6034_(0, 64, 0);
    }

    /** The player's client swings at nothing. */
    public void click() {
        Minecraft.m_91087_().startAttack();
    }

    /** Sends the launcher's player back to its level with empty hands. */
    public void close() {
        hold(Items.f_41852_);
        player.m_8999_(Launcher.serverLevel(), home.f_82479_, home.f_82480_, home.f_82481_, 0, 0);
    }

    /** A plain mob with 1000 health. */
    public LivingEntity target(double x, double y, double z) {
        LivingEntity e = ModEntities.THE_WATCHER.get().m_20615_(level);
        e.m_21051_(Attributes.f_22276_).m_22100_(1000);
        e.m_21153_(1000);
        e.m_6034_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    /** Puts a new stack of the item in the main hand, clears the player's state, and ticks once so the held attributes apply. */
    public ItemStack hold(Item item) {
        for (Entity e : new java.util.ArrayList<>(level.getAllEntities())) if (e != player) e.m_146870_();
        player.m_5810_();
        player.m_20260_(false);
        player.m_146926_(0);
        player.m_150109_().f_35977_ = 0;
        player.m_21153_(player.m_21233_());
        ItemStack stack = new ItemStack(item);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        player.m_36335_().m_41527_(item);
        tickPlayer(1);
        return stack;
    }

    /** Right-click with the main hand, as the game does it. */
    public void use() {
        player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
    }

    public void tickPlayer(int n) {
        for (int i = 0; i < n; i++) player.m_8119_();
    }

    /** A full-strength melee hit on the target. */
    public void hit(LivingEntity target) {
        tickPlayer(40);
        target.f_19802_ = 0;
        player.m_5706_(target);
    }

    /** Only entities of exactly this class. */
    @Override
    public <T extends Entity> List<T> all(Class<T> type) {
        return level.getAllEntities().stream().filter(e -> e.getClass() == type && !e.m_213877_()).map(type::cast).toList();
    }

    public float lost(LivingEntity target) {
        return target.m_21233_() - target.m_21223_();
    }
}
