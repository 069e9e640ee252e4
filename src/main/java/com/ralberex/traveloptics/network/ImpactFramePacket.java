/*
 * Sends an ordered list of impact frames to ImpactFrameHandler.trigger. toBytes writes the list
 * size with m_130130_ and then each Frame's eight fields. The buffer constructor reads the size
 * with m_130242_ and builds that many Frames from the buffer, so list order is kept. Frames are
 * created with Frame.of and adjusted through chained setters that each return the same Frame.
 */
package com.ralberex.traveloptics.network;

import com.ralberex.traveloptics.shaders.ImpactFrameHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ImpactFramePacket {
    private final List<Frame> frames;

    public ImpactFramePacket(List<Frame> frames) {
        this.frames = frames;
    }

    /**
     * The size read here sets both the ArrayList capacity and the loop count. With a size of 0,
     * the handler receives an empty list.
     */
    public ImpactFramePacket(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        this.frames = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.frames.add(new Frame(buf));
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.frames.size());
        for (Frame frame : this.frames) {
            frame.write(buf);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ImpactFrameHandler.trigger(this.frames));
        context.setPacketHandled(true);
        return true;
    }

    public static class Frame {
        private final int highlight;
        private final int shadow;
        /**
         * These defaults apply to a Frame made by of until a setter changes them: threshold 0.5,
         * softness 0.05, effectMix 1.0, and 0 for the other three.
         */
        private float threshold = 0.5F;
        private float softness = 0.05F;
        private float colorBleed = 0.0F;
        private float aberration = 0.0F;
        private float streak = 0.0F;
        private float effectMix = 1.0F;

        private Frame(int highlight, int shadow) {
            this.highlight = highlight;
            this.shadow = shadow;
        }

        public static Frame of(int highlight, int shadow) {
            return new Frame(highlight, shadow);
        }

        /**
         * Reads highlight and shadow as ints and then six floats, in the same order write emits
         * them, so every default is replaced by the received value.
         */
        Frame(FriendlyByteBuf buf) {
            this.highlight = buf.readInt();
            this.shadow = buf.readInt();
            this.threshold = buf.readFloat();
            this.softness = buf.readFloat();
            this.colorBleed = buf.readFloat();
            this.aberration = buf.readFloat();
            this.streak = buf.readFloat();
            this.effectMix = buf.readFloat();
        }

        void write(FriendlyByteBuf buf) {
            buf.writeInt(this.highlight);
            buf.writeInt(this.shadow);
            buf.writeFloat(this.threshold);
            buf.writeFloat(this.softness);
            buf.writeFloat(this.colorBleed);
            buf.writeFloat(this.aberration);
            buf.writeFloat(this.streak);
            buf.writeFloat(this.effectMix);
        }

        /**
         * Each setter mutates this Frame and returns it. A Frame changed after being added to a
         * list therefore changes that list entry too.
         */
        public Frame threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Frame softness(float softness) {
            this.softness = softness;
            return this;
        }

        public Frame colorBleed(float colorBleed) {
            this.colorBleed = colorBleed;
            return this;
        }

        public Frame aberration(float aberration) {
            this.aberration = aberration;
            return this;
        }

        public Frame streak(float streak) {
            this.streak = streak;
            return this;
        }

        public Frame effectMix(float effectMix) {
            this.effectMix = effectMix;
            return this;
        }

        public int highlight() {
            return this.highlight;
        }

        public int shadow() {
            return this.shadow;
        }

        public float threshold() {
            return this.threshold;
        }

        public float softness() {
            return this.softness;
        }

        public float colorBleed() {
            return this.colorBleed;
        }

        public float aberration() {
            return this.aberration;
        }

        public float streak() {
            return this.streak;
        }

        public float effectMix() {
            return this.effectMix;
        }
    }
}
