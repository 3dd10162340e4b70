/*
 * Tests the main "Pulse Trims" config screen through the Player helpers, starting each test from
 * freshStart. A mode change is saved when Done is pressed, but the shader files and the resource
 * reload change only after the follow-up question is answered with Apply. Reset and Cancel are
 * checked against the config object, and each link must go through a confirm screen before its URL
 * is opened.
 */
package com.bd0518.pulse_trims.screens;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_156;
import net.minecraft.class_407;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PulseTrimsConfigScreenTest {
    /**
     * The fragment shader the generator writes for a mode other than off; whether it exists shows
     * whether the new mode has been applied yet.
     */
    private static final Path FSH = CONFIG.resolve("pulse-trims/pack/assets/minecraft/shaders/core/rendertype_armor_cutout_no_cull.fsh");

    @BeforeEach
    void start() throws Exception { freshStart(); }

    @Test
    void modeChangeIsSavedAndAppliedAfterConfirm() throws Exception {
        openConfig();
        // Two clicks take the fresh mode to Off.
        click("Mode");
        click("Mode");
        assertEquals("Mode: Off", widget("Mode").getMessage().getString());
        click("Done");
        assertTrue(Files.readString(CONFIG.resolve("pulse-trims.json")).contains("\"mode\": \"off\""));
        // Cancel on the question leaves the saved mode in the file but does not apply it, so the
        // shader file is still there.
        click("Cancel");                       // the question returns to the config screen
        assertEquals("Pulse Trims", title());
        assertTrue(Files.exists(FSH));
        // The reload count is taken now so the test can show that Apply reloads resources exactly
        // once.
        int reloads = CLIENT.resourceReloads;
        click("Done");
        click("Apply");
        assertFalse(Files.exists(FSH));        // off: the game's own shader applies
        assertEquals(reloads + 1, CLIENT.resourceReloads);
        assertNull(screen());

        openConfig();                          // no change since it opened: Done asks nothing
        click("Done");
        assertNull(screen());
    }

    @Test
    void resetAppliesTheFirstStyleAndBackLeavesTheModeUnsaved() {
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        // Set directly and not saved, so field_22763 is true as soon as the screen opens.
        cfg.activePreset = "Heartbeat";
        cfg.flashCount = 2;
        openConfig();
        assertTrue(widget("Reset").field_22763);
        click("Reset");
        assertEquals("Classic Pulse", cfg.activePreset);
        assertEquals(0, cfg.flashCount);
        assertFalse(widget("Reset").field_22763);
        assertEquals("Style: Classic Pulse", widget("Style").getMessage().getString());
        click("Mode");
        assertTrue(widget("Reset").field_22763);
        click("Cancel");
        assertNull(screen());
        // Cancel drops the Mode click made after Reset, so mode stays "pulse".
        assertEquals("pulse", cfg.mode);
    }

    @Test
    void linksAskBeforeOpening() {
        openConfig();
        for (String link : new String[]{"Pulse Trims", "By ExampleAuthor", "Report an issue on GitHub.", "Join the community on Discord."}) {
            click(link);
            // The confirm screen, a class_407, holds the URL; Open must add that same URL as the
            // last entry of opened and return to the config screen.
            String url = ((class_407) screen()).url;
            click("Open");
            assertEquals(url, class_156.method_668().opened.get(class_156.method_668().opened.size() - 1));
            assertEquals("Pulse Trims", title());
        }
    }
}
