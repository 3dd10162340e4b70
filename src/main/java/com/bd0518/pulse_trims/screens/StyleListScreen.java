/*
 * Shows the presets held by PulseTrimsPresetManager as a selectable list, with buttons to delete,
 * copy, edit, add or import a preset, open the preset folder, or finish. The constructor reloads
 * presets when needed and turns cfg.activePreset into selectedPresetIdx, which the list reads when
 * it is built to preselect a row. Most actions find the chosen preset through the selected Entry's
 * index into getPresets(). Actions that change the preset set reload presets and hand a fresh
 * StyleListScreen to method_1507, so that rows and indexes are rebuilt. onDone writes the chosen
 * preset to the config only when it differs from the active one.
 */
package com.bd0518.pulse_trims.screens;

import com.bd0518.pulse_trims.PulseTrimsClient;
import com.bd0518.pulse_trims.PulseTrimsConfig;
import com.bd0518.pulse_trims.PulseTrimsPresetManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_5244;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class StyleListScreen extends class_4667 {

    /**
     * Shared config instance; every change made here is kept by calling PulseTrimsConfig.save().
     */
    private final PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
    private PresetSelectionList presetList;
    /**
     * Position in getPresets(), set only in the constructor; it can point past the end of the
     * list, so readers check the list size first.
     */
    private int selectedPresetIdx;
    private class_4185 deleteButton;
    private class_4185 importBtn;

    public StyleListScreen(class_437 lastScreen) {
        super(lastScreen, class_310.method_1551().field_1690,
                class_2561.method_43471("pulse-trims.screen.style"));
        // loadAll runs only when drainDirty() returns true.
        if (PulseTrimsPresetManager.drainDirty()) {
            PulseTrimsPresetManager.loadAll();
        }
        // If the active preset's name is not found, indexOf gives -1, which is clamped to 0 so the
        // first row is selected; with an empty list, 0 matches no row and nothing is selected.
        selectedPresetIdx = indexOf(cfg.activePreset);
        if (selectedPresetIdx < 0) selectedPresetIdx = 0;
    }

    /**
     * Linear scan with exact, case-sensitive name matching; returns the first match.
     */
    private int indexOf(String name) {
        for (int i = 0; i < PulseTrimsPresetManager.getPresets().size(); i++)
            if (PulseTrimsPresetManager.getPresets().get(i).name.equals(name)) return i;
        return -1;
    }

    @Override
    protected void method_25426() {
        // The list is rebuilt each time this method runs, and it reads selectedPresetIdx again.
        presetList = new PresetSelectionList(field_22787);
        method_25429(presetList);

        // Buttons are placed relative to the horizontal centre, 80 px above the bottom. On the
        // first row, three 98-wide buttons sit at fx-155, fx-49 and fx+57, leaving 8 px gaps. Each
        // later row is 26 px lower and holds two 151-wide buttons at fx-155 and fx+4.
        int fx = field_22789 / 2, fy = field_22790 - 80;

        deleteButton = method_37063(class_4185.method_46430(
                class_2561.method_43471("pulse-trims.button.delete"), b -> {
                    // Does nothing when no row is selected or when the selection is a built-in
                    // preset.
                    if (presetList == null || presetList.method_25334() == null) return;
                    var name = presetList.method_25334().name;
                    if (PulseTrimsPresetManager.isBuiltin(name)) return;
                    // If the deleted preset was active, the config switches to entry 0 of
                    // getPresets() as it stands after deletePreset and is saved. A cancel returns
                    // to this same screen instance unchanged.
                    field_22787.method_1507(new class_410(confirmed -> {
                        if (confirmed) {
                            PulseTrimsPresetManager.deletePreset(name);
                            if (cfg.activePreset.equals(name)) {
                                var first = PulseTrimsPresetManager.getPresets().get(0);
                                cfg.applyPreset(first); cfg.activePreset = first.name; PulseTrimsConfig.save();
                            }
                            PulseTrimsPresetManager.loadAll();
                            // A new screen is used because the old rows hold indexes into the list
                            // that existed before the reload.
                            field_22787.method_1507(new StyleListScreen(field_21335));
                        } else field_22787.method_1507(this);
                    },
                        class_2561.method_43469("pulse-trims.confirm.delete_title", name),
                        class_2561.method_43471("pulse-trims.confirm.delete_desc"),
                        class_2561.method_43471("pulse-trims.button.delete_confirm"),
                        class_5244.field_24335));
        }).method_46434(fx - 155, fy, 98, 20).method_46431());
        // Sets the delete button's starting state, guarded because selectedPresetIdx may be 0 on
        // an empty list; later changes come from the method_25313 override.
        var selected = PulseTrimsPresetManager.getPresets().size() > selectedPresetIdx
                ? PulseTrimsPresetManager.getPresets().get(selectedPresetIdx) : null;
        deleteButton.field_22763 = selected != null && !PulseTrimsPresetManager.isBuiltin(selected.name);

        var copyBtn = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.copy"),
                b -> copyToClipboard()).method_46434(fx - 49, fy, 98, 20).method_46431();
        copyBtn.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.copy")));
        method_37063(copyBtn);

        var settingsBtn = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.style_settings"),
                b -> openStyleSettings()).method_46434(fx + 57, fy, 98, 20).method_46431();
        settingsBtn.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.style_settings")));
        method_37063(settingsBtn);

        fy += 26;
        method_37063(class_4185.method_46430(class_2561.method_43471("pulse-trims.button.add_style"),
                b -> openAddStyle()).method_46434(fx - 155, fy, 151, 20).method_46431());
        importBtn = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.import"),
                b -> importFromFile()).method_46434(fx + 4, fy, 151, 20).method_46431();
        importBtn.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.import")));
        method_37063(importBtn);

        fy += 26;
        var openBtn = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.open_folder"),
                b -> openPresetsFolder()).method_46434(fx - 155, fy, 151, 20).method_46431();
        openBtn.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.open_folder")));
        method_37063(openBtn);
        method_37063(class_4185.method_46430(class_5244.field_24334, b -> onDone())
                .method_46434(fx + 4, fy, 151, 20).method_46431());

        // super.method_25426() runs only after every widget has been added.
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Drawing order is background, then list, then the centred title at y 15, then super draws
        // the buttons on top.
        method_25420(guiGraphics);
        presetList.method_25394(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
    }

    private void openAddStyle() {
        // A new style starts from a builder with an empty name, index -1 and true as the fifth
        // argument, while editing passes the real index and false.
        PulseTrimsConfig.Preset blank = PulseTrimsConfig.Preset.builder("").build();
        field_22787.method_1507(new StyleSettingsScreen(this, blank, -1,
                PulseTrimsPresetManager.getPresets(), true, field_21335));
    }

    private void openStyleSettings() {
        if (presetList == null || presetList.method_25334() == null) return;
        // Entry.index was fixed when the list was built, so it matches getPresets() only if
        // presets have not been reloaded since then.
        int idx = presetList.method_25334().index;
        field_22787.method_1507(new StyleSettingsScreen(this, PulseTrimsPresetManager.getPresets().get(idx),
                idx, PulseTrimsPresetManager.getPresets(), false, field_21335));
    }

    private void copyToClipboard() {
        if (presetList == null || presetList.method_25334() == null) return;
        // Serialises the whole preset with the shared GSON instance and passes the text to
        // method_1455.
        String json = PulseTrimsConfig.GSON.toJson(
                PulseTrimsPresetManager.getPresets().get(presetList.method_25334().index));
        field_22787.field_1774.method_1455(json);
    }

    private void importFromFile() {
        // Arguments are title, empty default path, no filter patterns, the description "*.json",
        // and true to allow picking several files; null means the dialog was cancelled.
        String result = TinyFileDialogs.tinyfd_openFileDialog(
                "Import Style", "", null, "*.json", true);
        if (result == null) return;
        boolean failed = false;
        try {
            // multiple selections come back separated by '|'
            for (String p : result.split("\\|")) {
                var src = Path.of(p);
                // Keeps the source file name, but inside the presets directory.
                var dst = PulseTrimsPresetManager.DIR.resolve(src.getFileName());
                String base = PulseTrimsPresetManager.fname(dst);
                int n = 1;
                // Appends " (n).json" to the name from fname until it finds one that is not taken;
                // if fname gives "red" and both red.json and "red (1).json" exist, the copy
                // becomes "red (2).json".
                while (Files.exists(dst))
                    dst = PulseTrimsPresetManager.DIR.resolve(base + " (" + n++ + ").json");
                // Files.copy without options throws if the target exists, which the loop above
                // avoids.
                Files.copy(src, dst);
            }
        } catch (Exception e) {
            PulseTrimsClient.LOGGER.error("Failed to import styles", e);
            failed = true;
        }
        // The files copied before a failure are listed too, and the failure shows on Import.
        PulseTrimsPresetManager.loadAll();
        StyleListScreen next = new StyleListScreen(field_21335);
        field_22787.method_1507(next);
        // next.importBtn is assigned in next's method_25426, so this line relies on method_1507
        // having run it.
        if (failed) next.importBtn.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.import_failed")));
    }

    private void openPresetsFolder() {
        class_156.method_668().method_672(PulseTrimsPresetManager.DIR.toFile());
    }

    private void onDone() {
        if (presetList != null && presetList.method_25334() != null) {
            var name = presetList.method_25334().name;
            // Nothing is saved when the selection already matches the active preset.
            if (!name.equals(cfg.activePreset)) {
                // Matches by name rather than Entry.index, so a reordered list still resolves to
                // the right preset.
                for (var p : PulseTrimsPresetManager.getPresets())
                    if (p.name.equals(name)) {
                        cfg.applyPreset(p); cfg.activePreset = name; PulseTrimsConfig.save(); break;
                    }
            }
        }
        field_22787.method_1507(field_21335);
    }

    // ====================== Preset List ======================

    class PresetSelectionList extends class_4280<PresetSelectionList.Entry> {

        /**
         * The value height - 84 lies 4 px above the first button row at height - 80; rows are 18
         * px apart.
         */
        PresetSelectionList(class_310 mc) {
            super(mc, StyleListScreen.this.field_22789, StyleListScreen.this.field_22790, 33,
                    StyleListScreen.this.field_22790 - 84, 18);
            // i counts in getPresets() order, so each Entry.index is its position in that list.
            int i = 0;
            for (var p : PulseTrimsPresetManager.getPresets()) {
                var e = new Entry(i, p.name);
                method_25321(e);
                if (i == StyleListScreen.this.selectedPresetIdx) method_25313(e);
                i++;
            }
            if (method_25334() != null) method_25324(method_25334());
        }

        @Override public int method_25322() { return super.method_25322() + 50; }

        /**
         * Keeps the delete button's enabled state in step with the selection. deleteButton is
         * still null while the list constructor preselects a row, since the list is built before
         * the buttons. A null entry leaves the button as it was.
         */
        @Override public void method_25313(Entry entry) {
            super.method_25313(entry);
            if (entry != null && StyleListScreen.this.deleteButton != null)
                StyleListScreen.this.deleteButton.field_22763 = !PulseTrimsPresetManager.isBuiltin(entry.name);
        }

        @Nullable
        public class_364 method_25399() { return super.method_25336(); }

        class Entry extends class_4280.class_4281<Entry> {
            /**
             * lastClickTime belongs to each entry and starts at 0, so clicks on two different rows
             * never count as a double click.
             */
            final int index; final String name; long lastClickTime;
            Entry(int i, String n) { index = i; name = n; }

            @Override public void method_25343(class_332 guiGraphics, int index, int top, int left,
                    int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Draws the display name centred on half of field_22742, shifted 4 px above the
                // row's vertical middle.
                guiGraphics.method_25300(PresetSelectionList.this.field_22740.field_1772,
                        PulseTrimsPresetManager.presetDisplayName(name).getString(),
                        PresetSelectionList.this.field_22742 / 2,
                        top + height / 2 - 4, -1);
            }

            @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
                // Any of these three key codes selects this row and then finishes just as the Done
                // button does.
                if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
                    PresetSelectionList.this.method_25313(this);
                    StyleListScreen.this.onDone();
                    return true;
                }
                return super.method_25404(keyCode, scanCode, modifiers);
            }

            @Override public boolean method_25402(double mouseX, double mouseY, int button) {
                // The row is selected before the timing check. For clicks at 1000 ms and then 1200
                // ms, the 200 ms difference is under 250, so onDone runs.
                PresetSelectionList.this.method_25313(this);
                long now = class_156.method_658();
                // double click confirms the selection
                if (now - lastClickTime < 250L) StyleListScreen.this.onDone();
                lastClickTime = now;
                return super.method_25402(mouseX, mouseY, button);
            }

            /**
             * Returns the same display text that method_25343 draws.
             */
            @Override public class_2561 method_37006() {
                return PulseTrimsPresetManager.presetDisplayName(name);
            }
        }
    }
}
