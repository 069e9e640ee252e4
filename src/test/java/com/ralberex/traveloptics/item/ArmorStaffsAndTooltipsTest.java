/*
 * Checks the Riptide Sovereign armor, the spell staffs and the weapon tooltips in a shared
 * WeaponsWorld, plus one rendering test on the launcher's live client and server. The armor test
 * builds the stormline on the chestplate with typed hits from dealt and reads it back through
 * StormlineManager. riptideDrawn renders a frame and looks for the armor texture among the buffer
 * builders. The tooltip checks pass each item through lines, which fakes the shift key and turns
 * every tooltip line into its translation key or literal text.
 */
package com.ralberex.traveloptics.item;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.data_manager.StormlineManager;
import com.ralberex.traveloptics.entity.item.gauntlet_of_extinction.GauntletOfExtinctionItemRenderer;
import com.ralberex.traveloptics.entity.item.the_obliterator.evo_one.TheObliteratorLevelOneRenderer;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionLevelOneItem;
import com.ralberex.traveloptics.item.bossweapon.gauntletofextinction.GauntletOfExtinctionLevelTwoItem;
import com.ralberex.traveloptics.item.bossweapon.the_obliterator.TheObliteratorLevelTwoItem;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.entity.effect.Lightning_Storm_Entity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Riptide Sovereign set, the staffs, and the weapons' tooltips. */
class ArmorStaffsAndTooltipsTest {
    /**
     * Built once for the class and shared by every test, which is why the tests strip what they
     * equip.
     */
    static WeaponsWorld w;

    @BeforeAll
    static void boot() {
        w = new WeaponsWorld("armor");
    }

    /**
     * Deals 5 damage of the given type with the player as the source, through a DamageSource built
     * from the type key. It zeroes that target field before each hit, the same step
     * ChanneledWeaponsTest takes between two hits on one target.
     */
    static void dealt(LivingEntity target, ResourceKey<DamageType> type) {
        target.f_19802_ = 0;
        target.m_6469_(new DamageSource(DamageSources.getHolderFromResource(target, type), w.player), 5);
    }

    /** Whether the frame asked for the Riptide armor texture. */
    static boolean riptideDrawn(Minecraft mc) {
        // Clearing the builder map first means only render types asked for by this one frame are
        // seen, so a texture left over from an earlier frame cannot decide the check.
        mc.m_91269_().m_110104_().builders.clear();
        mc.renderFrame(0);
        return mc.m_91269_().m_110104_().builders.keySet().stream().anyMatch(t -> t.texture != null
                && t.texture.toString().equals("traveloptics:textures/models/armor/riptide_sovereign_armor.png"));
    }

