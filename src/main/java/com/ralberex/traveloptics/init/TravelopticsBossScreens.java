/*
 * Builds and holds the client-side boss screen definitions, each a BossScreenData assembled
 * through its builder and stored in one static map under its boss registry key. registerAll
 * creates the built-in entries: it builds three definitions, from the builder keys
 * nightwarden_boss, zaevorath_boss and snow_fox, and hands each to register as soon as it is
 * built. Callers then fetch a definition with get or test for one with has, and both read that
 * same map. Nothing can be found until registerAll, or a direct call to register, has put an entry
 * in. Every caller shares the map's contents, since all members are static.
 */
package com.ralberex.traveloptics.init;

import com.ralberex.traveloptics.api.boss_screen.BossScreenData;
import com.ralberex.traveloptics.shaders.LunarTideBackdrop;

import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TravelopticsBossScreens {

    /**
     * Each key holds at most one definition, so a second definition with the same key replaces the
     * first. The map starts empty and is filled only through register. Its iteration order is
     * undefined, but nothing in this class iterates it.
     */
    private static final Map<String, BossScreenData> BOSS_SCREENS = new HashMap<>();

    /**
     * Adds a definition, or replaces one, under the key the definition itself reports. For
     * example, calling registerAll twice swaps every built-in entry for a freshly built object
     * with the same key, and no warning is given.
     */
    public static void register(BossScreenData screenData) {
        // getBossRegistryKey is read once, at insertion. If a definition's key could change
        // afterwards, its entry would stay filed under the key it had here.
        BOSS_SCREENS.put(screenData.getBossRegistryKey(), screenData);
    }

    /**
     * Looks up the definition for a key and returns null when none is registered. That includes
     * every lookup made before registerAll has run, so callers should test the result or call has
     * first.
     */
    public static BossScreenData get(String bossRegistryKey) {
        // HashMap matches keys with String.equals, so spelling and case must agree exactly with
        // the registered key.
        return BOSS_SCREENS.get(bossRegistryKey);
    }

    /**
     * Reports whether the map holds an entry for the key, answering from the same map that get
     * reads.
     */
    public static boolean has(String bossRegistryKey) {
        // A true result means a following get with the same key will find an entry, as long as
        // nothing registers a different definition under that key in between.
        return BOSS_SCREENS.containsKey(bossRegistryKey);
    }

    /**
     * Builds each built-in screen through BossScreenData.builder and registers it straight after
     * build. A definition exists only as a local variable until its register call, so a chain
     * whose register line is removed is built but can never be reached through get or has. Text is
     * passed as Component.m_237115_ values made from keys under boss_screen.traveloptics. The
     * general.* keys are shared between bosses: nightwarden and zaevorath both use
     * general.eclipse_attacks, so changing that text changes both screens. Each bossImage call
     * takes a texture in the traveloptics namespace plus five numbers of its own.
     */
    public static void registerAll() {

        // Nightwarden
        BossScreenData nightwardenScreen = BossScreenData.builder("nightwarden_boss")
                .colorTheme(TravelopticsGUIColorThemes.NIGHTWARDEN)
                .bossName(Component.m_237115_("boss_screen.traveloptics.nightwarden.name"))
                .bossTitle(Component.m_237115_("boss_screen.traveloptics.nightwarden.title"))
                .lore(Component.m_237115_("boss_screen.traveloptics.nightwarden.lore"))
                .bossImage(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/bosses/nightwarden.png"), 869, 478, 0.6f, -100, 10)
                .suggestions(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.suggestion.1"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.suggestion.2"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.suggestion.3")
                )
                .difficultyOption(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.normal"),
                        0,
                        List.of(
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.normal_bonus.1"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.normal_bonus.2")
                        )
                )
                .difficultyOption(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard"),
                        1,
                        List.of(
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.1"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.2"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.3"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.4"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.5"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.6"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.hard_bonus.7")
                        )
                )
                .difficultyOption(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose"),
                        2,
                        List.of(
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.1"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.2"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.3"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.4"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.5"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.6"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.7"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.8"),
                                Component.m_237115_("boss_screen.traveloptics.nightwarden.difficulty.overdose_bonus.9")
                        )
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.phase_system.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.phase_system.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.adaptation.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.adaptation.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.resurgence_counter.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.resurgence_counter.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.combo_spin_dodge.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.combo_spin_dodge.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.clone_ambush.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.clone_ambush.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.shear_of_the_stars.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.shear_of_the_stars.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.supernova_phase.title"),
                        Component.m_237115_("boss_screen.traveloptics.nightwarden.advanced_info.supernova_phase.desc")
                )
                .requiredItem(new ItemStack(TravelopticsItems.EXCRUCIS.get()))

                .reward(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get()), BossScreenData.RewardRarity.NORMAL)
                .reward(new ItemStack(ItemRegistry.BLANK_RUNE.get()), BossScreenData.RewardRarity.UNCOMMON)
                .reward(new ItemStack(ItemRegistry.INK_LEGENDARY.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.WITHERED_EXCRUCIS.get()), BossScreenData.RewardRarity.EPIC)
                .reward(new ItemStack(TravelopticsItems.CRADLE_OF_WILL.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.STELLOTHORN.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.MUSIC_DISC_NIGHTWARDEN.get()), BossScreenData.RewardRarity.LEGENDARY)
                .build();

        // Nightwarden is the only definition here with difficulty options and the only one without
        // a backdrop call. It gets three difficulty options, passed the values 0, 1 and 2,
        // carrying two, seven and nine bonus lines. It also gets four regular and four spoiler
        // advanced info entries, a single-argument requiredItem with EXCRUCIS, and seven rewards:
        // one NORMAL, one UNCOMMON, one EPIC and four LEGENDARY.
        register(nightwardenScreen);

        // Zaevorath
        BossScreenData zaevorathScreen = BossScreenData.builder("zaevorath_boss")
                .colorTheme(TravelopticsGUIColorThemes.ZAEVORATH)
                .bossName(Component.m_237115_("boss_screen.traveloptics.zaevorath.name"))
                .bossTitle(Component.m_237115_("boss_screen.traveloptics.zaevorath.title"))
                .lore(Component.m_237115_("boss_screen.traveloptics.zaevorath.lore"))
                .backdrop(LunarTideBackdrop.zaevorathUI())
                .bossImage(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/bosses/zaevorath.png"), 528, 776, 0.45f, 60, -25)
                .suggestions(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.1"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.2"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.3")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.loot_protection.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.loot_protection.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.status_prevention.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.status_prevention_res.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.jump_attacks.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.jump_attacks.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.phase_system.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.phase_system.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_shield.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_shield.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.shield_layer.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.shield_layer.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.elemental_debuffs.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.elemental_debuffs.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_ultimates.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_ultimates.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.feast.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.feast.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.burrowed_strike.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.burrowed_strike.desc")
                )
                .requiredItem(new ItemStack(Items.f_42780_), 20)

                .reward(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get()), BossScreenData.RewardRarity.NORMAL)
                .reward(new ItemStack(ItemRegistry.BLANK_RUNE.get()), BossScreenData.RewardRarity.UNCOMMON)
                .reward(new ItemStack(ItemRegistry.INK_LEGENDARY.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.CATALYTIC_WEAPON_PARTS.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.SCALE_OF_RUINED_REVERIE.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.DORSAL_OF_RUINED_REVERIE.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.LAMENT_OF_THE_MOON.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get()), BossScreenData.RewardRarity.LEGENDARY)
                .build();

        // Zaevorath adds a backdrop from LunarTideBackdrop.zaevorathUI() and eight regular
        // advanced info entries, four of them general.* keys. It also has three spoiler entries
        // and a requiredItem call with Items.f_42780_ and a second argument of 20. Its eight
        // rewards split into one NORMAL, one UNCOMMON and six LEGENDARY.
        register(zaevorathScreen);

        // Built under the builder key snow_fox, with its own SNOWFOX color theme and snow_fox.png
        // image with its own five numbers. Every other call matches the Zaevorath block: the name,
        // title and lore keys, the backdrop, advanced info, required item and rewards. Editing any
        // of those shared translation keys changes both screens.
        BossScreenData foxboyScreen = BossScreenData.builder("snow_fox")
                .colorTheme(TravelopticsGUIColorThemes.SNOWFOX)
                .bossName(Component.m_237115_("boss_screen.traveloptics.zaevorath.name"))
                .bossTitle(Component.m_237115_("boss_screen.traveloptics.zaevorath.title"))
                .lore(Component.m_237115_("boss_screen.traveloptics.zaevorath.lore"))
                .backdrop(LunarTideBackdrop.zaevorathUI())
                .bossImage(ResourceLocation.fromNamespaceAndPath("traveloptics", "textures/gui/bosses/snow_fox.png"), 365, 455, 0.6f, 60, -7)
                .suggestions(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.1"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.2"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.suggestion.3")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.loot_protection.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.loot_protection.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.status_prevention.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.status_prevention_res.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.eclipse_attacks.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.jump_attacks.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.jump_attacks.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.phase_system.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.phase_system.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_shield.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_shield.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.shield_layer.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.shield_layer.desc")
                )
                .addAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.general.elemental_debuffs.title"),
                        Component.m_237115_("boss_screen.traveloptics.general.elemental_debuffs.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_ultimates.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.elemental_ultimates.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.feast.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.feast.desc")
                )
                .addSpoilerAdvancedInfo(
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.burrowed_strike.title"),
                        Component.m_237115_("boss_screen.traveloptics.zaevorath.advanced_info.burrowed_strike.desc")
                )
                .requiredItem(new ItemStack(Items.f_42780_), 20)

                .reward(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get()), BossScreenData.RewardRarity.NORMAL)
                .reward(new ItemStack(ItemRegistry.BLANK_RUNE.get()), BossScreenData.RewardRarity.UNCOMMON)
                .reward(new ItemStack(ItemRegistry.INK_LEGENDARY.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.CATALYTIC_WEAPON_PARTS.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.SCALE_OF_RUINED_REVERIE.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.DORSAL_OF_RUINED_REVERIE.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.LAMENT_OF_THE_MOON.get()), BossScreenData.RewardRarity.LEGENDARY)
                .reward(new ItemStack(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get()), BossScreenData.RewardRarity.LEGENDARY)
                .build();

        // This is the last registration. Afterwards the map holds three entries if the three
        // definitions report different registry keys; if two keys match, the later definition has
        // replaced the earlier one.
        register(foxboyScreen);

    }

}
