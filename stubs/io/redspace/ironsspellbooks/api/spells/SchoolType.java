// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.Utils;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.util.LazyOptional;
import org.joml.Vector3f;

/** A school of magic: its power/resist attributes scale spells cast in it. */
public class SchoolType {
    private final Component displayName;
    private final LazyOptional<Attribute> powerAttribute;
    private final LazyOptional<SoundEvent> defaultCastSound;
    private final ResourceKey<DamageType> damageType;

    /**
     * The focus tag and resistance attribute are accepted but dropped, unlike the library's
     * SchoolType, which keeps both.
     */
    public SchoolType(ResourceLocation id, @Nullable TagKey<Item> focus, Component displayName, LazyOptional<Attribute> powerAttribute,
                      LazyOptional<Attribute> resistanceAttribute, LazyOptional<SoundEvent> defaultCastSound, ResourceKey<DamageType> damageType) {
        this.displayName = displayName;
        this.powerAttribute = powerAttribute;
        this.defaultCastSound = defaultCastSound;
        this.damageType = damageType;
    }

    public double getPowerFor(LivingEntity entity) {
        return powerAttribute.map(a -> Utils.attributeValue(entity, () -> a, 1)).orElse(1.0);
    }

    @Nullable
    public SoundEvent getCastSound() {
        return defaultCastSound.resolve().orElse(null);
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }

    /** The display name's colour as 0..1 RGB (white when it has none). */
    public Vector3f getTargetingColor() {
        TextColor color = displayName.m_7383_().m_131135_();
        int rgb = color == null ? 0xFFFFFF : color.m_131265_();
        return new Vector3f((rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f);
    }
}
