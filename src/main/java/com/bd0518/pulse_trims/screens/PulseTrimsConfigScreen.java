/*
 * Builds the main settings screen: a mode cycle button, buttons into the style list and the glow
 * settings, two icon link buttons and two header text links, plus a bottom row of three buttons.
 * Only the mode is held in a working field. The constructor snapshots the config, and onDone
 * writes the mode, saves, and asks PulseTrimsConfig.needsReload whether a reload is required. If
 * it is, a confirm screen either regenerates the shader files and reloads the client's resources,
 * or returns to this screen. Sub-screens get this instance as their parent, so they come back to
 * it with its state intact.
 */
package com.bd0518.pulse_trims.screens;

import com.bd0518.pulse_trims.PulseTrimsConfig;
import com.bd0518.pulse_trims.PulseTrimsPresetManager;
import com.bd0518.pulse_trims.shader.ShaderGenerator;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5676;
import net.minecraft.class_7077;
import net.minecraft.class_7843;
import net.minecraft.class_7845;
import net.minecraft.class_7919;

public class PulseTrimsConfigScreen extends class_437 {

    private final class_437 parent;
    /**
     * Pending mode value; the config's mode changes only in onDone.
     */
    private String wMode;
    private class_4185 resetButton;

    public PulseTrimsConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Pulse Trims"));
        this.parent = parent;
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        // Only the constructor takes the snapshot, so returning to this same instance from a
        // sub-screen or the confirm dialog keeps the earlier snapshot.
        PulseTrimsConfig.takeSnapshot();
        wMode = cfg.mode;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // A single-column grid with 6 pixels between rows, each cell centred horizontally.
        class_7845 grid = new class_7845().method_48637(6);
        class_7845.class_7939 rows = grid.method_47610(1);
        rows.method_47616().method_46467();

        // Cycles through the three mode values; each label is looked up by appending the value to
        // the translation key.
        rows.method_47612(class_5676.<String>method_32606(v ->
                        class_2561.method_43471("pulse-trims.value.pulse_mode." + v))
                .method_32620(List.of("pulse", "glow", "off"))
                .method_32619(wMode)
                .method_32617(0, 0, 200, 20,
                        class_2561.method_43471("pulse-trims.label.mode"),
                        (btn, value) -> {
                            wMode = value;
                            // Reset is disabled only while the mode is pulse and the active preset
                            // is Classic Pulse, the same test used for atDefault below.
                            if (resetButton != null) resetButton.field_22763 =
                                    !"pulse".equals(value) || !"Classic Pulse".equals(PulseTrimsConfig.getInstance().activePreset);
                        }));

        // The label shows the active preset's display name, read each time the widgets are built,
        // so it refreshes after reset rebuilds them.
        rows.method_47612(class_4185.method_46430(class_2561.method_43471("pulse-trims.label.style_prefix")
                        .method_10852(PulseTrimsPresetManager.presetDisplayName(PulseTrimsConfig.getInstance().activePreset)),
                btn -> this.field_22787.method_1507(new StyleListScreen(this))
        ).method_46434(0, 0, 200, 20).method_46431());

        rows.method_47612(class_4185.method_46430(class_2561.method_43471("pulse-trims.button.glow_settings"),
                btn -> this.field_22787.method_1507(new GlowSettingsScreen(this))
        ).method_46434(0, 0, 200, 20).method_46431());

        class_2960 iconGithub = new class_2960("pulse-trims",
                "textures/gui/sprites/icon/github.png");
        class_2960 iconDiscord = new class_2960("pulse-trims",
                "textures/gui/sprites/icon/discord.png");

        // The two 20-wide buttons sit from width/2 - 22 to width/2 - 2 and from width/2 + 2 to
        // width/2 + 22, a centred pair with a 4-pixel gap; y stays 0 until the grid has been laid
        // out.
        IconButton gitHubButton = new IconButton(this.field_22789 / 2 - 22, 0, 20, 20,
                iconGithub, 16, 16,
                class_2561.method_43471("pulse-trims.tooltip.github"), btn ->
                class_407.method_49623("https://code.example/example-author/pulse-trims/issues", this, false));
        gitHubButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.github")));

        IconButton discordButton = new IconButton(this.field_22789 / 2 + 2, 0, 20, 20,
                iconDiscord, 16, 16,
                class_2561.method_43471("pulse-trims.tooltip.discord"), btn ->
                class_407.method_49623("https://chat.example/invite/example-author", this, false));
        discordButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.discord")));

        // The grid is laid out, then centred in the whole screen, and only then are its widget
        // children added, so they are added at their final positions.
        grid.method_48222();
        class_7843.method_46442(grid, 0, 0, this.field_22789, this.field_22790);
        grid.method_48227(child -> {
            if (child instanceof class_339 w) {
                this.method_37063(w);
            }
        });

