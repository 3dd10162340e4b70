// Stand-in for Minecraft's ResourcePackProfile: a pack on offer, with what its pack.mcmeta says.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

public class class_3288 {
    public final String id;
    public final class_2561 title;
    public final boolean alwaysEnabled;
    public final String description;
    public final int packFormat;

    private class_3288(String id, class_2561 title, boolean alwaysEnabled, String description, int packFormat) {
        this.id = id;
        this.title = title;
        this.alwaysEnabled = alwaysEnabled;
        this.description = description;
        this.packFormat = packFormat;
    }

    /** The profile, or null when the pack's pack.mcmeta can't be read. */
    public static class_3288 method_45275(String id, class_2561 title, boolean alwaysEnabled,
                                          Function<String, class_3259> factory, class_3264 type,
                                          class_3289 position, class_5352 source) {
        class_3259 pack = factory.apply(id);
        try (InputStream in = pack.openRoot("pack.mcmeta")) {
            JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("pack");
            // The description is read only as a plain string, so a JSON text object there makes
            // this stub return null, whereas the game reads it as a text component.
            return new class_3288(id, title, alwaysEnabled, meta.get("description").getAsString(),
                    meta.get("pack_format").getAsInt());
        } catch (Exception e) {
            return null;
        }
    }

    public enum class_3289 {
        field_14280 // TOP
    }
}
