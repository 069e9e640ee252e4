/*
 * Checks the mod's visual entities on both sides. It covers how far screen shake and flash reach
 * and how long they last, and that every registered entity type reaches the client and renders
 * there. It also checks that indicators, cuts and portals end on time, that the wall-blast trap
 * breaks blocks other than bedrock and throws debris that lands, and how the void tome and
 * voidshelf golem move and look. Server-only checks run in one MobsTestWorld at spread-out x
 * positions. Client checks use the launcher's shared level and player, because that is the level
 * the client mirrors, and they remove what they made in finally blocks.
 */
package com.ralberex.traveloptics.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;
import com.ralberex.traveloptics.entity.misc.elemental_wound_effect.ElementalWoundEffectEntity;
import com.ralberex.traveloptics.entity.misc.stack_entity.StackEntity;
import com.ralberex.traveloptics.entity.mobs.void_tome.VoidTomeEntity;
import com.ralberex.traveloptics.entity.mobs.voidshelf_golem.VoidshelfGolemEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenFlashEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.entity.visual.TOWallBlastEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorLaserEntity;
import com.ralberex.traveloptics.entity.visual.attack_indicator.AttackIndicatorRadiusEntity;
import com.ralberex.traveloptics.entity.visual.cut.SwordCutEntity;
import com.ralberex.traveloptics.entity.visual.end_portal_visual.EndPortalVisualEntity;
import com.ralberex.traveloptics.entity.visual.flying_block_visual.TOFlyingBlockVisualEntity;
import com.ralberex.traveloptics.init.TravelopticsEntities;
import com.ralberex.traveloptics.render.TravelopticsRenderTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VisualsTest {
    static MobsTestWorld w;

    @BeforeAll
    static void boot() {
        w = new MobsTestWorld("visuals");
    }

    /**
     * Fills the box between both corners, ends included, with one block state; stone(498, 60, 6,
     * 502, 70, 6) makes a wall 5 wide, 11 high and one block thick.
     */
    static void stone(int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            w.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
    }

    @Test
    void screenShakeAndFlashReachOnlyPlayersInTheirRadius() {
        // Both centre on (0, 64, 5) with radius 10, so the player at the origin, 5 away, sits well
        // inside and gets the flash at its full 0.8 alpha.
        TOScreenShakeEntity.createScreenShake(w.level, new Vec3(0, 64, 5), 10f, 0.05f, 10, 0, 10, true);
        TOScreenFlashEntity.createScreenFlash(w.level, new Vec3(0, 64, 5), 10f, 0xFF0000, 0.8f, 10, 0, 10);
        TOScreenShakeEntity shake = w.all(TOScreenShakeEntity.class).get(0);
        TOScreenFlashEntity flash = w.all(TOScreenFlashEntity.class).get(0);
        float near = shake.getShakeAmount(w.player, 0);
        assertTrue(near > 0 && flash.getFlashAlpha(w.player, 0) == 0.8f);
        // At z 13 the player is 8 from the centre, still inside but nearer the edge, so the shake
        // is weaker; at z 20, 15 away, both read zero.
        w.player.m_6034_(0, 64, 13);
        assertTrue(shake.getShakeAmount(w.player, 0) > 0 && shake.getShakeAmount(w.player, 0) < near, "fades towards the edge");
        w.player.m_6034_(0, 64, 20);
        assertEquals(0f, shake.getShakeAmount(w.player, 0));
        assertEquals(0f, flash.getFlashAlpha(w.player, 0));
        w.player.m_6034_(0, 64, 0);

        // Made where the client's player stands, the shake turns the local camera and the flash is laid over the HUD.
        Minecraft mc = Minecraft.m_91087_();
        Entity local = mc.f_91074_;
        TOScreenShakeEntity.createScreenShake(Launcher.serverLevel(), Launcher.player().m_20182_(), 10f, 0.05f, 10, 0, 10, true);
        TOScreenFlashEntity.createScreenFlash(Launcher.serverLevel(), Launcher.player().m_20182_(), 10f, 0xFF0000, 0.8f, 10, 0, 10);
        Launcher.tick(1);
        // Renders one client frame so that the camera and the HUD draw list show what the shake
        // and flash did after one tick.
        GuiGraphics drawn = mc.renderFrame(0);
        Camera camera = mc.f_91063_.m_109153_();
        // The camera counts as shaken when either of its two angles differs from the local
        // player's own.
        assertTrue(camera.m_90590_() != local.m_146908_() || camera.m_90589_() != local.m_146909_(), "the camera shakes");
        // Compares the colour with the top byte masked off, so the flash's red matches whatever
        // its alpha.
        assertTrue(drawn.drawn.stream().anyMatch(d -> (d.color() & 0xFFFFFF) == 0xFF0000), "the flash is drawn");
        Launcher.tick(21);
        assertTrue(Launcher.clientLevel().getAllEntities().stream().noneMatch(e -> e instanceof TOScreenShakeEntity || e instanceof TOScreenFlashEntity),
                "the client's copies go with them");

        // These ticks run after the client part; by now the world's own shake and flash, made at
        // the start of the test, must be removed.
        w.tick(21);
        assertTrue(shake.m_213877_() && flash.m_213877_(), "gone once faded out");
    }

    @Test
    void theClientDrawsAnEntityOfEachTypeOfTheMod() {
        ServerLevel level = Launcher.serverLevel();
        ServerPlayer dev = Launcher.player();
        Vec3 front = dev.m_146892_().m_82549_(dev.m_20154_().m_82490_(8));
        // A snapshot of the existing entities, so that cleanup removes only what this test adds.
        List<Entity> before = new ArrayList<>(level.getAllEntities());
        LivingEntity host = TravelopticsEntities.NIGHTWARDEN_BOSS.get().m_20615_(level);
        host.m_146884_(front);
        level.m_7967_(host);
        // Without a duration, a target or a host these four discard themselves on their first tick: made as the mod makes them.
        Map<EntityType<?>, Runnable> made = Map.of(
                TravelopticsEntities.SCREEN_FLASH.get(), () -> TOScreenFlashEntity.createScreenFlash(level, front, 10f, 0xFF0000, 0.8f, 10, 0, 10),
                TravelopticsEntities.ELEMENTAL_BURN_EFFECT.get(), () -> ElementalBurnEffectEntity.applyBurnEffect(host, dev, 1f, 100, 0),
                TravelopticsEntities.ELEMENTAL_WOUND_EFFECT.get(), () -> ElementalWoundEffectEntity.applyWoundedEffect(host, dev, 1f, 0, false),
                TravelopticsEntities.STACK_ENTITY.get(), () -> StackEntity.addStacksToEntity(host, "charged", 1, 0xFFFFFF, 0.5f));
        List<EntityType<?>> types = new ArrayList<>();
        for (RegistryObject<EntityType<?>> type : TravelopticsEntities.ENTITIES.getEntries()) {
            Entity e = type.get().m_20615_(level);
            if (e == null) continue; // aqua_vortex: a type with no entity class, of which nothing spawns
            types.add(type.get());
            if (made.containsKey(type.get())) made.get(type.get()).run();
            else { // apart, so that no projectile starts inside another entity and bursts on it
                // Lays the other types out 8 to a row, 6 blocks apart, by how many types came
                // before; the 10th goes to (+12, 0, +6) from the front point.
                e.m_146884_(front.m_82520_(types.size() % 8 * 6, 0, types.size() / 8 * 6));
                level.m_7967_(e);
            }
        }
        try {
            // One server tick sends the new entities to the client before its level is read.
            Launcher.tickServer(1);
            Set<EntityType<?>> seen = Launcher.clientLevel().getAllEntities().stream().map(Entity::m_6095_).collect(Collectors.toSet());
            // The registry must hold 64 types with an entity; the next check lists the ids of any
            // that did not arrive on the client, so an empty list means all of them did.
            assertEquals(64, types.size());
            assertEquals(List.of(), types.stream().filter(t -> !seen.contains(t)).map(EntityType::m_20613_).toList(), "reached the client");
            // Drawing a full frame with every type present fails on any type that has no renderer.
            assertDoesNotThrow(() -> Minecraft.m_91087_().renderFrame(0), "a renderer for each");
        } finally {
            // Only entities absent from the snapshot are discarded, and one tick lets the client
            // drop them too.
            level.getAllEntities().stream().filter(e -> !before.contains(e)).forEach(Entity::m_146870_);
            Launcher.tick(1);
        }
    }

    @Test
    void indicatorsCutAndPortalLiveTheirDurations() {
        LivingEntity caster = w.dummy(500, 64, 0);
        stone(498, 60, 6, 502, 70, 6);
        // The durations are 20 for the ring, 25 for the cut, 30 for the laser and 35 for the
        // portal, and the ticks below check them in that order: 19 and 20, then 25, 30 and 35.
        AttackIndicatorRadiusEntity radius = AttackIndicatorRadiusEntity.createIndicator(w.level, 500, 64, 0, caster, 4f, 20, 0xFF0000);
        AttackIndicatorLaserEntity laser = new AttackIndicatorLaserEntity(w.level, caster, 28f, 0.2f, 0xFF0000, 0.7f, 30, true, true, 0, 0, 0, true, 0.85f);
        w.level.m_7967_(laser);
        SwordCutEntity cut = SwordCutEntity.spawn(TravelopticsEntities.SWORD_CUT.get(), w.level, new Vec3(500, 64, -5), 90f, 6f, 0.2f);
        cut.setDuration(25);
        EndPortalVisualEntity portal = w.add(new EndPortalVisualEntity(TravelopticsEntities.END_PORTAL_VISUAL.get(), w.level), 500, 80, 0);
        portal.setDuration(35);
        w.tick(2);
        // Asked for a length of 28, the laser from the caster at z 0 stops at the wall placed at z
        // 6.
        assertEquals(6f, laser.getEffectiveLength(), 1e-3, "the laser stops at the wall");
        w.tick(17);
        assertFalse(radius.m_213877_());
        w.tick(1);
        assertTrue(radius.m_213877_());
        w.tick(5);
        assertTrue(cut.m_213877_() && !laser.m_213877_());
        w.tick(5);
        assertTrue(laser.m_213877_() && !portal.m_213877_());
        // At tick 30 the portal has five ticks left and is shrinking.
        assertTrue(portal.getScaleMultiplier(0) < 1f, "closing");
        w.tick(5);
        assertTrue(portal.m_213877_());
    }

    @Test
    void wallBlastTrapBlowsBlocksOutAndTheDebrisLands() {
        // A floor under both sides, and a wall 7 by 5 by 4, 140 blocks in all, which is the count
        // the blocks left must fall below.
        stone(580, 62, 0, 620, 63, 40);
        stone(597, 64, -4, 603, 68, -1);
        TOWallBlastEntity trap = TOWallBlastEntity.create(w.level, new Vec3(600.5, 66, -0.5), 0f, 0f, 4f, 4f, 6f, 10, 1f, 16, 6, true, 3f, false);
        // With nobody in front for 10 ticks the trap waits; placing the player at z 3 sets it off
        // within 16 ticks.
        w.tick(10);
        assertFalse(trap.m_213877_(), "nobody in front");
        w.player.m_6034_(600.5, 64, 3);
        try {
            w.tick(16);
            assertTrue(trap.m_213877_());
            long left = BlockPos.m_121990_(new BlockPos(597, 64, -4), new BlockPos(603, 68, -1)).filter(p -> !w.level.m_8055_(p).m_60795_()).count();
            assertTrue(left < 7 * 5 * 4, "blocks were blown out of the wall");
            List<TOFlyingBlockVisualEntity> debris = w.all(TOFlyingBlockVisualEntity.class);
            assertFalse(debris.isEmpty());
            w.tick(60);
            // After 60 ticks every piece must be on ground at y 64 or above, the top of the floor.
            assertTrue(debris.stream().allMatch(d -> d.m_20096_() && d.m_20186_() >= 64), "debris lands on the floor");
        } finally {
            w.player.m_6034_(0, 64, 0);
        }
    }

    @Test
    void slimeDebrisFromAWallBlastBouncesWhenItLands() {
        stone(880, 62, 0, 920, 63, 40);
        // The same wall as in the other blast test, made of the block the debris filter below
        // looks for.
        for (int x = 897; x <= 903; x++) for (int y = 64; y <= 68; y++) for (int z = -4; z <= -1; z++)
            w.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50374_.m_49966_());
        TOWallBlastEntity.create(w.level, new Vec3(900.5, 66, -0.5), 0f, 0f, 4f, 4f, 6f, 10, 1f, 16, 6, true, 3f, false);
        w.player.m_6034_(900.5, 64, 3);
        try {
            w.tick(26);
            List<TOFlyingBlockVisualEntity> debris = w.all(TOFlyingBlockVisualEntity.class).stream().filter(d -> d.getBlock().m_60713_(Blocks.f_50374_)).toList();
            assertFalse(debris.isEmpty());
            w.tick(60);
            // Passes when at least one of those pieces reports a bounce count below 2 after
            // landing.
            assertTrue(debris.stream().anyMatch(d -> d.getBounceCount() < 2), "a landing spends a bounce");
        } finally {
            w.player.m_6034_(0, 64, 0);
        }
    }

    @Test
    void wallBlastLeavesBedrockInPlace() {
        BlockPos from = new BlockPos(797, 64, -4), to = new BlockPos(803, 68, -1);
        for (int x = 797; x <= 803; x++) for (int y = 64; y <= 68; y++) for (int z = -4; z <= -1; z++)
            w.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50752_.m_49966_());
        // Same trap and trigger as above; the trap still fires and is removed, yet all 140 wall
        // blocks stay as they were.
        TOWallBlastEntity trap = TOWallBlastEntity.create(w.level, new Vec3(800.5, 66, -0.5), 0f, 0f, 4f, 4f, 6f, 10, 1f, 16, 6, true, 3f, false);
        w.player.m_6034_(800.5, 64, 3);
        try {
            w.tick(26);
            assertTrue(trap.m_213877_());
            assertTrue(BlockPos.m_121990_(from, to).allMatch(p -> w.level.m_8055_(p).m_60713_(Blocks.f_50752_)));
        } finally {
            w.player.m_6034_(0, 64, 0);
        }
    }

    @Test
    void voidTomeCirclesAboveItsTarget() {
        LivingEntity target = w.dummy(700, 64, 0);
        VoidTomeEntity tome = w.add(TravelopticsEntities.VOID_TOME.get().m_20615_(w.level), 700, 67, 10);
        tome.m_6710_(target);
        w.tick(20);
        // Angles are measured in the horizontal plane around the target at x 700, z 0.
        double swept = 0, last = Math.atan2(tome.m_20189_(), tome.m_20185_() - 700);
        for (int i = 0; i < 80; i++) {
            w.tick(1);
            double now = Math.atan2(tome.m_20189_(), tome.m_20185_() - 700), d = Math.abs(now - last);
            // Each step is counted the shorter way round, so crossing the ±π seam adds only a
            // small step: 3.1 to −3.1 is a raw 6.2 but counts as about 0.08.
            swept += Math.min(d, 2 * Math.PI - d);
            last = now;
        }
        // Over 80 ticks the tome must sweep more than 0.5 radians, stay above y 65, and keep
        // between 5 and 15 blocks from the target horizontally.
        assertTrue(swept > 0.5, "strafes around the target: " + swept);
        assertTrue(tome.m_20186_() > 65, "keeps above the target");
        double flat = Math.hypot(tome.m_20185_() - 700, tome.m_20189_());
        assertTrue(flat > 5 && flat < 15, "keeps its distance: " + flat);
    }

    @Test
    void voidshelfGolemFlagsChooseItsGlowLayer() {
        VoidshelfGolemEntity golem = TravelopticsEntities.VOIDSHELF_GOLEM.get().m_20615_(Launcher.serverLevel());
        // Spawned in the shared level so that its client copy can be rendered.
        golem.m_6034_(40, 0, 0);
        Launcher.serverLevel().m_7967_(golem);
        try {
            Launcher.tick(1);
            // The client copy found by the same id is rendered after each flag change, with one
            // tick between for the flag to reach it.
            VoidshelfGolemEntity seen = (VoidshelfGolemEntity) Launcher.clientLevel().m_6815_(golem.m_19879_());
            assertEquals(List.of(), glowTextures(seen));
            golem.setActivated(true);
            Launcher.tick(1);
            // Activation alone gives the obsidian layer; adding camouflage swaps it for the chorus
            // layer rather than adding a second one.
            assertEquals(List.of("voidshelf_golem_obsidian_camo_layer.png"), glowTextures(seen));
            golem.setCamouflage(true);
            Launcher.tick(1);
            assertEquals(List.of("voidshelf_golem_chorus_camo_layer.png"), glowTextures(seen));
        } finally {
            golem.m_146870_();
            Launcher.tick(1);
        }
    }

    @Test
    void aRadiusIndicatorIsDrawnOnTheClientInItsSizeAndColour() {
        AttackIndicatorRadiusEntity ring = AttackIndicatorRadiusEntity.createIndicator(Launcher.serverLevel(), 30, 0, 0, null, 5f, 20, 0x00FF00);
        Launcher.tick(1);
        Entity seen = Launcher.clientLevel().m_6815_(ring.m_19879_());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Renders the client copy straight into a fresh buffer source, with no partial tick and a
        // fixed light value, so that the indicator's own vertices can be read back.
        Minecraft.m_91087_().m_91290_().m_114382_(seen).m_7392_(seen, 0, 0, new PoseStack(), buffers, 0xF000F0);
        List<BufferBuilder.Vertex> drawn = buffers.builders.get(TravelopticsRenderTypes.circleIndicator()).m_231175_().vertices();
        // The vertex farthest from the centre in the horizontal plane must lie at the radius of 5,
        // and every vertex must carry the ring's colour 0x00FF00 once alpha is masked off.
        assertEquals(5f, (float) drawn.stream().mapToDouble(v -> Math.hypot(v.x(), v.z())).max().orElse(0), 1e-3);
        assertTrue(drawn.stream().allMatch(v -> (v.argb() & 0xFFFFFF) == 0x00FF00));
        ring.m_146870_();
        Launcher.tick(1);
        // The client copy read earlier must be removed after the server discards the ring and one
        // tick passes.
        assertTrue(seen.m_213877_(), "removed on the server, gone on the client");
    }

    /** Renders the golem and returns the layer textures the renderer asked buffers for. */
    static List<String> glowTextures(VoidshelfGolemEntity golem) {
        // Null textures become an empty string, which the filter then drops; the rest are cut to
        // the file name after the last slash, so a/b/c_camo_layer.png becomes c_camo_layer.png.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Minecraft.m_91087_().m_91290_().m_114382_(golem).m_7392_(golem, 0, 0, new PoseStack(), buffers, 0xF000F0);
        return buffers.builders.keySet().stream().map((RenderType t) -> t.texture == null ? "" : t.texture.m_135815_())
                .filter(p -> p.contains("camo_layer")).map(p -> p.substring(p.lastIndexOf('/') + 1)).toList();
    }
}
