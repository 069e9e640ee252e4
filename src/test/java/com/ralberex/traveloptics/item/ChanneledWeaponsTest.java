/*
 * Exercises the weapons used by holding the use key, in a WeaponsWorld that is closed after the
 * last test. Each test holds a weapon, places targets, then uses or clicks for a set number of
 * ticks. It then reads what changed: damage lost by targets, the fuel, aspects and form stored on
 * the stack through the data managers, spawned projectiles and cooldowns. The Lament tests go
 * through flamethrower and the Scourge tests through releaseScourge. The last test drives the
 * client's local player through the Launcher to measure its slowdown while using an item.
 */
package com.ralberex.traveloptics.item;

import static org.junit.jupiter.api.Assertions.*;

import com.ralberex.traveloptics.data_manager.ElementalAspectsManager;
import com.ralberex.traveloptics.data_manager.ElementalFuelManager;
import com.ralberex.traveloptics.data_manager.WeaponFormManager;
import com.ralberex.traveloptics.entity.item.lament_of_the_moon.LamentOfTheMoonRenderer;
import com.ralberex.traveloptics.entity.misc.elemental_burn_effect.ElementalBurnEffectEntity;
import com.ralberex.traveloptics.entity.projectiles.catalytic_sawblade_projectile.CatalyticSawbladeProjectileEntity;
import com.ralberex.traveloptics.entity.projectiles.lightning_sandstorm_projectile.LightningSandstormPierceProjectileEntity;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.bossweapon.lament_of_the_moon.LamentOfTheMoonItem;
import com.ralberex.traveloptics.util.TravelopticsDamageTypes;
import com.github.L_Ender.cataclysm.entity.CataclysmMob;
import com.github.L_Ender.cataclysm.entity.projectile.Ancient_Desert_Stele_Entity;
import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.launch.Launcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;

/** The held-use weapons: Lament of the Moon, Reckoning of the Eternal Hunger, Scourge of the Sands. */
class ChanneledWeaponsTest {
    /**
     * Shared by every test and closed in close.
     */
    static WeaponsWorld w;

    @BeforeAll
    static void boot() {
        w = new WeaponsWorld("channeled", true);
    }

    @AfterAll
    static void close() {
        w.close();
    }

    /** Holds the Lament with the given aqua fuel (form 0 burns aqua), channels 13 ticks and returns the damage dealt to a target 5 blocks ahead. */
    static float flamethrower(Item lament, int aquaFuel, ItemStack[] out) {
        // The stack comes back through out[0] because the return value is taken by the damage.
        ItemStack stack = w.hold(lament);
        ElementalFuelManager.setAqua(stack, aquaFuel);
        LivingEntity target = w.target(0, 64, 5);
        // Thirteen ticks carry the channel past tick 12, when the damage lands.
        w.use();
        w.tick(13);
        out[0] = stack;
        return w.lost(target);
    }

    @Test
    void lamentBurnsTheConeDrainsFuelAndGainsLunaFromItsOwnDamage() {
        ItemStack[] stack = new ItemStack[1];
        // Attack 16, empowered: 16 x 0.25, once on tick 12.
        assertEquals(4.0F, flamethrower(TravelopticsItems.LAMENT_OF_THE_MOON.get(), 10, stack), 0.001F);
        // The 10 fuel drops to 8 over the channel, and the Lament's own damage earns 2 luna.
        assertEquals(8, ElementalFuelManager.getAqua(stack[0]));
        assertEquals(2, ElementalFuelManager.getLuna(stack[0]));
        // Ending the use lets the trigger log hold the whole charge, attack and stop sequence in
        // order.
        w.player.m_21253_();
        GeoItem lament = (GeoItem) stack[0].m_41720_();
        assertEquals(List.of("heavy_attack_charge_anim", "heavy_attack_anim", "heavy_attack_stop_anim"), lament.getAnimatableInstanceCache()
                .getManagerForId(GeoItem.getId(stack[0])).getAnimationControllers().get("lament_controller").triggerLog);
    }

    @Test
    void lamentLevelsChangeTheFlamethrower() {
        ItemStack[] stack = new ItemStack[1];
        // With no fuel the base form deals 16 x 0.03 = 0.48 and level one deals 16 x 0.06 = 0.96.
        assertEquals(16 * 0.03F, flamethrower(TravelopticsItems.LAMENT_OF_THE_MOON.get(), 0, stack), 0.001F);
        assertEquals(16 * 0.06F, flamethrower(TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_ONE.get(), 0, stack), 0.001F);
        // Level three: nature spell power 1.1 (the weapon's +10%) adds 1.25 x its excess.
        assertEquals(16 * 0.25F * 1.125F, flamethrower(TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_THREE.get(), 10, stack), 0.001F);
        // Level two burns the cone once the drained fuel runs out (tick 10).
        flamethrower(TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_TWO.get(), 1, stack);
        // The single unit of fuel is spent by the end, and exactly one burn effect is left.
        assertEquals(0, ElementalFuelManager.getAqua(stack[0]));
        assertEquals(1, w.all(ElementalBurnEffectEntity.class).size());
    }