    @Test
    void aWornRiptidePieceIsDrawnByItsGeckoLibRenderer() {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer dev = Launcher.player();
        // A second player is needed because the check is about another wearer coming into the dev
        // player's view.
        ServerPlayer other = new ServerPlayer(Launcher.server(), Launcher.serverLevel(), "Other");
        other.m_146884_(dev.m_146892_().m_82549_(dev.m_20154_().m_82490_(4)));
        other.m_8061_(EquipmentSlot.CHEST, new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_CHESTPLATE.get()));
        Launcher.serverLevel().m_8834_(other);
        // The finally block removes Other and ticks once even if an assertion fails, so later
        // frames never draw it.
        try {
            Launcher.tick(1);
            assertTrue(riptideDrawn(mc), "worn when it comes into sight");
            // Emptying the slot while Other stays in view checks that the texture goes away, not
            // only that it appears.
            other.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
            Launcher.tick(1);
            assertFalse(riptideDrawn(mc), "taken off in sight");
        } finally {
            Launcher.server().m_6846_().m_11286_(other);
            other.m_146870_();
            Launcher.tick(1);
        }
    }

    @Test
    void riptideStormlineRisesWithAquaAndLightningDamageAndDropsWhenHit() {
        w.hold(TravelopticsItems.AQUA_ECHO.get());
        w.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_HELMET.get()));
        ItemStack chest = new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_CHESTPLATE.get());
        w.player.m_8061_(EquipmentSlot.CHEST, chest);
        w.player.m_8061_(EquipmentSlot.LEGS, new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_LEGGINGS.get()));
        ItemStack boots = new ItemStack(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_BOOTS.get());
        // Feet stay empty for now: with three of the four pieces worn, an aqua hit leaves the
        // stormline at 0.
        w.player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        LivingEntity target = w.target(0, 64, 3);
        dealt(target, TravelopticsDamageTypes.AQUA_MAGIC);
        assertEquals(0, StormlineManager.getStormline(chest));
        w.player.m_8061_(EquipmentSlot.FEET, boots);
        // One player tick lets the fourth piece's attributes apply before they are read; 1.2 is
        // the base 1.0 plus 4 x 0.05.
        w.tickPlayer(1);
        // Four pieces, +5% aqua spell power each; only the chestplate carries a spell slot.
        assertEquals(1.2, w.player.m_21133_(TravelopticsAttributes.AQUA_SPELL_POWER.get()), 1e-6);
        assertTrue(ISpellContainer.isSpellContainer(chest));
        assertFalse(ISpellContainer.isSpellContainer(boots));
        // The aqua hit adds AQUA_DAMAGE_GAIN, but the lightning hit straight after it adds
        // nothing; the same lightning hit ten ticks later adds LIGHTNING_DAMAGE_GAIN.
        dealt(target, TravelopticsDamageTypes.AQUA_MAGIC);
        dealt(target, ISSDamageTypes.LIGHTNING_MAGIC);
        assertEquals(StormlineManager.AQUA_DAMAGE_GAIN, StormlineManager.getStormline(chest));
        w.tickPlayer(10);
        dealt(target, ISSDamageTypes.LIGHTNING_MAGIC);
        assertEquals(StormlineManager.AQUA_DAMAGE_GAIN + StormlineManager.LIGHTNING_DAMAGE_GAIN, StormlineManager.getStormline(chest));
        // One point of damage from the target empties the stormline and calls down 32 lightning
        // storms.
        w.player.m_6469_(w.player.m_269291_().m_269333_(target), 1);
        assertEquals(0, StormlineManager.getStormline(chest));
        assertEquals(32, w.all(Lightning_Storm_Entity.class).size());
        // Strips the set so later tests in the shared world start unarmored.
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
            w.player.m_8061_(slot, ItemStack.f_41583_);
    }

    @Test
    void staffsGiveTheirTierAttributesAndTheStormEmpressPresetsOneSlotOnce() {
        // Each row holds a staff, the attribute it should raise and the expected total; every
        // staff must also give 10.0 of the second attribute checked.
        Object[][] staffs = {
                {TravelopticsItems.STAFF_OF_THE_STORM_EMPRESS.get(), TravelopticsAttributes.AQUA_SPELL_POWER.get(), 1.2},
                {TravelopticsItems.TITANLORD_SCEPTER.get(), AttributeRegistry.NATURE_SPELL_POWER.get(), 1.3},
                {TravelopticsItems.TITANLORD_SCEPTER_RETRO.get(), AttributeRegistry.LIGHTNING_SPELL_POWER.get(), 1.3},
                {TravelopticsItems.TITANLORD_SCEPTER_TECTONIC.get(), AttributeRegistry.FIRE_SPELL_POWER.get(), 1.3}};
        for (Object[] staff : staffs) {
            // hold replaces the previous staff, so each row's attribute is read with only that
            // staff in hand.
            w.hold((Item) staff[0]);
            assertEquals((double) staff[2], w.player.m_21133_((Attribute) staff[1]), 1e-6, staff[0].toString());
            assertEquals(10.0, w.player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_), 1e-6);
        }
        ItemStack empress = w.hold(TravelopticsItems.STAFF_OF_THE_STORM_EMPRESS.get());
        // The Storm Empress arrives with a one-slot spell container.
        assertEquals(1, empress.m_41783_().m_128469_(ISpellContainer.SPELL_CONTAINER).m_128451_("maxSpells"));
        // Raising the slot count to 3 and ticking checks that the preset is written only once;
        // writing it again on each tick would put it back to 1.
        empress.m_41783_().m_128469_(ISpellContainer.SPELL_CONTAINER).m_128405_("maxSpells", 3);
        w.tickPlayer(1);
        assertEquals(3, empress.m_41783_().m_128469_(ISpellContainer.SPELL_CONTAINER).m_128451_("maxSpells"));
    }

    /**
     * Builds an item's tooltip as strings, with shift held or not.
     */
    static List<String> lines(Item item, boolean shift) {
        var keys = Minecraft.m_91087_().m_91268_().keysDown;
        // 340 is the GLFW key code for left shift; adding it to keysDown is how the tooltip sees
        // shift held.
        if (shift) keys.add(340);
        List<Component> tooltip = new ArrayList<>();
        item.m_7373_(new ItemStack(item), w.level, tooltip, TooltipFlag.f_256752_);
        // The key is removed straight after the tooltip is built so shift cannot leak into later
        // calls.
        keys.remove(340);
        List<String> out = new ArrayList<>();
        // Translatable lines become their key and literal lines their text, so assertions can
        // match keys such as evo_two.active.tooltip and raw strings such as the shift hint in the
        // same list. Every line must be a MutableComponent, or the cast throws.
        for (Component c : tooltip) out.add(((MutableComponent) c).key() != null ? ((MutableComponent) c).key() : c.getString());
        return out;
    }

    @Test
    void tooltipsListEvolutionsWithShiftAndStarsWithout() {
        assertTrue(lines(TravelopticsItems.HARBINGERS_WRATH.get(), false).contains("§8[Hold Shift for more info]"));
        // Harbinger's Wrath shows only the hint without shift and the evolution header with it.
        assertTrue(lines(TravelopticsItems.HARBINGERS_WRATH.get(), true).contains("§eEvolution Benefits:"));
        List<String> sands = lines(TravelopticsItems.CHARGED_SANDS_LEVEL_TWO.get(), true);
        // At Charged Sands level two, its own evolution shows active and the next one inactive.
        assertTrue(sands.containsAll(List.of("item.traveloptics.charged_sands.evo_two.active.tooltip", "item.traveloptics.charged_sands.evo_three.inactive.tooltip")));
        // The registered levels: each id names its evolution, shown active up to its level, with its family's renderer.
        Object[][] levels = {{"gauntlet_of_extinction_level_one", GauntletOfExtinctionLevelOneItem.class, 1L, GauntletOfExtinctionItemRenderer.class},
                {"gauntlet_of_extinction_level_two", GauntletOfExtinctionLevelTwoItem.class, 2L, GauntletOfExtinctionItemRenderer.class},
                {"the_obliterator_level_two", TheObliteratorLevelTwoItem.class, 2L, TheObliteratorLevelOneRenderer.class}};
        for (Object[] level : levels) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("traveloptics", (String) level[0]));
            assertSame(level[1], item.getClass());
            // For example, "the_obliterator_level_two" becomes "the_obliterator", the prefix of
            // its evolution keys.
            String family = ((String) level[0]).replaceAll("_level_.*", "");
            List<String> evolutions = lines(item, true);
            // The active count must equal the level, given as a long because count returns a long.
            // Every family lists exactly three evolution lines, and the Obliterator's level two
            // still draws with the level-one renderer class.
            assertEquals(level[2], evolutions.stream().filter(l -> l.startsWith("item.traveloptics." + family + ".evo_") && l.endsWith(".active.tooltip")).count());
            assertEquals(3L, evolutions.stream().filter(l -> l.startsWith("item.traveloptics." + family + ".evo_")).count());
            assertSame(level[3], IClientItemExtensions.of(new ItemStack(item)).getCustomRenderer().getClass());
        }
        assertTrue(lines(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get(), false).contains("item.traveloptics.weapons.evolution.stars_two.tooltip"));
        List<String> abyssal = lines(TravelopticsItems.ABYSSAL_TIDECALLER.get(), true);
        assertTrue(abyssal.contains("item.traveloptics.abyssal_tidecaller.evo_one.inactive.tooltip"));
        // The Abyssal Tidecaller shows its evolution under shift but not the advanced-tooltips
        // hint.
        assertFalse(abyssal.contains("item.traveloptics.shift_hold.advanced_tooltips"));
        assertTrue(lines(TravelopticsItems.GALENIC_POLARIZER.get(), false).contains("⚡ Galena Power: Scarlet 0 | Azure 0"));
        // Only the chestplate, the piece that carries the spell slot, lists the stormline line.
        assertTrue(lines(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_CHESTPLATE.get(), false).contains("item.traveloptics.riptide_sovereign_armor.tooltip.stormline"));
        assertFalse(lines(TravelopticsItems.RIPTIDE_SOVEREIGN_ARMOR_HELMET.get(), false).contains("item.traveloptics.riptide_sovereign_armor.tooltip.stormline"));
    }
}
