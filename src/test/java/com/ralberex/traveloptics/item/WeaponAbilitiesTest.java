/*
 * Triggers each weapon's active ability through WeaponsWorld, by right-click with use(), a client
 * swing with click(), or a charged hit, and checks the projectiles, damage, effects and cooldowns
 * that follow. The world is built with the launcher's own player so that click() goes through the
 * real client. close() must run after the class to send that player back with empty hands. Because
 * the player is shared, tests remove the effects they add and clear the cooldowns, inventory slots
 * and attribute values they change before they finish.
 */
package com.ralberex.traveloptics.item;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.misc.stack_entity.StackEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormAoeProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.stellothorn_projectile.StellothornProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.github.L_Ender.cataclysm.entity.projectile.Void_Rune_Entity;
import com.github.alexmodguy.alexscaves.server.entity.item.DinosaurSpiritEntity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The weapons' abilities on use and left-click. */
class WeaponAbilitiesTest {
    static WeaponsWorld w;

    @BeforeAll
    static void boot() {
        // true selects the launcher's player, which click() needs, since it swings through this
        // process's client.
        w = new WeaponsWorld("abilities", true);
    }

    @AfterAll
    static void close() {
        // Required because the launcher's player was moved into this level. Without this call it
        // would stay here, holding the last weapon.
        w.close();
    }

    /** A fully charged swing at nothing with a new stack of the item. */
    static void leftClick(Item item) {
        w.hold(item);
        w.tickPlayer(40);
        w.click();
    }

    @Test
    void chargedSandsLeftClickLaunchesTheSandstormsOfEachLevel() {
        w.hold(TravelopticsItems.CHARGED_SANDS.get());
        // Leaves the swing short of the 40 player ticks that leftClick gives, so the click below
        // is a weak swing and launches nothing.
        w.player.m_36334_();
        w.click();
        assertTrue(w.all(LightningSandstormPierceProjectileEntity.class).isEmpty());
        leftClick(TravelopticsItems.CHARGED_SANDS.get());
        assertEquals(1, w.all(LightningSandstormPierceProjectileEntity.class).size());
        // Placed in the sandstorm's path five blocks ahead. Half a block up lines it with the
        // projectile, and 10 level ticks let the projectile reach it.
        LivingEntity target = w.target(0, 64.5, 5);
        w.tick(10);
        assertEquals(6.0F, w.lost(target), 0.001F);

        // The target is spawned after hold(), because hold() discards all entities, targets
        // included.
        w.hold(TravelopticsItems.CHARGED_SANDS_LEVEL_ONE.get());
        target = w.target(0, 64.5, 8);
        w.tickPlayer(40);
        w.click();
        List<LightningSandstormPierceProjectileEntity> homing = w.all(LightningSandstormPierceProjectileEntity.class);
        assertEquals(3, homing.size());
        // Each of the three projectiles from the first evolution locks onto the one mob in front.
        for (LightningSandstormPierceProjectileEntity p : homing) assertSame(target, p.getHomingTarget());

        leftClick(TravelopticsItems.CHARGED_SANDS_LEVEL_TWO.get());
        // The second evolution fires three area projectiles instead, with the same base damage of
        // 6.
        assertEquals(3, w.all(LightningSandstormAoeProjectileEntity.class).size());
        assertEquals(6.0F, w.all(LightningSandstormAoeProjectileEntity.class).get(0).getDamage(), 0.001F);
        leftClick(TravelopticsItems.CHARGED_SANDS_LEVEL_THREE.get());
        // Lightning spell power 1.1 with the weapon's +10%.
        assertEquals(6.6F, w.all(LightningSandstormAoeProjectileEntity.class).get(0).getDamage(), 0.001F);
    }