    @Test
    void lamentSneakUseCyclesTheFormAndItsName() {
        ItemStack stack = w.hold(TravelopticsItems.LAMENT_OF_THE_MOON.get());
        // Using while sneaking switches the form instead of channelling: the form goes from 0 to
        // 1, the player is not using the item, and the item is on cooldown.
        w.player.m_20260_(true);
        w.use();
        assertEquals(1, WeaponFormManager.getManifestation(stack));
        assertFalse(w.player.m_6117_());
        assertTrue(w.player.m_36335_().m_41519_(stack.m_41720_()));
        MutableComponent name = (MutableComponent) stack.m_41720_().m_7626_(stack);
        // The name's second part carries the suffix key for the new form, suffix1 for form 1.
        assertEquals("item.traveloptics.lament_of_the_moon.name_suffix1", ((MutableComponent) name.m_7360_().get(1)).key());
        // The item renderer Forge gets from the item draws the form's texture.
        LamentOfTheMoonRenderer renderer = (LamentOfTheMoonRenderer) IClientItemExtensions.of(stack).getCustomRenderer();
        // getTextureLocation takes only the item, not the stack, so the stack's form can reach it
        // only through this render call, which must come first; form 1 gives the fire texture.
        renderer.m_108829_(stack, ItemDisplayContext.GUI, new PoseStack(), new MultiBufferSource.BufferSource(), 0, 0);
        assertEquals("traveloptics:textures/models/item/lament_of_the_moon/lament_of_the_moon_fire.png",
                renderer.getTextureLocation((LamentOfTheMoonItem) stack.m_41720_()).toString());
    }

    @Test
    void lamentGainsFuelFromSpellDamageDealtOncePerCooldown() {
        for (Item lament : List.of(TravelopticsItems.LAMENT_OF_THE_MOON.get(), TravelopticsItems.LAMENT_OF_THE_MOON_LEVEL_ONE.get())) {
            ItemStack stack = w.hold(lament);
            LivingEntity target = w.target(0, 64, 3);
            DamageSource fire = new DamageSource(DamageSources.getHolderFromResource(target, ISSDamageTypes.FIRE_MAGIC), w.player);
            // Two fire-magic hits of 10 and 20 from the player; only the first must feed fuel.
            target.m_6469_(fire, 10);
            target.f_19802_ = 0;
            target.m_6469_(fire, 20);
            // 10 x 0.5 for the base, 10 x 0.75 rounded for the first evolution; the second hit falls in the cooldown.
            assertEquals(lament == TravelopticsItems.LAMENT_OF_THE_MOON.get() ? 5 : 8, ElementalFuelManager.getFire(stack));
        }
    }

    @Test
    void reckoningGrindsWhatIsInFrontAndGathersAspects() {
        ItemStack stack = w.hold(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get());
        w.player.m_146926_(30);
        // The target stands 1.5 blocks ahead, close enough for the grind.
        LivingEntity target = w.target(0, 64, 1.5);
        w.use();
        w.tick(6);
        // Attack 14: one pulse of 0.4 x 14 on tick 5.
        assertEquals(5.6F, w.lost(target), 0.001F);
        // The hit must carry the ETERNAL_HUNGER type, and the six ticks gather 3 aspects in total.
        assertTrue(target.m_21225_().m_276093_(TravelopticsDamageTypes.ETERNAL_HUNGER));
        assertEquals(3, ElementalAspectsManager.getTotal(stack));
    }

    @Test
    void reckoningSawbladeSpendsAnAspectOnlyOnChargedClicks() {
        ItemStack stack = w.hold(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get());
        ElementalAspectsManager.setFire(stack, 7);
        w.player.m_36334_();
        // An immediate click is not charged and spends nothing; after 40 ticks the click is
        // charged, spends 5 fire as one aspect and fires one sawblade.
        w.click();
        assertEquals(7, ElementalAspectsManager.getFire(stack));
        w.tickPlayer(40);
        w.click();
        assertEquals(2, ElementalAspectsManager.getFire(stack));
        assertEquals(1, w.all(CatalyticSawbladeProjectileEntity.class).size());
        // The second evolution spends luna first, on a volley of three.
        stack = w.hold(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER_LEVEL_TWO.get());
        ElementalAspectsManager.setLuna(stack, 5);
        w.tickPlayer(40);
        w.click();
        assertEquals(0, ElementalAspectsManager.getLuna(stack));
        assertEquals(3, w.all(CatalyticSawbladeProjectileEntity.class).size());
    }

    @Test
    void reckoningFullStrengthHitSpendsAnAspectOnASawblade() {
        ItemStack stack = w.hold(TravelopticsItems.RECKONING_OF_THE_ETERNAL_HUNGER.get());
        ElementalAspectsManager.setFire(stack, 5);
        // A hit at full strength spends the whole store of 5 fire on one sawblade.
        w.hit(w.target(0, 64, 2));
        assertEquals(0, ElementalAspectsManager.getFire(stack));
        assertEquals(1, w.all(CatalyticSawbladeProjectileEntity.class).size());
    }

