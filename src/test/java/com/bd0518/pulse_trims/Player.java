package com.bd0518.pulse_trims;

import host.ExampleHost;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_4280;
import net.minecraft.class_437;

/** Plays the game through the stand-in host: starts it, opens screens, clicks, slides and types. */
public final class Player {
    public static final class_310 CLIENT = class_310.method_1551();
    public static final Path CONFIG = FabricLoader.getInstance().getConfigDir();

    /** A first start: no settings, styles or pack on disk; the mod starts and its key is bound to K. */
    public static void freshStart() throws Exception {
        Files.deleteIfExists(CONFIG.resolve("pulse-trims.json"));
        deleteTree(CONFIG.resolve("pulse-trims/pack"));
        try (Stream<Path> s = Files.list(PulseTrimsPresetManager.DIR)) {
            for (Path p : s.toList()) Files.delete(p);
        } catch (IOException ignored) {}
        forgetSettings();
        CLIENT.method_1507(null);
        ExampleHost.start();
        PulseTrimsClient.OPEN_CONFIG_KEY.bind(ExampleHost.KEY_K);
    }

    /** Drops the loaded settings, so that the next use loads them from disk. */
    public static void forgetSettings() throws Exception {
        for (String f : List.of("INSTANCE", "snapshot")) {
            Field field = PulseTrimsConfig.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> s = Files.walk(root)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    /** Presses the config key and lets a client tick handle it. */
    public static class_437 openConfig() {
        PulseTrimsClient.OPEN_CONFIG_KEY.onKeyPressed(ExampleHost.KEY_K);
        CLIENT.tick();
        return screen();
    }

    public static class_437 screen() { return CLIENT.field_1755; }

    public static String title() { return screen().getTitle().getString(); }

    private static void render() { screen().method_25394(new class_332(), 0, 0, 0); }

    /** Every widget of the screen, those in its lists included. */
    public static List<class_339> widgets() {
        List<class_339> out = new ArrayList<>();
        collect(screen(), out);
        return out;
    }

    private static void collect(class_364 e, List<class_339> out) {
        if (e instanceof class_339 w) out.add(w);
        if (e instanceof class_4069 p) for (class_364 c : p.method_25396()) collect(c, out);
    }

    /** The widget whose label is the text, or starts with the text and a colon. */
    public static class_339 widget(String label) {
        for (class_339 w : widgets()) {
            String m = w.getMessage().getString();
            if (m.equals(label) || m.startsWith(label + ":")) return w;
        }
        throw new AssertionError("No widget \"" + label + "\" on " + title());
    }

    public static void click(String label) { clickAt(widget(label), 0.5); }

    /** Moves the slider to a point from 0 (left) to 1 (right). */
    public static void slide(String label, double at) { clickAt(widget(label), at); }

    /** Scrolls the widget's row into view as the player would, then clicks at that point of it. */
    public static void clickAt(class_339 w, double at) {
        for (class_364 c : screen().method_25396())
            if (c instanceof class_350<?> list) for (var entry : list.method_25396())
                if (entry instanceof class_4069 p && p.method_25396().contains(w)) centre(list, entry);
        render();
        screen().method_25402(w.method_46426() + 4 + at * (w.getWidth() - 8), w.method_46427() + 1, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void centre(class_350 list, Object entry) { list.method_25324((class_350.class_351) entry); }

    /** Clicks the row of the style list that shows this name. */
    public static void clickEntry(String name) {
        for (class_364 c : screen().method_25396())
            if (c instanceof class_4280<?> list) for (var e : list.method_25396())
                if (e.method_37006().getString().equals(name)) {
                    centre(list, e);
                    screen().method_25402(screen().field_22789 / 2.0, list.getRowTop(list.method_25396().indexOf(e)) + 2, 0);
                    return;
                }
        throw new AssertionError("No style \"" + name + "\" on " + title());
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) screen().method_25400(c, 0);
    }

    public static void key(int code) { screen().method_25404(code, 0, 0); }
}
