/*
 * Sends a snapshot of a player's story progression to the client: killed entity type keys, echo
 * pull pity counters, the fifty-fifty flag, named cooldowns, reversal combo stacks, blink fall
 * immunity, an optional flames reborn anchor and strain values. toBytes and the decode constructor
 * must walk the fields in the same order. The set goes as an int count followed by its keys, and
 * the anchor is preceded by a presence flag. On the client, handle queues one
 * ClientStoryProgressionData.handleSync call that receives all ten values.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.api.capability.ClientStoryProgressionData;
import com.ralberex.traveloptics.effects.flames_reborn.FlamesRebornHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class SyncStoryProgressionPacket {

    private final Set<ResourceLocation> killedEntityTypes;
    private final int                   echoPullPityCount;
    private final int                   echoBonusSpellPityCount;
    private final boolean               echoLostFiftyFifty;
    private final Map<String, Integer>  cooldowns;
    private final int                   reversalComboStacks;
    private final boolean               blinkFallImmune;
    /**
     * May be null; null is sent as a false presence flag and decoded back to null.
     */
    private final FlamesRebornHandler.RecordedPosition flamesRebornAnchor;
    private final float strainDamage;
    private final int   strainInstalments;

    /**
     * The given set and map references are stored as they are and are only read later, when
     * toBytes runs.
     */
    public SyncStoryProgressionPacket(Set<ResourceLocation> killedEntityTypes,
                                      int echoPullPityCount,
                                      int echoBonusSpellPityCount,
                                      boolean echoLostFiftyFifty,
                                      Map<String, Integer> cooldowns,
                                      int reversalComboStacks,
                                      boolean blinkFallImmune,
                                      FlamesRebornHandler.RecordedPosition flamesRebornAnchor,
                                      float strainDamage,
                                      int strainInstalments) {
        this.killedEntityTypes    = killedEntityTypes;
        this.echoPullPityCount    = echoPullPityCount;
        this.echoBonusSpellPityCount = echoBonusSpellPityCount;
        this.echoLostFiftyFifty   = echoLostFiftyFifty;
        this.cooldowns            = cooldowns;
        this.reversalComboStacks  = reversalComboStacks;
        this.blinkFallImmune      = blinkFallImmune;
        this.flamesRebornAnchor   = flamesRebornAnchor;
        this.strainDamage         = strainDamage;
        this.strainInstalments    = strainInstalments;
    }

    public SyncStoryProgressionPacket(FriendlyByteBuf buf) {
        // The int count read from the wire sizes the HashSet; keys repeated on the wire collapse
        // into one set entry.
        int count = buf.readInt();
        killedEntityTypes = new HashSet<>(count);
        for (int i = 0; i < count; i++) {
            killedEntityTypes.add(buf.m_130281_());
        }
        echoPullPityCount    = buf.readInt();
        echoBonusSpellPityCount = buf.readInt();
        echoLostFiftyFifty   = buf.readBoolean();
        // The cooldowns are read into a HashMap, so the sender's entry order is not kept on the
        // client.
        cooldowns            = buf.m_236841_(HashMap::new, FriendlyByteBuf::m_130277_, FriendlyByteBuf::m_130242_);
        reversalComboStacks  = buf.m_130242_();
        blinkFallImmune      = buf.readBoolean();
        // A true flag means three doubles for the position follow, then the dimension and a float
        // health; a false flag means no anchor bytes follow.
        if (buf.readBoolean()) {
            // Java evaluates the three readDouble arguments left to right, which matches the x, y,
            // z write order in toBytes.
            Vec3 position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            // Arguments are read in wire order: the position already read, then the dimension,
            // then the health float, as written on the lines that encode the anchor.
            flamesRebornAnchor = new FlamesRebornHandler.RecordedPosition(
                    position,
                    buf.m_236801_(Registries.f_256858_),
                    buf.readFloat());
        } else {
            flamesRebornAnchor = null;
        }
        strainDamage         = buf.readFloat();
        strainInstalments    = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        // The size is written as a four-byte int to match readInt in the decode constructor.
        buf.writeInt(killedEntityTypes.size());
        for (ResourceLocation key : killedEntityTypes) {
            buf.m_130085_(key);
        }
        buf.writeInt(echoPullPityCount);
        buf.writeInt(echoBonusSpellPityCount);
        buf.writeBoolean(echoLostFiftyFifty);
        buf.m_236831_(cooldowns, FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130130_);
        buf.m_130130_(reversalComboStacks);
        buf.writeBoolean(blinkFallImmune);
        buf.writeBoolean(flamesRebornAnchor != null);
        if (flamesRebornAnchor != null) {
            // Position components are written x, y, z, followed by the dimension and then health;
            // the decode constructor reads them back in that order.
            buf.writeDouble(flamesRebornAnchor.position().f_82479_);
            buf.writeDouble(flamesRebornAnchor.position().f_82480_);
            buf.writeDouble(flamesRebornAnchor.position().f_82481_);
            buf.m_236858_(flamesRebornAnchor.dimension());
            buf.writeFloat(flamesRebornAnchor.health());
        }
        buf.writeFloat(strainDamage);
        buf.m_130130_(strainInstalments);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // All ten values reach handleSync in a single queued task, and a null anchor is passed
        // through as null.
        ctx.enqueueWork(() -> ClientStoryProgressionData.handleSync(killedEntityTypes, echoPullPityCount, echoBonusSpellPityCount, echoLostFiftyFifty, cooldowns, reversalComboStacks, blinkFallImmune, flamesRebornAnchor, strainDamage, strainInstalments));
        ctx.setPacketHandled(true);
        return true;
    }
}
