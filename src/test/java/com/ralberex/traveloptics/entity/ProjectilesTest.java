/*
 * Spawns the mod's projectiles and area effects next to 20-health dummies in one MobsTestWorld and
 * checks what they do to the targets over time. Each test works around its own x position, from
 * 100 to 400, so that their entities stay apart.
 */
package com.ralberex.traveloptics.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.misc.elemental_wound_effect.ElementalWoundEffectEntity;
import com.ralberex.traveloptics.entity.projectiles.AcidRainAoe;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomBloomFly;
import com.ralberex.traveloptics.entity.projectiles.phantom_bloom.PhantomFlytrapEntity;
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProjectilesTest {
    static MobsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new MobsTestWorld("projectiles");
    }

    @Test
    void acidRainStripsBuffsCorrodesAndRekindlesFire() {
        LivingEntity victim = w.dummy(100, 64, 0);
        // The victim starts with a beneficial effect and with the state m_20254_ sets, so the
        // checks after five ticks can tell what the rain removed, what it added and what it left
        // on.
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400));
        victim.m_20254_(3);
        AcidRainAoe rain = w.add(new AcidRainAoe(w.level), 100, 64, 0);
        rain.m_5602_(w.player);
        rain.setRadius(3);
        rain.setCorrodedEffectAmplifier(2);
        w.tick(5);
        assertFalse(victim.m_21023_(MobEffects.f_19606_), "beneficial effects are stripped");
        assertEquals(2, victim.m_21124_(TravelopticsEffects.CORRODED.get()).m_19564_());
        assertTrue(victim.m_6060_());
        // 5 plus 135 ticks makes the rain's full 140.
        w.tick(135);
        assertTrue(rain.m_213877_(), "the rain lasts 140 ticks");
    }

    @Test
    void sawbladeWoundsWhatItCutsAndBouncesOffWalls() {
        LivingEntity owner = w.dummy(200, 64, 0);
        LivingEntity victim = w.dummy(202, 64, 0);
        // A wall 1 block thick, 12 high and 7 wide at x 207, five blocks past the victim, for the
        // blade to bounce off.
        for (int y = 60; y < 72; y++) for (int z = -3; z <= 3; z++) w.level.m_46597_(new BlockPos(207, y, z), Blocks.f_50069_.m_49966_());
        CatalyticSawbladeProjectileEntity blade = new CatalyticSawbladeProjectileEntity(w.level, owner, 1, 0, 0, 0, 10f, true);
        w.level.m_7967_(blade);
        boolean bounced = false;
        // The bounce shows as the blade's x velocity turning negative; the loop gives it up to 30
        // ticks.
        for (int i = 0; i < 30 && !bounced; i++) {
            w.tick(1);
            bounced = blade.m_20184_().f_82479_ < 0;
        }
        assertTrue(bounced, "reflected by the wall");
        // Six more ticks cover the wound's five-tick course, after which no wound entity may
        // remain; the owner, which the blade started from, must be untouched.
        w.tick(6);
        assertEquals(20f, owner.m_21223_(), "the owner is spared");
        assertTrue(victim.m_21223_() <= 10f + 1e-4, "the whole wound was dealt");
        assertTrue(victim.m_21023_(TravelopticsEffects.LESSER_IRRADIATED.get()));
        assertTrue(w.all(ElementalWoundEffectEntity.class).isEmpty());
    }

    @Test
    void flytrapReleasesAFlyThatReboundsOffAWetTarget() {
        LivingEntity wet = w.dummy(305, 64, 0);
        LivingEntity next = w.dummy(305, 64, 6);
        wet.m_7292_(new MobEffectInstance(TravelopticsEffects.WET.get(), 400));
        w.level.m_46597_(new BlockPos(300, 63, 0), Blocks.f_50069_.m_49966_());
        PhantomFlytrapEntity trap = w.add(new PhantomFlytrapEntity(w.level, w.player), 300.5, 64, 0.5);
        trap.setDamage(4f);
        trap.setAgeTicks(100);
        trap.setTarget(wet);
        w.tick(70);
        assertEquals(1, w.all(PhantomBloomFly.class).size(), "released 20 ticks into the first attack");
        // The wet target takes the 4 damage set, and the rebounding fly then goes for the other
        // dummy 6 blocks away; the loop waits up to 80 ticks for that second hit.
        for (int i = 0; i < 80 && next.m_21223_() == 20f; i++) w.tick(1);
        assertEquals(16f, wet.m_21223_(), 1e-4);
        assertEquals(16f, next.m_21223_(), 1e-4, "the rebound found the next target");
        assertTrue(w.all(PhantomBloomFly.class).isEmpty());
    }

    @Test
    void beastBeneathHeadBitesWithinItsRadius() {
        LivingEntity near = w.dummy(402, 64, 0);
        LivingEntity far = w.dummy(410, 64, 0);
        // Arguments 6f and 0.1f make a bite of 6 plus a tenth of max health, 6 + 2 = 8 on a
        // 20-health dummy, which leaves 12. The near dummy, 2 blocks off, is bitten on tick 25,
        // while the one 10 blocks off is not.
        ZaevorathHeadPhantomEntity head = w.add(new ZaevorathHeadPhantomEntity(w.level, 400, 64, 0, 0f, w.player, 6f, 0.1f, 5f), 400, 64, 0);
        w.tick(24);
        assertEquals(20f, near.m_21223_());
        w.tick(1);
        assertEquals(12f, near.m_21223_(), 1e-4, "6 plus a tenth of max health");
        assertEquals(20f, far.m_21223_());
        w.tick(30);
        assertTrue(head.m_213877_());
    }
}
