// The start: a plain stand-in for the game and Fabric Loader, which can't run here. It reads each
// fabric.mod.json on the class path and runs its client entrypoints, applies the mods' mixins to
// the stand-in classes they target (a constructor-return inject, as Mixin would), and, as main,
// lists the resource packs, binds and presses the config key, runs one client tick and prints the
// screen that opened.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class ExampleHost {
    /** The K key, which the example binds the config key to. */
    public static final int KEY_K = 75;

    public static void main(String[] args) {
        class_310 client = class_310.method_1551();
        start();
        System.out.println("Config folder: " + FabricLoader.getInstance().getConfigDir());
        System.out.println("Resource packs offered:");
        for (class_3288 p : new class_3283().scanPacks())
            System.out.printf("  %s \"%s\": %s (format %d)%n", p.id, p.title.getString(), p.description, p.packFormat);
        for (class_304 key : KeyBindingHelper.BINDINGS) {
            System.out.printf("Control \"%s\" in \"%s\", bound to K and pressed%n",
                    class_2561.method_43471(key.getTranslationKey()).getString(),
                    class_2561.method_43471(key.getCategory()).getString());
            key.bind(KEY_K);
            key.onKeyPressed(KEY_K);
        }
        client.tick();
        class_437 screen = client.field_1755;
        System.out.println("Screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen != null) for (class_364 child : screen.method_25396())
            if (child instanceof class_339 w) System.out.printf("  [%s] %s%s%n", w.field_22763 ? "active" : "inactive",
                    w.getMessage().getString(), w.getTooltip() == null ? "" : " (" + w.getTooltip().message().getString() + ")");
    }

    /** Runs the client entrypoint of every mod on the class path. */
    public static void start() {
        for (JsonObject mod : mods()) {
            JsonArray entries = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints").getAsJsonArray("client") : null;
            if (entries == null) continue;
            for (JsonElement e : entries) {
                // Only "value" is read and the class is built with its no-argument constructor;
                // the "adapter" key is ignored, and a "Class::member" entry, which Fabric Loader
                // accepts, fails here.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot start " + name, ex);
                }
            }
        }
    }

    /** Applies to the target the constructor-return injects of every mixin that names its class. */
    public static void applyMixins(Object target) {
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement cfgName : mod.getAsJsonArray("mixins")) {
                JsonObject cfg = json(cfgName.isJsonObject() ? cfgName.getAsJsonObject().get("config").getAsString() : cfgName.getAsString());
                List<JsonElement> names = new ArrayList<>();
                for (String side : new String[]{"mixins", "client"})
                    if (cfg.has(side)) cfg.getAsJsonArray(side).forEach(names::add);
                for (JsonElement n : names) {
                    String mixin = cfg.get("package").getAsString() + "." + n.getAsString();
                    if (targets(mixin).contains(target.getClass().getName())) apply(mixin, target);
                }
            }
        }
    }

    private static void apply(String mixinName, Object target) {
        try {
            Class<?> mixin = Class.forName(mixinName);
            var ctor = mixin.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object instance = ctor.newInstance();
            // The mixin is a separate object, not merged into the target as Mixin does: every
            // field of the mixin whose name matches a field of the target's own class is copied in
            // before the injects run and copied back after.
            copyShadows(mixin, target, instance, true);
            for (Method m : mixin.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                // Only methods whose @Inject names exactly "<init>" at RETURN are called, once
                // each here; Mixin would apply every injector it finds.
                if (inject == null || !List.of(inject.method()).contains("<init>")) continue;
                for (At at : inject.at())
                    if (at.value().equals("RETURN")) {
                        m.setAccessible(true);
                        m.invoke(instance, new CallbackInfo(m.getName(), false));
                    }
            }
            copyShadows(mixin, target, instance, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply " + mixinName, e);
        }
    }

    /** Shadow fields stand for the target's own fields: they are copied in before and out after. */
    private static void copyShadows(Class<?> mixin, Object target, Object instance, boolean in) throws ReflectiveOperationException {
        for (Field f : mixin.getDeclaredFields()) {
            Field t;
            try { t = target.getClass().getDeclaredField(f.getName()); } catch (NoSuchFieldException e) { continue; }
            f.setAccessible(true);
            t.setAccessible(true);
            if (in) f.set(instance, t.get(target)); else t.set(target, f.get(instance));
        }
    }

    /** The classes that a mixin's @Mixin names, read from its class file as Mixin reads them. */
    private static List<String> targets(String mixinName) {
        List<String> out = new ArrayList<>();
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations)
                if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
                    for (int i = 0; i < a.values.size(); i += 2)
                        if (a.values.get(i).equals("value"))
                            for (Object t : (List<?>) a.values.get(i + 1)) out.add(((Type) t).getClassName());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + mixinName, e);
        }
        return out;
    }

    private static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL u : Collections.list(ExampleHost.class.getClassLoader().getResources("fabric.mod.json")))
                try (InputStream in = u.openStream()) {
                    mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    private static JsonObject json(String resource) {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }
}
