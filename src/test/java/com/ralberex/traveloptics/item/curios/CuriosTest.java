/*
 * Checks curios worn through the Curios API against the wearer's attribute values, effects and
 * tooltips, on a private ServerLevel. Each test takes a fresh player from player(). The augment
 * test rebuilds items through their registry suppliers after changing config values, which checks
 * how values, operations and blessing reductions are derived, and its finally block restores every
 * config value it changed. The Trilune test drives the necklace with single hits of set damage
 * types and reads the effects it grants. The tooltip test renders talent-curio rows into a
 * recording GuiGraphics.
 */
package com.ralberex.traveloptics.item.curios;

import static com.ralberex.traveloptics.api.compat.Curios.BELT_SLOT;
import static com.ralberex.traveloptics.api.compat.Curios.BRACELET_SLOT;
import static org.junit.jupiter.api.Assertions.*;

import com.github.L_Ender.cataclysm.init.ModEntities;
import com.ralberex.spelllib.init.GSLAttributeRegistry;
import com.ralberex.traveloptics.api.render.tooltip.ClientTalentCurioTooltip;
import com.ralberex.traveloptics.config.AugmentConfig;
import com.ralberex.traveloptics.config.CommonConfig;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.elemental_interactions.ChlorosisReaction;
import com.ralberex.traveloptics.elemental_interactions.CryostormReaction;
import com.ralberex.traveloptics.elemental_interactions.HydrochargeReaction;
import com.ralberex.traveloptics.init.TravelopticsAttributes;
import com.ralberex.traveloptics.init.TravelopticsAugments;
import com.ralberex.traveloptics.init.TravelopticsBlessedAugments;
import com.ralberex.traveloptics.init.TravelopticsEffects;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.item.curios.CurioBaseItem;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.launch.Launcher;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Augments, attribute curios, the Necklace of Trilune Accord and the talent curio tooltip. */
class CuriosTest {
    /**
     * One level for the whole class, created in boot() once the launcher is up.
     */
    static ServerLevel level;
    /**
     * Counts the players made so far, which keeps each player's name distinct.
     */
    static int players;

