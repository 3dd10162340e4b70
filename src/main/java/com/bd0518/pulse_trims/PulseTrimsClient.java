/*
 * Sets up the client side at startup: it loads all presets, starts watching them and writes the
 * generated shader to the config, in that order. It then registers a key that starts with no
 * binding, and a per-tick check that opens the settings screen whenever that key has been pressed.
 */
package com.bd0518.pulse_trims;

import com.bd0518.pulse_trims.screens.PulseTrimsConfigScreen;
import com.bd0518.pulse_trims.shader.ShaderGenerator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PulseTrimsClient implements ClientModInitializer {
    public static final String MOD_ID = "pulse-trims";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static final String KEY_CATEGORY = "key.category." + MOD_ID + ".keys";

    // Unbound by default (-1 = unknown key)
    public static final class_304 OPEN_CONFIG_KEY = new class_304(
            "key." + MOD_ID + ".config",
            class_3675.class_307.field_1668,
            -1,
            KEY_CATEGORY
    );

    @Override
    public void onInitializeClient() {
        LOGGER.info("Pulse Trims loaded!");
        PulseTrimsPresetManager.loadAll();
        PulseTrimsPresetManager.startWatching();
        ShaderGenerator.writeToConfig();

        KeyBindingHelper.registerKeyBinding(OPEN_CONFIG_KEY);

        // Runs at the end of every client tick. The while loop consumes every press queued since
        // the last check, not just one, and each press sets a new config screen that is passed
        // null.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (OPEN_CONFIG_KEY.method_1436()) {
                client.method_1507(new PulseTrimsConfigScreen(null));
            }
        });
    }
}
