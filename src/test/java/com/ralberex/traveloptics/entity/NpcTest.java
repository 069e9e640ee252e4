/*
 * Exercises the mod's non-combat mobs through the network and the client: the fading mage's lore
 * dialogue, its trading and its fade after a counterspell, the particles its client copy makes
 * before and after the counterspell, and the snow fox's boss-fight trigger. The lore test runs in
 * its own MobsTestWorld. The others use the launcher's shared server level and player, because
 * only that level is mirrored to the client, and they clean up in finally blocks so that later
 * tests start without their entities.
 */
package com.ralberex.traveloptics.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.api.capability.PlayerStoryProgressionProvider;
import com.ralberex.traveloptics.entity.mobs.fading_mage.AbstractFadingMageEntity;
import com.ralberex.traveloptics.entity.mobs.snow_fox.SnowFoxEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.ZaevorathBossEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsMessages;
import com.ralberex.traveloptics.network.BossBattleTriggerPacket;
import com.ralberex.traveloptics.network.DialoguePacket;
import com.ralberex.traveloptics.particle.glowing_enchantment.GlowingEnchantmentParticleOptions;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NpcTest {
    static MobsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new MobsTestWorld("npc");
    }

    /** The dialogue lines sent to the player, as the client would read them. */
    static List<String> dialogue(ServerPlayer player) {
        // Reads each recorded DialoguePacket back after toBytes, so the reads below must follow
        // the order the packet writes: first a speaker id string, then the line's component.
        return TravelopticsMessages.INSTANCE.sent.stream().filter(s -> s.player() == player && s.message() instanceof DialoguePacket).map(s -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            ((DialoguePacket) s.message()).toBytes(buf);
            assertEquals("traveloptics:fading_mage", buf.m_130277_());
            return buf.m_130238_().getString();
        }).toList();
    }

    @Test
    void fadingMageTellsItsLoreClickByClickThenTradesAndFadesWhenCounterspelled() {
        AbstractFadingMageEntity mage = w.add(TravelopticsEntities.FADING_MAGE.get().m_20615_(w.level), 3, 64, 0);
        // Each of the four rounds is a double click followed by 10 ticks. The second click of each
        // round falls within the line's cooldown, and only three lore lines are expected in all,
        // so the fourth round yields none; trading stays closed throughout.
        for (int i = 0; i < 4; i++) {
            mage.m_6096_(w.player, InteractionHand.MAIN_HAND);
            mage.m_6096_(w.player, InteractionHand.MAIN_HAND);
            assertNull(mage.m_7962_(), "no trading during the lore");
            w.tick(10);
        }
        assertEquals(List.of(1, 2, 3).stream().map(n -> Component.m_237115_("entity.traveloptics.fading_mage.lore." + n).getString()).toList(),
                dialogue(w.player), "one line per click, none while the line cools down");
        // Five more ticks after the last round let the next click open trading, with the mage's
        // offers already filled.
        w.tick(5);
        mage.m_6096_(w.player, InteractionHand.MAIN_HAND);
        assertSame(w.player, mage.m_7962_());
        assertFalse(mage.m_6616_().isEmpty());

        mage.onAntiMagic(null);
        // The fade is under way but unfinished 50 ticks after the counterspell, and done within
        // 102.
        w.tick(50);
        assertTrue(mage.isDespawnTriggered() && mage.getFadeOpacity() < 1f && !mage.m_213877_());
        w.tick(52);
        assertTrue(mage.m_213877_(), "gone when the fade ends");
    }

    /** Lifetimes of the glowing particles the client made around x over the next ticks. */
    static List<Integer> clientGlowLifetimes(double x, int ticks) {
        // Clears the client's particle record first so that only particles from these ticks count,
        // then keeps those within 3 blocks in x that carry the glowing enchantment options.
        Launcher.clientLevel().particles.clear();
        Launcher.tick(ticks);
        return Launcher.clientLevel().particles.stream().filter(p -> Math.abs(p.x() - x) < 3 && p.options() instanceof GlowingEnchantmentParticleOptions)
                .map(p -> ((GlowingEnchantmentParticleOptions) p.options()).getLifetime()).toList();
    }

    @Test
    void theClientsFadingMageGlowsThenSpiralsAwayOnceCounterspelled() {
        AbstractFadingMageEntity mage = TravelopticsEntities.FADING_MAGE.get().m_20615_(Launcher.serverLevel());
        // Placed in the shared level, away from other tests' entities, so that its client copy can
        // be watched.
        mage.m_6034_(-30, 0, 0);
        Launcher.serverLevel().m_7967_(mage);
        try {
            List<Integer> idle = clientGlowLifetimes(-30, 10);
            assertTrue(!idle.isEmpty() && idle.stream().allMatch(l -> l == 180), "the idle glow: " + idle);
            mage.onAntiMagic(null);
            // Two ticks let the counterspell reach the client before sampling, so that no idle
            // particles with lifetime 180 mix with the tornado's 12.
            Launcher.tick(2);
            List<Integer> tornado = clientGlowLifetimes(-30, 10);
            assertTrue(!tornado.isEmpty() && tornado.stream().allMatch(l -> l == 12), "the despawn tornado: " + tornado);
        } finally {
            mage.m_146870_();
            Launcher.tick(1);
        }
    }

    @Test
    void snowFoxStartsTheFightOnlyWhenPettedFedAndTheNightwardenIsDead() {
        ServerLevel level = Launcher.serverLevel();
        ServerPlayer player = Launcher.player();
        Vec3 home = player.m_20182_();
        // Moved out to x 5000 so that nothing else stands near the fox; the original position is
        // restored in finally.
        player.m_6034_(5000, 64, 0);
        SnowFoxEntity fox = TravelopticsEntities.SNOW_FOX.get().m_20615_(level);
        fox.m_6034_(5002, 64, 0);
        level.m_7967_(fox);
        try {
            // Each trigger sends the start button's packet and must be refused until all
            // conditions hold, checked one at a time: petted, the Nightwarden recorded as killed,
            // berries in the inventory, and no cooldown.
            trigger(fox);
            assertFalse(fox.triggered(), "not petted yet");
            player.m_20260_(true);
            fox.m_6096_(player, InteractionHand.MAIN_HAND);
            player.m_20260_(false);
            assertTrue(fox.hasBeenPetted() && fox.isPetting());
            player.getCapability(PlayerStoryProgressionProvider.STORY_PROGRESSION)
                    .ifPresent(p -> p.markEntityKilled(EntityType.m_20613_(TravelopticsEntities.NIGHTWARDEN_BOSS.get())));
            trigger(fox);
            assertFalse(fox.triggered(), "no berries");
            // Two stacks of 15 and 6 give 21 berries; the fight costs 20, which leaves the 1
            // asserted below.
            player.m_150109_().m_36054_(new ItemStack(Items.f_42780_, 15));
            player.m_150109_().m_36054_(new ItemStack(Items.f_42780_, 6));
            fox.setCooldown(100);
            trigger(fox);
            assertFalse(fox.triggered(), "on cooldown");
            // Ticks the fox's level alone 100 times, which matches the cooldown set above.
            for (int i = 0; i < 100; i++) level.m_8793_(() -> true);
            assertFalse(fox.isOnCooldown());
            trigger(fox);
            assertTrue(fox.triggered());
            assertEquals(1, berries(player), "20 berries eaten");
            // After 170 more level ticks the boss stands within 8 blocks of the fox with the
            // difficulty 1 the packet sent; after 12 more the fox itself is gone.
            for (int i = 0; i < 170; i++) level.m_8793_(() -> true);
            List<ZaevorathBossEntity> bosses = level.m_45976_(ZaevorathBossEntity.class, new AABB(fox.m_20183_()).m_82400_(8));
            assertEquals(1, bosses.size());
            assertEquals(1, bosses.get(0).getDifficulty(), "the chosen difficulty reaches the boss");
            for (int i = 0; i < 12; i++) level.m_8793_(() -> true);
            assertTrue(fox.m_213877_());
        } finally {
            // Discards everything the test left within 64 blocks except the shared player.
            level.m_45933_(null, new AABB(fox.m_20183_()).m_82400_(64)).stream().filter(e -> e != player).forEach(Entity::m_146870_);
            player.m_6034_(home.f_82479_, home.f_82480_, home.f_82481_);
        }
    }

    /**
     * Sums the stack counts of the berry item across every inventory slot, so split stacks are
     * counted together.
     */
    static int berries(ServerPlayer player) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(Items.f_42780_)) n += player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    /** What the boss screen's start button sends. */
    static void trigger(SnowFoxEntity fox) {
        // The second packet argument is the difficulty the boss later reports.
        TravelopticsMessages.sendToServer(new BossBattleTriggerPacket(fox.m_19879_(), 1));
    }
}
