// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;

/** A config layout: values with defaults, comments and validation, read from a night-config Config once bound. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Config config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Binds the spec to a loaded config; missing or invalid entries get their defaults and the file is saved. */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        boolean changed = false;
        // Keys in the file that no value defines are left in place here, while Forge's correction
        // removes unknown entries.
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (!v.validator.test(raw)) {
                reset(config, v);
                changed = true;
            }
            if (v.comment != null && !v.comment.equals(config.getComment(v.path))) {
                config.setComment(v.path, v.comment);
                changed = true;
            }
        }
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (config.contains(e.getKey()) && !e.getValue().equals(config.getComment(e.getKey()))) {
                config.setComment(e.getKey(), e.getValue());
                changed = true;
            }
        }
        if (changed) save();
    }

    private static <T> void reset(Config config, ConfigValue<T> v) {
        config.set(v.path, v.store(v.getDefault()));
    }

    public void save() {
        if (config instanceof FileConfig f) f.save();
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            current.addAll(path);
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("pop past the root");
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(current);
            p.addAll(split(name));
            return List.copyOf(p);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, range(min, max), comment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, range(min, max), comment));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), () -> defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), comment));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }

        /**
         * Any Number inside the bounds passes here, so an IntValue accepts a stored fraction such
         * as 2.5 and convert truncates it to 2; Forge's range check also requires the value to be
         * of the defined class.
         */
        private static Predicate<Object> range(double min, double max) {
            return o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        final String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = comment;
        }

        /** The stored value; the default until the spec is bound to a config (as Forge does in production). */
        @Override
        public T get() {
            if (spec == null || spec.config == null) return getDefault();
            // The raw entry is read and checked again on every call, while Forge caches the
            // converted value until the config is reloaded.
            Object raw = spec.config.get(path);
            return validator.test(raw) ? convert(raw) : getDefault();
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        Object store(T value) {
            return value;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded");
            spec.config.set(path, store(value));
        }

        public T getDefault() {
            return defaultSupplier.get();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, () -> defaultValue, o -> o instanceof Boolean, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, Predicate<Object> validator, String comment) {
            super(path, () -> defaultValue, validator, comment);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, Predicate<Object> validator, String comment) {
            super(path, () -> defaultValue, validator, comment);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
