// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        /**
         * Drops the key, which the game's named set keeps.
         */
        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.contents = contents;
        }

        @Override public List<Holder<T>> contents() { return contents; }
    }
}
