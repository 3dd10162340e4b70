/*
 * Holds the mod's mutable settings and stores them as pretty-printed JSON in the Fabric config
 * directory. getInstance creates one shared instance lazily from disk; it is then changed in
 * memory and written back only by save. takeSnapshot stores a deep copy of that instance, and
 * needsReload compares the current values against it, field group by mode. Preset is a named
 * bundle of the pulse settings: its Builder creates it, applyPreset copies it into the config, and
 * clamp keeps it within fixed ranges.
 */
package com.bd0518.pulse_trims;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3532;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PulseTrimsConfig {
    public static final Logger LOGGER = LoggerFactory.getLogger(PulseTrimsClient.MOD_ID + "-config");
    /**
     * Resolved once, when the class loads, from Fabric's config directory; load, save and the .bak
     * backup all use this path or a sibling of it.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("pulse-trims.json");
    /**
     * Pretty-printing makes the saved file indented and multi-line; the same instance also does
     * takeSnapshot's JSON round-trip.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * These initializers are the values used when the file is missing, empty or unreadable, and
     * for any key absent from the JSON.
     */
    public String mode = "pulse";
    /**
     * In this class only applyPreset assigns this, and needsReload never compares it, so changing
     * it alone never reports a reload.
     */
    public String activePreset = "Classic Pulse";
    public float speed = 7600f;
    public String waveform = "sin";
    public float curve = 2.2f;
    public float boost = 1.4f;
    public float ripple = 0f;
    public float tintR = 1f, tintG = 1f, tintB = 1f;
    public float saturation = 1f;
    public String asymmetry = "symmetric";
    public String rippleMode = "none";
    public float dualFreq = 0f;
    public float dualAmp = 0f;
    public float envLight = 0f;
    public float noise = 0f;
    public int flashCount = 0;
    public float pauseLength = 0f;
    public float burstFade = 0f;
    public float intervalJitter = 0f;
    public float cycleLength = 0f;
    public float rampIn = 0f;
    public float rampOut = 0f;
    public float darkFloor = 0f;
    public float chromaShift = 0f;
    public float noiseSpeed = 0.1f;

    public float chromaRatioG = 0f;
    public float chromaRatioB = 0f;

    public float expDecay = 1f;
    public float gaussWidth = 1f;
    public String dualWaveform = "sin";

    public float flashFreq = 1f;

    public float squareDuty = 0f;

    // --- HUE ---
    public float hue = 0f;

    // --- GLOW ---
    public float glowTintR = 1f, glowTintG = 1f, glowTintB = 1f;
    /**
     * The glow fields are compared by needsReload only when mode is glow; applyPreset leaves them
     * untouched, and Preset has no counterpart for them.
     */
    public float glowBoost = 1.4f;
    public float glowSaturation = 1f;
    public float glowEnvLight = 0f;

    public float glowHue = 0f;

    /**
     * Holds the deep copy made by takeSnapshot; while it is null, needsReload returns false.
     */
    private static PulseTrimsConfig snapshot = null;

    /**
     * Set on the first getInstance call and never replaced afterwards within this class.
     */
    private static PulseTrimsConfig INSTANCE;

    /**
     * The first call reads or creates the file through load, and later calls return the same
     * object. Edits to it therefore live only in memory until save writes them.
     */
    public static PulseTrimsConfig getInstance() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    /**
     * Serializing to JSON and parsing it back yields an independent copy, so later edits to the
     * live instance show up as differences in needsReload instead of changing the snapshot too.
     * Calling this again replaces the previous snapshot.
     */
    public static void takeSnapshot() {
        snapshot = GSON.fromJson(GSON.toJson(getInstance()), PulseTrimsConfig.class);
    }

    /**
     * Compares this object against the snapshot. A change of mode alone returns true. With the
     * same mode, pulse compares every pulse field and glow compares every glow field; any other
     * mode returns false. Example: in pulse mode, a snapshot speed of 7600 and a current speed of
     * 8000 give true, while the same change in glow mode gives false. Floats use !=, so 0f and -0f
     * count as equal.
     */
    public boolean needsReload() {
        if (snapshot == null) return false;
        var s = snapshot;
        // Because && binds tighter than ||, the inner part reads (pulse and a pulse field differs)
        // or (glow and a glow field differs). The glow test reads s.mode, which equals mode once
        // the first check has passed.
        return !s.mode.equals(mode) || (
                "pulse".equals(mode) && (
                        s.speed != speed || !s.waveform.equals(waveform) ||
                                s.curve != curve || s.boost != boost || s.ripple != ripple ||
                                s.tintR != tintR || s.tintG != tintG || s.tintB != tintB ||
                                s.saturation != saturation || !s.asymmetry.equals(asymmetry) ||
                                !s.rippleMode.equals(rippleMode) || s.dualFreq != dualFreq ||
                                s.dualAmp != dualAmp || s.envLight != envLight ||
                                s.noise != noise || s.flashCount != flashCount ||
                                s.pauseLength != pauseLength || s.burstFade != burstFade ||
                                s.intervalJitter != intervalJitter || s.cycleLength != cycleLength ||
                                s.rampIn != rampIn || s.rampOut != rampOut ||
                                s.darkFloor != darkFloor || s.chromaShift != chromaShift ||
                                 s.noiseSpeed != noiseSpeed ||
                                s.chromaRatioG != chromaRatioG || s.chromaRatioB != chromaRatioB ||
                                s.expDecay != expDecay || s.gaussWidth != gaussWidth ||
                                !s.dualWaveform.equals(dualWaveform) ||
                                s.flashFreq != flashFreq ||
                                s.squareDuty != squareDuty ||
                                s.hue != hue
                ) || (
                        "glow".equals(s.mode) && (
                                s.glowTintR != glowTintR || s.glowTintG != glowTintG ||
                                        s.glowTintB != glowTintB || s.glowBoost != glowBoost ||
                                        s.glowSaturation != glowSaturation || s.glowEnvLight != glowEnvLight ||
                                        s.glowHue != glowHue
                        )
                )
        );
    }

    /**
     * Copies every pulse field of p, plus its name, into this config; mode and the glow fields
     * stay as they were. Values are taken as given, with no clamp, and nothing reaches disk until
     * save runs.
     */
    public void applyPreset(Preset p) {
        speed = p.speed; waveform = p.waveform; curve = p.curve;
        boost = p.boost; ripple = p.ripple;
        tintR = p.tintR; tintG = p.tintG; tintB = p.tintB;
        saturation = p.saturation; asymmetry = p.asymmetry; rippleMode = p.rippleMode;
        dualFreq = p.dualFreq; dualAmp = p.dualAmp;
        envLight = p.envLight; noise = p.noise;
        flashCount = p.flashCount; pauseLength = p.pauseLength;
        burstFade = p.burstFade; intervalJitter = p.intervalJitter;
        cycleLength = p.cycleLength; rampIn = p.rampIn; rampOut = p.rampOut;
        darkFloor = p.darkFloor; chromaShift = p.chromaShift; noiseSpeed = p.noiseSpeed;
        chromaRatioG = p.chromaRatioG; chromaRatioB = p.chromaRatioB;
        expDecay = p.expDecay; gaussWidth = p.gaussWidth; dualWaveform = p.dualWaveform;
        flashFreq = p.flashFreq;
        squareDuty = p.squareDuty;
        hue = p.hue;
        activePreset = p.name;
    }

    /**
     * Serializes the whole instance, loading it first if none exists yet; an I/O failure is logged
     * and not rethrown.
     */
    public static void save() {
        try { Files.writeString(CONFIG_PATH, GSON.toJson(getInstance())); }
        catch (IOException e) { LOGGER.error("Failed to save config", e); }
    }

    /**
     * A missing file is created with defaults, and those defaults are returned even if that write
     * fails. An empty file (Gson gives null) or any read or parse error also yields defaults, and
     * the file is not rewritten; an error is logged, and the file is copied to
     * pulse-trims.json.bak, since the next save replaces it. Keys absent from the JSON keep their
     * field initializers, because the class has a no-argument constructor.
     */
    private static PulseTrimsConfig load() {
        if (!Files.exists(CONFIG_PATH)) {
            PulseTrimsConfig cfg = new PulseTrimsConfig();
            try { Files.writeString(CONFIG_PATH, GSON.toJson(cfg)); }
            catch (IOException e) { LOGGER.error("Failed to create config", e); }
            return cfg;
        }
        try {
            PulseTrimsConfig cfg = GSON.fromJson(Files.readString(CONFIG_PATH), PulseTrimsConfig.class);
            return cfg != null ? cfg : new PulseTrimsConfig();
        } catch (Exception e) {
            // Catching Exception routes a JSON syntax error, which Gson throws unchecked, down the
            // same path as an I/O error.
            LOGGER.error("Failed to load config, using defaults", e);
            // REPLACE_EXISTING overwrites any earlier backup, so only the most recent unreadable
            // file is kept.
            try { Files.copy(CONFIG_PATH, CONFIG_PATH.resolveSibling("pulse-trims.json.bak"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException ex) { LOGGER.error("Failed to back up config", ex); }
            return new PulseTrimsConfig();
        }
    }

    /**
     * A named set of the pulse settings, with no mode or glow fields. Because the constructor is
     * private, this code creates new instances through Builder.build, yet every field stays public
     * and mutable afterwards.
     */
    public static class Preset {
        public String name;
        public float speed, curve, boost, ripple;
        public float tintR, tintG, tintB, saturation;
        public float dualFreq, dualAmp, envLight, noise;
        public String waveform, asymmetry, rippleMode;

        public int flashCount;
        public float pauseLength, burstFade, intervalJitter, cycleLength;
        public float rampIn, rampOut, darkFloor, chromaShift;

        public float noiseSpeed;

        public float chromaRatioG, chromaRatioB;

        public float expDecay, gaussWidth;
        public String dualWaveform;

        public float flashFreq;

        public float squareDuty;

        // --- HUE ---
        public float hue;

        /**
         * Copies each builder field one-to-one; no clamping or null checks happen here.
         */
        private Preset(Builder b) {
            this.name = b.name;
            this.speed = b.speed;
            this.waveform = b.waveform;
            this.curve = b.curve;
            this.boost = b.boost;
            this.ripple = b.ripple;
            this.tintR = b.tintR;
            this.tintG = b.tintG;
            this.tintB = b.tintB;
            this.saturation = b.saturation;
            this.asymmetry = b.asymmetry;
            this.rippleMode = b.rippleMode;
            this.dualFreq = b.dualFreq;
            this.dualAmp = b.dualAmp;
            this.envLight = b.envLight;
            this.noise = b.noise;
            this.flashCount = b.flashCount;
            this.pauseLength = b.pauseLength;
            this.burstFade = b.burstFade;
            this.intervalJitter = b.intervalJitter;
            this.cycleLength = b.cycleLength;
            this.rampIn = b.rampIn;
            this.rampOut = b.rampOut;
            this.darkFloor = b.darkFloor;
            this.chromaShift = b.chromaShift;
            this.noiseSpeed = b.noiseSpeed;
            this.chromaRatioG = b.chromaRatioG;
            this.chromaRatioB = b.chromaRatioB;
            this.expDecay = b.expDecay;
            this.gaussWidth = b.gaussWidth;
            this.dualWaveform = b.dualWaveform;
            this.flashFreq = b.flashFreq;
            this.squareDuty = b.squareDuty;
            this.hue = b.hue;
        }

        /**
         * Overwrites this preset in place with every field of src, name included, so anything
         * holding this reference sees the new values; src must be non-null.
         */
        public void copyFrom(Preset src) {
            this.name = src.name;
            this.speed = src.speed;
            this.waveform = src.waveform;
            this.curve = src.curve;
            this.boost = src.boost;
            this.ripple = src.ripple;
            this.tintR = src.tintR;
            this.tintG = src.tintG;
            this.tintB = src.tintB;
            this.saturation = src.saturation;
            this.asymmetry = src.asymmetry;
            this.rippleMode = src.rippleMode;
            this.dualFreq = src.dualFreq;
            this.dualAmp = src.dualAmp;
            this.envLight = src.envLight;
            this.noise = src.noise;
            this.flashCount = src.flashCount;
            this.pauseLength = src.pauseLength;
            this.burstFade = src.burstFade;
            this.intervalJitter = src.intervalJitter;
            this.cycleLength = src.cycleLength;
            this.rampIn = src.rampIn;
            this.rampOut = src.rampOut;
            this.darkFloor = src.darkFloor;
            this.chromaShift = src.chromaShift;
            this.noiseSpeed = src.noiseSpeed;
            this.chromaRatioG = src.chromaRatioG;
            this.chromaRatioB = src.chromaRatioB;
            this.expDecay = src.expDecay;
            this.gaussWidth = src.gaussWidth;
            this.dualWaveform = src.dualWaveform;
            this.flashFreq = src.flashFreq;
            this.squareDuty = src.squareDuty;
            this.hue = src.hue;
        }

        /**
         * Compares every setting except name, so two presets with different names and identical
         * values count as equal. Float.compare differs from == here: NaN matches NaN, and 0f does
         * not match -0f. A null argument returns false. The string fields of this preset must be
         * non-null, while a null string on o simply compares unequal.
         */
        public boolean contentEquals(Preset o) {
            if (o == null) return false;
            return Float.compare(speed,          o.speed)          == 0 && waveform.equals(o.waveform)
                    && Float.compare(curve,          o.curve)          == 0
                    && Float.compare(boost,          o.boost)          == 0
                    && Float.compare(ripple,         o.ripple)         == 0
                    && Float.compare(tintR,          o.tintR)          == 0
                    && Float.compare(tintG,          o.tintG)          == 0
                    && Float.compare(tintB,          o.tintB)          == 0
                    && Float.compare(saturation,     o.saturation)     == 0
                    && asymmetry.equals(o.asymmetry)
                    && rippleMode.equals(o.rippleMode)
                    && Float.compare(dualFreq,       o.dualFreq)       == 0
                    && Float.compare(dualAmp,        o.dualAmp)        == 0
                    && Float.compare(envLight,       o.envLight)       == 0
                    && Float.compare(noise,          o.noise)          == 0
                    && flashCount == o.flashCount
                    && Float.compare(pauseLength,    o.pauseLength)    == 0
                    && Float.compare(burstFade,      o.burstFade)      == 0
                    && Float.compare(intervalJitter, o.intervalJitter) == 0
                    && Float.compare(cycleLength,    o.cycleLength)    == 0
                    && Float.compare(rampIn,         o.rampIn)         == 0
                    && Float.compare(rampOut,        o.rampOut)        == 0
                    && Float.compare(darkFloor,      o.darkFloor)      == 0
                    && Float.compare(chromaShift,    o.chromaShift)    == 0
                    && Float.compare(noiseSpeed,     o.noiseSpeed)     == 0
                    && Float.compare(chromaRatioG,   o.chromaRatioG)   == 0
                    && Float.compare(chromaRatioB,   o.chromaRatioB)   == 0
                    && Float.compare(expDecay,       o.expDecay)       == 0
                    && Float.compare(gaussWidth,     o.gaussWidth)     == 0
                    && dualWaveform.equals(o.dualWaveform)
                    && Float.compare(flashFreq,      o.flashFreq)      == 0
                    && Float.compare(squareDuty,     o.squareDuty)     == 0
                    && Float.compare(hue,            o.hue)            == 0;
        }

        /**
         * Bounds each numeric field, in place, to the minimum and maximum given in its call;
         * string fields are left as they are. Example: a builder preset with speed left unset (0)
         * becomes 1, tints of 0 become 0.5, a flashCount of 12 becomes 10, and a hue of 400
         * becomes 360.
         */
        public void clamp() {
            speed = class_3532.method_15363(speed, 1f, 50000f);
            curve = class_3532.method_15363(curve, 1f, 5f);
            boost = class_3532.method_15363(boost, 1f, 5f);
            ripple = class_3532.method_15363(ripple, -30f, 30f);
            tintR = class_3532.method_15363(tintR, 0.5f, 3f);
            tintG = class_3532.method_15363(tintG, 0.5f, 3f);
            tintB = class_3532.method_15363(tintB, 0.5f, 3f);
            saturation = class_3532.method_15363(saturation, 0.5f, 2f);
            dualFreq = class_3532.method_15363(dualFreq, 0f, 50000f);
            dualAmp = class_3532.method_15363(dualAmp, 0f, 1f);
            envLight = class_3532.method_15363(envLight, 0f, 1f);
            noise = class_3532.method_15363(noise, 0f, 1f);
            flashCount = class_3532.method_15340(flashCount, 0, 10);
            pauseLength = class_3532.method_15363(pauseLength, 0f, 1f);
            burstFade = class_3532.method_15363(burstFade, 0f, 1f);
            intervalJitter = class_3532.method_15363(intervalJitter, 0f, 1f);
            cycleLength = class_3532.method_15363(cycleLength, 0f, 20f);
            rampIn = class_3532.method_15363(rampIn, 0f, 1f);
            rampOut = class_3532.method_15363(rampOut, 0f, 1f);
            darkFloor = class_3532.method_15363(darkFloor, 0f, 1f);
            chromaShift = class_3532.method_15363(chromaShift, 0f, 1f);
            noiseSpeed = class_3532.method_15363(noiseSpeed, 0.1f, 50f);
            chromaRatioG = class_3532.method_15363(chromaRatioG, 0f, 1f);
            chromaRatioB = class_3532.method_15363(chromaRatioB, 0f, 1f);
            expDecay = class_3532.method_15363(expDecay, 1f, 20f);
            gaussWidth = class_3532.method_15363(gaussWidth, 1f, 10f);
            flashFreq = class_3532.method_15363(flashFreq, 1f, 120f);
            squareDuty = class_3532.method_15363(squareDuty, 0f, 1f);
            hue = class_3532.method_15363(hue, 0f, 360f);
        }

        /**
         * Public entry point for new presets, since the Builder constructor is package-private.
         */
        public static Builder builder(String name) { return new Builder(name); }

        /**
         * Copies every field into a new builder under the same name. The builder's name is final,
         * so this path cannot rename a preset.
         */
        public Builder toBuilder() {
            return new Builder(name)
                    .speed(speed)
                    .waveform(waveform)
                    .curve(curve)
                    .boost(boost)
                    .ripple(ripple)
                    .tintR(tintR)
                    .tintG(tintG)
                    .tintB(tintB)
                    .saturation(saturation)
                    .asymmetry(asymmetry)
                    .rippleMode(rippleMode)
                    .dualFreq(dualFreq)
                    .dualAmp(dualAmp)
                    .envLight(envLight)
                    .noise(noise)
                    .flashCount(flashCount)
                    .pauseLength(pauseLength)
                    .burstFade(burstFade)
                    .intervalJitter(intervalJitter)
                    .cycleLength(cycleLength)
                    .rampIn(rampIn)
                    .rampOut(rampOut)
                    .darkFloor(darkFloor)
                    .chromaShift(chromaShift)
                    .noiseSpeed(noiseSpeed)
                    .chromaRatioG(chromaRatioG)
                    .chromaRatioB(chromaRatioB)
                    .expDecay(expDecay)
                    .gaussWidth(gaussWidth)
                    .dualWaveform(dualWaveform)
                    .flashFreq(flashFreq)
                    .squareDuty(squareDuty)
                    .hue(hue);
        }

        /**
         * Collects settings before build. Unset floats and flashCount are 0, which lies below
         * clamp's minimums for speed, curve, boost, the tints and saturation; the strings start at
         * the values shown. Setters accept any value, and build does not clamp.
         */
        public static class Builder {
            private final String name;

            private float speed, curve, boost, ripple;
            private float tintR, tintG, tintB, saturation;
            private float dualFreq, dualAmp, envLight, noise;
            /**
             * rippleMode starts at vertical here, whereas a fresh PulseTrimsConfig starts at none.
             */
            private String waveform = "sin", asymmetry = "symmetric", rippleMode = "vertical";

            private int flashCount;
            private float pauseLength, burstFade, intervalJitter, cycleLength;
            private float rampIn, rampOut, darkFloor, chromaShift;

            /**
             * 0.1 equals clamp's minimum for noiseSpeed, just as the starting value of 1 for
             * expDecay, gaussWidth and flashFreq equals theirs.
             */
            private float noiseSpeed = 0.1f;

            private float chromaRatioG = 0f, chromaRatioB = 0f;

            private float expDecay = 1f, gaussWidth = 1f;
            private String dualWaveform = "sin";

            private float flashFreq = 1f;

            private float squareDuty = 0f;

            // --- HUE ---
            private float hue = 0f;

            Builder(String name) { this.name = name; }

            /**
             * Each setter stores its value and returns this, so calls chain as in toBuilder.
             */
            public Builder speed(float v)            { this.speed = v;           return this; }
            public Builder waveform(String v)        { this.waveform = v;        return this; }
            public Builder curve(float v)            { this.curve = v;           return this; }
            public Builder boost(float v)            { this.boost = v;           return this; }
            public Builder ripple(float v)           { this.ripple = v;          return this; }
            public Builder tintR(float v)            { this.tintR = v;           return this; }
            public Builder tintG(float v)            { this.tintG = v;           return this; }
            public Builder tintB(float v)            { this.tintB = v;           return this; }
            public Builder saturation(float v)       { this.saturation = v;      return this; }
            public Builder asymmetry(String v)       { this.asymmetry = v;       return this; }
            public Builder rippleMode(String v)      { this.rippleMode = v;      return this; }
            public Builder dualFreq(float v)         { this.dualFreq = v;        return this; }
            public Builder dualAmp(float v)          { this.dualAmp = v;         return this; }
            public Builder envLight(float v)         { this.envLight = v;        return this; }
            public Builder noise(float v)            { this.noise = v;           return this; }
            public Builder flashCount(int v)         { this.flashCount = v;      return this; }
            public Builder pauseLength(float v)      { this.pauseLength = v;     return this; }
            public Builder burstFade(float v)        { this.burstFade = v;       return this; }
            public Builder intervalJitter(float v)   { this.intervalJitter = v;  return this; }
            public Builder cycleLength(float v)      { this.cycleLength = v;     return this; }
            public Builder rampIn(float v)           { this.rampIn = v;          return this; }
            public Builder rampOut(float v)          { this.rampOut = v;         return this; }
            public Builder darkFloor(float v)        { this.darkFloor = v;       return this; }
            public Builder chromaShift(float v)      { this.chromaShift = v;     return this; }
            public Builder noiseSpeed(float v)       { this.noiseSpeed = v;      return this; }
            public Builder chromaRatioG(float v)     { this.chromaRatioG = v;    return this; }
            public Builder chromaRatioB(float v)     { this.chromaRatioB = v;    return this; }
            public Builder expDecay(float v)         { this.expDecay = v;        return this; }
            public Builder gaussWidth(float v)       { this.gaussWidth = v;      return this; }
            public Builder dualWaveform(String v)    { this.dualWaveform = v;    return this; }
            public Builder flashFreq(float v)        { this.flashFreq = v;       return this; }
            public Builder squareDuty(float v)       { this.squareDuty = v;      return this; }
            public Builder hue(float v)              { this.hue = v;             return this; }

            /**
             * Each call returns a new Preset holding the builder's current values, so one builder
             * can produce several presets.
             */
            public Preset build() { return new Preset(this); }
        }
    }
}
