/*
 * Tests each entity the Zaevorath fight spawns as an attack, built directly in a shared
 * ProjectilesWorld whose boss stays out of the level and serves only as owner and aim. Each test
 * spawns 40-health dummies, adds the attack entity with set numbers, and ticks to the exact tick
 * its timeline says it acts. It then checks health, effect amplifiers, sounds, packets and
 * removal. Most hits use 4 flat plus 10% of the target's 40, so a full hit leaves 32. The last
 * test builds its own world with the boss in the level to check the phase-change cleanup.
 */
package com.ralberex.traveloptics.boss.projectiles;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.aqua_quake_beam.AquaQuakeBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_ball.CatalyticBallEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_beam.CatalyticBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_bolt.CatalyticBoltHomingEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_beam.CatalyticEruptionBeamEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_eruption_field.CatalyticEruptionFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_field.CatalyticFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_portal.CatalyticPortalEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_rain_field.CatalyticRainFieldEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.catalytic_strike.CatalyticStrikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_fireball.EruptionFireballEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.eruption_ground_decal.EruptionGroundDecalEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.luna_bolt.LunaBoltEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.radioactive_tree.RadioactiveTreeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_rock.RisingMagmaRockEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.rising_magma_spike.RisingMagmaSpikeEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.waning_moon.WaningMoonEntity;
import com.ralberex.traveloptics.entity.mobs.zaevorath_boss.projectiles.zaevorath_head.ZaevorathHeadEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.init.TravelopticsSounds;
import com.ralberex.traveloptics.network.AcidicExplosionParticlesPacket;
import com.ralberex.traveloptics.network.AquaExplosionParticlesPacket;
import com.ralberex.traveloptics.network.ExplosionBurstPacket;
import com.ralberex.traveloptics.network.ImpactFramePacket;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.entity.spells.target_area.TargetedAreaEntity;
import io.redspace.ironsspellbooks.network.particles.FieryExplosionParticlesPacket;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZaevorathProjectilesTest {
    /**
     * Shared across tests; clean empties it before each one.
     */
    static ProjectilesWorld w;

    @BeforeAll
    static void boot() {
        w = new ProjectilesWorld("jobs");
    }

    @BeforeEach
    void clean() {
        // clear removes every entity but the player and forgets sounds, packets and joins, so
        // every count in a test starts from zero.
        w.clear();
        w.boss.m_6034_(0, 64, 0);
        w.boss.f_20885_ = -90; // the head faces +X, where the beams point
        w.boss.m_146926_(0);
    }

    /**
     * True when the entity's m_21225_ source has the boss's ZAEVORATH_MAGIC type; false when there
     * is none.
     */
    static boolean hurtByBoss(LivingEntity e) {
        return e.m_21225_() != null && e.m_21225_().m_276093_(TravelopticsDamageTypes.ZAEVORATH_MAGIC);
    }

    /**
     * Ticks one at a time until the entity is removed or max ticks pass, then fails if it is still
     * there.
     */
    static void tickUntilGone(Entity e, int max) {
        for (int i = 0; i < max && !e.m_213877_(); i++) w.tick(1);
        assertTrue(e.m_213877_(), e + " ends");
    }

    /**
     * Counts each recorded play of the sound since the last clear.
     */
    static long played(SoundEvent sound) {
        return w.level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    static boolean sent(Class<?> packet) {
        return w.packets().stream().anyMatch(packet::isInstance);
    }

    /**
     * Returns -1 when the effect is absent, so absence can't be confused with amplifier 0.
     */
    static int amp(LivingEntity e, net.minecraft.world.effect.MobEffect effect) {
        MobEffectInstance i = e.m_21124_(effect);
        return i == null ? -1 : i.m_19564_();
    }

    @Test
    void beamsHurtWhatTheyCrossForTheirDurationAndTheEruptionBeamLeavesItsFields() {
        Vec3 eye = w.boss.m_146892_();
        // Head yaw plus 90 degrees, in radians; with the -90 set in clean this is 0, along +X.
        float yaw = (float) ((w.boss.f_20885_ + 90) * Math.PI / 180);
        AquaQuakeBeamEntity aqua = w.add(new AquaQuakeBeamEntity(TravelopticsEntities.AQUA_QUAKE_BEAM.get(), w.level, w.boss,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, yaw, 0, 30, 90, 4, 0.1f));
        w.tick(1);
        // Added one tick after the beam, at the beam's m_20186_ minus 1: one dummy 12 blocks along
        // +X, and one 12 blocks to the side that the beam must never touch.
        LivingEntity inAqua = w.dummy(12, aqua.m_20186_() - 1, 0);
        LivingEntity aside = w.dummy(0, aqua.m_20186_() - 1, 12);
        // 19 more ticks make 20 since the beam was added: still charging, no damage.
        w.tick(19);
        assertEquals(40, inAqua.m_21223_(), "charging for 20 ticks");
        w.tick(1);
        assertEquals(32, inAqua.m_21223_(), 1e-3, "4 + 10% of 40");
        assertTrue(hurtByBoss(inAqua));
        assertTrue(inAqua.m_21023_(MobEffects.f_19597_));
        // 40 more ticks cover the 30 firing ticks and the fade.
        w.tick(40);
        assertTrue(aqua.m_213877_(), "off after 20 + 30 ticks, gone once faded");
        assertEquals(40, aside.m_21223_());
        int hits = aqua.getHitCount();
        // A new hit comes each time the dummy's hurt time runs out, at least 3 in the firing time.
        // Each takes 8, and mana wither's amplifier is one less than the hit count.
        assertTrue(hits >= 3, "hit again each time its hurt time runs out");
        assertEquals(40 - 8 * hits, inAqua.m_21223_(), 1e-3);
        assertEquals(hits - 1, inAqua.m_21124_(TravelopticsEffects.MANA_WITHER.get()).m_19564_(), "mana wither +1 a hit");
        w.clear();

        CatalyticBeamEntity catalytic = w.add(new CatalyticBeamEntity(TravelopticsEntities.CATALYTIC_BEAM.get(), w.level, w.boss,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, yaw, 0, 30, 90, 4, 0.1f, 1));
        LivingEntity inBeam = w.dummy(20, eye.f_82480_ - 1, 0);
        w.tick(21);
        assertEquals(32, inBeam.m_21223_(), 1e-3);
        assertTrue(hurtByBoss(inBeam));
        w.tick(30);
        assertTrue(catalytic.m_213877_());
        w.clear();

        w.boss.m_146926_(30); // looking down at the floor
        // Pitched down 30 degrees with the boss, so the beam meets the floor and leaves an
        // eruption field there on each firing tick.
        CatalyticEruptionBeamEntity eruption = w.add(new CatalyticEruptionBeamEntity(TravelopticsEntities.CATALYTIC_ERUPTION_BEAM.get(), w.level,
                w.boss, eye.f_82479_, eye.f_82480_, eye.f_82481_, yaw, (float) (-30 * Math.PI / 180), 30, 90, 6, 0, 0, 200));
        w.tick(51);
        List<CatalyticEruptionFieldEntity> fields = w.all(CatalyticEruptionFieldEntity.class);
        assertEquals(30, fields.size(), "one a tick while it fires");
        // Ticks left until the first field blasts, warmup minus age; every field must share this
        // value.
        int blast = fields.get(0).getWarmupTime() - fields.get(0).f_19797_;
        for (CatalyticEruptionFieldEntity f : fields) {
            assertEquals(64, f.m_20186_(), 1e-6, "on top of the floor block");
            assertEquals(blast, f.getWarmupTime() - f.f_19797_, "all fields blast on the same tick");
        }
        // Only one of the 30 fields carries the post-process effect.
        assertEquals(1, fields.stream().filter(CatalyticEruptionFieldEntity::shouldPlayPostProcess).count());
        tickUntilGone(eruption, 5);
    }

    @Test
    void boltsAndTheBallFlyHomeAndExplodeWithTheirElement() {
        // Three dummies at x 10, set 0, 3 and 6 blocks off the ball's path in z, against a blast
        // radius of 5.
        LivingEntity hit = w.dummy(10, 64, 0), near = w.dummy(10, 64, 3), far = w.dummy(10, 64, 6);
        CatalyticBallEntity ball = new CatalyticBallEntity(w.level, w.boss);
        ball.m_6034_(0, 65, 0);
        ball.setScale(1.5f);
        ball.setScreenshake(true);
        ball.setElement(0);
        ball.setExplosionRadius(5f);
        ball.setDamage(4);
        ball.setHpDamage(0.1f);
        ball.m_20256_(new Vec3(1, 0, 0));
        tickUntilGone(w.add(ball), 15);
        assertEquals(32, hit.m_21223_(), 1e-3, "4 + 10% of 40 at the point of impact");
        // Falloff is 1 - d²/r². At 3 of 5 blocks that is 0.64 of 8, 5.12, leaving 34.88; the dummy
        // at 6 is outside the radius.
        assertEquals(40 - 8 * (1 - 9 / 25f), near.m_21223_(), 1e-3, "falling off with the squared distance");
        assertEquals(40, far.m_21223_());
        assertEquals(4, amp(near, TravelopticsEffects.LESSER_IRRADIATED.get()));
        assertTrue(hurtByBoss(hit));
        assertTrue(sent(AcidicExplosionParticlesPacket.class));
        w.clear();

        // The portal's bolt: no falloff, aqua
        hit = w.dummy(10, 64, 0);
        // 2.5 blocks is inside the radius of 3, and with no falloff it takes the full 8.
        near = w.dummy(10, 64, 2.5);
        CatalyticBoltEntity bolt = new CatalyticBoltEntity(w.level, w.boss);
        bolt.m_6034_(0, 65, 0);
        bolt.setElement(2);
        bolt.setDamage(4);
        bolt.setHpDamage(0.1f);
        bolt.setExplosionRadius(3);
        bolt.m_20256_(new Vec3(1, 0, 0));
        tickUntilGone(w.add(bolt), 15);
        assertEquals(32, hit.m_21223_(), 1e-3);
        assertEquals(32, near.m_21223_(), 1e-3);
        assertEquals(1, played(TravelopticsSounds.HYDROSHOT_IMPACT.get()));
        assertTrue(sent(AquaExplosionParticlesPacket.class));
        w.clear();

        // The burrowed strike's homing bolt against a player: it flies through entities and bursts at its target point
        Vec3 point = new Vec3(12, 64.5, 0);
        LivingEntity atPoint = w.dummy(12, 64, 0);
        Vec3 spawn = new Vec3(0, 70, 0);
        CatalyticBoltHomingEntity homing = new CatalyticBoltHomingEntity(w.level, w.boss);
        homing.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        homing.setElement(1);
        homing.setDamage(4);
        homing.setHpDamage(0.1f);
        homing.setExplosionRadius(3);
        homing.setMaxAge(120);
        homing.setTargetPosition(point);
        homing.setHitEntity(false);
        // Starts half a unit in +Z plus half the unit direction to the point, normalised and
        // scaled to 0.8, so the 0.15 homing has to bend it onto the point.
        homing.m_20256_(new Vec3(0, 0, 0.5).m_82549_(point.m_82546_(spawn).m_82541_().m_82490_(0.5)).m_82541_().m_82490_(0.8));
        homing.homingStrength = 0.15f;
        tickUntilGone(w.add(homing), 60);
        assertTrue(homing.f_19797_ < 120, "it reached its point before its max age");
        assertEquals(1, played(SoundEvents.f_11913_), "one explosion");
        // The position of the first recorded sound is taken as the burst point.
        Vec3 burst = new Vec3(w.level.sounds.get(0).x(), w.level.sounds.get(0).y(), w.level.sounds.get(0).z());
        assertTrue(burst.m_82554_(point) < 1.0, "within a block of its point: " + burst);
        assertEquals(32, atPoint.m_21223_(), 1e-3);
        assertTrue(sent(FieryExplosionParticlesPacket.class));
        w.clear();

        // The waning moon's bolt: falls from the moon to its ground point and bursts there
        LivingEntity under = w.dummy(5, 64, 40);
        LunaBoltEntity luna = new LunaBoltEntity(w.level, w.boss);
        // 22 blocks above its ground point and moving up at 1 a tick, so the 0.18 homing must turn
        // it round within its 40-tick age.
        luna.m_6034_(0, 86, 40);
        luna.setDamage(4);
        luna.setHpDamage(0.1f);
        luna.setExplosionRadius(3);
        luna.setMaxAge(40);
        luna.setTargetPosition(new Vec3(5, 64, 40));
        luna.setHitEntity(false);
        luna.homingStrength = 0.18f;
        luna.m_20256_(new Vec3(0, 1, 0));
        tickUntilGone(w.add(luna), 40);
        assertTrue(luna.f_19797_ < 40);
        assertEquals(32, under.m_21223_(), 1e-3);
        assertTrue(sent(ExplosionBurstPacket.class));
    }

    @Test
    void aHomingBoltThatHitsOnItsLastTickExplodesOnce() {
        // The dummy is 10 blocks out: at 1 block a tick the bolt meets it on its 10th and last
        // tick, and the hit and the age-out together must give only one explosion.
        w.dummy(10, 64, 0);
        CatalyticBoltHomingEntity bolt = new CatalyticBoltHomingEntity(w.level, w.boss);
        bolt.m_6034_(0, 65, 0);
        bolt.setElement(2);
        bolt.setMaxAge(10); // it reaches the dummy on its 10th tick
        bolt.m_20256_(new Vec3(1, 0, 0));
        tickUntilGone(w.add(bolt), 10);
        assertEquals(1, played(TravelopticsSounds.HYDROSHOT_IMPACT.get()));
        assertEquals(1, w.packets().stream().filter(AquaExplosionParticlesPacket.class::isInstance).count());
    }

    @Test
    void fieldsAndStrikesHurtWhatStandsInThemOnTheirTimeline() {
        // The eruption beam's field: a share of its damage every 5 ticks after the warmup, then the blast in full with the element's effects
        LivingEntity victim = w.dummy(0, 64, 0);
        // The first hit lands on tick 10 and takes 2, a quarter of 8. By tick 30 the field is gone
        // and the blast has added the full 8, so health is at most 30.
        CatalyticEruptionFieldEntity field = w.add(new CatalyticEruptionFieldEntity(w.level, 0, 64, 0, w.boss, 8, 0, 10, 20, 2, true));
        w.tick(9);
        assertEquals(40, victim.m_21223_());
        w.tick(1);
        assertEquals(38, victim.m_21223_(), 1e-3, "8 over 4 hits");
        w.tick(20);
        assertTrue(field.m_213877_());
        assertTrue(victim.m_21223_() <= 30, "the blast deals the full 8");
        // The aqua blast adds mana wither at amplifier 2 and MobEffects.f_19597_.
        assertEquals(2, amp(victim, TravelopticsEffects.MANA_WITHER.get()));
        assertTrue(victim.m_21023_(MobEffects.f_19597_));
        assertEquals(1, played(TravelopticsSounds.ZAEVORATH_CATALYTIC_BLAST_AQUA.get()), "the post-process field plays the blast");
        w.clear();

        // Catalytic field: one hit in its circle after the windup
        victim = w.dummy(0, 64, 2);
        LivingEntity outside = w.dummy(0, 64, 6);
        // Radius 4 catches the dummy 2 blocks away and misses the one at 6.
        CatalyticFieldEntity aoe = new CatalyticFieldEntity(w.level);
        aoe.m_5602_(w.boss);
        aoe.setRadius(4);
        aoe.setDamage(4);
        aoe.setHpDamage(0.1f);
        aoe.setElement(1);
        w.add(aoe, 0, 64, 0);
        w.tick(19);
        assertEquals(40, victim.m_21223_());
        // During the windup a single targeted-area marker shows the circle.
        assertEquals(1, w.all(TargetedAreaEntity.class).size());
        w.tick(1);
        assertEquals(32, victim.m_21223_(), 1e-3);
        assertEquals(40, outside.m_21223_());
        // Element 1 sets rend at amplifier 9 and makes m_6060_ true.
        assertEquals(9, amp(victim, MobEffectRegistry.REND.get()));
        assertTrue(victim.m_6060_());
        assertTrue(aoe.m_213877_());
        w.clear();

        // Rain field: an indicator, then bolts from 15 up every 4 ticks for its duration
        victim = w.dummy(0, 64, 0);
        // An indicator for 20 ticks, then bolts on ticks 20, 24, 28, 32, 36 and 40, 6 in all, and
        // the field is gone by tick 40.
        CatalyticRainFieldEntity rain = w.add(new CatalyticRainFieldEntity(w.level, w.boss, 0, 64, 0, 4, 20, 0, 4, 0.1f, 3));
        w.tick(19);
        assertEquals(1, w.all(AttackIndicatorRadiusEntity.class).size());
        assertEquals(0, w.joined.stream().filter(CatalyticBoltEntity.class::isInstance).count());
        w.tick(21);
        assertTrue(rain.m_213877_(), "gone after 20 + 20 ticks");
        assertEquals(6, w.joined.stream().filter(CatalyticBoltEntity.class::isInstance).count(), "ticks 20, 24 ... 40");
        // 20 more ticks let the last bolts fall the 15 blocks to the dummy.
        w.tick(20);
        assertTrue(victim.m_21223_() < 40 && hurtByBoss(victim), "bolts land within a block of the centre");
        w.clear();

        // Strike: hits the cylinder at tick 15, stacking the element effect over the base amplifier
        victim = w.dummy(1, 64, 0);
        outside = w.dummy(4, 64, 0);
        victim.m_7292_(new MobEffectInstance(TravelopticsEffects.LESSER_IRRADIATED.get(), 100, 1));
        CatalyticStrikeEntity strike = new CatalyticStrikeEntity(TravelopticsEntities.CATALYTIC_STRIKE.get(), w.level);
        strike.m_6034_(0, 64, 0);
        strike.setElement(0);
        strike.setOwner(w.boss);
        strike.setDamage(4);
        strike.setHpDamage(0.1f);
        strike.setWidth(3);
        strike.setHeight(32);
        strike.setBaseAmplifier(2);
        w.add(strike);
        w.tick(14);
        assertEquals(40, victim.m_21223_());
        w.tick(1);
        assertEquals(32, victim.m_21223_(), 1e-3);
        assertEquals(40, outside.m_21223_());
        assertEquals(4, amp(victim, TravelopticsEffects.LESSER_IRRADIATED.get()), "old 1 + 1 + base 2");
        tickUntilGone(strike, 5);
        w.clear();

        // Ground decal: its 6-wide box is hit once at the windup
        victim = w.dummy(2, 64, 0);
        outside = w.dummy(4, 64, 0);
        // The hit lands on tick 10 and takes 8 from the dummy 2 blocks out, while the one at 4 is
        // outside. The decal itself stays until tick 18.
        EruptionGroundDecalEntity decal = new EruptionGroundDecalEntity(w.level, 0, 64, 0, w.boss, 4, 10);
        decal.setHpDamage(0.1f);
        w.add(decal);
        w.tick(9);
        assertEquals(40, victim.m_21223_());
        w.tick(1);
        assertEquals(32, victim.m_21223_(), 1e-3);
        assertEquals(40, outside.m_21223_());
        w.tick(7);
        assertFalse(decal.m_213877_());
        w.tick(1);
        assertTrue(decal.m_213877_());
    }

    @Test
    void reloadedMidLifeTheyKeepTheirTimelineAndDamage() {
        // Rain field after its warmup: bolts keep falling every 4 ticks and it ends at 20 + 20
        CatalyticRainFieldEntity rain = w.add(new CatalyticRainFieldEntity(w.level, w.boss, 0, 64, 0, 4, 20, 0, 4, 0.1f, 3));
        // 30 ticks take it past the warmup with bolts already falling; the reloaded copy must
        // still end on tick 40 with 6 bolts in all.
        w.tick(30);
        rain = w.reload(rain);
        w.tick(9);
        assertFalse(rain.m_213877_());
        w.tick(1);
        assertTrue(rain.m_213877_());
        assertEquals(6, w.joined.stream().filter(CatalyticBoltEntity.class::isInstance).count());
        w.clear();

        // Radioactive tree while dissolving: a hit of 0.8 every 10 ticks (its hurt time) from 50 to 140, then gone
        RadioactiveTreeEntity tree = w.add(new RadioactiveTreeEntity(w.level, w.boss, 0, 64, 0, 0, 4, 0.1f, 18));
        // The dummy arrives on tick 31, after the fall, so it takes only dissolve hits. That is
        // 0.8 on ticks 50, 60 to 140, ten hits and 8 in all, despite the reload on tick 60.
        w.tick(31);
        LivingEntity victim = w.dummy(3, 64, 0);
        w.tick(29);
        tree = w.reload(tree);
        w.tick(80);
        assertTrue(tree.m_213877_());
        assertEquals(32, victim.m_21223_(), 1e-3);
        w.clear();

        // Catalytic field in its windup: still 4 + 10% of 40
        victim = w.dummy(0, 64, 2);
        CatalyticFieldEntity aoe = new CatalyticFieldEntity(w.level);
        aoe.setRadius(4);
        aoe.setDamage(4);
        aoe.setHpDamage(0.1f);
        w.add(aoe, 0, 64, 0);
        // Reloaded halfway through its 20-tick windup, it still hits once for 8.
        w.tick(10);
        tickUntilGone(w.reload(aoe), 30);
        assertEquals(32, victim.m_21223_(), 1e-3);
    }

    @Test
    void eachBossAttackEntityDealsItsTimelinesDamageAndEnds() {
        // Radioactive tree: falls at tick 30 on its radius, then dissolves, hurting a fifth of its damage every 5 ticks
        LivingEntity victim = w.dummy(3, 64, 0), outside = w.dummy(19, 64, 0);
        // Radius 18 reaches the dummy at 3 but not the one at 19. The fall on tick 30 leaves
        // lesser irradiated at 9, which is then removed before the dissolve.
        RadioactiveTreeEntity tree = w.add(new RadioactiveTreeEntity(w.level, w.boss, 0, 64, 0, 0, 4, 0.1f, 18));
        w.tick(29);
        assertEquals(40, victim.m_21223_());
        w.tick(1);
        assertEquals(32, victim.m_21223_(), 1e-3);
        assertEquals(40, outside.m_21223_());
        assertEquals(9, amp(victim, TravelopticsEffects.LESSER_IRRADIATED.get()));
        victim.m_21195_(TravelopticsEffects.LESSER_IRRADIATED.get());
        w.tick(15);
        assertTrue(tree.isDissolving());
        w.tick(5);
        assertEquals(31.2f, victim.m_21223_(), 1e-3, "tick 50: 20% of 4");
        // 89 + 1 more ticks end it on tick 140.
        w.tick(89);
        assertFalse(tree.m_213877_());
        w.tick(1);
        assertTrue(tree.m_213877_(), "140 ticks");
        w.clear();

        // Rising rock and spike: after the warmup they rise, hit their column at rise tick 5, stack their element and end at rise 50
        for (boolean spike : new boolean[]{false, true}) {
            victim = w.dummy(0, 64, 0);
            // Warmup 10, then the rise: the hit lands on tick 15, rise tick 5, and removal comes
            // on tick 60, rise tick 50.
            Entity rising = w.add(spike ? new RisingMagmaSpikeEntity(w.level, 0, 64, 0, 0, 10, 4, 0.1f, 1, w.boss)
                    : new RisingMagmaRockEntity(w.level, 0, 64, 0, 0, 10, 4, 0.1f, 1, w.boss));
            w.tick(14);
            assertEquals(40, victim.m_21223_());
            assertEquals(1, w.joined.stream().filter(AttackIndicatorRadiusEntity.class::isInstance).count(), "the warmup's ring");
            w.tick(1);
            assertEquals(32, victim.m_21223_(), 1e-3);
            assertTrue(victim.m_21023_(MobEffectRegistry.REND.get()));
            if (spike) assertTrue(victim.m_20184_().f_82480_ >= 1.4, "the spike launches what it hits");
            w.tick(44);
            assertFalse(rising.m_213877_());
            w.tick(1);
            assertTrue(rising.m_213877_());
            w.clear();
        }

        // Eruption fireball: falls, bursts, and leaves a decal on the ground that erupts after the windup
        victim = w.dummy(2, 64, 0);
        // Spawned 15 above the floor and sent straight down at its own speed. It bursts on the
        // floor and leaves a decal at y 64 that then hits the dummy 2 blocks away for 8.
        EruptionFireballEntity fireball = new EruptionFireballEntity(w.level, w.boss, 4, 0.1f, 0.5f, 10);
        fireball.m_6034_(0, 79, 0);
        fireball.m_20334_(0, -fireball.getSpeed(), 0);
        fireball.m_5602_(w.boss);
        tickUntilGone(w.add(fireball), 20);
        assertTrue(sent(FieryExplosionParticlesPacket.class));
        EruptionGroundDecalEntity decal = w.all(EruptionGroundDecalEntity.class).get(0);
        assertEquals(64, decal.m_20186_(), 1e-6, "on the floor");
        tickUntilGone(decal, 20);
        assertEquals(32, victim.m_21223_(), 1e-3);
        w.clear();

        // Catalytic portal: warms up, waits 8 ticks, fires one bolt at its target and goes
        victim = w.dummy(8, 64, 0);
        // Warmup 10 plus an 8-tick wait: still there on tick 18, gone on 19 after one bolt, which
        // reaches the dummy 8 blocks away within 15 ticks.
        CatalyticPortalEntity portal = w.add(new CatalyticPortalEntity(w.level, 0, 72, 0, w.boss, victim, 10, 4, 0.1f, 2, 1, 0));
        w.tick(18);
        assertFalse(portal.m_213877_());
        w.tick(1);
        assertTrue(portal.m_213877_());
        assertEquals(1, w.joined.stream().filter(CatalyticBoltEntity.class::isInstance).count());
        w.tick(15);
        assertEquals(32, victim.m_21223_(), 1e-3);
        w.clear();

        // Zaevorath head: bites its sphere at tick 25, each bite feeding the boss's shield; hits on it reach the boss from tick 21 to 50
        victim = w.dummy(3, 64, 0);
        outside = w.dummy(7, 64, 0);
        // The shield starts at half, so the 15% fed by one bite shows as 0.65 of max.
        float max = w.boss.getMaxShieldValue();
        w.boss.setShieldAmount(max * 0.5f);
        ZaevorathHeadEntity head = w.add(new ZaevorathHeadEntity(w.level, 0, 64, 0, 0, w.boss, 4, 0.1f, 5, 0));
        // Fire damage caused by the outside dummy, used to hit the head.
        var fire = w.level.m_269111_().m_268998_(ISSDamageTypes.FIRE_MAGIC, outside, outside);
        w.tick(10);
        // On tick 10 the head still refuses hits.
        assertFalse(head.m_6469_(fire, 10), "not yet out of the ground");
        w.tick(14);
        assertEquals(40, victim.m_21223_());
        w.tick(1);
        assertEquals(32, victim.m_21223_(), 1e-3);
        assertEquals(40, outside.m_21223_());
        assertEquals(max * 0.65f, w.boss.getShieldAmount(), 1e-3, "15% of the shield per target bitten");
        // By tick 30 hits on the head pass to the boss, so shield plus health drops.
        w.tick(5);
        float before = w.boss.getShieldAmount() + w.boss.m_21223_();
        assertTrue(head.m_6469_(fire, 10));
        assertTrue(w.boss.getShieldAmount() + w.boss.m_21223_() < before, "the hit goes to the boss");
        tickUntilGone(head, 25);
        // Removed on tick 55.
        assertEquals(55, head.f_19797_);
        w.clear();

        // Waning moon: at tick 70 it rains luna bolts on a hex grid around its target, then goes
        victim = w.dummy(0, 64, 0);
        // Placed 22 above its target: the impact frame packet is out by tick 65 and the moon
        // leaves on tick 70.
        WaningMoonEntity moon = new WaningMoonEntity(TravelopticsEntities.WANING_MOON.get(), w.level);
        moon.m_6034_(0, 86, 0);
        moon.setBoltDamage(4);
        moon.setBoltHpDamage(0.1f);
        moon.setTarget(victim);
        moon.m_5602_(w.boss);
        w.add(moon);
        w.tick(65);
        assertTrue(sent(ImpactFramePacket.class));
        w.tick(4);
        assertFalse(moon.m_213877_());
        w.tick(1);
        assertTrue(moon.m_213877_());
        // 19 bolts is a centre plus two hex rings, 1 + 6 + 12.
        assertEquals(19, w.all(LunaBoltEntity.class).size());
        assertEquals(1, played(TravelopticsSounds.SUPERNOVA_EXPLODE.get()));
        w.tick(60);
        assertTrue(w.all(LunaBoltEntity.class).isEmpty());
        assertTrue(victim.m_21223_() < 40 && hurtByBoss(victim), "the centre bolt lands on the target");
    }

    @Test
    void theRisingSpikeDoesNotLaunchItsCaster() {
        // The dummy is the spike's own caster and stands over it; its vertical speed stays 0 after
        // the tick-15 hit.
        LivingEntity caster = w.dummy(0, 64, 0);
        w.add(new RisingMagmaSpikeEntity(w.level, 0, 64, 0, 0, 10, 4, 0.1f, 1, caster));
        w.tick(15);
        assertEquals(0, caster.m_20184_().f_82480_, 1e-6, "not launched");
    }

    @Test
    void aPhaseChangeDiscardsThemAllWithin64Blocks() {
        // A fresh world where the boss joins the level, so its phase change runs, with the player
        // 300 blocks away.
        ProjectilesWorld arena = new ProjectilesWorld("phase");
        arena.player.m_6034_(0, 64, 300);
        arena.level.m_7967_(arena.boss);
        List<net.minecraftforge.registries.RegistryObject<? extends net.minecraft.world.entity.EntityType<?>>> types = List.of(
                TravelopticsEntities.AQUA_QUAKE_BEAM, TravelopticsEntities.CATALYTIC_BALL, TravelopticsEntities.CATALYTIC_BEAM,
                TravelopticsEntities.CATALYTIC_BOLT, TravelopticsEntities.CATALYTIC_BOLT_HOMING, TravelopticsEntities.CATALYTIC_ERUPTION_BEAM,
                TravelopticsEntities.CATALYTIC_ERUPTION_FIELD, TravelopticsEntities.CATALYTIC_FIELD_AOE, TravelopticsEntities.CATALYTIC_PORTAL,
                TravelopticsEntities.CATALYTIC_RAIN_FIELD, TravelopticsEntities.CATALYTIC_STRIKE, TravelopticsEntities.ERUPTION_FIREBALL,
                TravelopticsEntities.ERUPTION_GROUND_DECAL, TravelopticsEntities.LUNA_BOLT, TravelopticsEntities.RADIOACTIVE_TREE,
                TravelopticsEntities.RISING_MAGMA_ROCK, TravelopticsEntities.RISING_MAGMA_SPIKE, TravelopticsEntities.WANING_MOON,
                TravelopticsEntities.ZAEVORATH_HEAD);
        // All at (30, 70, -30), about 43 blocks from the boss and inside 64; the extra portal at x
        // 90 is outside.
        List<Entity> near = types.stream().map(t -> arena.add(t.get().m_20615_(arena.level), 30, 70, -30)).toList();
        Entity far = arena.add(TravelopticsEntities.CATALYTIC_PORTAL.get().m_20615_(arena.level), 90, 64, 0);
        arena.boss.removeElementalShield();
        // 60% of max with no shield crosses the first threshold, as in the fight test.
        arena.boss.m_21153_(arena.boss.m_21233_() * 0.6f);
        arena.tick(1);
        for (Entity e : near) assertTrue(e.m_213877_(), e.m_6095_() + " is discarded");
        assertFalse(far.m_213877_(), "out of reach");
    }
}

