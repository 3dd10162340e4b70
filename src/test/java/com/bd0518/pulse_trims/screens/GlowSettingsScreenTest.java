/*
 * Drives the glow settings screen through the Player helpers: each test starts the game fresh,
 * opens the config screen and clicks "Glow Settings...". Cancel and Done both return to the "Pulse
 * Trims" screen, but only Done keeps the slider values, both in memory and in pulse-trims.json.
 */
package com.bd0518.pulse_trims.screens;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GlowSettingsScreenTest {
    @BeforeEach
    void open() throws Exception {
        freshStart();
        openConfig();
        click("Glow Settings...");
    }

    @Test
    void doneSavesTheSlidersAndBackDropsThem() throws Exception {
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        // Sliding to 1 puts the slider at its top, which reads 5.00; after Cancel, glowBoost must
        // still hold its earlier 1.4.
        slide("Brightness", 1);
        assertEquals("Brightness: 5.00", widget("Brightness").getMessage().getString());
        click("Cancel");
        assertEquals(1.4f, cfg.glowBoost);
        assertEquals("Pulse Trims", title());

        click("Glow Settings...");
        slide("Brightness", 1);
        // The slider's midpoint gives a hue of 180.
        slide("Hue Shift", 0.5);
        click("Done");
        assertEquals(5f, cfg.glowBoost);
        assertEquals(180f, cfg.glowHue);
        // The file on disk is checked too, so a change kept only in memory fails.
        assertTrue(Files.readString(CONFIG.resolve("pulse-trims.json")).contains("\"glowBoost\": 5.0"));
        assertEquals("Pulse Trims", title());
    }

    @Test
    void resetPutsTheDefaultsBack() {
        // field_22763 is false while every value is at its default, and turns true once one slider
        // moves away from it.
        assertFalse(widget("Reset").field_22763);
        slide("Red Tint", 1);
        assertTrue(widget("Reset").field_22763);
        click("Done");
        click("Glow Settings...");
        // Reset on a reopened screen restores both the field and the slider label, and field_22763
        // falls back to false.
        click("Reset");
        assertEquals(1f, PulseTrimsConfig.getInstance().glowTintR);
        assertEquals("Red Tint: 1.00", widget("Red Tint").getMessage().getString());
        assertFalse(widget("Reset").field_22763);
    }
}
