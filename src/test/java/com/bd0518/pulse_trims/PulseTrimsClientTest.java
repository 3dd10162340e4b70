/*
 * Checks what a fresh start leaves behind: the loaded styles, the written shader, the config key,
 * and a pack manager that offers the runtime pack, including how that pack reacts to a user-edited
 * or unreadable pack.mcmeta.
 */
package com.bd0518.pulse_trims;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.screens.PulseTrimsConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3283;
import net.minecraft.class_3288;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PulseTrimsClientTest {
    private static final Path PACK = CONFIG.resolve("pulse-trims/pack");

    @BeforeEach
    void start() throws Exception { freshStart(); }

    @Test
    void startLoadsTheStylesWritesTheShaderAndTheKeyOpensTheConfigScreen() {
        // Only the five built-ins, in code order, because freshStart emptied the styles folder.
        assertEquals(List.of("Classic Pulse", "Breathing", "Cyberpunk", "Dark-Only Pulse", "Heartbeat"),
                PulseTrimsPresetManager.getPresets().stream().map(p -> p.name).toList());
        assertTrue(Files.exists(PACK.resolve("assets/minecraft/shaders/core/rendertype_armor_cutout_no_cull.fsh")));
        CLIENT.tick();
        // A tick with no key press opens no screen.
        assertNull(screen());
        assertInstanceOf(PulseTrimsConfigScreen.class, openConfig());
        assertTrue(Files.exists(CONFIG.resolve("pulse-trims.json")));
    }

    @Test
    void everyPackManagerOffersTheRuntimePack() throws Exception {
        // Built with a no-op consumer.
        class_3283 manager = new class_3283(consumer -> {});
        assertEquals(2, manager.sourceCount());
        List<class_3288> packs = manager.scanPacks();
        assertEquals(1, packs.size());
        assertEquals("pulse-trims-runtime", packs.get(0).id);
        assertEquals(15, packs.get(0).packFormat);
        assertTrue(packs.get(0).alwaysEnabled);
        assertTrue(Files.exists(PACK.resolve("pack.png")));

        // Writes a custom description with the same format to show that an existing pack.mcmeta is
        // read rather than replaced.
        Files.writeString(PACK.resolve("pack.mcmeta"), "{\"pack\": {\"description\": \"mine\", \"pack_format\": 15}}");
        assertEquals("mine", manager.scanPacks().get(0).description);   // kept, not rewritten

        Files.writeString(PACK.resolve("pack.mcmeta"), "not json");
        assertTrue(manager.scanPacks().isEmpty());                        // unreadable: not offered
    }
}
