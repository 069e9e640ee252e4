// Stand-in for Alex's Caves: plain, enough for this mod to run.
package com.github.alexmodguy.alexscaves.server.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** The spirit of a dinosaur, of one DinosaurType; it fades after 100 ticks. */
public class DinosaurSpiritEntity extends Entity {
    private DinosaurType dinosaurType = DinosaurType.TREMORSAURUS;

    public DinosaurSpiritEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public DinosaurType getDinosaurType() {
        return dinosaurType;
    }

    public void setDinosaurType(DinosaurType dinosaurType) {
        this.dinosaurType = dinosaurType;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > 100) m_146870_();
    }

    /**
     * Defines no synched data, so the dinosaur type stays in a plain field and clients keep the
     * default tremorsaurus, unlike Alex's Caves, whose clients draw the spirit's own type.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        dinosaurType = DinosaurType.values()[Math.floorMod(tag.m_128451_("DinosaurType"), DinosaurType.values().length)];
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("DinosaurType", dinosaurType.ordinal());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public enum DinosaurType {
        SUBTERRANODON, VALLUMRAPTOR, GROTTOCERATOPS, TREMORSAURUS, RELICHEIRUS, LUXTRUCTOSAURUS, ATLATITAN
    }
}
