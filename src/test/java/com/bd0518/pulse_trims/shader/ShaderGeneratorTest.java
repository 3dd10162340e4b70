/*
 * Checks the shader files that ShaderGenerator.writeToConfig writes into the config folder's
 * resource pack. Each test changes the shared PulseTrimsConfig instance and the default locale.
 * The snapshot taken before the test and the restore after it undo both and delete the three
 * files, so later tests find the settings and folder as they were. One test checks which values
 * each mode writes and that off removes the files; the other compiles every generated file with
 * the external glslangValidator.
 */
package com.bd0518.pulse_trims.shader;

import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.PulseTrimsConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShaderGeneratorTest {
    private static final Path DIR = FabricLoader.getInstance().getConfigDir()
            .resolve("pulse-trims/pack/assets/minecraft/shaders/core");
    private static final String NAME = "rendertype_armor_cutout_no_cull";
    private static final List<String> EXTS = List.of(".json", ".vsh", ".fsh");

    private final PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
    private final Locale locale = Locale.getDefault();
    /**
     * The config as JSON, taken before each test.
     */
    private String saved;

    @BeforeEach
    void keepSettings() { saved = PulseTrimsConfig.GSON.toJson(cfg); }

    @AfterEach
    void restore() throws Exception {
        // Reparsing the snapshot and copying each public instance field back into the shared
        // instance undoes the test's edits; fields that are not public are not restored.
        PulseTrimsConfig old = PulseTrimsConfig.GSON.fromJson(saved, PulseTrimsConfig.class);
        for (Field f : PulseTrimsConfig.class.getFields())
            if (!Modifier.isStatic(f.getModifiers())) f.set(cfg, f.get(old));
        Locale.setDefault(locale);
        for (String ext : EXTS) Files.deleteIfExists(DIR.resolve(NAME + ext));
    }

    private static String fsh() throws Exception { return Files.readString(DIR.resolve(NAME + ".fsh")); }

    @Test
    void pulseAndGlowWriteTheirValuesAndOffRemovesTheShader() throws Exception {
        // German formatting writes 1234,5, so finding "1234.5" shows that the numbers in the
        // shader don't follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        cfg.mode = "pulse";
        cfg.speed = 1234.5f;
        cfg.glowBoost = 2.75f;
        ShaderGenerator.writeToConfig();
        for (String ext : EXTS) assertTrue(Files.exists(DIR.resolve(NAME + ext)), ext);
        assertTrue(fsh().contains("1234.5"));
        // Pulse mode leaves the glow boost out of the shader.
        assertFalse(fsh().contains("2.75"));

        cfg.mode = "glow";
        ShaderGenerator.writeToConfig();
        assertTrue(fsh().contains("BOOST = 2.75"));

        cfg.mode = "off";
        ShaderGenerator.writeToConfig();
        for (String ext : EXTS) assertFalse(Files.exists(DIR.resolve(NAME + ext)), ext);
    }

    @Test
    void everyModeAndValuePassesGlslangValidator() throws Exception {
        // The three lists each have seven entries and are stepped together by one index, not
        // crossed: seven runs per mode, fourteen in all.
        List<String> waves = List.of("sin", "triangle", "sawtooth", "square", "half-sine", "exponential", "gaussian");
        List<String> asyms = List.of("symmetric", "fast-rise", "slow-rise", "1:2", "2:1", "1:3", "3:1");
        List<String> ripples = List.of("none", "vertical", "horizontal", "radial", "diagonal", "anti-diagonal", "angular");
        for (String mode : List.of("pulse", "glow")) {
            for (int i = 0; i < waves.size(); i++) {
                cfg.mode = mode;
                cfg.waveform = waves.get(i);
                // The dual waveform cycles through the first four waves, so i = 5 writes
                // exponential with dual triangle, asymmetry 1:3 and ripple anti-diagonal.
                cfg.dualWaveform = waves.get(i % 4);
                cfg.asymmetry = asyms.get(i);
                cfg.rippleMode = ripples.get(i);
                ShaderGenerator.writeToConfig();
                validate("vert", ".vsh");
                validate("frag", ".fsh");
            }
        }
    }

    private static void validate(String stage, String ext) throws Exception {
        // The stage is given with -S because glslangValidator picks a stage from the file
        // extension, and it does not accept .vsh and .fsh for that.
        Process p = new ProcessBuilder("glslangValidator", "-S", stage, DIR.resolve(NAME + ext).toString())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // Exit code 0 means the file compiled; the merged output becomes the failure message.
        assertEquals(0, p.waitFor(), out);
    }
}
