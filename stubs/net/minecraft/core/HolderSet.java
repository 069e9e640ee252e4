// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default int m_203632_() { return contents().size(); }
    default Holder<T> m_203662_(int i) { return contents().get(i); }
    default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = contents;
        }

        public TagKey<T> m_205839_() { return key; }
        @Override public List<Holder<T>> contents() { return contents; }
    }
}
