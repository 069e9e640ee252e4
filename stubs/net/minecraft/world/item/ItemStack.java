// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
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
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/** An item with a count and an optional tag; the game's calls reach the item. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, null);
    static { Items.f_41852_.getClass(); } // the vanilla items are in the registry before any id is read

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item == null ? null : item.m_5456_(), count, null); }
    private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag tag) {
        this.item = item; this.count = count; this.tag = tag;
        if (item != null) item.initCapabilities(this, null);
    }

    public static ItemStack m_41712_(CompoundTag t) {
        if (!t.m_128441_("id")) return f_41583_;
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(t.m_128461_("id")));
        if (item == null) return f_41583_;
        return new ItemStack(item, t.m_128445_("Count"), t.m_128425_("tag", 10) ? t.m_128469_("tag").m_6426_() : null);
    }
    public CompoundTag m_41739_(CompoundTag t) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(m_41720_());
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        t.m_128344_("Count", (byte) count);
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.m_6426_()); }

    // ---- tag ----
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }
    @Nullable public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }
    public void m_41700_(String key, Tag value) { m_41784_().m_128365_(key, value); }
    public boolean m_41793_() { return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty(); }

    // ---- names and tooltip ----
    public Component m_41786_() {
        CompoundTag d = m_41737_("display");
        if (d != null && d.m_128425_("Name", 8)) {
            Component c = Component.Serializer.m_130701_(d.m_128461_("Name"));
            if (c != null) return c;
        }
        return m_41720_().m_7626_(this);
    }
    public ItemStack m_41714_(Component name) {
        CompoundTag d = m_41737_("display");
        if (d == null) m_41784_().m_128365_("display", d = new CompoundTag());
        d.m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only this name line, the item's own lines and the Forge event make up the tooltip here,
        // while Minecraft also italicises a custom name and adds enchantment, attribute and
        // durability lines, plus the id when advanced tooltips are on.
        lines.add(m_41786_().m_6881_().m_130938_(m_41791_().getStyleModifier()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // ---- use ----
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) { if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected); }
    public void m_41731_(Level level, LivingEntity user, int remaining) { m_41720_().m_5929_(level, user, this, remaining); }
    public void m_41674_(Level level, LivingEntity user, int remaining) { m_41720_().m_5551_(this, level, user, remaining); }
    public ItemStack m_41671_(Level level, LivingEntity user) { return m_41720_().m_5922_(this, level, user); }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /**
     * The result of m_7579_ is dropped here, while in Minecraft a true result awards the attacker
     * the item-used statistic.
     */
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); }

    // ---- comparing ----
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && java.util.Objects.equals(a.tag, b.tag); }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a == b || (a.m_41613_() == b.m_41613_() && m_150942_(a, b)); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
