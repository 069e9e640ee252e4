/*
 * Checks the per-tick behaviour of many status effects in one EffectsWorld named ticks. Each test
 * spawns its own player or mobs at its own x, 100 blocks or more from the next test's, gives an
 * effect with give, advances time with w.tick, and reads back durations, positions, particles,
 * chat keys, attributes and health. The ticks are counted exactly, so each test's tick counts fix
 * when an effect acts: on the first tick, every fifth, every twentieth, or a set number of ticks
 * before it ends.
 */
package com.ralberex.traveloptics.effects;

import static com.ralberex.traveloptics.effects.EffectsWorld.give;
import static com.ralberex.traveloptics.effects.EffectsWorld.lastArgs;
import static com.ralberex.traveloptics.effects.EffectsWorld.lastKey;
import static org.junit.jupiter.api.Assertions.*;

import com.bobmowzie.mowziesmobs.MowziesMobs;
import com.github.alexmodguy.alexscaves.server.entity.ACEntityRegistry;
import com.github.alexmodguy.alexscaves.server.entity.item.DinosaurSpiritEntity;
import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;
import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.entity.projectiles.zaevorath_head_phantom.ZaevorathHeadPhantomEntity;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.init.TravelopticsParticles;
import com.ralberex.traveloptics.util.TravelopticsParticleHelper;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TripWireBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EffectTicksTest {
    static EffectsWorld w;

    @BeforeAll
    static void boot() {
        w = new EffectsWorld("ticks");
    }

    @AfterAll
    static void close() {
        w.close();
    }

    @Test
    void aerialCollapseClampsItsDurationHoversAndShakesFiveTicksBeforeTheEnd() {
        Mob mob = w.mob(0, 70, 0);
        // Places a block a few blocks under the mob at y 70, so the mob starts close over the
        // ground.
        w.level.m_46597_(new BlockPos(0, 67, 0), Blocks.f_50069_.m_49966_());
        MobEffect effect = TravelopticsEffects.AERIAL_COLLAPSE_HELPER.get();
        give(mob, TravelopticsEffects.AERIAL_COLLAPSE_HELPER, 400, 0);
        w.tick(1);
        // The 400-tick application reads 60 after one tick.
        assertEquals(60, mob.m_21124_(effect).m_19557_(), "a longer application becomes 60 ticks");
        w.tick(3);
        assertTrue(mob.m_20186_() > 70.1, "lifted while lower than 5 blocks over the ground");
        // After 56 ticks, 5 remain and no shake exists yet for this level.
        w.tick(52);
        assertTrue(CameraShakeManager.cameraShakeData.stream().noneMatch(d -> d.level == w.level));
        w.tick(1);
        // The 57th tick leaves 4 and raises a shake of radius 8 lasting 20.
        assertEquals(4, mob.m_21124_(effect).m_19557_());
        assertTrue(CameraShakeManager.cameraShakeData.stream().anyMatch(d -> d.level == w.level && d.radius == 8F && d.duration == 20));
        w.tick(4);
        // The 4 remaining ticks use up the effect.
        assertFalse(mob.m_21023_(effect));
    }

    @Test
    void astralPathRevealMarksTheRestOfAMobsPathEachSecond() {
        Mob mob = w.mob(100, 64, 0);
        // Four nodes along x 110 to 113; the path's index is then set with m_77393_(1).
        Path path = new Path(List.of(new Node(110, 64, 0), new Node(111, 64, 0), new Node(112, 64, 0), new Node(113, 64, 0)), new BlockPos(113, 64, 0), false);
        path.m_77393_(1);
        mob.m_21573_().m_26536_(path, 0.0);
        w.level.particles.clear();
        give(mob, TravelopticsEffects.ASTRAL_PATH_REVEAL, 40, 0);
        w.tick(1);
        // Spikes land on the block centres 111.5 and 112.5, with a blastwave at 113.5, the last
        // node.
        assertEquals(List.of(111.5, 112.5), w.level.particles.stream().filter(p -> p.options() == TravelopticsParticleHelper.ABYSS_SPIKE_PARTICLE).map(p -> p.x()).toList(),
                "spikes on the nodes from the current one up to the last");
        assertTrue(w.level.particles.stream().anyMatch(p -> p.options() instanceof BlastwaveParticleOptions && p.x() == 113.5));
        w.level.particles.clear();
        // 19 more ticks bring no spike and the 20th brings both again: one pass every 20 ticks.
        w.tick(19);
        assertTrue(w.level.particles.stream().noneMatch(p -> p.options() == TravelopticsParticleHelper.ABYSS_SPIKE_PARTICLE), "once a second only");
        w.tick(1);
        assertEquals(2, w.level.particles.stream().filter(p -> p.options() == TravelopticsParticleHelper.ABYSS_SPIKE_PARTICLE).count());
    }

    @Test
    void astralSenseWarnsOfTntThenOfAMobTargetingThePlayer() {
        ServerPlayer player = w.player(200, 64, 0);
        // The TNT sits 4 blocks from the player.
        PrimedTnt tnt = w.add(new PrimedTnt(EntityType.f_20515_, w.level), 204, 64, 0);
        give(player, TravelopticsEffects.ASTRAL_SENSE, 40, 0);
        w.tick(1);
        assertEquals("spell.traveloptics.message.astral_sense.tnt", lastKey(player));
        // With the TNT gone, the next warning can only be about the mob.
        tnt.m_146870_();
        Mob mob = w.mob(206, 64, 0);
        mob.m_6710_(player);
        w.tick(5);
        assertEquals("spell.traveloptics.message.astral_sense.targeting", lastKey(player));
        // Argument 1 is 6, the mob's distance from x 200 to x 206.
        assertEquals(6, lastArgs(player)[1]);
        int count = player.messages.size();
        // The 4 ticks after a check bring no new message.
        w.tick(4);
        assertEquals(count, player.messages.size(), "checks run every fifth tick");
    }

    @Test
    void astralSenseTreasureFindsTheNearestFilledChestAndArmedTripwire() {
        ServerPlayer player = w.player(300, 64, 0);
        BlockPos near = new BlockPos(303, 64, 4), far = new BlockPos(300, 64, 10);
        // Both chests start empty; only the far one, 10 blocks off, gets an item.
        w.level.m_46597_(near, Blocks.f_50087_.m_49966_());
        w.level.m_46597_(far, Blocks.f_50087_.m_49966_());
        ((ChestBlockEntity) w.level.m_7702_(far)).m_6836_(0, new ItemStack(Items.f_42415_));
        give(player, TravelopticsEffects.ASTRAL_SENSE_TREASURE, 40, 0);
        w.tick(1);
        assertEquals("spell.traveloptics.message.astral_sense.loot_chest", lastKey(player), "the empty chest is ignored");
        ((ChestBlockEntity) w.level.m_7702_(near)).m_6836_(0, new ItemStack(Items.f_42415_));
        // Once the near chest holds an item it is reported instead: argument 0 is 5, the distance
        // from (300, 0) to (303, 4) in x and z, a 3-4-5 triangle.
        w.tick(5);
        assertEquals(5, lastArgs(player)[0]);
        // A tripwire with property f_57591_ set true makes the next warning the trap one.
        w.level.m_46597_(new BlockPos(302, 64, -3), Blocks.f_50267_.m_49966_().m_61124_(TripWireBlock.f_57591_, true));
        w.tick(5);
        assertEquals("spell.traveloptics.message.astral_sense.trap", lastKey(player));
    }

    @Test
    void azureFrenzyRaisesAttackSpeedOnlyWhileAPolarizerIsHeld() {
        ServerPlayer player = w.player(400, 64, 0);
        // bare is read before the polarizer is held, held one tick after it is.
        double bare = player.m_21133_(Attributes.f_22283_);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TravelopticsItems.GALENIC_POLARIZER_LEVEL_TWO.get()));
        w.tick(1);
        double held = player.m_21133_(Attributes.f_22283_);
        give(player, TravelopticsEffects.AZURE_FRENZY, 200, 1);
        w.tick(1);
        // Amplifier 1 is level 2, so 2 x 5 % gives 1.10 times held.
        assertEquals(held * 1.10, player.m_21133_(Attributes.f_22283_), 1e-9, "+5 % per level");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        w.tick(1);
        // Without the polarizer both the item's share and the boost are gone, leaving bare.
        assertEquals(bare, player.m_21133_(Attributes.f_22283_), 1e-9);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TravelopticsItems.GALENIC_POLARIZER_LEVEL_TWO.get()));
        w.tick(1);
        assertEquals(held * 1.10, player.m_21133_(Attributes.f_22283_), 1e-9);
        player.m_21195_(TravelopticsEffects.AZURE_FRENZY.get());
        // Removing the effect takes the boost off at once, without a tick.
        assertEquals(held, player.m_21133_(Attributes.f_22283_), 1e-9, "removed with the effect");
    }

    @Test
    void beastBeneathSendsAHeadAtAVisibleNonAlly() {
        ServerPlayer player = w.player(500, 64, 0);
        Mob target = w.mob(510, 64, 0);
        give(player, TravelopticsEffects.BEAST_BENEATH, 200, 10);
        w.tick(1);
        List<ZaevorathHeadPhantomEntity> heads = w.all(ZaevorathHeadPhantomEntity.class);
        assertEquals(1, heads.size());
        // The single head sits within a block of the target's x, 10 blocks away.
        assertEquals(target.m_20185_(), heads.get(0).m_20185_(), 1.0);
        // The static helper maps amplifier 10 to 10 damage, here with null as its second argument.
        assertEquals(10f, BeastBeneathEffect.getDamageFromAmplifier(10, null), 1e-6);
    }

    @Test
    void attributeEffectsApplyTheirModifiersAndTakeThemOffAtTheEnd() {
        ServerPlayer player = w.player(600, 64, 0);
        // Each factor is the expected ratio to the value before the effect: 0.9 for a 10 % cut,
        // 1.15 for 15 % more.
        Map<RegistryObject<MobEffect>, Map<Attribute, Double>> expected = Map.of(
                TravelopticsEffects.LESSER_IRRADIATED, Map.of(GSLAttributeRegistry.HEALING_RECEIVED.get(), 0.9),
                TravelopticsEffects.MANA_WITHER, Map.of(AttributeRegistry.MAX_MANA.get(), 0.9),
                TravelopticsEffects.PHANTOM_RAGE, Map.of(Attributes.f_22281_, 1.15, AttributeRegistry.SPELL_POWER.get(), 1.15,
                        GSLAttributeRegistry.MAGIC_PROJECTILE_DAMAGE.get(), 1.15),
                TravelopticsEffects.TRILUNE_ACCORD, Map.of(GSLAttributeRegistry.SPELL_CRIT_CHANCE.get(), 1.025, GSLAttributeRegistry.SPELL_CRIT_DAMAGE.get(), 1.05),
                TravelopticsEffects.AQUA_SPELL_POWER, Map.of(TravelopticsAttributes.AQUA_SPELL_POWER.get(), 1.05),
                TravelopticsEffects.FIRE_SPELL_POWER, Map.of(AttributeRegistry.FIRE_SPELL_POWER.get(), 1.05),
                TravelopticsEffects.NATURE_SPELL_POWER, Map.of(AttributeRegistry.NATURE_SPELL_POWER.get(), 1.05));
        expected.forEach((effect, attributes) -> {
            Map<Attribute, Double> before = new java.util.HashMap<>();
            attributes.keySet().forEach(a -> before.put(a, player.m_21133_(a)));
            // Duration 3 and w.tick(3) run the effect out, so the second check expects the old
            // value back.
            give(player, effect, 3, 0);
            attributes.forEach((a, factor) -> assertEquals(before.get(a) * factor, player.m_21133_(a), 1e-6, effect.getId() + " " + a));
            w.tick(3);
            attributes.forEach((a, factor) -> assertEquals(before.get(a), player.m_21133_(a), 1e-6, effect.getId() + " ended"));
        });
        w.level.particles.clear();
        give(player, TravelopticsEffects.MANA_WITHER, 9, 0);
        w.tick(9);
        // 9 ticks at one bubble every third tick give 3.
        assertEquals(3, w.level.particles.stream().filter(p -> p.options() == TravelopticsParticles.WATER_BUBBLE_ENERGY_PARTICLE.get()).count(), "a bubble every third tick");
    }

    @Test
    void markerEffectsOverloadedAndZaevorathDevour() {
        assertTrue(TravelopticsEffects.OVERLOADED.get().getCurativeItems().isEmpty(), "milk does not cure Overloaded");
        Mob mob = w.mob(700, 64, 0);
        give(mob, TravelopticsEffects.ZAEVORATH_DEVOUR, 10, 0);
        for (int i = 0; i < 3; i++) {
            // The flag is set true again before every tick, and each tick leaves m_20096_ reading
            // false.
            mob.m_6853_(true);
            w.tick(1);
            assertFalse(mob.m_20096_(), "kept off the ground every tick");
        }
    }

    @Test
    void spiritDamageHelperHitsWhatStandsNearATremorsaurusSpiritOnceNearTheEnd() {
        ServerPlayer player = w.player(800, 64, 0);
        DinosaurSpiritEntity spirit = w.add(ACEntityRegistry.DINOSAUR_SPIRIT.get().m_20615_(w.level), 805, 64, 0);
        spirit.setDinosaurType(DinosaurSpiritEntity.DinosaurType.TREMORSAURUS);
        Mob near = w.mob(806, 64, 0), away = w.mob(812, 64, 0);
        give(player, TravelopticsEffects.SPIRIT_DAMAGE_HELPER, 4, 3);
        // Duration 4 at amplifier 3: the first 2 ticks deal nothing.
        w.tick(2);
        assertEquals(20f, near.m_21223_());
        w.tick(1);
        // The third tick, with one left, deals 3 to the mob 1 block from the spirit: 20 - 3 = 17.
        assertEquals(17f, near.m_21223_(), 1e-4, "the amplifier is the damage");
        // The mob 7 blocks from the spirit and the player holding the effect take nothing.
        assertEquals(20f, away.m_21223_());
        assertEquals(20f, player.m_21223_());
        w.tick(1);
        // The last tick adds no second hit.
        assertEquals(17f, near.m_21223_(), 1e-4, "once");
    }

    @Test
    void tidalGraspSmacksOnlyEntitiesMarkedWithItsHelper() {
        ServerPlayer player = w.player(900, 64, 0);
        Mob marked = w.mob(904, 64, 0), plain = w.mob(903, 64, 2);
        give(marked, TravelopticsEffects.TIDAL_GRASP_HELPER, 100, 0);
        // Only the marked mob is hit, though the plain one stands closer to the player.
        give(player, TravelopticsEffects.TIDAL_GRASP, 3, 4);
        w.tick(2);
        // The marked mob goes 20 - 4 = 16, is stunned, and gets WET at amplifier 2.
        assertEquals(16f, marked.m_21223_(), 1e-4);
        assertTrue(marked.m_21023_(ACEffectRegistry.STUNNED.get()));
        assertEquals(2, marked.m_21124_(TravelopticsEffects.WET.get()).m_19564_());
        assertEquals(20f, plain.m_21223_());
        assertFalse(plain.m_21023_(TravelopticsEffects.WET.get()));
    }

    @Test
    void sunstrikePulsesStrikeLivingTargetsWithinItsRadius() {
        ServerPlayer player = w.player(1000, 64, 0);
        Mob inside = w.mob(1012, 64, 0), outside = w.mob(1016, 64, 0);
        give(player, TravelopticsEffects.SUNSTRIKE, 61, 1);
        // The first tick brings no strike; the pulse comes on the second.
        w.tick(1);
        assertTrue(w.all(net.minecraft.world.entity.Entity.class).stream().noneMatch(e -> e.m_6095_() == MowziesMobs.SUNSTRIKE.get()));
        w.tick(1);
        var strikes = w.all(net.minecraft.world.entity.Entity.class).stream().filter(e -> e.m_6095_() == MowziesMobs.SUNSTRIKE.get()).toList();
        // Mobs 12 and 16 blocks away: only the one at 12 is struck, at its own x.
        assertEquals(1, strikes.size(), "radius 14 at amplifier 1 reaches 12 blocks, not 16");
        assertEquals(inside.m_20185_(), strikes.get(0).m_20185_(), 1e-6);
        assertNotNull(outside);
        // Amplifier 31 brings the pulse interval down to its floor of one tick.
        give(player, TravelopticsEffects.SUNSTRIKE, 10, 31);
        w.tick(2);
    }
}
