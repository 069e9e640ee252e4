/*
 * Lets a player holding one of the listed wraithblade forms instantly collect nearby
 * SoulApexEntity instances they own. checkPreCastConditions gates the cast on the held item.
 * onCast finds owned apexes within getCollectionRadius(), keeps at most the five nearest, and
 * credits that count to the stack through SoulApexManager. It then plays a collection effect on
 * each chosen apex and removes it. The burst, ambient particles and screen shake play on every
 * cast, even when nothing is collected. The same radius value sizes the search box, the blastwave,
 * the shake and the tooltip.
 */
package com.ralberex.traveloptics.spells.eldritch;

import com.ralberex.traveloptics.api.particle.ParticleDirection;
import com.ralberex.traveloptics.api.particle.SphereParticleManager;
import com.ralberex.traveloptics.data_manager.SoulApexManager;
import com.ralberex.traveloptics.entity.misc.soul_apex.SoulApexEntity;
import com.ralberex.traveloptics.entity.visual.TOScreenShakeEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.spells.TravelopticsSpellAnimations;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.particle.BlastwaveParticleOptions;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

@AutoSpellConfig
public class ApexHarvestSpell extends AbstractSpell {
    private final ResourceLocation spellId = ResourceLocation.fromNamespaceAndPath("traveloptics", "apex_harvest");
    private static final Vector3f SOUL_COLOR = new Vector3f(0.1254902f, 0.70980394f, 0.58431375f);
    /**
     * Upper bound on apexes taken per cast; extra owned apexes in range stay in the world.
     */
    private static final int MAX_APEX_COLLECTION = 5;
    private final DefaultConfig defaultConfig;

    public ApexHarvestSpell() {
        this.manaCostPerLevel = 0;
        // Power is zero at every level; none of this spell's values read spell power.
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
        this.baseManaCost = 50;

        this.defaultConfig = new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(10)
                .build();
    }

    @Override
    public boolean requiresLearning() {
        return false;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return TravelopticsSpellAnimations.SERPENTIDE_CAST;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(ModSounds.MALEDICTUS_BATTLE_CRY.get());
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        List<Item> allowedWeapons = List.of(
                TravelopticsItems.CURSED_WRAITHBLADE.get(),
                TravelopticsItems.CURSED_WRAITHBLADE_LEVEL_ONE.get(),
                TravelopticsItems.CURSED_WRAITHBLADE_LEVEL_TWO.get(),
                TravelopticsItems.CURSED_WRAITHBLADE_LEVEL_THREE.get()
        );

        // The check matches on item type, so any stack of a listed wraithblade form passes.
        if (allowedWeapons.contains(entity.m_21205_().m_41720_())) {
            return true;
        }

        // The warning goes only to players and only when !level.m_5776_(); non-players are refused
        // silently.
        if (entity instanceof Player player && !level.m_5776_()) {
            player.m_5661_(Component.m_237115_("spell.traveloptics.apex_harvest.warning")
                    .m_130940_(ChatFormatting.RED), true);
        }
        return false;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Non-player casters return before the parent's onCast runs, so nothing at all happens for
        // them.
        if (!(entity instanceof Player player)) {
            return;
        }

        ItemStack mainHandItem = player.m_21205_();
        // The search starts as a zero-size box at the player's position and is grown by m_82400_
        // with the 20-block radius, so it is a cube rather than a sphere.
        AABB searchArea = new AABB(player.m_20182_(), player.m_20182_()).m_82400_(getCollectionRadius());
        // The ownership filter keeps other players' apexes out of the harvest.
        List<SoulApexEntity> soulApexEntities = level.m_6443_(SoulApexEntity.class, searchArea, apex -> apex.isOwner(player));
        // Only the nearest owned apexes are harvested
        List<SoulApexEntity> closestApexes = soulApexEntities.stream()
                .sorted(Comparator.comparingDouble(apex -> apex.m_20280_(player)))
                .limit(MAX_APEX_COLLECTION)
                .toList();

        // Visuals and shake come before the collection check, so a cast with no apexes still shows
        // the full effect.
        spawnRageExplosion(level, player);
        spawnAmbientRadiusEffect(level, player);
        TOScreenShakeEntity.createScreenShake(level, player.m_20182_(), (float) getCollectionRadius(), 0.015f, 8, 3, 5, true);

        if (!closestApexes.isEmpty()) {
            // The credited count is the list size, from 1 to 5, so it matches the number removed
            // below.
            SoulApexManager.addSoulApex(mainHandItem, player, closestApexes.size());
            for (SoulApexEntity apex : closestApexes) {
                // The effect reads the apex's bounding box, so it must run before m_146870_ is
                // called on that apex.
                spawnApexCollectionEffect(level, apex);
                apex.m_146870_();
            }
        }

        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private void spawnRageExplosion(Level level, Player player) {
        // The blastwave centres at half of m_20206_ above the position; the sphere bursts take the
        // player directly.
        Vec3 playerPos = player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.5, 0.0);
        SphereParticleManager.spawnParticles(level, player, 32, ModParticle.PHANTOM_WING_FLAME.get(),
                ParticleDirection.OUTWARD, 4.0);
        SphereParticleManager.spawnParticles(level, player, 16, ModParticle.SMALL_CURSED_FLAME.get(),
                ParticleDirection.OUTWARD, 4.0);

        MagicManager.spawnParticles(level,
                new BlastwaveParticleOptions(SOUL_COLOR, (float) getCollectionRadius()),
                playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0, true);
    }

