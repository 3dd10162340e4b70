// Stand-in for Minecraft's Text: literal or translatable, with appended parts. Keys are resolved
// from assets/<mod id>/lang/en_us.json of each fabric.mod.json on the class path; a missing key
// reads as the key itself, as in the game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    public static class_2561 method_43473() { return method_43470(""); }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /**
     * The formatting is dropped and the text comes back unchanged, whereas the game's text applies
     * it to its style before returning itself.
     */
    public class_2561 method_27692(class_124 formatting) { return this; }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (literal != null) sb.append(literal);
        else {
            Object[] resolved = args.clone();
            for (int i = 0; i < resolved.length; i++)
                if (resolved[i] instanceof class_2561 t) resolved[i] = t.getString();
            sb.append(String.format(language().getOrDefault(key, key), resolved));
        }
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            ClassLoader cl = class_2561.class.getClassLoader();
            for (URL mod : Collections.list(cl.getResources("fabric.mod.json"))) {
                String id;
                try (InputStream in = mod.openStream()) {
                    id = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                            .get("id").getAsString();
                }
                try (InputStream in = cl.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in != null) language.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }
}