    /** Surrounds the player with n targets, channels the Scourge for the given ticks and releases it. */
    static ItemStack releaseScourge(Item item, int targets, int ticks) {
        ItemStack stack = w.hold(item);
        // Target i sits at angle i radians and radius 2 + i, so each one is farther than the one
        // before. With 8 targets the radii run from 2 to 9, and the six nearest are targets 0 to
        // 5.
        for (int i = 0; i < targets; i++) w.target(Math.cos(i) * (2 + i), 64, Math.sin(i) * (2 + i));
        w.use();
        w.tick(ticks);
        w.player.m_21253_();
        return stack;
    }

    @Test
    void scourgeDropsStelesOnTheNearestAfterAFullCharge() {
        // Ten ticks is short of a full charge, so the release casts nothing; 22 ticks is enough.
        releaseScourge(TravelopticsItems.SCOURGE_OF_THE_SANDS.get(), 8, 10);
        assertTrue(w.all(Ancient_Desert_Stele_Entity.class).isEmpty());
        ItemStack stack = releaseScourge(TravelopticsItems.SCOURGE_OF_THE_SANDS.get(), 8, 22);
        // Eight targets give six steles of 25 damage each, and the weapon goes on cooldown.
        assertEquals(6, w.all(Ancient_Desert_Stele_Entity.class).size());
        assertEquals(25.0F, w.all(Ancient_Desert_Stele_Entity.class).get(0).getDamage());
        assertTrue(w.player.m_36335_().m_41519_(stack.m_41720_()));
        // After the warmup each stele comes down on its target: the six nearest lose 25, the two farthest nothing.
        w.tick(14);
        assertEquals(List.of(25f, 25f, 25f, 25f, 25f, 25f, 0f, 0f), w.all(CataclysmMob.class).stream().map(w::lost).toList());
    }

    @Test
    void scourgeEvolutionsReachFurtherAddTheSandstormAndShareCooldowns() {
        // Level one reaches more: twelve targets give ten steles.
        releaseScourge(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_ONE.get(), 12, 22);
        assertEquals(10, w.all(Ancient_Desert_Stele_Entity.class).size());
        // A level-three copy in slot 5 shows whether using level two also cools down another
        // Scourge in the inventory.
        w.player.m_150109_().m_6836_(5, new ItemStack(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_THREE.get()));
        releaseScourge(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get(), 3, 22);
        // Level two adds one sandstorm projectile, and the level-three copy goes on cooldown with
        // it.
        assertEquals(1, w.all(LightningSandstormPierceProjectileEntity.class).size());
        assertTrue(w.player.m_36335_().m_41519_(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_THREE.get()));
        // Slot 5 now holds level two, so the next release tests the sharing the other way, from
        // level three to level two.
        w.player.m_150109_().m_6836_(5, new ItemStack(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get()));
        w.player.m_36335_().m_41527_(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get());
        releaseScourge(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_THREE.get(), 1, 22);
        assertTrue(w.player.m_36335_().m_41519_(TravelopticsItems.SCOURGE_OF_THE_SANDS_LEVEL_TWO.get()));
        // 20 x (1 + 0.5 sqrt(holy)), holy 1.15 with the weapon's +15%.
        assertEquals(20 * (1 + 0.5 * Math.sqrt(1.15)), w.all(Ancient_Desert_Stele_Entity.class).get(0).getDamage(), 0.01);
        // Empties slot 5 so later tests don't carry the spare Scourge.
        w.player.m_150109_().m_6836_(5, ItemStack.f_41583_);
    }

    /** Dev holds the item (its client gets it by the equipment sync); the use key is pressed for one client tick, which runs the local player's movement step. */
    static float walkWhileUsing(Item item) {
        w.hold(item);
        Minecraft mc = Minecraft.m_91087_();
        mc.startUseItem();
        Launcher.tickClient(1);
        mc.releaseUseItem();
        // The value read is the local player's field after that single movement step.
        return Launcher.localPlayer().f_20902_;
    }

    @Test
    void channellingTheLamentSlowsTheLocalPlayerToItsMoveSpeedInsteadOfAFifth() {
        Input keys = Launcher.localPlayer().f_108618_;
        keys.f_108568_ = true; // forward held
        try {
            // Empty-handed, forward input stays at the full 1.0. Channelling the Lament keeps
            // 0.65, while the Scourge keeps 0.2, the game's usual fifth.
            assertEquals(1.0F, walkWhileUsing(Items.f_41852_), 1e-6F);
            assertEquals(0.65F, walkWhileUsing(TravelopticsItems.LAMENT_OF_THE_MOON.get()), 1e-6F);
            assertEquals(0.2F, walkWhileUsing(TravelopticsItems.SCOURGE_OF_THE_SANDS.get()), 1e-6F, "other used items keep the game's slowdown");
        } finally {
            // Forward is let go in finally so a failed check cannot leave the local player walking
            // in later tests.
            keys.f_108568_ = false;
        }
    }
}
