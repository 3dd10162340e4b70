/*
 * Tests settings behaviour on the config singleton and on presets. This covers which changes count
 * as needing a reload in each mode, how a missing, broken or partial file loads, how clamp bounds
 * values, and which fields contentEquals compares. Each test resets the loaded instance so the
 * next one reads from disk afresh.
 */
package com.bd0518.pulse_trims;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig.Preset;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PulseTrimsConfigTest {
    private static final Path FILE = CONFIG.resolve("pulse-trims.json");

    @AfterEach
    void cleanUp() throws Exception {
        Files.deleteIfExists(FILE);
        forgetSettings();
    }

    @Test
    void needsReloadOnlyForWhatTheModeUses() throws Exception {
        // Clears any instance or snapshot a previous test left, so needsReload starts without a
        // snapshot.
        forgetSettings();
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        cfg.speed = 1;
        assertFalse(cfg.needsReload());        // no snapshot yet
        PulseTrimsConfig.takeSnapshot();
        cfg.glowBoost = 3;
        assertFalse(cfg.needsReload());        // pulse mode ignores the glow
        cfg.hue = 90;
        assertTrue(cfg.needsReload());
        cfg.mode = "glow";
        PulseTrimsConfig.takeSnapshot();
        cfg.hue = 0;
        assertFalse(cfg.needsReload());        // glow mode ignores the pulse
        cfg.glowHue = 90;
        assertTrue(cfg.needsReload());
        // In off mode, neither the pulse nor the glow values count, so only the mode change below
        // makes a difference.
        cfg.mode = "off";
        PulseTrimsConfig.takeSnapshot();
        cfg.glowHue = 0;
        assertFalse(cfg.needsReload());
        cfg.mode = "pulse";
        assertTrue(cfg.needsReload());         // a mode change alone is enough
    }

    @Test
    void aMissingFileIsCreatedWithDefaultsAndABrokenOneGivesDefaults() throws Exception {
        forgetSettings();
        Files.deleteIfExists(FILE);
        // 7600 is Classic Pulse's speed, the first built-in, whose values match the field
        // defaults. Reading the instance also creates the file.
        assertEquals(7600f, PulseTrimsConfig.getInstance().speed);
        assertTrue(Files.readString(FILE).contains("\"activePreset\": \"Classic Pulse\""));

        // A broken file yields defaults in memory and stays untouched on disk.
        Files.writeString(FILE, "{ broken");
        forgetSettings();
        assertEquals("pulse", PulseTrimsConfig.getInstance().mode);
        assertEquals("{ broken", Files.readString(FILE));

        Files.writeString(FILE, "{\"speed\": 9.0}");
        forgetSettings();
        assertEquals(9f, PulseTrimsConfig.getInstance().speed);
        assertEquals("sin", PulseTrimsConfig.getInstance().waveform);   // absent keys keep their defaults
    }

    @Test
    void clampKeepsEveryValueInItsRange() {
        // Hue 400 comes down to 360, flashCount 11 to 10, and ripple -40 up to -30. Speed and
        // noiseSpeed, left unset here, come out at 1 and 0.1.
        Preset p = Preset.builder("x").hue(400).flashCount(11).ripple(-40).build();
        p.clamp();
        assertEquals(1f, p.speed);
        assertEquals(360f, p.hue);
        assertEquals(10, p.flashCount);
        assertEquals(-30f, p.ripple);
        assertEquals(0.1f, p.noiseSpeed);
    }

    @Test
    void contentEqualsComparesEverySettingButTheName() {
        Preset a = Preset.builder("a").speed(5).build();
        assertTrue(a.contentEquals(a.toBuilder().build()));
        // The clone goes through toBuilder, so a renamed copy still has equal content.
        Preset b = PulseTrimsPresetManager.clone(a);
        b.name = "b";
        assertTrue(a.contentEquals(b));
        b.hue = 1;
        assertFalse(a.contentEquals(b));
        // Hue is put back so that only dualWaveform differs, showing that string settings are
        // compared too.
        b.hue = 0;
        b.dualWaveform = "square";
        assertFalse(a.contentEquals(b));
        // A null argument returns false rather than throwing.
        assertFalse(a.contentEquals(null));
    }
}
