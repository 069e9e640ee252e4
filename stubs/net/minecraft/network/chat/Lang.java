// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** en_us translations read from assets/<ns>/lang/en_us.json on the classpath; ns is tried from the key's segments. */
final class Lang {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    static synchronized String get(String key) {
        load("minecraft");
        for (String seg : key.split("\\.")) load(seg);
        return TABLE.get(key);
    }

    private static void load(String ns) {
        if (ns.isEmpty() || !LOADED.add(ns)) return;
        try (InputStream in = Lang.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
            if (in == null) return;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                TABLE.putIfAbsent(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception ignored) {
            // an unreadable lang file leaves keys untranslated
        }
    }

    /** Renders the translation with %s / %n$s args; with none loaded, the key followed by its args: "key(a, b)". */
    static void format(String key, Object[] args, Style style, BiConsumer<Style, String> out) {
        String pattern = get(key);
        // An unknown key renders as the key with its args in parentheses; the game uses the key
        // itself as the pattern, so args show only where the key holds %s.
        if (pattern == null) {
            StringBuilder sb = new StringBuilder(key.replace("%", "%%"));
            for (int i = 0; i < args.length; i++) sb.append(i == 0 ? "(" : ", ").append("%s").append(i == args.length - 1 ? ")" : "");
            pattern = sb.toString();
        }
        Matcher m = ARG.matcher(pattern);
        int last = 0, next = 0;
        while (m.find()) {
            if (m.start() > last) out.accept(style, pattern.substring(last, m.start()));
            last = m.end();
            if (m.group(2).equals("%")) { out.accept(style, "%"); continue; }
            // An index past the args renders nothing and %d is accepted; the game treats both, and
            // any conversion other than s and %, as a format error.
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i >= 0 && i < args.length ? args[i] : null;
            if (a instanceof Component c) c.visit(style, out);
            else if (a != null) out.accept(style, String.valueOf(a));
        }
        if (last < pattern.length()) out.accept(style, pattern.substring(last));
    }
}
