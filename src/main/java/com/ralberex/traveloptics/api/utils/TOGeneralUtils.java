package com.ralberex.traveloptics.api.utils;

import com.ralberex.traveloptics.item.items.TreasurePouchItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Small helpers shared across the mod.
 */
public class TOGeneralUtils {

    /** 0xRRGGBB as three 0..1 floats. */
    public static Vector3f hexToVector3f(int hex) {
        return new Vector3f(((hex >> 16) & 0xFF) / 255.0f, ((hex >> 8) & 0xFF) / 255.0f, (hex & 0xFF) / 255.0f);
    }

    /** 0xRRGGBB as three 0..255 ints. */
    public static int[] hexToRGB255(int hex) {
        return new int[]{(hex >> 16) & 0xFF, (hex >> 8) & 0xFF, hex & 0xFF};
    }

    /** The product of the entity's values of the given spell power attributes (e.g. generic × school). */
    public static float getSpellPowerScaling(LivingEntity entity, Attribute... attributes) {
        float scaling = 1.0f;
        for (Attribute attribute : attributes) scaling *= (float) entity.m_21133_(attribute);
        return scaling;
    }

    /** One scaling from several schools: their bonuses above 1 added together (1.1 and 1.2 give 1.3). */
    public static float getCombinedSpellPowerScaling(LivingEntity entity, Attribute... attributes) {
        float scaling = 1.0f;
        for (Attribute attribute : attributes) scaling += (float) entity.m_21133_(attribute) - 1.0f;
        return scaling;
    }

    /** True when the target is a player raising a shield towards the attacker. */
    public static boolean isPlayerActuallyBlocking(LivingEntity target, LivingEntity attacker) {
        if (!(target instanceof Player) || !target.m_21254_()) return false;
        Vec3 toAttacker = attacker.m_20182_().m_82546_(target.m_20182_());
        Vec3 view = target.m_20252_(1.0f);
        return new Vec3(toAttacker.f_82479_, 0, toAttacker.f_82481_).m_82526_(new Vec3(view.f_82479_, 0, view.f_82481_)) > 0;
    }

    /** Shows the message above the hotbar of every player within range of the entity. */
    public static void notifyPlayersInRange(Entity source, Component message, double range) {
        for (Player player : source.m_9236_().m_6907_()) {
            if (player.m_20280_(source) <= range * range) player.m_5661_(message, true);
        }
    }

    /** Kills the player outright, past invulnerability and whatever would keep it alive. */
    public static void forcePlayerDie(ServerPlayer player, DamageSource source) {
        player.m_21153_(0.0f);
        player.m_6667_(source);
    }

    /** Removes the entity from the world at once, without death. */
    public static void forceDiscardEntity(LivingEntity entity) {
        entity.m_146870_();
    }

    /**
     * Keeps the entity hovering about `height` blocks over the first solid block below it: lower
     * than that it rises by `lift` a tick, at most `maxRise` a tick; higher, it only stops falling.
     * `syncMotion` marks the motion changed, so a player's client follows it.
     */
    public static void applyHovering(LivingEntity entity, int height, double lift, double maxRise, boolean syncMotion) {
        BlockPos feet = entity.m_20183_();
        boolean belowHeight = false;
        for (int i = 1; i <= height && !belowHeight; i++) {
            BlockPos pos = feet.m_6625_(i);
            belowHeight = !entity.m_9236_().m_8055_(pos).m_60812_(entity.m_9236_(), pos).m_83281_();
        }
        Vec3 motion = entity.m_20184_();
        double dy = belowHeight ? Math.min(motion.f_82480_ + lift, maxRise) : Math.max(motion.f_82480_, 0.0);
        entity.m_20334_(motion.f_82479_, dy, motion.f_82481_);
        if (syncMotion) entity.f_19864_ = true;
    }

    /** A summon spell's tooltip: a line naming each summoned mob, then the given lines, then the mod's tag if asked. */
    public static List<MutableComponent> buildSummonInfo(List<? extends EntityType<?>> summons, boolean addModTag, MutableComponent... lines) {
        List<MutableComponent> info = new ArrayList<>();
        for (EntityType<?> type : summons) info.add(Component.m_237110_("ui.traveloptics.summon", type.m_20676_()));
        return finishInfo(info, addModTag, lines);
    }

    /** The same, with a line for how many mobs the spell summons in all. */
    public static List<MutableComponent> buildSummonInfo(List<? extends EntityType<?>> summons, boolean addModTag, int count, MutableComponent... lines) {
        List<MutableComponent> info = new ArrayList<>();
        for (EntityType<?> type : summons) info.add(Component.m_237110_("ui.traveloptics.summon", type.m_20676_()));
        info.add(Component.m_237110_("ui.traveloptics.summon_count", count));
        return finishInfo(info, addModTag, lines);
    }

    /** An aqua spell's tooltip: the Wet level it applies, then the given lines, then the mod's tag if asked. */
    public static List<MutableComponent> buildAquaSpellInfo(int wetAmplifier, boolean addModTag, MutableComponent... lines) {
        List<MutableComponent> info = new ArrayList<>();
        info.add(Component.m_237110_("ui.traveloptics.wet_amplifier", wetAmplifier));
        return finishInfo(info, addModTag, lines);
    }

    private static List<MutableComponent> finishInfo(List<MutableComponent> info, boolean addModTag, MutableComponent... lines) {
        info.addAll(List.of(lines));
        if (addModTag) info.add(Component.m_237113_("\u00a79T.O Magic 'n Extras"));
        return info;
    }

    /**
     * A boss weapon's tooltip for an evolution level from 0 to 3, its keys under
     * item.traveloptics.<weapon>: with Shift held, the evolution benefits up to that level are listed
     * active; otherwise the star row shows.
     */
    public static void appendEvolutionTooltip(List<Component> tooltip, String weapon, int evolution) {
        String[] levels = {"zero", "one", "two", "three"};
        String[] evos = {"evo_one", "evo_two", "evo_three"};
        String key = "item.traveloptics." + weapon;
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_(key + ".tooltip").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_" + levels[evolution]).m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_(key + ".tooltip1"));
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution_benefits.tooltip").m_130940_(ChatFormatting.YELLOW));
            for (int i = 0; i < evos.length; i++) {
                tooltip.add(Component.m_237115_(key + "." + evos[i] + (i < evolution ? ".active" : ".inactive") + ".tooltip"));
            }
        } else {
            tooltip.add(Component.m_237115_("item.traveloptics.weapons.evolution.stars_" + levels[evolution] + ".tooltip"));
            tooltip.add(Component.m_237115_("item.traveloptics.shift_hold.advanced_tooltips"));
        }
        tooltip.add(Component.m_237113_(""));
    }

    /**
     * Rolls the loot table for the player and hands the loot over in a treasure pouch named
     * pouchName: the pouch goes to the inventory, or drops at the player's feet when it is full.
     */
    public static void grantLootInPouch(ServerPlayer player, ResourceLocation lootTable, Component pouchName) {
        LootTable table = player.f_8924_.m_278653_().m_278676_(lootTable);
        LootParams params = new LootParams.Builder(player.m_284548_())
                .m_287286_(LootContextParams.f_81455_, player)
                .m_287286_(LootContextParams.f_81460_, player.m_20182_())
                .m_287239_(player.m_36336_())
                .m_287235_(table.m_79122_());
        ItemStack pouch = TreasurePouchItem.holding(table.m_287195_(params));
        pouch.m_41714_(pouchName);
        if (!player.m_150109_().m_36054_(pouch)) player.m_19983_(pouch);
    }
}