    @Test
    void chargedSandsFullStrengthHitLaunchesTheSandstorm() {
        w.hold(TravelopticsItems.CHARGED_SANDS.get());
        // A full-strength hit on a mob launches one sandstorm too, the same as a charged swing at
        // nothing.
        w.hit(w.target(0, 64, 2));
        assertEquals(1, w.all(LightningSandstormPierceProjectileEntity.class).size());
    }

    @Test
    void theSandstormTakesItsThrowersCritAndProjectileBonuses() {
        w.hold(TravelopticsItems.CHARGED_SANDS.get());
        // Phantom Rage: projectile damage x1.15; the Accord at amplifier 39: crit chance 1 + 40 x 0.025 (always), crit damage 1 + 40 x 0.05.
        w.player.m_7292_(new MobEffectInstance(TravelopticsEffects.PHANTOM_RAGE.get(), 100, 0));
        w.player.m_7292_(new MobEffectInstance(TravelopticsEffects.TRILUNE_ACCORD.get(), 100, 39));
        LivingEntity target = w.target(0, 64.5, 5);
        w.tickPlayer(40);
        w.click();
        w.tick(10);
        // Both effects are removed before the assertion, so a failure cannot leave them on the
        // shared player for later tests.
        w.player.m_21195_(TravelopticsEffects.PHANTOM_RAGE.get());
        w.player.m_21195_(TravelopticsEffects.TRILUNE_ACCORD.get());
        // 6 base damage x 3 crit damage x 1.15 projectile bonus comes to 20.7.
        assertEquals(6.0F * 3.0F * 1.15F, w.lost(target), 0.001F);
    }

