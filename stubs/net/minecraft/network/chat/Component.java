// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style m_7383_();

    List<Component> m_7360_();

    /**
     * Accepts only MutableComponent and deep-copies the siblings; the game's copy works for any
     * Component and puts the same sibling components in a new list.
     */
    default MutableComponent m_6881_() { return ((MutableComponent) this).copyDeep(); }

    default FormattedCharSequence m_7532_() { return FormattedCharSequence.of(this); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent translatable(String key) { return m_237115_(key); }

    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }

    /** JSON form as vanilla writes it: text/translate/with, style fields, extra. */
    class Serializer {
        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }

        public static MutableComponent m_130701_(String json) { return fromJsonTree(JsonParser.parseString(json)); }

        /**
         * Writes only text or translate with its args, the colour, the five flags and extra; the
         * game also writes click and hover events, insertion and font.
         */
        static JsonElement toJsonTree(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) with.add(a instanceof Component ac ? toJsonTree(ac) : new com.google.gson.JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            }
            Style s = m.m_7383_();
            if (s.color != null) o.addProperty("color", s.color.m_131274_());
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (!m.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : m.m_7360_()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        static MutableComponent fromJsonTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement x : e.getAsJsonArray()) { if (first == null) first = fromJsonTree(x); else first.m_7220_(fromJsonTree(x)); }
                // An empty array gives an empty literal here; the game throws a
                // JsonParseException.
                return first == null ? m_237119_() : first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJsonTree(with.get(i));
                }
                m = m_237110_(o.get("translate").getAsString(), args);
            } else m = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            Style s = Style.f_131099_;
            if (o.has("color")) s = s.m_131148_(TextColor.m_131268_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            m.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) m.m_7220_(fromJsonTree(x));
            return m;
        }
    }
}
