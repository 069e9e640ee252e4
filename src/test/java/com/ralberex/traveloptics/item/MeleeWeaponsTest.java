/*
 * Runs each boss weapon through the shared WeaponsWorld. Each test puts a fresh stack in the
 * player's hand with hold(), which discards every other entity. It then spawns a 1000-health
 * target two blocks ahead, lands charged hits with hit(), and reads back the target's effects,
 * fire ticks or health loss, or the projectiles left in the level. hit() ticks only the player, so
 * a duration read straight after a hit has not counted down on the target.
 */
package com.ralberex.traveloptics.item;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.data_manager.GalenaChargeManager;
import com.ralberex.traveloptics.entity.misc.stack_entity.StackEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.bossweapon.galenic_polarizer.GalenicPolarizerItem;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.entity.projectile.Amethyst_Cluster_Projectile_Entity;
import com.github.L_Ender.cataclysm.init.ModEffect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What a melee hit with each boss weapon applies to its target. */
class MeleeWeaponsTest {
    /**
     * Built once for the class and shared by every test, so each test begins with hold() to reset
     * the player and clear what the last test left.
     */
    static WeaponsWorld w;

    @BeforeAll
    static void boot() {
        w = new WeaponsWorld("melee");
    }

    @Test
    void abyssalTidecallerStacksTheCurseUpToTwo() {
        // The curse comes from some hits and not others, so the loop hits 40 times and keeps
        // whether it was ever seen. The second assertion then checks that repeated procs stop
        // raising the amplifier at 2.
        w.hold(TravelopticsItems.ABYSSAL_TIDECALLER.get());
        LivingEntity target = w.target(0, 64, 2);
        boolean cursed = false;
        for (int i = 0; i < 40; i++) {
            w.hit(target);
            // m_21124_ read with m_19564_ gives the amplifier, as the has() helper in CuriosTest
            // also reads it.
            cursed |= target.m_21023_(ModEffect.EFFECTABYSSAL_CURSE.get());
        }
        assertTrue(cursed);
        assertEquals(2, target.m_21124_(ModEffect.EFFECTABYSSAL_CURSE.get()).m_19564_());
    }

    @Test
    void harbingersWrathStunsButNeverRefreshesAStun() {
        w.hold(TravelopticsItems.HARBINGERS_WRATH.get());
        LivingEntity target = w.target(0, 64, 2);
        // Hits until the first stun appears, giving up after 200. The stun is then read at once,
        // before any level tick has shortened it.
        for (int i = 0; i < 200 && !target.m_21023_(ModEffect.EFFECTSTUN.get()); i++) w.hit(target);
        // m_19557_ is the remaining duration, so a fresh stun carries its full 40 ticks.
        assertEquals(40, target.m_21124_(ModEffect.EFFECTSTUN.get()).m_19557_());
        // Ten level ticks take 40 down to 30; the assertion below proves that no later hit reset
        // it.
        w.tick(10);
        // Hits tick only the player, so a stun that no proc refreshed still has 30 ticks left.
        for (int i = 0; i < 20; i++) w.hit(target);
        assertEquals(30, target.m_21124_(ModEffect.EFFECTSTUN.get()).m_19557_());
    }

