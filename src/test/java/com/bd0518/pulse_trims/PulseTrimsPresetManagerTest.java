/*
 * Exercises PulseTrimsPresetManager's static preset list against the style folder DIR. Each test
 * begins with loadAll(), which rebuilds the list from the built-in styles and the JSON files in
 * DIR. Tests then change files either through the manager's create, update and delete calls or by
 * writing JSON directly, and reload to see what the list holds. Afterwards every file named in
 * FILES is deleted and the list reloaded, so no file a test wrote carries over to the next test.
 */
package com.bd0518.pulse_trims;

import static com.bd0518.pulse_trims.PulseTrimsPresetManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig.Preset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PulseTrimsPresetManagerTest {
    /**
     * Every file name a test here may write: cleanUp deletes exactly these, so a test that writes
     * any other name leaves its file behind. "Breathing" and "Heartbeat" are overrides of
     * built-ins, not new styles.
     */
    private static final List<String> FILES = List.of("Breathing", "Heartbeat", "Test Custom", "Test Broken",
            "Test A", "Test B", "Test Outside");

    @BeforeEach
    void load() { loadAll(); }

    @AfterEach
    void cleanUp() throws Exception {
        for (String n : FILES) Files.deleteIfExists(DIR.resolve(n + ".json"));
        // Reloading after the deletes drops the overrides and custom styles from the static list,
        // which later tests would otherwise still see.
        loadAll();
    }

    private static Preset find(String name) {
        // Gives null when no style has that name, which the delete checks depend on.
        return getPresets().stream().filter(p -> p.name.equals(name)).findFirst().orElse(null);
    }

    private static void writeFile(String name, Preset p) throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve(name + ".json"), PulseTrimsConfig.GSON.toJson(p));
    }

    @Test
    void loadAllReadsBuiltinsTheirOverridesAndCustomFiles() throws Exception {
        Preset override = PulseTrimsPresetManager.clone(find("Breathing"));
        override.boost = 3.5f;
        writeFile("Breathing", override);
        // The file name, not the name inside the JSON, becomes the style's name: the list shows
        // "Test Custom" with speed 123, never "Name In File".
        writeFile("Test Custom", Preset.builder("Name In File").speed(123f).build());
        // A file that doesn't parse is left out of the list without failing the rest of the load.
        Files.writeString(DIR.resolve("Test Broken.json"), "{ not json");
        loadAll();

        List<String> names = getPresets().stream().map(p -> p.name).toList();
        // Only the first five entries are pinned, so whatever follows them, the custom file
        // included, may come in any order.
        assertEquals(List.of("Classic Pulse", "Breathing", "Cyberpunk", "Dark-Only Pulse", "Heartbeat"),
                names.subList(0, 5));
        assertEquals(3.5f, find("Breathing").boost);
        assertEquals(123f, find("Test Custom").speed);
        assertFalse(names.contains("Test Broken"));
        assertFalse(names.contains("Name In File"));

        // The first built-in is PulseTrimsConfig's defaults: applying it leaves a fresh config as it was.
        PulseTrimsConfig cfg = new PulseTrimsConfig();
        cfg.applyPreset(getPresets().get(0));
        assertEquals(PulseTrimsConfig.GSON.toJson(new PulseTrimsConfig()), PulseTrimsConfig.GSON.toJson(cfg));
        // A custom style's factory values are the first built-in's, under its own name.
        Preset factory = loadFactory(find("Test Custom"));
        assertEquals("Test Custom", factory.name);
        assertTrue(factory.contentEquals(getPresets().get(0)));
    }

    @Test
    void createRenameAndDeleteKeepFilesAndListInStep() {
        Preset p = PulseTrimsPresetManager.clone(getPresets().get(0));
        p.name = "Test A";
        createPreset(p);
        assertTrue(Files.exists(DIR.resolve("Test A.json")));
        assertTrue(isNameDuplicate("Test A"));

        Preset edited = find("Test A");
        edited.name = "Test B";
        edited.speed = 500f;
        // The second argument is the old name, so the rename removes Test A.json; the reload after
        // it proves that the new file on disk holds speed 500, not just the entry in memory.
        updatePreset(edited, "Test A");
        assertFalse(Files.exists(DIR.resolve("Test A.json")));
        assertFalse(isNameDuplicate("Test A"));
        loadAll();
        assertEquals(500f, find("Test B").speed);

        deletePreset("Test B");
        assertFalse(Files.exists(DIR.resolve("Test B.json")));
        assertNull(find("Test B"));
        // Deleting a built-in does nothing: it stays in the list.
        deletePreset("Classic Pulse");
        assertNotNull(find("Classic Pulse"));
    }

    @Test
    void builtinOverrideIsSavedThenReset() {
        Preset hb = find("Heartbeat");
        // The values in code, taken before hb, the entry in the list, is edited in place.
        Preset code = loadFactory(hb);
        hb.boost = 4.5f;
        saveBuiltinCustom("Heartbeat", hb);
        assertTrue(Files.exists(DIR.resolve("Heartbeat.json")));
        loadAll();
        assertEquals(4.5f, find("Heartbeat").boost);
        // Even with the override loaded, loadFactory still gives the values in code, not the 4.5
        // boost.
        assertTrue(loadFactory(find("Heartbeat")).contentEquals(code));

        deleteBuiltinCustom("Heartbeat");
        assertFalse(Files.exists(DIR.resolve("Heartbeat.json")));
        // The entry in memory is restored at once, and the reload after it shows that no file
        // brings the override back.
        assertTrue(find("Heartbeat").contentEquals(code));
        loadAll();
        assertTrue(find("Heartbeat").contentEquals(code));
    }

    @Test
    void drainDirtyReportsAnOutsideChangeOnce() throws Exception {
        startWatching();
        Thread.sleep(200);
        // Clears any flag raised by earlier file changes, so the true found below comes from this
        // test's move.
        drainDirty();
        // Written beside DIR and then moved in atomically, so the .json appears in the folder
        // complete in one step.
        Path tmp = Files.writeString(DIR.resolveSibling("Test Outside.tmp"), "{}");
        Files.move(tmp, DIR.resolve("Test Outside.json"), StandardCopyOption.ATOMIC_MOVE);
        long deadline = System.currentTimeMillis() + 5000;
        boolean dirty = false;
        // The watcher reports on its own thread, so the flag is polled for up to five seconds.
        while (!dirty && System.currentTimeMillis() < deadline) {
            dirty = drainDirty();
            Thread.sleep(20);
        }
        assertTrue(dirty);
        // Reading the flag resets it: a second drain with no new change gives false.
        assertFalse(drainDirty());
    }
}
