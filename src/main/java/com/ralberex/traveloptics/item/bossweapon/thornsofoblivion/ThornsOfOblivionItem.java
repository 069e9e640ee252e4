/*
 * Magic sword item whose tier reads durability, damage, attack-speed scaling and spell-attribute
 * bonuses from WeaponConfig. Each hit goes through a per-attacker counter in m_7579_. When an
 * attacker's count reaches getSwingThreshold, a ring of amethyst cluster projectiles is launched
 * around that attacker on the server, and the count starts over. The counter map belongs to the
 * item object, so one count covers every stack of this item that an attacker uses.
 */
package com.ralberex.traveloptics.item.bossweapon.thornsofoblivion;

import com.ralberex.traveloptics.config.WeaponConfig;
import com.ralberex.traveloptics.entity.item.thorns_of_oblivion.base.ThornsOfOblivionRenderer;
import com.ralberex.traveloptics.init.TravelopticsItems;
import com.ralberex.traveloptics.item.UnbreakableGeoMagicSword;
import com.github.L_Ender.cataclysm.entity.projectile.Amethyst_Cluster_Projectile_Entity;
import com.github.L_Ender.cataclysm.init.ModEntities;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.IronsWeaponTier;
import io.redspace.ironsspellbooks.util.ItemPropertiesHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ThornsOfOblivionItem extends UnbreakableGeoMagicSword {

    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    private static ItemDisplayContext transformType;

    /**
     * Every number here is read from config at call time rather than stored when the tier is
     * built.
     */
    private static class ThornsOfOblivionTier implements Tier, IronsWeaponTier {
        @Override
        public int m_6609_() {
            return WeaponConfig.thornsOblivionDurability.get();
        }

        @Override
        public float m_6624_() {
            // Scales a base of -2.4 by the configured multiplier; a multiplier of 1.5 gives -3.6.
            return (float) (-2.4 * WeaponConfig.thornsOblivionAttackSpeedMultiplier.get());
        }

        @Override
        public float m_6631_() {
            return (float) (13 * WeaponConfig.thornsOblivionDamageMultiplier.get());
        }

        @Override
        public int m_6604_() {
            return 1;
        }

        @Override
        public int m_6601_() {
            return 20;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43927_(new ItemStack(TravelopticsItems.VERDANT_SPELLWEAVE_INGOT.get()));
        }

        @Override
        public AttributeContainer[] getAdditionalAttributes() {
            // Builds a new array on each call; each entry is its base factor times its config
            // multiplier, so a nature multiplier of 2.0 gives 0.1 * 2.0 = 0.2 applied with
            // MULTIPLY_BASE.
            return new AttributeContainer[] {
                new AttributeContainer(AttributeRegistry.NATURE_SPELL_POWER, (0.1) * WeaponConfig.thornsOblivionNatureSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.ENDER_SPELL_POWER, (0.1) * WeaponConfig.thornsOblivionEnderSpellPowerMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.MAX_MANA, (0.15) * WeaponConfig.thornsOblivionMaxManaMultiplier.get(), AttributeModifier.Operation.MULTIPLY_BASE)
            };
        }

    }

    public ThornsOfOblivionItem(SpellDataRegistryHolder[] imbuedSpells) {
        super(new ThornsOfOblivionTier(), ItemPropertiesHelper.hidden(1).m_41497_(TravelopticsItems.RARITY_NATURAL), imbuedSpells);
    }

    /**
     * Each attacker keeps its own count; swingCounter holds the count of the attacker handled last.
     */
    protected int swingCounter = 0;
    /**
     * Uses weak keys, so an attacker no longer referenced anywhere else drops out of the map along
     * with its count.
     */
    private final Map<LivingEntity, Integer> swingCounters = new WeakHashMap<>();

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // A new attacker starts from 0, so with a threshold of 7, hits one to six store 1 to 6 and
        // the seventh hit reaches 7.
        swingCounter = swingCounters.getOrDefault(attacker, 0) + 1;

        if (swingCounter >= getSwingThreshold()) { // Shoot projectiles every N hits
            // Projectiles spawn only when the level is a ServerLevel, but the reset below runs in
            // every case, so a non-server call also returns the count to 0 without firing.
            if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
                shootClusterProjectiles(serverLevel, attacker, stack);
            }
            swingCounter = 0; // Reset counter
        }
        // Written after the check so a firing hit stores 0 and the next hit starts again at 1.
        swingCounters.put(attacker, swingCounter);

        return super.m_7579_(stack, target, attacker);
    }

    /**
     * The count is at least 1 after the increment, so any threshold of 1 or less fires on every
     * hit.
     */
    protected int getSwingThreshold() {
        return 7;
    }

    /**
     * The caller supplies the ServerLevel, and entity is both the spawn centre and the owner
     * passed to each projectile.
     */
    protected void shootClusterProjectiles(ServerLevel serverLevel, LivingEntity entity, ItemStack stack) {
        // Parameters for ring firing
        int clusterCount = 12; // Number of clusters in the ring
        // 2π / 12 = π/6, so neighbouring clusters are 30 degrees apart.
        double angleBetween = (2 * Math.PI) / clusterCount; // Angle between each cluster, full circle
        for (int i = 0; i < clusterCount; i++) {
            double angle = angleBetween * i;
            // Horizontal direction of this cluster on the ring
            double offsetX = Math.sin(angle) * 6;
            // Index 0 (angle 0) gives (0, 6), pointing along +Z; index 3 (angle π/2) gives about
            // (6, 0), pointing along +X.
            double offsetZ = Math.cos(angle) * 6;

            // Set motion based on the angle
            double motionScale = 1.5;
            // Normalising cancels the radius of 6 and scaling then sets the length to 1.5, so
            // index 0 moves at (0, 0, 1.5) and no cluster moves vertically.
            Vec3 motion = new Vec3(offsetX, 0, offsetZ).m_82541_().m_82490_(motionScale);

            Amethyst_Cluster_Projectile_Entity amethystCluster = new Amethyst_Cluster_Projectile_Entity(ModEntities.AMETHYST_CLUSTER_PROJECTILE.get(), serverLevel, entity, 10f);

            // All clusters start at the same point, 1.5 above the entity, with both rotation
            // arguments set to 0; only their motion differs.
            amethystCluster.m_7678_(entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(), 0, 0);
            amethystCluster.m_20256_(motion);

            serverLevel.m_7967_(amethystCluster);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§ePassive Ability: Thorn Cascade"));
        tooltip.add(Component.m_237115_("ui.traveloptics.weapon.evolution_zero").m_130940_(ChatFormatting.YELLOW));

        if (Screen.m_96638_()) {
            // The 7 and the 12 are fixed text; changing getSwingThreshold or clusterCount does not
            // update them.
            tooltip.add(Component.m_237113_("§fEvery §b7th §fhit guarantees §b12 §fAmethyst Cluster Projectiles, launching in every direction."));
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§eEvolution Benefits:"));
            tooltip.add(Component.m_237113_("§7☆ [Evo 1] Decreases swing counter to activate the ability §3-2."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 2] Now has §32 Manifestations, §7Circular & Conical."));
            tooltip.add(Component.m_237113_("§7☆ [Evo 3] Increases projectile count by §3+50% §7to both Manifestations."));
        } else {
            tooltip.add(Component.m_237113_("§7☆☆☆"));
            tooltip.add(Component.m_237113_("§8[Hold Shift for more info]"));
        }
    }

    public void getTransformType(ItemDisplayContext type) {
        // Writes the static field, so the latest call from any instance overrides the value for
        // all of them.
        transformType = type;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected BlockEntityWithoutLevelRenderer getRenderer() {
        // Client-only; builds a new renderer on each call.
        return new ThornsOfOblivionRenderer();
    }
}