    @Test
    void thornsOfOblivionFiresTwelveClustersEverySeventhHit() {
        w.hold(TravelopticsItems.THORNS_OF_OBLIVION.get());
        LivingEntity target = w.target(0, 64, 2);
        // Stops hitting as soon as clusters appear, and at most seven times. If the proc needed
        // more than seven hits, the count below would fail.
        for (int i = 0; i < 7 && w.all(Amethyst_Cluster_Projectile_Entity.class).isEmpty(); i++) w.hit(target);
        assertEquals(12, w.all(Amethyst_Cluster_Projectile_Entity.class).size());
        // Clears the first volley so the next count starts from zero.
        w.all(Amethyst_Cluster_Projectile_Entity.class).forEach(e -> e.m_146870_());
        // Six direct attacks without hit()'s 40 player ticks. They still move the player's
        // counter, so one more hit will be the seventh.
        for (int i = 0; i < 6; i++) {
            // Cleared before every attack, as hit() does, so each of the back-to-back attacks
            // registers on the target.
            target.f_19802_ = 0;
            w.player.m_5706_(target);
        }
        // Another wielder's hit counts toward its own seventh, not the player's.
        ServerPlayer other = new ServerPlayer(Launcher.server(), w.level, "ThornsOther");
        // The second wielder is added to the same level and removed right after its single attack,
        // so it takes no part in later tests.
        w.level.m_8834_(other);
        other.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(TravelopticsItems.THORNS_OF_OBLIVION.get()));
        target.f_19802_ = 0;
        other.m_5706_(target);
        other.m_146870_();
        // The other wielder's hit added nothing to the player's count, so no volley appears here.
        assertTrue(w.all(Amethyst_Cluster_Projectile_Entity.class).isEmpty());
        // This is the player's seventh hit since the last volley, so exactly one new volley of 12
        // appears.
        w.hit(target);
        assertEquals(12, w.all(Amethyst_Cluster_Projectile_Entity.class).size());
    }

    @Test
    void galenicPolarizerMarksNeutralTargetsThenChargesFromMarkedOnes() {
        ItemStack stack = w.hold(TravelopticsItems.GALENIC_POLARIZER.get());
        LivingEntity target = w.target(0, 64, 2);
        // A first hit on an unmarked target gives it one stack of a single colour, and the item
        // gains no charge from it.
        w.hit(target);
        int azure = StackEntity.getStackCountFromEntity(target, GalenicPolarizerItem.AZURE_CHARGED_STACK);
        int scarlet = StackEntity.getStackCountFromEntity(target, GalenicPolarizerItem.SCARLET_CHARGED_STACK);
        // Which colour is chosen is not fixed here, so only the sum of the two counts is checked.
        assertEquals(1, azure + scarlet);
        assertEquals(0, GalenaChargeManager.getTotalCharge(stack));
        w.hit(target);
        // The second hit repeats the colour chosen by the first. It raises that stack to 2 and
        // adds 1 charge of the same colour to the stack in hand.
        if (azure == 1) {
            assertEquals(2, StackEntity.getStackCountFromEntity(target, GalenicPolarizerItem.AZURE_CHARGED_STACK));
            assertEquals(1, GalenaChargeManager.getAzureCharge(stack));
        } else {
            assertEquals(2, StackEntity.getStackCountFromEntity(target, GalenicPolarizerItem.SCARLET_CHARGED_STACK));
            assertEquals(1, GalenaChargeManager.getScarletCharge(stack));
        }
    }

    @Test
    void galenicPolarizerDischargeSpreadsStacksAndSpendsTheLargestShare() {
        ItemStack stack = w.hold(TravelopticsItems.GALENIC_POLARIZER.get());
        // Starts with 15 azure charge and no scarlet charge, so only azure stacks can be handed
        // out.
        GalenaChargeManager.setAzureCharge(stack, 15);
        LivingEntity neutral = w.target(4, 64, 4);
        LivingEntity marked = w.target(-4, 64, 4);
        // Pre-marks the second mob with 25 azure stacks. The unmarked mob stands symmetrically on
        // the other side of the clicked block.
        StackEntity.addStacksToEntity(marked, GalenicPolarizerItem.AZURE_CHARGED_STACK, 25, 0x60EF, 0.5F);
        BlockPos clicked = new BlockPos(0, 63, 4);
        // Using the item on the top face of the block under the midpoint triggers the discharge.
        stack.m_41661_(new UseOnContext(w.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(clicked), Direction.UP, clicked, false)));
        // The 15 charge is handed out as 10 stacks to the unmarked mob and 5 to the marked one (25
        // to 30). Only the larger share, 10, comes off the charge, which leaves 5.
        assertEquals(10, StackEntity.getStackCountFromEntity(neutral, GalenicPolarizerItem.AZURE_CHARGED_STACK));
        assertEquals(30, StackEntity.getStackCountFromEntity(marked, GalenicPolarizerItem.AZURE_CHARGED_STACK));
        assertEquals(5, GalenaChargeManager.getAzureCharge(stack));
        // The item is left cooling down after the discharge, and a single screen-shake entity is
        // spawned for it.
        assertTrue(w.player.m_36335_().m_41519_(stack.m_41720_()));
        assertEquals(1, w.all(TOScreenShakeEntity.class).size());
    }

    @Test
    void voidstrikeReaperEvolutionsAddEnderScaledBonusDamage() {
        w.hold(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get());
        LivingEntity plain = w.target(0, 64, 2);
        // The level-one stack is hit first to give a baseline loss for comparison with the evolved
        // levels.
        w.hit(plain);
        // hold() discards the first target, but lost(plain) below reads only its health fields, so
        // the value stays readable.
        w.hold(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get());
        LivingEntity second = w.target(0, 64, 2);
        w.hit(second);
        // The last damage recorded on the second target is of the bonus type, which proves the
        // extra damage came from the evolution.
        assertTrue(second.m_21225_().m_276093_(TravelopticsDamageTypes.VOIDSTRIKE_REAPER_BONUS_DAMAGE));
        // (19 + ender spell power 1.1, with the reaper's +10%) x the config multiplier 1.
        assertEquals(20.1F, w.lost(second), 0.01F);
        assertTrue(w.lost(plain) < w.lost(second));
        w.hold(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_THREE.get());
        LivingEntity third = w.target(0, 64, 2);
        w.hit(third);
        // The third evolution adds 1.1 more than the second, 21.2 against 20.1.
        assertEquals(21.2F, w.lost(third), 0.01F);
    }

    @Test
    void flamesOfEldritchSetsTheTargetAblazeLongerFromTheFirstEvolution() {
        // Fire ticks expected for the base weapon and for its first evolution, in the same order
        // as the items list.
        int[] expected = {60, 100};
        var items = java.util.List.of(TravelopticsItems.FLAMES_OF_ELDRITCH.get(), TravelopticsItems.FLAMES_OF_ELDRITCH_LEVEL_ONE.get());
        for (int k = 0; k < 2; k++) {
            w.hold(items.get(k));
            LivingEntity target = w.target(0, 64, 2);
            // Hits until the target first burns, up to 60 times, then reads the fire ticks before
            // any level tick can lower them.
            for (int i = 0; i < 60 && target.m_20094_() == 0; i++) w.hit(target);
            assertEquals(expected[k], target.m_20094_());
        }
    }
}
