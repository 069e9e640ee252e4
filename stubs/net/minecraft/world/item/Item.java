// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int maxStackSize, maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;
    private String descriptionId;
    private Object renderProperties;

    public Item(Properties p) {
        maxStackSize = p.maxStackSize; maxDamage = p.maxDamage; rarity = p.rarity;
        fireResistant = p.fireResistant;
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist.isClient()) initializeClient(e -> renderProperties = e);
    }

    @Override public Item m_5456_() { return this; }

    // ---- what the game calls ----
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {}
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {}
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) { return stack; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    /** Forge: called as a player starts a melee attack with this item; true cancels the attack. */
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) { return false; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    public int m_8105_(ItemStack stack) { return 0; }
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    public Optional<TooltipComponent> m_142422_(ItemStack stack) { return Optional.empty(); }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    // ---- properties ----
    public int m_41459_() { return maxStackSize; }
    public boolean m_41465_() { return maxDamage > 0; }
    public boolean m_8120_(ItemStack stack) { return maxStackSize == 1 && m_41465_(); }
    /**
     * Gives the base rarity even for enchanted stacks, while Minecraft raises an enchanted common
     * or uncommon item to rare and a rare one to epic.
     */
    public Rarity m_41460_(ItemStack stack) { return rarity; }
    public boolean m_41475_() { return fireResistant; }
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
            descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    // ---- Forge additions the mod overrides ----
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return slotChanged || !ItemStack.m_41728_(oldStack, newStack); }
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {}
    public Object getRenderPropertiesInternal() { return renderProperties; }
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return false; }
    /** Called as each stack of this item is made (the stand-in attaches no capabilities). */
    @Nullable public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack, @Nullable net.minecraft.nbt.CompoundTag nbt) { return null; }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }

    /**
     * Gives the full namespaced id here, while Minecraft's Item.toString gives only the path of
     * the id.
     */
    @Override public String toString() { ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this); return id == null ? getClass().getSimpleName() : id.toString(); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
        public Properties m_41503_(int d) { return maxDamage == 0 ? m_41499_(d) : this; }
        public Properties m_41499_(int d) { maxDamage = d; maxStackSize = 1; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
    }
}
