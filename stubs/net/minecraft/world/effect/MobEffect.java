// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;

    private Object effectRenderer;

    /** On the client the effect hands over its client extension, as Forge's MobEffect does when built. */
    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist.isClient()) initializeClient(e -> effectRenderer = e);
    }

    public MobEffectCategory m_19483_() { return category; }

    /**
     * Empty here, and the next method always returns false; Minecraft's base class runs built-in
     * effects here, such as regeneration and poison.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect modifier", amount, op));
        return this;
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance inst = map.m_22146_(a);
            if (inst == null) return;
            inst.m_22130_(m);
            inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance inst = map.m_22146_(a);
            if (inst != null) inst.m_22130_(m);
        });
    }

    public double m_7048_(int amplifier, AttributeModifier m) { return m.m_22218_() * (amplifier + 1); }

    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        // An unregistered effect gives effect.unregistered here; Minecraft's gives
        // effect.unregistered_sadface, turns slashes in the path into dots and caches the id.
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {}
    public Object getEffectRendererInternal() { return effectRenderer; }
    /**
     * Empty here; Forge's default returns a milk bucket.
     */
    public List<ItemStack> getCurativeItems() { return new ArrayList<>(); }
}
