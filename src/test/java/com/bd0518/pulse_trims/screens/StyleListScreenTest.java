/*
 * Tests the style list screen opened from the config screen's Style button. Setup writes a custom
 * style Mine.json holding only speed and waveform, reloads the presets and opens the list, so
 * every test sees the built-ins plus Mine. Choosing, deleting, copying, importing and opening the
 * folder are each checked against the config object, the files in PulseTrimsPresetManager.DIR and
 * pulse-trims.json on disk. The helper saved reads that file each time, so a change kept only in
 * memory fails it.
 */
package com.bd0518.pulse_trims.screens;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig;
import com.bd0518.pulse_trims.PulseTrimsPresetManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_156;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StyleListScreenTest {
    private final PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();

    @BeforeEach
    void start() throws Exception {
        freshStart();
        // The test that picks Mine expects its speed of 123 to reach the config.
        Files.writeString(PulseTrimsPresetManager.DIR.resolve("Mine.json"), "{\"speed\": 123.0, \"waveform\": \"sin\"}");
        PulseTrimsPresetManager.loadAll();
        openConfig();
        click("Style");
    }

    private boolean saved(String text) throws Exception {
        return Files.readString(CONFIG.resolve("pulse-trims.json")).contains(text);
    }

    @Test
    void pickingAStyleAndConfirmingAppliesAndSavesIt() throws Exception {
        clickEntry("Breathing");
        // Done applies the choice, saves it and returns to the config screen, whose Style button
        // now names it.
        click("Done");
        assertEquals("Breathing", PulseTrimsConfig.getInstance().activePreset);
        assertTrue(saved("\"activePreset\": \"Breathing\""));
        assertEquals("Style: Breathing", widget("Style").getMessage().getString());

        click("Style");
        clickEntry("Mine");
        clickEntry("Mine");                    // a double click confirms
        assertEquals(123f, PulseTrimsConfig.getInstance().speed);
        assertTrue(saved("\"activePreset\": \"Mine\""));

        click("Style");
        clickEntry("Heartbeat");
        key(257);                              // so does Enter
        // Heartbeat's values set flashCount to 2, which shows the Enter key applied it.
        assertEquals(2, PulseTrimsConfig.getInstance().flashCount);
    }

    @Test
    void deleteAsksFirstRefusesBuiltinsAndFallsBackToTheFirstStyle() throws Exception {
        clickEntry("Cyberpunk");
        // field_22763 is false for a built-in, so built-ins can't be deleted from here.
        assertFalse(widget("Delete").field_22763);
        clickEntry("Mine");
        // Mine is made the active style and saved first, so deleting it forces the fallback
        // checked below.
        click("Done");
        click("Style");
        click("Delete");
        // Cancel on the question keeps both the file and the list screen.
        click("Cancel");
        assertEquals("Styles", title());
        assertTrue(Files.exists(PulseTrimsPresetManager.DIR.resolve("Mine.json")));
        click("Delete");
        // The second Delete is the question's own button.
        click("Delete");
        assertFalse(Files.exists(PulseTrimsPresetManager.DIR.resolve("Mine.json")));
        // The active style is gone, so activePreset falls back to the first style and that change
        // is saved too.
        assertEquals("Classic Pulse", PulseTrimsConfig.getInstance().activePreset);
        assertTrue(saved("\"activePreset\": \"Classic Pulse\""));
        // clickEntry throws AssertionError when no entry has that label, which shows that Mine has
        // left the list.
        assertThrows(AssertionError.class, () -> clickEntry("Mine"));
    }

    @Test
    void copyPutsTheStyleOnTheClipboard() {
        clickEntry("Heartbeat");
        click("Copy");
        var copied = PulseTrimsConfig.GSON.fromJson(CLIENT.field_1774.method_1460(), PulseTrimsConfig.Preset.class);
        assertEquals("Heartbeat", copied.name);
        // Entry 4 is Heartbeat in the built-in order that the preset manager test pins.
        assertTrue(copied.contentEquals(PulseTrimsPresetManager.getPresets().get(4)));
    }

    @Test
    void importCopiesThePickedFilesWithNumberedNamesOnAClash() throws Exception {
        Path picks = Files.createDirectories(CONFIG.resolve("import"));
        try {
            Files.writeString(picks.resolve("Mine.json"), "{\"speed\": 456.0}");
            Files.writeString(picks.resolve("Other.json"), "{\"speed\": 789.0}");
            click("Import...");
            // A clash never overwrites: the existing Mine.json keeps its text and the import goes
            // to "Mine (1)".
            assertEquals("{\"speed\": 123.0, \"waveform\": \"sin\"}", Files.readString(PulseTrimsPresetManager.DIR.resolve("Mine.json")));
            assertEquals("{\"speed\": 456.0}", Files.readString(PulseTrimsPresetManager.DIR.resolve("Mine (1).json")));
            // Importing the same picks again: Mine (1) now exists, so Mine takes the next number,
            // (2), and Other clashes with the Other.json from the first import, giving Other (1).
            click("Import...");
            assertTrue(Files.exists(PulseTrimsPresetManager.DIR.resolve("Mine (2).json")));
            assertTrue(Files.exists(PulseTrimsPresetManager.DIR.resolve("Other (1).json")));
        } finally {
            // The picks folder is removed even when an assertion fails.
            deleteTree(picks);
        }
    }

    @Test
    void openFolderHandsTheStylesFolderToTheDesktop() {
        click("Open Styles Folder");
        var opened = class_156.method_668().opened;
        // The last entry handed to opened is DIR as a string.
        assertEquals(PulseTrimsPresetManager.DIR.toString(), opened.get(opened.size() - 1));
    }

    @Test
    void aFileAddedOutsideShowsUpWhenTheListNextOpens() throws Exception {
        click("Done");
        // The file is written while the list is closed, so it can only show up through the folder
        // watcher.
        Files.writeString(PulseTrimsPresetManager.DIR.resolve("Outside.json"), "{\"speed\": 1.0}");
        long deadline = System.currentTimeMillis() + 5000;
        // The watcher reports on its own thread, so the list is reopened until the entry appears,
        // for up to five seconds.
        while (true) {
            click("Style");
            try { clickEntry("Outside"); return; }
            catch (AssertionError e) { if (System.currentTimeMillis() > deadline) throw e; }
            // Done closes the list, so the next Style click opens it anew and its entries are read
            // again.
            click("Done");
            Thread.sleep(100);
        }
    }
}