    private void spawnApexCollectionEffect(Level level, SoulApexEntity apex) {
        AABB bounds = apex.m_20191_();
        Vec3 center = bounds.m_82399_();
        // Half of bounds.m_82362_ is used as the ring radius base.
        double width = bounds.m_82362_() * 0.5;
        double height = bounds.m_82376_();

        for (int i = 0; i < 16; i++) {
            // Sixteen evenly spaced points, 22.5 degrees apart.
            double angle = (i / 16.0) * Math.PI * 2.0;
            // The ring sits 0.3 outside the box. Example: a width of 0.6 gives 0.3 + 0.3 = 0.6.
            double radius = width + 0.3;
            Vec3 particlePos = center.m_82520_(
                    Math.cos(angle) * radius,
                    level.f_46441_.m_188500_() * height,
                    Math.sin(angle) * radius
            );
            Vec3 velocity = new Vec3(
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.1 + level.f_46441_.m_188500_() * 0.15,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1
            );
            MagicManager.spawnParticles(level, ParticleTypes.f_235898_,
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 0.0, true);
        }

        for (int i = 0; i < 8; i++) {
            // Eight particles scatter within ±0.75 of the box width horizontally and anywhere up
            // its height.
            Vec3 randomPos = center.m_82520_(
                    (level.f_46441_.m_188500_() - 0.5) * width * 1.5,
                    level.f_46441_.m_188500_() * height,
                    (level.f_46441_.m_188500_() - 0.5) * width * 1.5
            );
            MagicManager.spawnParticles(level, ParticleTypes.f_123746_,
                    randomPos.f_82479_, randomPos.f_82480_, randomPos.f_82481_, 1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.08,
                    level.f_46441_.m_188500_() * 0.12,
                    (level.f_46441_.m_188500_() - 0.5) * 0.08, 0.0, true);
        }
    }

    private void spawnAmbientRadiusEffect(Level level, Player player) {
        Vec3 playerPos = player.m_20182_();

        for (int i = 0; i < 32; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // Particles land between 3 and 7 blocks out, at random angles and up to 2.5 blocks
            // high.
            double radius = 3.0 + level.f_46441_.m_188500_() * 4.0;
            double height = level.f_46441_.m_188500_() * 2.5;
            Vec3 particlePos = playerPos.m_82520_(
                    Math.cos(angle) * radius,
                    height,
                    Math.sin(angle) * radius
            );
            Vec3 velocity = new Vec3(
                    (level.f_46441_.m_188500_() - 0.5) * 0.05,
                    level.f_46441_.m_188500_() * 0.08,
                    (level.f_46441_.m_188500_() - 0.5) * 0.05
            );

            // A coin flip picks one of two particle types for each particle, giving about an even
            // mix.
            if (level.f_46441_.m_188499_()) {
                MagicManager.spawnParticles(level, ParticleTypes.f_123762_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1,
                        velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 0.0, true);
            } else {
                MagicManager.spawnParticles(level, ParticleTypes.f_235898_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1,
                        velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 0.0, true);
            }
        }

        for (int i = 0; i < 8; i++) {
            // Eight fixed points 45 degrees apart on a 2.5-block ring, 0.2 above the position.
            double angle = (i / 8.0) * Math.PI * 2.0;
            double radius = 2.5;
            Vec3 ringPos = playerPos.m_82520_(Math.cos(angle) * radius, 0.2, Math.sin(angle) * radius);
            MagicManager.spawnParticles(level, (ParticleOptions) ModParticle.PHANTOM_WING_FLAME.get(),
                    ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_, 1, 0.0, 0.05, 0.0, 0.0, true);
        }
    }

    private double getCollectionRadius() {
        // Changing this one value changes the search range, the blastwave size, the shake range
        // and the tooltip together.
        return 20.0;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The radius is shown truncated to two decimals, followed by a fixed second line.
        return List.of(
                Component.m_237110_("ui.traveloptics.collection_radius", Utils.stringTruncation(getCollectionRadius(), 2)),
                Component.m_237113_("§9T.O Magic 'n Extras")
        );
    }
}
