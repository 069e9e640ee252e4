// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.spells.target_area;

import io.redspace.ironsspellbooks.registries.EntityRegistry;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** A coloured ring marking a spell's area; it follows its owner and ends with it or after its duration. */
public class TargetedAreaEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(TargetedAreaEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_COLOR = SynchedEntityData.m_135353_(TargetedAreaEntity.class, EntityDataSerializers.f_135028_);
    @Nullable
    private Entity owner;
    private int duration;

    public TargetedAreaEntity(EntityType<? extends TargetedAreaEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    public static TargetedAreaEntity createTargetAreaEntity(Level level, Vec3 center, float radius, int color) {
        TargetedAreaEntity area = new TargetedAreaEntity(EntityRegistry.TARGET_AREA_ENTITY.get(), level);
        area.m_146884_(center);
        area.setRadius(radius);
        area.setColor(color);
        level.m_7967_(area);
        return area;
    }

    public static TargetedAreaEntity createTargetAreaEntity(Level level, Vec3 center, float radius, int color, Entity owner) {
        TargetedAreaEntity area = createTargetAreaEntity(level, center, radius, color);
        area.setOwner(owner);
        return area;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_RADIUS, 2f);
        f_19804_.m_135372_(DATA_COLOR, 0xFFFFFF);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (owner != null) {
            if (owner.m_213877_() || !owner.m_6084_()) m_146870_();
            else m_146884_(owner.m_20182_());
        }
        if (duration > 0 && f_19797_ > duration) m_146870_();
    }

    public float getRadius() {
        return f_19804_.m_135370_(DATA_RADIUS);
    }

    public void setRadius(float radius) {
        f_19804_.m_135381_(DATA_RADIUS, radius);
    }

    public int getColor() {
        return f_19804_.m_135370_(DATA_COLOR);
    }

    public void setColor(int color) {
        f_19804_.m_135381_(DATA_COLOR, color);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }

    /**
     * The flag is ignored in this stub, unlike Iron's Spells, where it sets whether the ring fades
     * out as it is drawn.
     */
    public void setShouldFade(boolean shouldFade) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", getRadius());
        tag.m_128405_("Color", getColor());
        tag.m_128405_("Duration", duration);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        setRadius(tag.m_128457_("Radius"));
        setColor(tag.m_128451_("Color"));
        duration = tag.m_128451_("Duration");
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
