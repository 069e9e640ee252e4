/*
 * Builds a separate test level whose players and mobs the effect tests create through it, with
 * static helpers to apply effects, land hits and read the newest chat message a player got.
 * Players made by player() are kept in a list so that close() can hand each back to the server,
 * after which every entity still in the level is discarded; close() belongs after the last test
 * that uses the world.
 */
package com.ralberex.traveloptics.effects;

import com.ralberex.traveloptics.TestLevel;
import com.ralberex.traveloptics.init.TravelopticsEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.registries.RegistryObject;

/** A level of its own per test class, with players and plain 20-health mobs; ticks go through the server. */
public class EffectsWorld extends TestLevel {
    /**
     * Only players from player() go in here, and the list's size also numbers their names, so the
     * first is Effects0 and the second Effects1.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    public EffectsWorld(String name) {
        super("effects_" + name);
    }

    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(Launcher.server(), level, "Effects" + players.size());
        level.m_8834_(p);
        p.m_6034_(x, y, z);
        players.add(p);
        return p;
    }

    /** The Nightwarden stands in as a plain mob. */
    public Mob mob(double x, double y, double z) {
        return add(TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(level), x, y, z);
    }

    public static void give(LivingEntity e, RegistryObject<MobEffect> effect, int duration, int amplifier) {
        e.m_7292_(new MobEffectInstance(effect.get(), duration, amplifier));
    }

    public DamageSource source(ResourceKey<DamageType> type, Entity attacker) {
        return level.m_269111_().m_268998_(type, attacker, attacker);
    }

    /** Hits with iframes cleared, so consecutive hits all land. */
    public static void hit(LivingEntity target, DamageSource source, float amount) {
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
    }

    @Override
    public void tick(int n) {
        Launcher.tickServer(n);
    }

    public static String lastKey(ServerPlayer p) {
        // Yields null both for a player with no messages and for a last message that is not a
        // MutableComponent, so callers can assert on the result without checking first.
        Component last = p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1);
        return last instanceof MutableComponent m ? m.key() : null;
    }

    public static Object[] lastArgs(ServerPlayer p) {
        // Unlike lastKey, this expects at least one message and a MutableComponent last; an empty
        // list or another component type throws.
        return ((MutableComponent) p.messages.get(p.messages.size() - 1)).args();
    }

    public void close() {
        for (ServerPlayer p : players) Launcher.server().m_6846_().m_11286_(p);
        // Iterates a copy because discarding entities can change the level's own collection during
        // the loop.
        for (Entity e : new ArrayList<>(level.getAllEntities())) e.m_146870_();
    }
}