    @Test
    void stellothornIsThrownAndFliesBackToItsSlot() {
        for (Item item : List.of(TravelopticsItems.STELLOTHORN.get(), TravelopticsItems.STELLOTHORN_LEVEL_TWO.get())) {
            ItemStack stack = w.hold(item);
            // One mob stands in the throw's path and one stands two blocks to the side of the
            // thrower. Only the second evolution should reach the side mob.
            LivingEntity target = w.target(0, 64.8, 5);
            LivingEntity near = w.target(2, 64, 0);
            // Starting at 10 health leaves room to see the return heal.
            w.player.m_21153_(10);
            // Lesser Irradiated cuts the healing its thrower receives by 10%.
            w.player.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 100, 0));
            w.use();
            // 15 player-and-level ticks of use before m_21253_ lets go. Afterwards the stack in
            // hand is empty, and one spear is in flight.
            w.tick(15);
            w.player.m_21253_();
            assertTrue(stack.m_41619_());
            assertEquals(1, w.all(StellothornProjectileEntity.class).size());
            w.tick(20);
            // After 20 ticks the spear has hit the target for 21, come back, and is again the item
            // in the main hand.
            assertEquals(21.0F, w.lost(target), 0.001F);
            assertTrue(w.all(StellothornProjectileEntity.class).isEmpty());
            assertSame(item, w.player.m_21205_().m_41720_());
            boolean evolved = item == TravelopticsItems.STELLOTHORN_LEVEL_TWO.get();
            // The second stage hurts what stands by its thrower and heals the thrower on return.
            assertEquals(evolved ? 10.5F : 0.0F, w.lost(near), 0.001F);
            // The evolved spear takes health from 10 to 13.6. The 3.6 healed is 4 less the 10%
            // cut.
            assertEquals(evolved ? 13.6F : 10.0F, w.player.m_21223_(), 0.001F);
            w.player.m_21195_(TravelopticsEffects.LESSER_IRRADIATED.get());
        }
    }

    @Test
    void aStellothornThatCannotGoBackToItsThrowerIsDroppedNotLost() {
        Item spear = TravelopticsItems.STELLOTHORN.get();
        w.hold(spear);
        w.target(0, 64.8, 5);
        w.use();
        w.tick(15);
        w.player.m_21253_();
        // Filling all 36 main inventory slots gives the returning spear nowhere to go.
        for (int i = 0; i < 36; i++) w.player.m_150109_().m_6836_(i, new ItemStack(Items.f_42415_));
        w.tick(20);
        assertTrue(w.all(StellothornProjectileEntity.class).isEmpty());
        // The spear is found exactly once as a dropped item.
        assertEquals(1, w.all(ItemEntity.class).stream().filter(e -> e.m_32055_().m_41720_() == spear).count(), "a full inventory");
        // Empties the slots again, and hold() then discards the dropped spear, so the second count
        // below starts from zero.
        for (int i = 0; i < 36; i++) w.player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        w.hold(spear);
        // A second thrower is removed while its spear is still flying, so the spear must deal with
        // a thrower that no longer exists.
        ServerPlayer thrower = new ServerPlayer(Launcher.server(), w.level, "StellothornThrower");
        w.level.m_8834_(thrower);
        thrower.m_6034_(0, 64, 0);
        thrower.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(spear));
        w.target(0, 64.8, 5);
        thrower.m_21205_().m_41682_(w.level, thrower, InteractionHand.MAIN_HAND);
        w.tick(15);
        thrower.m_21253_();
        thrower.m_146870_();
        w.tick(20);
        assertTrue(w.all(StellothornProjectileEntity.class).isEmpty());
        assertEquals(1, w.all(ItemEntity.class).stream().filter(e -> e.m_32055_().m_41720_() == spear).count(), "a thrower gone");
    }

    @Test
    void galenicPolarizerStacksReachTheClientWithTheirCountAndColour() {
        w.hold(TravelopticsItems.GALENIC_POLARIZER.get());
        w.hit(w.target(0, 64, 2));
        // The hit creates the marker entity that the first polarizer hit puts on the target.
        StackEntity stacks = w.all(StackEntity.class).get(0);
        w.tick(1);
        // One server tick sends the entity, and one client tick receives it. After that the client
        // level can be looked up by the same entity id.
        Launcher.tickClient(1);
        StackEntity seen = (StackEntity) Launcher.clientLevel().m_6815_(stacks.m_19879_());
        assertFalse(seen.m_213877_(), "the client's copy stays above its host");
        // Both copies are saved to tags, so the fields that reached the client can be compared
        // with the server's.
        CompoundTag sent = stacks.m_20240_(new CompoundTag()), shown = seen.m_20240_(new CompoundTag());
        assertEquals(1, shown.m_128451_("Count"));
        assertEquals(sent.m_128451_("Color"), shown.m_128451_("Color"));
        assertEquals(sent.m_128461_("StackId"), shown.m_128461_("StackId"));
    }

    @Test
    void theObliteratorRayNeedsAFreeHandUntilTheFirstEvolution() {
        w.hold(TravelopticsItems.THE_OBLITERATOR.get());
        LivingEntity target = w.target(0, 65, 10);
        // With something in the off hand, the base weapon's use does nothing to the target.
        w.player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(TravelopticsItems.AQUA_ECHO.get()));
        w.use();
        assertEquals(0.0F, w.lost(target));
        w.player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        w.use();
        // With the off hand empty, the same target now takes the base 15.
        assertEquals(15.0F, w.lost(target), 0.001F);

        w.hold(TravelopticsItems.THE_OBLITERATOR_LEVEL_ONE.get());
        target = w.target(0, 65, 10);
        w.player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(TravelopticsItems.AQUA_ECHO.get()));
        // The first evolution fires even with the off hand full.
        w.use();
        assertEquals(15.0F, w.lost(target), 0.001F);
        w.hold(TravelopticsItems.THE_OBLITERATOR_LEVEL_THREE.get());
        target = w.target(0, 65, 10);
        w.use();
        // Ender spell power 1.15 with the weapon's +15%.
        assertEquals(15 + 5.25 * Math.sqrt(0.15), w.lost(target), 0.01);
        // Ender spell power under 1 (a negative augment) leaves the base damage, not NaN.
        w.player.m_21051_(AttributeRegistry.ENDER_SPELL_POWER.get()).m_22100_(0.5);
        // Clears the level-three cooldown from the last use, so that use() can fire again on the
        // same stack.
        w.player.m_36335_().m_41527_(TravelopticsItems.THE_OBLITERATOR_LEVEL_THREE.get());
        target = w.target(0, 65, 10);
        w.use();
        // Restored before the assertion so the shared player keeps its normal power if the
        // assertion fails.
        w.player.m_21051_(AttributeRegistry.ENDER_SPELL_POWER.get()).m_22100_(1.0);
        assertEquals(15.0F, w.lost(target), 0.001F);
    }

    @Test
    void infernalDevastatorFiresItsSalvo() {
        w.hold(TravelopticsItems.INFERNAL_DEVASTATOR.get());
        w.use();
        // Three fireballs of 20 damage each. hold() discards them before the next level, so each
        // count holds one salvo only.
        assertEquals(3, w.all(EruptionFireballEntity.class).size());
        assertEquals(20.0F, w.all(EruptionFireballEntity.class).get(0).getDamage(), 0.001F);
        w.hold(TravelopticsItems.INFERNAL_DEVASTATOR_LEVEL_ONE.get());
        w.use();
        assertEquals(5, w.all(EruptionFireballEntity.class).size());
        w.hold(TravelopticsItems.INFERNAL_DEVASTATOR_LEVEL_THREE.get());
        w.use();
        // 20 x (1 + 0.5 x fire spell power 1.15).
        assertEquals(31.5F, w.all(EruptionFireballEntity.class).get(0).getDamage(), 0.001F);
    }

    @Test
    void gauntletOfExtinctionCallsASpiritWhoseBiteScalesWithAttack() {
        w.hold(TravelopticsItems.GAUNTLET_OF_EXTINCTION.get());
        w.use();
        // The first use puts the helper effect at amplifier 4 on the player.
        assertEquals(4, w.player.m_21124_(TravelopticsEffects.SPIRIT_DAMAGE_HELPER.get()).m_19564_());
        w.hold(TravelopticsItems.GAUNTLET_OF_EXTINCTION_LEVEL_THREE.get());
        // Three and a half blocks ahead, in reach of the spirit's bite, which lands within 12
        // level ticks.
        LivingEntity target = w.target(0, 64, 3.5);
        w.use();
        assertEquals(1, w.all(DinosaurSpiritEntity.class).size());
        w.tick(12);
        // Attack 14: (int) (14 x 0.5) for the third evolution.
        assertEquals(7.0F, w.lost(target), 0.001F);
    }

    @Test
    void voidstrikeReaperRaisesRuneRingsAndCoolsDownEveryLevel() {
        w.hold(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get());
        // A level-two reaper in another inventory slot shows that using level one cools down the
        // other level too.
        w.player.m_150109_().m_6836_(5, new ItemStack(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get()));
        LivingEntity target = w.target(1.5, 64, 0);
        w.use();
        // 8 rings of 8, 10, ... 22 runes.
        assertEquals(120, w.all(Void_Rune_Entity.class).size());
        assertTrue(w.player.m_36335_().m_41519_(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_TWO.get()));
        assertTrue(w.player.m_36335_().m_41519_(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_ONE.get()));
        w.tick(2);
        // The target one and a half blocks away, inside the rings, has taken 12 two ticks later.
        assertEquals(12.0F, w.lost(target), 0.001F);
        // The extra reaper is removed so it does not stay in the shared inventory.
        w.player.m_150109_().m_6836_(5, ItemStack.f_41583_);
        w.hold(TravelopticsItems.VOIDSTRIKE_REAPER_LEVEL_THREE.get());
        w.use();
        // The third evolution raises more runes than level one, 136 against 120.
        assertEquals(136, w.all(Void_Rune_Entity.class).size());
    }
}
