/*
 * Edits one style preset's parameters in a scrolling option list. It works on a clone called work
 * and only writes back into the preset it was given, and through PulseTrimsPresetManager, when the
 * user pastes, resets or finishes. Each slider or cycle option writes straight into work and then
 * calls markChanged, which enables the reset button while work differs from the factory copy. Some
 * options also re-run lock helpers that enable or disable dependent widgets, found through the
 * option-to-widget map kept by the inner list. Paste, reset and rebuild copy work into the
 * original object and open a fresh instance of this screen, so every widget is rebuilt from the
 * new values.
 */
package com.bd0518.pulse_trims.screens;

import com.bd0518.pulse_trims.PulseTrimsConfig;
import com.bd0518.pulse_trims.PulseTrimsPresetManager;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4667;
import net.minecraft.class_5244;
import net.minecraft.class_6379;
import net.minecraft.class_7172;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

/**
 * 风格设置界面（参数编辑）。
 */
public class StyleSettingsScreen extends class_4667 {

    /**
     * Screen returned to by the edit-mode cancel button and by closing with an invalid name; it is
     * also handed to every rebuilt instance.
     */
    private final class_437 parent;
    /**
     * The caller's preset object. It is overwritten with copyFrom on done, on paste in add mode
     * and on every rebuild, so holders of this reference see the edits.
     */
    private final PulseTrimsConfig.Preset original;
    /**
     * Working copy that every option setter writes into; it does not touch original until copyFrom
     * copies it back.
     */
    private final PulseTrimsConfig.Preset work;
    /**
     * Only forwarded to rebuilt instances of this screen.
     */
    private final int presetIndex;
    private final List<PulseTrimsConfig.Preset> presets;
    /**
     * True when adding a style; it selects the bottom bar layout, the name rules, and what cancel,
     * paste and close do.
     */
    private final boolean isNew;

    // UI elements
    private class_342 nameField;
    /**
     * Stays null in add mode because only the edit-mode bar creates it, which is why markChanged
     * checks for null.
     */
    private class_4185 resetButton;
    private class_4185 pasteButton;
    private class_4185 doneButton;
    private StyleSettingsList list;
    /**
     * Computed once in the constructor and used only for the reset button's initial enabled state;
     * later changes go through markChanged.
     */
    private boolean isUnchanged;

    // 需要联动锁定的选项
    private class_7172<Float> squareDutyOpt;
    private class_7172<Float> expDecayOpt;
    private class_7172<Float> gaussWidthOpt;
    private class_7172<String> dualWaveformOpt;
    private class_7172<Float> chromaRatioGOpt;
    private class_7172<Float> chromaRatioBOpt;
    private class_7172<Float> noiseSpeedOpt;
    private class_7172<Float> rampInOpt;
    private class_7172<Float> rampOutOpt;
    private class_7172<Float> pauseLenOpt;
    private class_7172<Float> burstFadeOpt;
    private class_7172<Float> flashFreqOpt;

    /**
     * Factory version of the edited preset; markChanged compares work against it on every option
     * change.
     */
    private final PulseTrimsConfig.Preset factory;
    private class_437 grandparent;     // 返回风格列表时使用的父界面
    private String oldName;            // 原始或重建前名称（用于重复校验）

    /**
     * The title is the add-style key for new styles, otherwise the preset's display name. Cloning
     * means slider moves leave preset untouched until a save or rebuild copies work back.
     */
    StyleSettingsScreen(class_437 parent, PulseTrimsConfig.Preset preset, int index,
                        List<PulseTrimsConfig.Preset> presets, boolean isNew, class_437 grandparent) {
        super(parent, class_310.method_1551().field_1690,
                isNew ? class_2561.method_43471("pulse-trims.screen.add_style")
                      : PulseTrimsPresetManager.presetDisplayName(preset.name));
        this.parent = parent;
        this.original = preset;
        this.presetIndex = index;
        this.presets = presets;
        this.isNew = isNew;
        this.grandparent = grandparent;
        this.oldName = preset.name;
        this.work = PulseTrimsPresetManager.clone(preset);
        this.factory = PulseTrimsPresetManager.loadFactory(preset);
        this.isUnchanged = work.contentEquals(factory);
    }