        // Places the icons 6 pixels below the grid; for example, three 20-pixel rows with two
        // 6-pixel gaps give a 72-pixel grid, so a grid at top 100 puts the icons at y 178.
        int iconY = grid.method_46427() + grid.method_25364() + 6;
        gitHubButton.method_46419(iconY);
        discordButton.method_46419(iconY);
        this.method_37063(discordButton);
        this.method_37063(gitHubButton);

        int titleW = this.field_22793.method_1727("Pulse Trims");
        // The header links are positioned from the grid's top: with the grid at y 100, the title
        // sits at y 38 and the byline at y 52, each centred on its own text width.
        this.method_37063(new class_7077(cx - titleW / 2, grid.method_46427() / 2 - 12,
                titleW, 10, class_2561.method_43470("Pulse Trims"),
                btn -> class_407.method_49623("https://mods.example/mod/pulse-trims", this, false),
                this.field_22793));
        this.method_37063(new class_7077(cx - this.field_22793.method_1727("By ExampleAuthor") / 2,
                grid.method_46427() / 2 + 2,
                this.field_22793.method_1727("By ExampleAuthor"), 10,
                class_2561.method_43470("By ExampleAuthor").method_27692(class_124.field_1080),
                btn -> class_407.method_49623("https://mods.example/user/example-author", this, false),
                this.field_22793));

        // Compares the pending mode, not the saved one, so a mode change that hasn't been applied
        // already enables reset.
        boolean atDefault = "pulse".equals(wMode) && "Classic Pulse".equals(PulseTrimsConfig.getInstance().activePreset);
        this.method_37063(class_4185.method_46430(class_5244.field_24335, btn ->
                this.field_22787.method_1507(parent)).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 27, 98, 20).method_46431());
        // Reset saves at once, unlike a mode change, applying the first preset in the manager's
        // list and recording its name as active. method_41843 then rebuilds the widgets, so the
        // cycle button and preset label show the new state.
        resetButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("pulse-trims.button.reset"), btn -> {
            wMode = "pulse";
            PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
            cfg.applyPreset(PulseTrimsPresetManager.getPresets().get(0));
            cfg.activePreset = PulseTrimsPresetManager.getPresets().get(0).name;
            PulseTrimsConfig.save();
            method_41843();
        }).method_46434(this.field_22789 / 2 - 49, this.field_22790 - 27, 98, 20).method_46431());
        resetButton.field_22763 = !atDefault;
        this.method_37063(class_4185.method_46430(class_5244.field_24334, btn -> onDone())
                .method_46434(this.field_22789 / 2 + 57, this.field_22790 - 27, 98, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        this.method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
    }

    private void onDone() {
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        cfg.mode = wMode;
        PulseTrimsConfig.save();

        // The mode is already saved at this point, so declining the dialog only skips the shader
        // regeneration and reload and returns to this screen.
        if (cfg.needsReload()) {
            field_22787.method_1507(new class_410(confirmed -> {
                if (confirmed) {
                    ShaderGenerator.writeToConfig();
                    class_310.method_1551().method_1521();
                    field_22787.method_1507(parent);
                } else {
                    field_22787.method_1507(this);
                }
            }, class_2561.method_43471("pulse-trims.confirm.apply_title"),
               class_2561.method_43471("pulse-trims.confirm.apply_desc"),
               class_2561.method_43471("pulse-trims.button.apply"),
               class_5244.field_24335));
        } else {
            field_22787.method_1507(parent);
        }
    }

    /**
     * Closing by the default path also applies and saves the mode.
     */
    @Override public void method_25419() { onDone(); }

    /**
     * A button that draws a texture centred over its normal background in place of its text.
     */
    private static class IconButton extends class_4185 {
        private final class_2960 icon;
        private final int iconWidth;
        private final int iconHeight;

        IconButton(int x, int y, int width, int height, class_2960 icon,
                   int iconWidth, int iconHeight, class_2561 message, class_4185.class_4241 onPress) {
            super(x, y, width, height, message, onPress, class_4185.field_40754);
            this.icon = icon;
            this.iconWidth = iconWidth;
            this.iconHeight = iconHeight;
        }

        @Override
        public void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
            super.method_48579(guiGraphics, mouseX, mouseY, partialTick);
            // Centres the icon in the button; a 16-pixel icon in a 20-pixel button is offset by 2
            // on each axis.
            int x = this.method_46426() + (this.field_22758 - this.iconWidth) / 2;
            int y = this.method_46427() + (this.field_22759 - this.iconHeight) / 2;
            // The texture size passed equals the drawn size, so the whole image is drawn once at
            // 1:1.
            guiGraphics.method_25290(this.icon, x, y, 0.0F, 0.0F, this.iconWidth, this.iconHeight,
                    this.iconWidth, this.iconHeight);
        }

        // The icon replaces the button label, so no text is drawn
        @Override
        public void method_48589(class_332 guiGraphics, class_327 font, int color) {
        }
    }
}