    @BeforeAll
    static void boot() {
        Launcher.boot();
        level = new ServerLevel(Launcher.server(), ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("traveloptics", "curios")));
    }

    static ServerPlayer player() {
        // The post-increment gives each call a new name, Curios0, Curios1 and so on.
        ServerPlayer p = new ServerPlayer(Launcher.server(), level, "Curios" + players++);
        level.m_8834_(p);
        return p;
    }

    /** Builds the item again from its registry entry, as a start with the current config would. */
    @SuppressWarnings("unchecked")
    static CurioBaseItem rebuild(DeferredRegister<Item> register, RegistryObject<?> entry) throws Exception {
        // Reads the register's private entries map by reflection. Calling the stored supplier
        // again gives a new item that takes the config values as they are now.
        Field f = DeferredRegister.class.getDeclaredField("entries");
        f.setAccessible(true);
        return (CurioBaseItem) ((Map<RegistryObject<?>, Supplier<? extends Item>>) f.get(register)).get(entry).get();
    }

    static AttributeContainer container(CurioBaseItem item, Attribute attribute) {
        // Looks only at the containers the item lists for the augment slot, and returns the first
        // whose attribute matches.
        for (AttributeContainer c : item.getAttributes("augment")) if (c.attribute().get() == attribute) return c;
        // fail throws, so this line never returns. Its generic return type only satisfies the
        // method's signature.
        return fail("no " + attribute);
    }

    @Test
    void augmentsRegisterWithTheConfigValuesAndAWornOneChangesTheWearer() throws Exception {
        // Also checks that every plain augment is a CurioBaseItem, so the casts in rebuild and
        // container hold for them.
        assertEquals(43, TravelopticsAugments.ITEMS.getEntries().size());
        assertEquals(11, TravelopticsBlessedAugments.ITEMS.getEntries().size());
        for (RegistryObject<Item> e : TravelopticsAugments.ITEMS.getEntries()) assertInstanceOf(CurioBaseItem.class, e.get(), e.getId().toString());

        ServerPlayer p = player();
        Attribute nature = AttributeRegistry.NATURE_SPELL_POWER.get();
        CurioBaseItem mythic = TravelopticsAugments.AUGMENT_BALANCE_MYTHIC.get();
        // The registered mythic item's own nature value, which must be nonzero for the wear check
        // to prove anything.
        double amount = container(mythic, nature).value();
        assertNotEquals(0, amount);
        Curios.setCurio(p, "augment", new ItemStack(mythic));
        // Nature power starts at 1, so wearing the augment adds its value to that base.
        assertEquals(1 + amount, p.m_21133_(nature), 1e-9);
        Curios.setCurio(p, "augment", ItemStack.f_41583_);
        assertEquals(1, p.m_21133_(nature), 1e-9);
        ItemStack blessedStack = new ItemStack(TravelopticsBlessedAugments.AUGMENT_BALANCE_BLESSED.get());
        assertTrue(blessedStack.m_41720_().m_5812_(blessedStack), "a blessed augment shines");

        // The current config values are saved so the finally block can put them back for later
        // tests.
        double value = AugmentConfig.balanceMythicNatureSpellPower.get(), ender = AugmentConfig.balanceMythicEnderSpellPower.get();
        int op = AugmentConfig.balanceNatureSpellPowerOperation.get(), enderOp = AugmentConfig.balanceEnderSpellPowerOperation.get();
        double blessing = CommonConfig.blessingReduction.get();
        try {
            AugmentConfig.balanceMythicNatureSpellPower.set(0.3);
            AugmentConfig.balanceMythicEnderSpellPower.set(0.2);
            // Within this test, operation setting 1 comes out as ADDITION and setting 3 as
            // MULTIPLY_TOTAL.
            AugmentConfig.balanceNatureSpellPowerOperation.set(1);
            AugmentConfig.balanceEnderSpellPowerOperation.set(3);
            CommonConfig.blessingReduction.set(0.25);
            AttributeContainer m = container(rebuild(TravelopticsAugments.ITEMS, TravelopticsAugments.AUGMENT_BALANCE_MYTHIC), nature);
            assertEquals(0.3, m.value(), 1e-9);
            assertEquals(Operation.ADDITION, m.operation());
            // The legendary tier gets 0.225, which is 0.75 of the mythic 0.3.
            assertEquals(0.225, container(rebuild(TravelopticsAugments.ITEMS, TravelopticsAugments.AUGMENT_BALANCE_LEGENDARY), nature).value(), 1e-9);
            AttributeContainer epicEnder = container(rebuild(TravelopticsAugments.ITEMS, TravelopticsAugments.AUGMENT_BALANCE_EPIC), AttributeRegistry.ENDER_SPELL_POWER.get());
            // The epic tier's ender value is 0.1, half of the mythic 0.2.
            assertEquals(0.1, epicEnder.value(), 1e-9);
            assertEquals(Operation.MULTIPLY_TOTAL, epicEnder.operation());
            CurioBaseItem blessed = rebuild(TravelopticsBlessedAugments.ITEMS, TravelopticsBlessedAugments.AUGMENT_BALANCE_BLESSED);
            assertEquals(0.3, container(blessed, nature).value(), 1e-9);
            // The blessed augment keeps the mythic nature 0.3, and its ender value is 0.2 x 0.25
            // reduction = 0.05.
            assertEquals(0.05, container(blessed, AttributeRegistry.ENDER_SPELL_POWER.get()).value(), 1e-9, "downside scaled by the blessing");
        } finally {
            AugmentConfig.balanceMythicNatureSpellPower.set(value);
            AugmentConfig.balanceMythicEnderSpellPower.set(ender);
            AugmentConfig.balanceNatureSpellPowerOperation.set(op);
            AugmentConfig.balanceEnderSpellPowerOperation.set(enderOp);
            CommonConfig.blessingReduction.set(blessing);
        }
    }

    /**
     * One curio to wear, the slot it goes in, and each attribute value expected while it is worn.
     */
    record Worn(RegistryObject<Item> item, String slot, Map<Attribute, Double> gives) {}

    @Test
    void eachAttributeCurioWornGivesItsModifiersAndTheBraceletsEnableTheirReaction() {
        Attribute perm = GSLAttributeRegistry.ELEMENTAL_PERMEABILITY.get(), aqua = TravelopticsAttributes.AQUA_SPELL_POWER.get();
        Attribute lightning = AttributeRegistry.LIGHTNING_SPELL_POWER.get(), nature = AttributeRegistry.NATURE_SPELL_POWER.get();
        List<Worn> curios = List.of(
                new Worn(TravelopticsItems.CHLOROSIS_BRACELET, BRACELET_SLOT, Map.of(perm, 1.25)),
                new Worn(TravelopticsItems.CRYOSTORM_BRACELET, BRACELET_SLOT, Map.of(perm, 1.25)),
                new Worn(TravelopticsItems.HYDROCHARGE_BRACELET, BRACELET_SLOT, Map.of(perm, 1.25)),
                new Worn(TravelopticsItems.ELYTRA_JETPACK_COMPONENT, BELT_SLOT, Map.of(AttributeRegistry.CASTING_MOVESPEED.get(), 1.15)),
                new Worn(TravelopticsItems.ENERGY_UNBOUND_NECKLACE, Curios.NECKLACE_SLOT, Map.of(lightning, 1.15)),
                new Worn(TravelopticsItems.COLLAR_OF_THE_TURNING_TIDE, Curios.NECKLACE_SLOT, Map.of(aqua, 1.15)),
                new Worn(TravelopticsItems.GUIDED_CURRENTS_RING, Curios.RING_SLOT, Map.of(aqua, 1.15)),
                new Worn(TravelopticsItems.SALTED_DEPTHS_RING, Curios.RING_SLOT, Map.of(aqua, 1.10, lightning, 1.05)),
                new Worn(TravelopticsItems.SIGIL_OF_THE_SPIDER_SORCERER, Curios.NECKLACE_SLOT, Map.of(nature, 1.15)),
                new Worn(TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD, Curios.NECKLACE_SLOT,
                        Map.of(AttributeRegistry.FIRE_SPELL_POWER.get(), 1.05, nature, 1.05, aqua, 1.05)));
        ServerPlayer p = player();
        for (Worn w : curios) {
            // Each curio is worn alone, and its slot is emptied before the next, so the values of
            // different curios never add up.
            Curios.setCurio(p, w.slot(), new ItemStack(w.item().get()));
            w.gives().forEach((a, v) -> assertEquals(v, p.m_21133_(a), 1e-9, w.item().getId() + " " + a));
            Curios.setCurio(p, w.slot(), ItemStack.f_41583_);
            // Once the curio is removed, every attribute it touched is back to its base of 1.
            w.gives().forEach((a, v) -> assertEquals(1, p.m_21133_(a), 1e-9, w.item().getId() + " off"));
        }

        // The bracelet's tooltip is its name followed by two description keys.
        assertEquals(List.of("item.traveloptics.chlorosis_bracelet", "item.traveloptics.chlorosis_bracelet.desc1", "item.traveloptics.chlorosis_bracelet.desc"),
                new ItemStack(TravelopticsItems.CHLOROSIS_BRACELET.get()).m_41651_(p, TooltipFlag.f_256752_).stream().map(Component::getString).toList());
        // With no bracelet worn, no reaction is enabled.
        assertFalse(ChlorosisReaction.hasChlorosisEnabled(p) || CryostormReaction.hasCryostormEnabled(p) || HydrochargeReaction.hasHydrochargeEnabled(p));
        Curios.setCurio(p, BRACELET_SLOT, new ItemStack(TravelopticsItems.CRYOSTORM_BRACELET.get()));
        // A cryostorm bracelet enables only its own reaction.
        assertTrue(CryostormReaction.hasCryostormEnabled(p));
        assertFalse(ChlorosisReaction.hasChlorosisEnabled(p) || HydrochargeReaction.hasHydrochargeEnabled(p));
        Curios.setCurio(p, BRACELET_SLOT, ItemStack.f_41583_);
    }

    static void spellHit(LivingEntity target, ServerPlayer caster, ResourceKey<DamageType> type) {
        // Cleared first so that back-to-back calls on the same target all land.
        target.f_19802_ = 0;
        // One point of damage of the given type, with the caster as source.
        target.m_6469_(new DamageSource(DamageSources.getHolderFromResource(target, type), caster), 1);
    }

    static void has(LivingEntity e, Supplier<MobEffect> effect, int duration, int amplifier) {
        MobEffectInstance i = e.m_21124_(effect.get());
        assertNotNull(i, effect.get().toString());
        // Both the duration and the amplifier must match exactly.
        assertEquals(duration, i.m_19557_());
        assertEquals(amplifier, i.m_19564_());
    }

    @Test
    void triluneNecklaceTurnsSpellDamageIntoTheNextSchoolsPowerAndAllThreeIntoTheAccord() {
        ServerPlayer p = player();
        // A 1000-health mob three blocks ahead, so that many one-point hits never kill it.
        LivingEntity target = ModEntities.THE_WATCHER.get().m_20615_(level);
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        target.m_6034_(0, 64, 3);
        level.m_7967_(target);

        // A spell hit without the necklace gives the caster no effect.
        spellHit(target, p, ISSDamageTypes.NATURE_MAGIC);
        assertTrue(p.m_21220_().isEmpty(), "nothing without the necklace");

        Curios.setCurio(p, Curios.NECKLACE_SLOT, new ItemStack(TravelopticsItems.NECKLACE_OF_TRILUNE_ACCORD.get()));
        spellHit(target, p, ISSDamageTypes.ICE_MAGIC);
        // Ice is not part of the cycle, so hitting with it adds nothing even with the necklace on.
        assertTrue(p.m_21220_().isEmpty(), "another school gives nothing");
        spellHit(target, p, ISSDamageTypes.NATURE_MAGIC);
        // A nature hit grants fire power for 80 ticks at amplifier 3, and grants nothing else.
        has(p, TravelopticsEffects.FIRE_SPELL_POWER, 80, 3);
        assertEquals(1, p.m_21220_().size());
        spellHit(target, p, ISSDamageTypes.FIRE_MAGIC);
        // A fire hit grants aqua power. Two schools are active now, which is still short of the
        // accord.
        has(p, TravelopticsEffects.AQUA_SPELL_POWER, 80, 3);
        assertFalse(p.m_21023_(TravelopticsEffects.TRILUNE_ACCORD.get()));
        spellHit(target, p, TravelopticsDamageTypes.AQUA_MAGIC);
        has(p, TravelopticsEffects.NATURE_SPELL_POWER, 80, 3);
        // The aqua hit grants nature power and completes nature, fire, aqua, so the accord is
        // granted for 140 ticks at amplifier 13.
        has(p, TravelopticsEffects.TRILUNE_ACCORD, 140, 13);

        // Clears every effect so the Lament checks start from none. The list is copied first
        // because removal changes the live collection.
        List.copyOf(p.m_21220_()).forEach(i -> p.m_21195_(i.m_19544_()));
        ItemStack lament = new ItemStack(TravelopticsItems.LAMENT_OF_THE_MOON.get());
        p.m_21008_(InteractionHand.MAIN_HAND, lament);
        spellHit(target, p, TravelopticsDamageTypes.LAMENT_OF_THE_MOON);
        assertFalse(p.m_21023_(TravelopticsEffects.TRILUNE_ACCORD.get()), "an empty Lament gives no accord");
        // With 50 aqua fuel on the Lament, its hit grants the accord directly, for 70 ticks, half
        // of the 140.
        ElementalFuelManager.setAqua(lament, 50);
        spellHit(target, p, TravelopticsDamageTypes.LAMENT_OF_THE_MOON);
        has(p, TravelopticsEffects.TRILUNE_ACCORD, 70, 13);
        // The Lament path grants the accord alone and no school power.
        assertEquals(1, p.m_21220_().size());

        // Removes the necklace and the target, since the level and the counter are shared with the
        // other tests.
        Curios.setCurio(p, Curios.NECKLACE_SLOT, ItemStack.f_41583_);
        target.m_146870_();
    }

    @Test
    void talentCurioTooltipDrawsItsIconRow() {
        Map<RegistryObject<Item>, String> icons = Map.of(
                TravelopticsItems.COLLAR_OF_THE_TURNING_TIDE, "traveloptics:textures/gui/spell_icons/tsunami.png",
                TravelopticsItems.ENERGY_UNBOUND_NECKLACE, "traveloptics:textures/gui/spell_icons/death_laser.png",
                TravelopticsItems.GUIDED_CURRENTS_RING, "traveloptics:textures/gui/spell_icons/aqua_missiles.png",
                TravelopticsItems.SALTED_DEPTHS_RING, "traveloptics:textures/gui/spell_icons/overflow.png",
                TravelopticsItems.SIGIL_OF_THE_SPIDER_SORCERER, "irons_spellbooks:textures/gui/spell_icons/spider_aspect.png");
        icons.forEach((item, icon) -> {
            ItemStack stack = new ItemStack(item.get());
            // The item's tooltip image is turned into its client row. orElseThrow fails the test
            // if any listed curio has no image.
            ClientTooltipComponent row = ClientTooltipComponent.m_169948_(item.get().m_142422_(stack).orElseThrow());
            assertInstanceOf(ClientTalentCurioTooltip.class, row);
            Minecraft mc = Minecraft.m_91087_();
            // A GuiGraphics that records every draw in drawn, which lets the test read what was
            // rendered.
            GuiGraphics g = new GuiGraphics(mc, mc.m_91269_().m_110104_());
            // Renders the row at x 10, y 20.
            row.m_183452_(mc.f_91062_, 10, 20, g);
            // Exactly two draws happen, the icon first and then the frame over it.
            assertEquals(List.of(icon, "irons_spellbooks:textures/gui/eldritch_research_screen/spell_frame.png"),
                    g.drawn.stream().map(d -> d.what().toString()).toList());
            // The icon is drawn 16 x 16 at 18, 30, which is 8 right and 10 down from the row's
            // origin.
            assertEquals(new GuiGraphics.Drawn("blit", g.drawn.get(0).what(), 18, 30, 16, 16, -1), g.drawn.get(0), "icon centred in its frame");
            // The row is 32 wide and 36 high.
            assertEquals(32, row.m_142069_(mc.f_91062_));
            assertEquals(36, row.m_142103_());
        });
        // The chlorosis bracelet offers no tooltip image, so it gets no icon row.
        assertTrue(TravelopticsItems.CHLOROSIS_BRACELET.get().m_142422_(new ItemStack(TravelopticsItems.CHLOROSIS_BRACELET.get())).isEmpty());
    }
}
