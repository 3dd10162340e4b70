package com.bd0518.pulse_trims;

import com.bd0518.pulse_trims.PulseTrimsConfig.Preset;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import static com.bd0518.pulse_trims.PulseTrimsClient.LOGGER;

/**
 * Styles: five built-ins defined here, each replaced by an override file of its own name when the
 * folder holds one, then every other *.json in the folder as a custom style. A style's name is its
 * file's name less ".json".
 */
public class PulseTrimsPresetManager {
    public static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("pulse-trims/presets");
    private static final List<Preset> PRESETS = new ArrayList<>();
    private static final AtomicBoolean DIRTY = new AtomicBoolean();
    private static Thread watcher;

    // The first one holds PulseTrimsConfig's field defaults: Reset and "at default" rely on it.
    private static final List<Preset> BUILTINS = List.of(
            Preset.builder("Classic Pulse").speed(7600f).curve(2.2f).boost(1.4f)
                    .tintR(1f).tintG(1f).tintB(1f).saturation(1f).rippleMode("none").build(),
            Preset.builder("Breathing").speed(2500f).curve(1.5f).boost(1.3f)
                    .tintR(1f).tintG(1f).tintB(1f).saturation(1f).rippleMode("none").darkFloor(0.1f).build(),
            Preset.builder("Cyberpunk").speed(15000f).waveform("triangle").curve(2.5f).boost(2f)
                    .ripple(8f).rippleMode("diagonal").tintR(1.6f).tintG(0.6f).tintB(2f).saturation(1.5f)
                    .chromaShift(0.5f).chromaRatioG(0.33f).chromaRatioB(0.66f).noise(0.1f).noiseSpeed(8f).build(),
            Preset.builder("Dark-Only Pulse").speed(7600f).curve(2.2f).boost(1f)
                    .tintR(1f).tintG(1f).tintB(1f).saturation(1f).rippleMode("none").darkFloor(0.6f).build(),
            Preset.builder("Heartbeat").speed(7600f).curve(3f).boost(2f)
                    .tintR(1.4f).tintG(0.8f).tintB(0.8f).saturation(1.2f).rippleMode("none")
                    .flashCount(2).pauseLength(0.5f).burstFade(0.3f).flashFreq(70f).build());

    /** Clears and refills the live list; a file that can't be read is skipped with a log line. */
    public static void loadAll() {
        PRESETS.clear();
        try { Files.createDirectories(DIR); }
        catch (IOException e) { LOGGER.error("Failed to create styles folder", e); }
        for (Preset b : BUILTINS) {
            Path f = DIR.resolve(b.name + ".json");
            Preset o = Files.exists(f) ? read(f) : null;
            PRESETS.add(o != null ? o : clone(b));
        }
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(DIR, "*.json")) {
            for (Path f : ds) if (!isBuiltin(fname(f))) files.add(f);
        } catch (IOException e) { LOGGER.error("Failed to list styles folder", e); }
        files.sort(null);
        for (Path f : files) {
            Preset p = read(f);
            if (p != null) PRESETS.add(p);
        }
    }

    private static Preset read(Path f) {
        try {
            Preset p = PulseTrimsConfig.GSON.fromJson(Files.readString(f), Preset.class);
            if (p == null) throw new IOException("empty file");
            p.name = fname(f);
            return p;
        } catch (Exception e) {
            LOGGER.warn("Skipping unreadable style {}", f, e);
            return null;
        }
    }

    private static void write(String name, Preset p) {
        try {
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve(name + ".json"), PulseTrimsConfig.GSON.toJson(p));
        } catch (IOException e) { LOGGER.error("Failed to save style {}", name, e); }
    }

    private static void delete(String name) {
        try { Files.deleteIfExists(DIR.resolve(name + ".json")); }
        catch (IOException e) { LOGGER.error("Failed to delete style {}", name, e); }
    }

    /** Puts p in place of the entry that is p or is named oldName, or at the end. */
    private static void put(Preset p, String oldName) {
        for (int i = 0; i < PRESETS.size(); i++)
            if (PRESETS.get(i) == p || PRESETS.get(i).name.equals(oldName)) { PRESETS.set(i, p); return; }
        PRESETS.add(p);
    }

    public static List<Preset> getPresets() { return PRESETS; }

    /** Any change in the folder marks the list dirty; a second call starts no second thread. */
    public static synchronized void startWatching() {
        if (watcher != null) return;
        try {
            Files.createDirectories(DIR);
            WatchService ws = DIR.getFileSystem().newWatchService();
            DIR.register(ws, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
                    StandardWatchEventKinds.ENTRY_MODIFY);
            watcher = new Thread(() -> {
                try {
                    while (true) {
                        WatchKey key = ws.take();
                        key.pollEvents();
                        DIRTY.set(true);
                        if (!key.reset()) return;
                    }
                } catch (InterruptedException ignored) {}
            }, "pulse-trims-style-watcher");
            watcher.setDaemon(true);
            watcher.start();
        } catch (IOException e) { LOGGER.error("Failed to watch styles folder", e); }
    }

    public static boolean drainDirty() { return DIRTY.getAndSet(false); }

    public static String fname(Path p) {
        String n = p.getFileName().toString();
        return n.endsWith(".json") ? n.substring(0, n.length() - 5) : n;
    }

    public static Preset clone(Preset p) { return p.toBuilder().build(); }

    public static boolean isBuiltin(String name) {
        for (Preset b : BUILTINS) if (b.name.equals(name)) return true;
        return false;
    }

    /** A built-in's name or a saved style's file; a name only an unsaved entry carries is no clash. */
    public static boolean isNameDuplicate(String name) {
        return isBuiltin(name) || Files.exists(DIR.resolve(name + ".json"));
    }

    /** Built-ins by translation key (lower case, other runs as _), custom names as they are. */
    public static class_2561 presetDisplayName(String name) {
        return isBuiltin(name)
                ? class_2561.method_43471("pulse-trims.preset." + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_"))
                : class_2561.method_43470(name);
    }

    public static void createPreset(Preset p) {
        write(p.name, p);
        put(p, p.name);
    }

    /** Saves p under its name; a renamed style's old file goes. */
    public static void updatePreset(Preset p, String oldName) {
        if (!p.name.equals(oldName)) delete(oldName);
        write(p.name, p);
        put(p, oldName);
    }

    /** Built-ins are never deleted. */
    public static void deletePreset(String name) {
        if (isBuiltin(name)) return;
        delete(name);
        PRESETS.removeIf(p -> p.name.equals(name));
    }

    public static void saveBuiltinCustom(String name, Preset p) {
        write(name, p);
        put(p, name);
    }

    /** Drops the override file; the list gets the code values back. */
    public static void deleteBuiltinCustom(String name) {
        delete(name);
        for (Preset b : BUILTINS) if (b.name.equals(name)) put(clone(b), name);
    }

    /** A built-in's code values; a custom style gets the first built-in's values under its own name. */
    public static Preset loadFactory(Preset p) {
        for (Preset b : BUILTINS) if (b.name.equals(p.name)) return clone(b);
        Preset f = clone(BUILTINS.get(0));
        f.name = p.name;
        return f;
    }
}