    /**
     * Used by rebuilds: the main constructor sets oldName from preset.name, then this overrides
     * it, so a name changed before paste or reset still validates and saves against the name the
     * manager stored.
     */
    StyleSettingsScreen(class_437 parent, PulseTrimsConfig.Preset preset, int index,
                        List<PulseTrimsConfig.Preset> presets, boolean isNew, class_437 grandparent,
                        String oldName) {
        this(parent, preset, index, presets, isNew, grandparent);
        this.oldName = oldName;
    }

    /**
     * Exact, case-sensitive match against five fixed names. It locks the name field and picks the
     * reset tooltip, while done and reset ask PulseTrimsPresetManager.isBuiltin instead.
     */
    private static boolean isBuiltin(String name) {
        return List.of("Classic Pulse", "Breathing", "Cyberpunk", "Dark-Only Pulse", "Heartbeat").contains(name);
    }

    /**
     * Order matters here: buildOptions creates nameField and the option fields, the branches
     * create doneButton, and only then do refreshAllLocks and validateName run, since validateName
     * dereferences both nameField and doneButton.
     */
    @Override
    protected void method_25426() {
        // A new list on every init, so a resize builds new option objects and a fresh
        // option-to-widget map.
        list = new StyleSettingsList(this.field_22787);
        buildOptions();
        this.method_25429(list);

        // Three 98-pixel buttons with 8-pixel gaps, centred on the screen: offsets -155 to -57,
        // -49 to 49 and 57 to 155, spanning 310 pixels like the option column.
        if (isNew) {
            // 新增风格底部栏（name 填充后启用添加）
            this.method_37063(class_4185.method_46430(class_5244.field_24335, b -> method_25419())
                    .method_46434(this.field_22789 / 2 - 155, this.field_22790 - 27, 98, 20).method_46431());
            pasteButton = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.paste"), b -> pasteFromClipboard())
                    .method_46434(this.field_22789 / 2 - 49, this.field_22790 - 27, 98, 20).method_46431();
            pasteButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.paste")));
            this.method_37063(pasteButton);
            doneButton = class_4185.method_46430(class_5244.field_24334, b -> doAdd())
                    .method_46434(this.field_22789 / 2 + 57, this.field_22790 - 27, 98, 20).method_46431();
            // Starts disabled; validateName runs later in this method and enables it once the name
            // passes.
            doneButton.field_22763 = false;  // 由 validateName 更新
            this.method_37063(doneButton);
        } else {
            // 底部：取消 | 恢复默认 | 粘贴 | 完成
            this.method_37063(class_4185.method_46430(class_5244.field_24335, b -> this.field_22787.method_1507(parent))
                    .method_46434(this.field_22789 / 2 - 208, this.field_22790 - 27, 98, 20).method_46431());
            resetButton = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.reset"), b -> reset())
                    .method_46434(this.field_22789 / 2 - 102, this.field_22790 - 27, 98, 20).method_46431();
            // Enabled only if the preset already differed from its factory version when the screen
            // opened.
            resetButton.field_22763 = !isUnchanged;
            if (!isBuiltin(work.name)) {
                resetButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.reset_custom")));
            }
            this.method_37063(resetButton);
            pasteButton = class_4185.method_46430(class_2561.method_43471("pulse-trims.button.paste"), b -> pasteFromClipboard())
                    .method_46434(this.field_22789 / 2 + 4, this.field_22790 - 27, 98, 20).method_46431();
            pasteButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.paste")));
            this.method_37063(pasteButton);
            doneButton = class_4185.method_46430(class_5244.field_24334, b -> done())
                    .method_46434(this.field_22789 / 2 + 110, this.field_22790 - 27, 98, 20).method_46431();
            this.method_37063(doneButton);
        }

        super.method_25426();
        refreshAllLocks();  // 首次初始化时按当前参数锁定/解锁相关项
        validateName();
        // Registered after the first validateName, so each later keystroke revalidates and updates
        // the done button.
        nameField.method_1863(text -> validateName());
        // In add mode the name field gets focus first, since the add button stays disabled until a
        // name is typed.
        if (isNew) this.method_48265(nameField);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Draw order: background, then the option list, then the title centred at y 15, then the
        // inherited render for the buttons on top.
        this.method_25420(guiGraphics);
        list.method_25394(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
    }

    // ── 选项构建 ──────────────────────────────────────

    private void buildOptions() {
        // ── 风格名称 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.style_name"));
        // A resize lays the screen out again: the name typed so far is kept.
        String name = nameField != null ? nameField.method_1882() : work.name;
        // Created at 0,0; NameEntry moves it into the centred column every frame.
        nameField = new class_342(this.field_22793, 0, 0, StyleSettingsList.COL_WIDTH, 20, class_2561.method_43473());
        nameField.method_1852(name);
        // 灰色占位提示
        nameField.method_47404(class_2561.method_43471("pulse-trims.hint.name"));
        // 编辑内置风格时名称不可修改
        if (!isNew && isBuiltin(work.name)) {
            nameField.method_1888(false);
        }
        list.addName(nameField);  // 特殊 Entry：居中、无主标签

        // ── 波形 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.waveform"));
        // Besides storing the choice, the setter re-runs refreshWaveformLocks, so only the slider
        // for the chosen shape stays active.
        list.addOption(cycleOption("pulse-trims.param.waveform", "waveform", work.waveform,
                List.of("sin", "triangle", "sawtooth", "square", "half-sine", "exponential", "gaussian"),
                o -> { work.waveform = o; refreshWaveformLocks(); },
                StyleSettingsScreen::waveformTooltip));
        // slider arguments are key, current value, min, max, step, display format, setter and
        // tooltip key.
        squareDutyOpt = slider("pulse-trims.param.square_duty", work.squareDuty, 0, 1, 0.01f, "%.2f",
                v -> work.squareDuty = v, "pulse-trims.tooltip.param.square_duty");
        list.addOption(squareDutyOpt);
        expDecayOpt = slider("pulse-trims.param.exp_decay", work.expDecay, 1, 20, 0.1f, "%.1f",
                v -> work.expDecay = v, "pulse-trims.tooltip.param.exp_decay");
        list.addOption(expDecayOpt);
        gaussWidthOpt = slider("pulse-trims.param.gauss_width", work.gaussWidth, 1, 10, 0.1f, "%.1f",
                v -> work.gaussWidth = v, "pulse-trims.tooltip.param.gauss_width");
        list.addOption(gaussWidthOpt);

        // ── 不对称 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.asymmetry"));
        list.addOption(cycleOption("pulse-trims.param.asymmetry", "asymmetry", work.asymmetry,
                List.of("symmetric", "fast-rise", "slow-rise", "1:2", "2:1", "1:3", "3:1"),
                v -> work.asymmetry = v,
                StyleSettingsScreen::asymmetryTooltip));

        // ── 时间 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.timing"));
        // Step 1 over 1 to 50000: a slider position of 0.5 maps to 25000.5, which Math.round turns
        // into 25001.
        list.addOption(slider("pulse-trims.param.speed", work.speed, 1, 50000, 1, "%.0f",
                v -> work.speed = v, "pulse-trims.tooltip.param.speed"));
        list.addOption(slider("pulse-trims.param.curve", work.curve, 1, 5, 0.1f, "%.1f",
                v -> work.curve = v, "pulse-trims.tooltip.param.curve"));
        list.addOption(slider("pulse-trims.param.boost", work.boost, 1, 5, 0.05f, "%.2f",
                v -> work.boost = v, "pulse-trims.tooltip.param.boost"));

        // ── 屏幕波纹 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.ripple"));
        list.addOption(slider("pulse-trims.param.ripple", work.ripple, -30, 30, 0.1f, "%.1f",
                v -> work.ripple = v, "pulse-trims.tooltip.param.ripple"));
        list.addOption(cycleOption("pulse-trims.param.ripple_mode", "ripple_mode", work.rippleMode,
                List.of("none", "vertical", "horizontal", "radial", "diagonal", "anti-diagonal", "angular"),
                v -> work.rippleMode = v,
                StyleSettingsScreen::rippleModeTooltip));

        // ── 颜色 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.color"));
        list.addOption(slider("pulse-trims.param.saturation", work.saturation, 0.5f, 2, 0.05f, "%.2f",
                v -> work.saturation = v, "pulse-trims.tooltip.param.saturation"));
        list.addOption(slider("pulse-trims.param.tint_r", work.tintR, 0.5f, 3, 0.05f, "%.2f",
                v -> work.tintR = v, "pulse-trims.tooltip.param.tint_r"));
        list.addOption(slider("pulse-trims.param.tint_g", work.tintG, 0.5f, 3, 0.05f, "%.2f",
                v -> work.tintG = v, "pulse-trims.tooltip.param.tint_g"));
        list.addOption(slider("pulse-trims.param.tint_b", work.tintB, 0.5f, 3, 0.05f, "%.2f",
                v -> work.tintB = v, "pulse-trims.tooltip.param.tint_b"));
        list.addOption(slider("pulse-trims.param.hue", work.hue, 0, 360, 1, "%.0f°",
                v -> work.hue = v, "pulse-trims.tooltip.param.hue"));

        // ── 双层叠加 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.dual_layer"));
        // Step 1000: a slider position of 0.37 gives 18500, 18.5 steps, rounded to 19, so 19000.
        list.addOption(slider("pulse-trims.param.dual_freq", work.dualFreq, 0, 50000, 1000, "%.0f",
                v -> work.dualFreq = v, "pulse-trims.tooltip.param.dual_freq"));
        // Any amplitude above zero unlocks the second-layer waveform choice; exactly 0 locks it.
        list.addOption(slider("pulse-trims.param.dual_amp", work.dualAmp, 0, 1, 0.01f, "%.2f",
                v -> { work.dualAmp = v; setActive(dualWaveformOpt, v > 0); }, "pulse-trims.tooltip.param.dual_amp"));
        dualWaveformOpt = cycleOption("pulse-trims.param.dual_waveform", "dual_waveform", work.dualWaveform,
                List.of("sin", "triangle", "sawtooth", "square"),
                v -> work.dualWaveform = v, StyleSettingsScreen::dualWaveformTooltip);
        list.addOption(dualWaveformOpt);

        // ── 光照 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.lighting"));
        list.addOption(slider("pulse-trims.param.env_light", work.envLight, 0, 1, 0.01f, "%.2f",
                v -> work.envLight = v, "pulse-trims.tooltip.param.env_light"));
        list.addOption(slider("pulse-trims.param.dark_floor", work.darkFloor, 0, 1, 0.01f, "%.2f",
                v -> work.darkFloor = v, "pulse-trims.tooltip.param.dark_floor"));

        // ── 色差 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.chroma"));
        // Changing the shift re-runs refreshChromaLocks, so the green and blue ratios are
        // adjustable only while shift is above 0.
        list.addOption(slider("pulse-trims.param.chroma_shift", work.chromaShift, 0, 1, 0.01f, "%.2f",
                v -> { work.chromaShift = v; refreshChromaLocks(); }, "pulse-trims.tooltip.param.chroma_shift"));
        chromaRatioGOpt = slider("pulse-trims.param.chroma_ratio_g", work.chromaRatioG, 0, 1, 0.01f, "%.2f",
                v -> work.chromaRatioG = v, "pulse-trims.tooltip.param.chroma_ratio_g");
        list.addOption(chromaRatioGOpt);
        chromaRatioBOpt = slider("pulse-trims.param.chroma_ratio_b", work.chromaRatioB, 0, 1, 0.01f, "%.2f",
                v -> work.chromaRatioB = v, "pulse-trims.tooltip.param.chroma_ratio_b");
        list.addOption(chromaRatioBOpt);

        // ── 噪声 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.noise"));
        // Noise speed only matters while noise is above zero, so its widget is unlocked only then.
        list.addOption(slider("pulse-trims.param.noise", work.noise, 0, 1, 0.01f, "%.2f",
                v -> { work.noise = v; setActive(noiseSpeedOpt, v > 0); }, "pulse-trims.tooltip.param.noise"));
        noiseSpeedOpt = slider("pulse-trims.param.noise_speed", work.noiseSpeed, 0.1f, 50, 0.1f, "%.1f",
                v -> work.noiseSpeed = v, "pulse-trims.tooltip.param.noise_speed");
        list.addOption(noiseSpeedOpt);

        // ── 周期 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.cycle"));
        list.addOption(slider("pulse-trims.param.intvl_jitter", work.intervalJitter, 0, 1, 0.01f, "%.2f",
                v -> work.intervalJitter = v, "pulse-trims.tooltip.param.intvl_jitter"));
        // A cycle length above 0 unlocks ramp in and ramp out; refreshCycleLocks also re-evaluates
        // the flash frequency lock.
        list.addOption(slider("pulse-trims.param.cycle_len", work.cycleLength, 0, 20, 0.1f, "%.1f",
                v -> { work.cycleLength = v; refreshCycleLocks(); }, "pulse-trims.tooltip.param.cycle_len"));
        rampInOpt = slider("pulse-trims.param.ramp_in", work.rampIn, 0, 1, 0.01f, "%.2f",
                v -> work.rampIn = v, "pulse-trims.tooltip.param.ramp_in");
        list.addOption(rampInOpt);
        rampOutOpt = slider("pulse-trims.param.ramp_out", work.rampOut, 0, 1, 0.01f, "%.2f",
                v -> work.rampOut = v, "pulse-trims.tooltip.param.ramp_out");
        list.addOption(rampOutOpt);

        // ── 闪烁相位 ──
        list.addHeader(class_2561.method_43471("pulse-trims.group.flash"));
        // The float slider value is rounded to an int count; with step 1, 3.0 is stored as 3.
        list.addOption(slider("pulse-trims.param.flash_count", work.flashCount, 0, 10, 1, "%.0f",
                v -> { work.flashCount = Math.round(v); refreshFlashLocks(); }, "pulse-trims.tooltip.param.flash_count"));
        pauseLenOpt = slider("pulse-trims.param.pause_len", work.pauseLength, 0, 1, 0.01f, "%.2f",
                v -> work.pauseLength = v, "pulse-trims.tooltip.param.pause_len");
        list.addOption(pauseLenOpt);
        burstFadeOpt = slider("pulse-trims.param.burst_fade", work.burstFade, 0, 1, 0.01f, "%.2f",
                v -> work.burstFade = v, "pulse-trims.tooltip.param.burst_fade");
        list.addOption(burstFadeOpt);
        flashFreqOpt = slider("pulse-trims.param.flash_freq", work.flashFreq, 1, 120, 1, "%.0f",
                v -> work.flashFreq = v, "pulse-trims.tooltip.param.flash_freq");
        list.addOption(flashFreqOpt);
    }

    // ── 联动锁定（选项经 optionWidgets 映射得到 widget，切换 active）─

    /** 根据选项定位对应 widget 并切换 active（lock/unlock） */
    private void setActive(class_7172<?> opt, boolean active) {
        // Returns quietly when the option has no widget in the current list's map.
        class_339 w = list.findOption(opt);
        if (w != null) w.field_22763 = active;
    }

    private void refreshWaveformLocks() {
        // At most one of these three is active; for sin, triangle, sawtooth or half-sine all three
        // are locked.
        setActive(squareDutyOpt, "square".equals(work.waveform));
        setActive(expDecayOpt, "exponential".equals(work.waveform));
        setActive(gaussWidthOpt, "gaussian".equals(work.waveform));
    }

    private void refreshChromaLocks() {
        setActive(chromaRatioGOpt, work.chromaShift > 0);
        setActive(chromaRatioBOpt, work.chromaShift > 0);
    }

    private void refreshCycleLocks() {
        // Zero disables ramps; the slider minimum is 0, so the value cannot go below it.
        boolean on = work.cycleLength > 0;
        setActive(rampInOpt, on);
        setActive(rampOutOpt, on);
        refreshFlashLocks();  // flash_freq 依赖 cycle_len
    }

    private void refreshAllLocks() {
        refreshWaveformLocks();
        // Setters run only when a value changes, so this applies the same rules once to the values
        // the screen opened with.
        setActive(dualWaveformOpt, work.dualAmp > 0);
        refreshChromaLocks();
        setActive(noiseSpeedOpt, work.noise > 0);
        refreshCycleLocks();  // 内部已刷新 flash
    }

    private void refreshFlashLocks() {
        boolean on = work.flashCount > 0;
        setActive(pauseLenOpt, on);
        setActive(burstFadeOpt, on);
        // Example: flashCount 2 with cycleLength 0 unlocks all three; with cycleLength 1.5 the
        // pause and fade stay unlocked but the frequency is locked.
        setActive(flashFreqOpt, on && work.cycleLength == 0.0f);  // 仅在未设置周期长度时可调
    }

    // ── Option 构建辅助 ──────────────────────────────

    /** 枚举选择（循环按钮，悬停 tooltip） */
    private class_7172<String> cycleOption(String nameKey, String valueKey, String current,
                                        List<String> values, Consumer<String> setter,
                                        Function<String, String> tooltipKey) {
        // Labels come from the key pulse-trims.value.<valueKey>.<value>, and tooltips from
        // tooltipKey applied to the hovered value. Validation returns empty for any string outside
        // values. On each change the setter runs before markChanged, so the comparison sees the
        // new value.
        return new class_7172<>(nameKey,
                o -> class_7919.method_47407(class_2561.method_43471(tooltipKey.apply(o))),
                (cap, v) -> class_2561.method_43471("pulse-trims.value." + valueKey + "." + v),
                new class_7172.class_7276<>(
                        () -> values,   // values
                        v -> values.contains(v) ? Optional.of(v) : Optional.empty(),  // validateValue
                        Codec.STRING    // codec
                ),
                Codec.STRING,       // codec
                current,            // defaultValue
                value -> { setter.accept(value); markChanged(); }
        );
    }

    /** 滑块选项：标签 + 格式化当前值，悬停 tooltip */
    private class_7172<Float> slider(String nameKey, float value, float min, float max, float step, String fmt,
                                    Consumer<Float> setter, String tooltipKey) {
        // Every call in this screen passes max greater than min, so range is positive and the
        // division in toSliderValue is defined.
        double range = max - min;

        // toSliderValue: 从实际值映射到 0~1
        // fromSliderValue: 从 0~1 映射回实际值并 snap 到 step（消除浮点积累）
        java.util.function.DoubleFunction<Float> snap = v ->
                Math.round((min + v * range) / step) * step;

        return new class_7172<>(nameKey,
                o -> class_7919.method_47407(class_2561.method_43471(tooltipKey)),
                (cap, v) -> class_2561.method_43470(cap.getString() + ": " + String.format(fmt, v)),
                class_7172.class_7177.field_37875.method_42420(
                        snap,                    // fromSliderValue
                        v -> class_3532.method_15350((v - min) / range, 0.0, 1.0)  // toSliderValue
                ),
                value,
                val -> { setter.accept(val); markChanged(); }
        );
    }

    // ── Tooltip 辅助 ─────────────────────────────────

    private static String waveformTooltip(String v) {
        // These helpers append the chosen value to a fixed prefix, so every listed value needs a
        // matching tooltip key.
        return "pulse-trims.tooltip.param.waveform." + v;
    }

    private static String asymmetryTooltip(String v) {
        return "pulse-trims.tooltip.param.asymmetry." + v;
    }

    private static String rippleModeTooltip(String v) {
        return "pulse-trims.tooltip.param.ripple_mode." + v;
    }

    private static String dualWaveformTooltip(String v) {
        return "pulse-trims.tooltip.param.dual_waveform." + v;
    }

    private void markChanged() {
        // Compares the whole content of work with the factory copy after every option change, so
        // moving a slider back to its factory value disables reset again.
        if (resetButton != null) resetButton.field_22763 = !work.contentEquals(factory);
    }

    // ── 新增风格：完成 → 创建并回到风格列表 ───────────────

    private void doAdd() {
        // The name is trimmed before storing. A clone is passed so the created preset does not
        // share an object with this screen's working copy.
        work.name = nameField.method_1882().trim();
        PulseTrimsPresetManager.createPreset(PulseTrimsPresetManager.clone(work));
        this.field_22787.method_1507(new StyleListScreen(grandparent));
    }

    // ── 名称校验 ──────────────────────────────────────

    private boolean isNameValid() {
        // Fails for an empty trimmed name or one containing any of \ / : * ? " < > |, so "a/b" is
        // rejected. Otherwise it passes in add mode, when the name equals oldName, or when the
        // manager reports no duplicate.
        String n = nameField.method_1882().trim();
        if (n.isEmpty()) return false;
        if (n.matches(".*[\\\\/:*?\"<>|].*")) return false;  // 文件系统非法字符
        return isNew || n.equals(oldName) || !PulseTrimsPresetManager.isNameDuplicate(n);  // 新增时不检查重名
    }

    /** 校验名称：完成按钮仅合法时启用，否则按原因设置提示 */
    private void validateName() {
        // Checks run in order: empty, forbidden characters, allowed, duplicate. Each branch sets
        // both the enabled state and the tooltip, clearing the tooltip with null when valid. In
        // add mode a name the manager reports as a duplicate disables the button.
        String n = nameField.method_1882().trim();
        if (n.isEmpty()) {
            doneButton.field_22763 = false;
            doneButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.validate.empty")));
        } else if (n.matches(".*[\\\\/:*?\"<>|].*")) {
            doneButton.field_22763 = false;
            doneButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.validate.chars")));
        } else if ((!isNew && n.equals(oldName)) || !PulseTrimsPresetManager.isNameDuplicate(n)) {  // 编辑时允许保留原名
            doneButton.field_22763 = true;
            doneButton.method_47400(null);
        } else {
            doneButton.field_22763 = false;
            doneButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.validate.duplicate")));
        }
    }

    // ── 粘贴 ──────────────────────────────────────────

    private void pasteFromClipboard() {
        // Clipboard text is parsed with Gson; any exception or a null result leaves imported null
        // and only swaps the paste tooltip to the invalid message.
        String raw = this.field_22787.field_1774.method_1460();
        PulseTrimsConfig.Preset imported = null;
        try {
            imported = PulseTrimsConfig.GSON.fromJson(raw, PulseTrimsConfig.Preset.class);
        } catch (Exception ignored) {}
        if (imported == null) {
            pasteButton.method_47400(class_7919.method_47407(
                    class_2561.method_43471("pulse-trims.tooltip.paste_invalid")));
            return;
        }
        // A successful paste restores the normal tooltip, replacing any earlier invalid message.
        pasteButton.method_47400(class_7919.method_47407(class_2561.method_43471("pulse-trims.tooltip.paste")));
        // Values are clamped before copyFrom, and the current name is saved first so a built-in
        // preset can keep it.
        imported.clamp();
        String savedName = work.name;
        work.copyFrom(imported);

        // In add mode the pasted data, name included, goes into original, and a new add-mode
        // screen is opened on it, so every widget shows the pasted values.
        if (isNew) {
            nameField.method_1852(work.name);
            original.copyFrom(work);
            this.field_22787.method_1507(new StyleSettingsScreen(parent, original, presetIndex,
                    presets, true, grandparent, oldName));
        } else {
            // A built-in preset keeps its locked name; a custom one takes the pasted name, which
            // rebuildWithCopy then carries into the new screen.
            if (isBuiltin(original.name)) {
                work.name = savedName;
            } else {
                nameField.method_1852(work.name);
            }
            rebuildWithCopy();
        }
    }

    // ── 操作 ──────────────────────────────────────────

    private void done() {
        // Built-in status is decided by oldName, so edits to a built-in go to saveBuiltinCustom.
        // Other presets are updated with oldName so a renamed preset can still be found.
        work.name = nameField.method_1882().trim();
        original.copyFrom(work);
        if (PulseTrimsPresetManager.isBuiltin(oldName)) {
            PulseTrimsPresetManager.saveBuiltinCustom(oldName, original);
        } else {
            PulseTrimsPresetManager.updatePreset(original, oldName);
        }
        PulseTrimsConfig cfg = PulseTrimsConfig.getInstance();
        // The check uses the new name in original. When it matches the active preset, the edits
        // are applied right away.
        if (original.name.equals(cfg.activePreset)) {
            cfg.applyPreset(original);
        }
        this.field_22787.method_1507(new StyleListScreen(grandparent));
    }

    private void reset() {
        // The factory copy is loaded before any deletion. For built-ins the stored custom version
        // is then removed, so the factory values become the saved ones.
        PulseTrimsConfig.Preset backup = PulseTrimsPresetManager.loadFactory(original);
        if (PulseTrimsPresetManager.isBuiltin(original.name)) {
            PulseTrimsPresetManager.deleteBuiltinCustom(original.name);
        }
        // The name typed so far is kept; only the parameters return to their factory values.
        String savedName = work.name;
        work.copyFrom(backup);
        work.name = savedName;
        rebuildWithCopy();
    }

    private void rebuildWithCopy() {
        // Must run before opening the new screen, because its constructor clones original to make
        // its working copy. Rebuilds always open in edit mode.
        original.copyFrom(work);
        this.field_22787.method_1507(new StyleSettingsScreen(parent, original, presetIndex, presets, false, grandparent, oldName));
    }

    @Override
    public void method_25419() {
        // Closing in add mode discards the new style. In edit mode a valid name saves as done
        // does; an invalid one returns to parent without saving.
        if (isNew) {
            this.field_22787.method_1507(new StyleListScreen(grandparent));
        } else if (isNameValid()) {
            done();
        } else {
            this.field_22787.method_1507(parent);
        }
    }

    // ── 样式设置列表 ──────────────────────────────────

    private class StyleSettingsList extends class_4265<StyleSettingsList.SSEntry> {

        /**
         * Same 310-pixel width as the add-mode button bar.
         */
        private static final int COL_WIDTH = 310;
        /**
         * Filled by addOption and never cleared; each init builds a new list, so stale widgets
         * from an earlier layout are dropped with it.
         */
        private final Map<class_7172<?>, class_339> optionWidgets = new HashMap<>();

        StyleSettingsList(class_310 mc) {
            // Rows are 25 pixels tall, leaving 2.5 pixels above and below each 20-pixel widget.
            super(mc, StyleSettingsScreen.this.field_22789, StyleSettingsScreen.this.field_22790, 32, StyleSettingsScreen.this.field_22790 - 32, 25);
            this.method_25315(false, 0);
        }

        @Override
        public int method_25322() { return COL_WIDTH; }

        @Override
        protected int method_25329() { return field_22742 / 2 + COL_WIDTH / 2 + 8; }

        /** 添加选项控件，同时记录 选项→widget 映射供联动锁定使用 */
        void addOption(class_7172<?> opt) {
            // Created at 0,0 with the column width; OptEntry positions it again on every frame.
            class_339 widget = opt.method_18520(field_22740.field_1690, 0, 0, COL_WIDTH);
            optionWidgets.put(opt, widget);
            method_25321(new OptEntry(widget));
        }

        void addHeader(class_2561 text) {
            method_25321(new HeaderEntry(text));
        }

        void addName(class_342 field) {
            method_25321(new NameEntry(field));
        }

        /** 根据选项查找对应 widget（用于联动锁定 active） */
        @Nullable
        class_339 findOption(class_7172<?> opt) {
            return optionWidgets.get(opt);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * No entry contributes narration parts.
         */
        abstract class SSEntry extends class_4265.class_4266<SSEntry> {
            @Override
            public List<? extends class_6379> method_37025() { return List.of(); }
        }

        class HeaderEntry extends SSEntry {
            final class_2561 text;
            HeaderEntry(class_2561 text) { this.text = text; }

            /**
             * Headers have no children, so they cannot take focus or clicks.
             */
            @Override
            public List<? extends class_364> method_25396() { return List.of(); }

            @Override
            public void method_25343(class_332 guiGraphics, int index, int top, int left, int width, int height,
                                   int mouseX, int mouseY, boolean hover, float partialTick) {
                // Centred horizontally in the row; the -4 shifts the text up from the row's
                // middle.
                guiGraphics.method_27534(StyleSettingsList.this.field_22740.field_1772, text,
                        left + width / 2, top + height / 2 - 4, 0xFFFFFF);
            }
        }

        /** 风格名称行：居中、无主标签，主输入区为名称输入框 */
        class NameEntry extends SSEntry {
            final class_342 field;
            NameEntry(class_342 field) { this.field = field; }

            @Override
            public List<? extends class_364> method_25396() { return List.of(field); }

            @Override
            public void method_25343(class_332 guiGraphics, int index, int top, int left, int width, int height,
                                   int mouseX, int mouseY, boolean hover, float partialTick) {
                // Centres the 310-pixel field in the row; in a 400-pixel row fx is left + 45.
                int fx = left + (width - COL_WIDTH) / 2;
                field.method_46421(fx);
                // With 25-pixel rows the 20-pixel field sits 2 pixels below the row top after
                // integer division.
                field.method_46419(top + (height - 20) / 2);
                field.method_25358(COL_WIDTH);
                field.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        class OptEntry extends SSEntry {
            final class_339 widget;
            OptEntry(class_339 widget) { this.widget = widget; }

            @Override
            public List<? extends class_364> method_25396() { return List.of(widget); }

            @Override
            public void method_25343(class_332 guiGraphics, int index, int top, int left, int width, int height,
                                   int mouseX, int mouseY, boolean hover, float partialTick) {
                // Position and width are set again on every render, so widgets follow scrolling
                // and resizing without separate layout code.
                int fx = left + (width - COL_WIDTH) / 2;
                widget.method_46421(fx);
                widget.method_46419(top + (height - 20) / 2);
                widget.method_25358(COL_WIDTH);
                widget.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
        }
    }
}
