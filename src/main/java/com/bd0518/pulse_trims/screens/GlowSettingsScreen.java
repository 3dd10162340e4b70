/*
 * Edits seven glow parameters through a scrolling list of sliders. The constructor copies the
 * current PulseTrimsConfig values into working fields. Each slider writes only to its working
 * field and re-checks whether the reset button should be enabled. onDone copies the working fields
 * back into the config, saves, and returns to the parent, and closing the screen goes through
 * onDone too. The left button returns to the parent without copying anything, while reset writes
 * the defaults into the config and reopens a fresh screen so the sliders reload from it.
 */
package com.bd0518.pulse_trims.screens;

import com.bd0518.pulse_trims.PulseTrimsConfig;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_353;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_5244;
import net.minecraft.class_7172;
import net.minecraft.class_7919;

public class GlowSettingsScreen extends class_4667 {

    private final class_437 parent;
    /**
     * Working copies of the config values; only onDone writes them back, so leaving through the
     * left button discards slider changes.
     */
    private float wTintR, wTintG, wTintB, wBoost, wSat, wEnv, wHue;
    private class_353 list;
    /**
     * Assigned in method_25426 only after all sliders exist, so the slider callbacks guard against
     * it still being null.
     */
    private class_4185 resetButton;

    public GlowSettingsScreen(class_437 parent) {
        super(parent, class_310.method_1551().field_1690,
                class_2561.method_43471("pulse-trims.screen.glow_settings"));
        this.parent = parent;
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        wTintR = cfg.glowTintR; wTintG = cfg.glowTintG; wTintB = cfg.glowTintB;
        wBoost = cfg.glowBoost; wSat = cfg.glowSaturation;
        wEnv = cfg.glowEnvLight; wHue = cfg.glowHue;
    }

    /**
     * Uses exact float equality against the same constants reset() writes; whenever this is false
     * the reset button is enabled.
     */
    private boolean isDefault() {
        return wTintR == 1.0f
                && wTintG == 1.0f
                && wTintB == 1.0f
                && wBoost == 1.4f
                && wSat == 1.0f
                && wEnv == 0.0f
                && wHue == 0.0f;
    }

    @Override
    protected void method_25426() {
        list = new class_353(this.field_22787, this.field_22789, this.field_22790, 32, this.field_22790 - 32, 25);
        list.method_20406(slider("pulse-trims.param.glow_tint_r", wTintR, 0.5f, 3.0f, 0.05f, "%.2f",
                v -> wTintR = v, "pulse-trims.tooltip.param.glow_tint_r"));
        list.method_20406(slider("pulse-trims.param.glow_tint_g", wTintG, 0.5f, 3.0f, 0.05f, "%.2f",
                v -> wTintG = v, "pulse-trims.tooltip.param.glow_tint_g"));
        list.method_20406(slider("pulse-trims.param.glow_tint_b", wTintB, 0.5f, 3.0f, 0.05f, "%.2f",
                v -> wTintB = v, "pulse-trims.tooltip.param.glow_tint_b"));
        list.method_20406(slider("pulse-trims.param.glow_boost", wBoost, 1.0f, 5.0f, 0.05f, "%.2f",
                v -> wBoost = v, "pulse-trims.tooltip.param.glow_boost"));
        list.method_20406(slider("pulse-trims.param.glow_saturation", wSat, 0.5f, 2.0f, 0.05f, "%.2f",
                v -> wSat = v, "pulse-trims.tooltip.param.glow_saturation"));
        // Hue moves in whole degrees over 0..360 and its label drops the decimals, unlike the
        // two-decimal factors above.
        list.method_20406(slider("pulse-trims.param.glow_hue", wHue, 0f, 360f, 1f, "%.0f°",
                v -> wHue = v, "pulse-trims.tooltip.param.glow_hue"));
        list.method_20406(slider("pulse-trims.param.glow_env_light", wEnv, 0f, 1.0f, 0.01f, "%.2f",
                v -> wEnv = v, "pulse-trims.tooltip.param.glow_env_light"));
        // Registered as a child so it gets input; its drawing is done explicitly in method_25394.
        this.method_25429(list);

        // Returns to the parent without copying the working fields, so unsaved slider edits are
        // dropped here.
        this.method_37063(class_4185.method_46430(class_5244.field_24335, btn ->
                this.field_22787.method_1507(parent)).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 27, 98, 20).method_46431());
        resetButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("pulse-trims.button.reset"), btn -> {
            reset();
        }).method_46434(this.field_22789 / 2 - 49, this.field_22790 - 27, 98, 20).method_46431());
        // Set once here; after that, each slider's callback keeps it up to date.
        resetButton.field_22763 = !isDefault();
        this.method_37063(class_4185.method_46430(class_5244.field_24334, btn -> {
            onDone();
        }).method_46434(this.field_22789 / 2 + 57, this.field_22790 - 27, 98, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Drawn in layers: background, then the list, then the title centred at y 15, then the
        // remaining children such as the buttons.
        this.method_25420(guiGraphics);
        list.method_25394(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Builds a float slider over [min, max] that snaps to multiples of step. For example, with min
     * 0.5, max 3.0 and step 0.05, position 0.5 gives 0.5 + 0.5 * 2.5 = 1.75, which stays 1.75
     * after snapping. The inverse clamps to 0..1, so a stored value outside the range pins the knob
     * to an end.
     */
    private class_7172<Float> slider(String nameKey, float value, float min, float max, float step, String fmt, Consumer<Float> setter, String tooltipKey) {
        double range = max - min;
        return new class_7172<Float>(nameKey,
                val -> class_7919.method_47407(class_2561.method_43471(tooltipKey)),
                (caption, x) -> class_2561.method_43470(caption.getString() + ": " + String.format(fmt, x)),
                // slider position 0..1 maps onto [min, max], snapped to multiples of step
                class_7172.class_7177.field_37875.<Float>method_42420(
                        sliderVal -> Math.round((min + sliderVal * range) / step) * step,
                        v -> class_3532.method_15350((v - min) / range, 0.0, 1.0)),
                value,
                val -> {
                    // Runs on every slider change: it stores the snapped value in the working
                    // field, then re-evaluates the reset button against the defaults.
                    setter.accept(val);
                    if (resetButton != null) resetButton.field_22763 = !isDefault();
                });
    }

    /**
     * Writes the defaults straight into the config in memory without saving it. The reopened
     * screen's constructor then reads them back, so every slider shows its default. They reach
     * disk only if onDone later saves, and any other pending slider edits are lost.
     */
    private void reset() {
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        cfg.glowTintR = 1.0f;
        cfg.glowTintG = 1.0f;
        cfg.glowTintB = 1.0f;
        cfg.glowBoost = 1.4f;
        cfg.glowSaturation = 1.0f;
        cfg.glowEnvLight = 0.0f;
        cfg.glowHue = 0.0f;
        // The new screen keeps the original parent, so backing out of it still returns where this
        // screen came from.
        this.field_22787.method_1507(new GlowSettingsScreen(parent));
    }

    private void onDone() {
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        cfg.glowTintR = wTintR; cfg.glowTintG = wTintG; cfg.glowTintB = wTintB;
        cfg.glowBoost = wBoost; cfg.glowSaturation = wSat;
        cfg.glowEnvLight = wEnv; cfg.glowHue = wHue;
        // The config is saved before the parent is shown, so the parent sees the updated values.
        PulseTrimsConfig.save();
        this.field_22787.method_1507(parent);
    }

    /**
     * The default close path saves through onDone instead of discarding the working values.
     */
    @Override
    public void method_25419() { onDone(); }
}
