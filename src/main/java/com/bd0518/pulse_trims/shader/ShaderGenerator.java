/*
 * Builds a core shader program's three files (JSON definition, vertex and fragment source) from
 * text constants, and writes them on each call to writeToConfig. That method reads the config
 * singleton's values at call time. The four name lists turn each string setting into the integer
 * that the GLSL branches test, so their order must match the numbers in the fragment code.
 * FRAGMENT is a format template: writeToConfig fills its placeholders in order and writes the
 * result beside the fixed JSON and VERTEX texts.
 */
package com.bd0518.pulse_trims.shader;

import com.bd0518.pulse_trims.PulseTrimsClient;
import com.bd0518.pulse_trims.PulseTrimsConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the armour shader of the runtime pack for the current mode: "pulse" and "glow" get their
 * settings baked into the fragment shader as constants, any other mode removes the files so the
 * game's own shader applies. Only trim texels (the trims atlas, wider than 256) get the effect.
 */
public class ShaderGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(PulseTrimsClient.MOD_ID + "-shader");
    /**
     * Serves as the stem of all three file names and, inside JSON, as the vertex and fragment
     * program names, so the definition points at the .vsh and .fsh written beside it.
     */
    private static final String NAME = "rendertype_armor_cutout_no_cull";
    /**
     * A name's position is the type number that wave() tests: sin is 0 and falls through to the
     * cosine default, triangle is 1, and so on up to gaussian at 6. The same list also indexes
     * DUAL_WAVEFORM.
     */
    private static final List<String> WAVEFORMS = List.of(
            "sin", "triangle", "sawtooth", "square", "half-sine", "exponential", "gaussian");
    /**
     * Indexed in step with PEAKS, so both must keep the same length and order. For example, "1:3"
     * is index 5, which gives a peak of 0.25. In pulse(), x below PEAK maps onto 0..0.5 and the
     * rest onto 0.5..1, which moves the wave's midpoint peak to PEAK: with 0.25, x = 0.125 becomes
     * 0.25.
     */
    private static final List<String> ASYMMETRIES = List.of(
            "symmetric", "fast-rise", "slow-rise", "1:2", "2:1", "1:3", "3:1");
    /** Where in the cycle each asymmetry puts the peak. */
    private static final float[] PEAKS = {0.5f, 0.1f, 0.9f, 1f / 3f, 2f / 3f, 0.25f, 0.75f};
    /**
     * The position is the RIPPLE_MODE number that ripplePos() tests. "none" is 0 and returns 0, so
     * RIPPLE then adds no offset whatever its value.
     */
    private static final List<String> RIPPLE_MODES = List.of(
            "none", "vertical", "horizontal", "radial", "diagonal", "anti-diagonal", "angular");

    /**
     * A 4x4 identity as sixteen floats, filled into the definition as the default values of both
     * matrix uniforms.
     */
    private static final String IDENTITY = "[1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0]";
    /**
     * Formatted once, when the class loads. %1$s fills both program names and %2$s both matrices.
     * The uniform list covers those the two shaders declare, GameTime and ScreenSize among them.
     */
    private static final String JSON = """
            {
              "vertex": "%1$s",
              "fragment": "%1$s",
              "attributes": ["Position", "Color", "UV0", "UV1", "UV2", "Normal"],
              "samplers": [{"name": "Sampler0"}, {"name": "Sampler2"}],
              "uniforms": [
                {"name": "ModelViewMat", "type": "matrix4x4", "count": 16, "values": %2$s},
                {"name": "ProjMat", "type": "matrix4x4", "count": 16, "values": %2$s},
                {"name": "ColorModulator", "type": "float", "count": 4, "values": [1.0, 1.0, 1.0, 1.0]},
                {"name": "Light0_Direction", "type": "float", "count": 3, "values": [0.0, 0.0, 0.0]},
                {"name": "Light1_Direction", "type": "float", "count": 3, "values": [0.0, 0.0, 0.0]},
                {"name": "FogStart", "type": "float", "count": 1, "values": [0.0]},
                {"name": "FogEnd", "type": "float", "count": 1, "values": [1.0]},
                {"name": "FogColor", "type": "float", "count": 4, "values": [0.0, 0.0, 0.0, 0.0]},
                {"name": "FogShape", "type": "int", "count": 1, "values": [0]},
                {"name": "GameTime", "type": "float", "count": 1, "values": [0.0]},
                {"name": "ScreenSize", "type": "float", "count": 2, "values": [1.0, 1.0]}
              ]
            }
            """.formatted(NAME, IDENTITY);

    /** As the game's: shaded vertex colour and lightmap texel kept apart for the trims. */
    private static final String VERTEX = """
            #version 150

            in vec3 Position;
            in vec4 Color;
            in vec2 UV0;
            in vec2 UV1;
            in ivec2 UV2;
            in vec3 Normal;

            uniform sampler2D Sampler2;
            uniform mat4 ModelViewMat;
            uniform mat4 ProjMat;
            uniform vec3 Light0_Direction;
            uniform vec3 Light1_Direction;
            uniform int FogShape;

            out float vertexDistance;
            out vec4 vertexColor;
            out vec4 lightColor;
            out vec2 texCoord0;

            void main() {
                vec4 viewPos = ModelViewMat * vec4(Position, 1.0);
                gl_Position = ProjMat * viewPos;
                vertexDistance = FogShape == 1 ? max(length(viewPos.xz), abs(viewPos.y)) : length(viewPos.xyz);
                float light = max(0.0, dot(normalize(Light0_Direction), Normal))
                        + max(0.0, dot(normalize(Light1_Direction), Normal));
                vertexColor = vec4(Color.rgb * min(1.0, 0.4 + 0.6 * light), Color.a);
                lightColor = texelFetch(Sampler2, UV2 / 16, 0);
                texCoord0 = UV0;
            }
            """;

    /**
     * In pulse mode, the cycle count comes from GameTime. With FLASH_COUNT above 0, pulse() splits
     * each cycle into a lit part of 1 - PAUSE_LENGTH and then dark. For Heartbeat (2 flashes,
     * pause 0.5, fade 0.3), x = 0.3 gives u = 0.3 / 0.5 * 2 = 1.2, so the second flash runs at amp
     * 0.7 from x = 0.2. The result w blends from 1 - DARK_FLOOR at w = 0 to BOOST at w = 1.
     * Dark-Only Pulse (floor 0.6, boost 1) therefore swings between 0.4 and 1. Other texels only
     * take the lightmap.
     */
    private static final String FRAGMENT = """
            #version 150

            uniform sampler2D Sampler0;
            uniform vec4 ColorModulator;
            uniform float FogStart;
            uniform float FogEnd;
            uniform vec4 FogColor;
            uniform float GameTime;
            uniform vec2 ScreenSize;

            in float vertexDistance;
            in vec4 vertexColor;
            in vec4 lightColor;
            in vec2 texCoord0;

            out vec4 fragColor;

            const bool GLOW = %b;
            const int WAVEFORM = %d, DUAL_WAVEFORM = %d, RIPPLE_MODE = %d, FLASH_COUNT = %d;
            const float SPEED = %f, PEAK = %f, SQUARE_DUTY = %f, EXP_DECAY = %f, GAUSS_WIDTH = %f;
            const float CURVE = %f, DARK_FLOOR = %f, RIPPLE = %f, INTERVAL_JITTER = %f;
            const float DUAL_FREQ = %f, DUAL_AMP = %f, NOISE = %f, NOISE_SPEED = %f;
            const float PAUSE_LENGTH = %f, BURST_FADE = %f, FLASH_FREQ = %f;
            const float CYCLE_LENGTH = %f, RAMP_IN = %f, RAMP_OUT = %f;
            const float CHROMA_SHIFT = %f, CHROMA_RATIO_G = %f, CHROMA_RATIO_B = %f;
            const float BOOST = %f, SATURATION = %f, HUE = %f, ENV_LIGHT = %f;
            const vec3 TINT = vec3(%f, %f, %f);

            const float TAU = 6.28318531;

            float hash(float n) { return fract(sin(n * 12.9898) * 43758.5453); }

            float vnoise(float x) {
                float i = floor(x), f = fract(x);
                return mix(hash(i), hash(i + 1.0), f * f * (3.0 - 2.0 * f));
            }

            // One cycle x in 0..1, peaking at x = 0.5 (sawtooth at its end).
            float wave(int type, float x) {
                float d = abs(2.0 * x - 1.0);
                if (type == 1) return 1.0 - d;
                if (type == 2) return x;
                if (type == 3) return x < SQUARE_DUTY ? 1.0 : 0.0;
                if (type == 4) return sin(0.5 * TAU * x);
                if (type == 5) return (exp(-EXP_DECAY * d) - exp(-EXP_DECAY)) / (1.0 - exp(-EXP_DECAY));
                if (type == 6) return exp(-d * d / (0.005 * GAUSS_WIDTH * GAUSS_WIDTH));
                return 0.5 - 0.5 * cos(TAU * x);
            }

            float ripplePos() {
                vec2 uv = gl_FragCoord.xy / ScreenSize, d = uv - 0.5;
                if (RIPPLE_MODE == 1) return uv.y;
                if (RIPPLE_MODE == 2) return uv.x;
                if (RIPPLE_MODE == 3) return length(d);
                if (RIPPLE_MODE == 4) return 0.5 * (uv.x + uv.y);
                if (RIPPLE_MODE == 5) return 0.5 * (uv.x - uv.y) + 0.5;
                if (RIPPLE_MODE == 6) return atan(d.y, d.x) / TAU + 0.5;
                return 0.0;
            }

            // The wave at a count of cycles: bursts of flashes then a pause, or one beat a cycle.
            float pulse(float cycles) {
                float x = fract(cycles), amp = 1.0;
                if (FLASH_COUNT > 0) {
                    float lit = 1.0 - PAUSE_LENGTH;
                    if (x >= lit) return 0.0;
                    float u = x / lit * float(FLASH_COUNT);
                    amp = max(0.0, 1.0 - BURST_FADE * floor(u));
                    x = fract(u);
                }
                x = x < PEAK ? 0.5 * x / PEAK : 0.5 + 0.5 * (x - PEAK) / (1.0 - PEAK);
                return wave(WAVEFORM, x) * amp;
            }

            vec3 pulseWave() {
                float seconds = GameTime * 1200.0;
                float cycles = FLASH_COUNT > 0
                        ? seconds / (CYCLE_LENGTH > 0.0 ? CYCLE_LENGTH : 60.0 / FLASH_FREQ)
                        : GameTime * SPEED / TAU;
                cycles += 0.5 * INTERVAL_JITTER * vnoise(cycles);
                float offset = RIPPLE * ripplePos() / TAU;
                cycles -= offset;
                vec3 w = vec3(pulse(cycles), pulse(cycles - CHROMA_SHIFT * CHROMA_RATIO_G),
                        pulse(cycles - CHROMA_SHIFT * CHROMA_RATIO_B));
                w = mix(w, vec3(wave(DUAL_WAVEFORM, fract(GameTime * DUAL_FREQ / TAU - offset))), DUAL_AMP);
                w = pow(clamp(w, 0.0, 1.0), vec3(CURVE));
                w *= 1.0 - NOISE * vnoise(seconds * NOISE_SPEED);
                if (CYCLE_LENGTH > 0.0) {
                    float e = fract(seconds / CYCLE_LENGTH);
                    w *= clamp(min(e / max(RAMP_IN, 1e-4), (1.0 - e) / max(RAMP_OUT, 1e-4)), 0.0, 1.0);
                }
                return w;
            }

            vec3 turnHue(vec3 c, float angle) {
                vec3 k = vec3(0.57735027);
                return c * cos(angle) + cross(k, c) * sin(angle) + k * dot(k, c) * (1.0 - cos(angle));
            }

            void main() {
                vec4 color = texture(Sampler0, texCoord0) * vertexColor * ColorModulator;
                if (color.a < 0.1) discard;
                if (textureSize(Sampler0, 0).x > 256) {
                    vec3 w = GLOW ? vec3(1.0) : pulseWave();
                    vec3 c = turnHue(color.rgb, radians(HUE));
                    c = max(mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, SATURATION), 0.0) * TINT;
                    color.rgb = c * mix(vec3(1.0 - DARK_FLOOR), vec3(BOOST), w)
                            * mix(vec3(1.0), lightColor.rgb, ENV_LIGHT);
                } else {
                    color *= lightColor;
                }
                float fog = vertexDistance <= FogStart ? 0.0
                        : vertexDistance < FogEnd ? smoothstep(FogStart, FogEnd, vertexDistance) : 1.0;
                fragColor = vec4(mix(color.rgb, FogColor.rgb, fog * FogColor.a), color.a);
            }
            """;

    /**
     * Replaces all three files on each call. Values changed in the config afterwards reach the
     * pack only through another call.
     */
    public static void writeToConfig() {
        PulseTrimsConfig c = PulseTrimsConfig.getInstance();
        Path dir = FabricLoader.getInstance().getConfigDir()
                .resolve("pulse-trims/pack/assets/minecraft/shaders/core");
        // In glow mode, GLOW is true, so the shader skips pulseWave() and uses w = 1, giving
        // colour times BOOST. The last eight values then come from the glow* fields, while the
        // pulse constants are still baked in unused.
        boolean glow = "glow".equals(c.mode);
        try {
            // Any other mode, such as "off", removes all three files. deleteIfExists skips absent
            // ones, so repeating this is harmless.
            if (!glow && !"pulse".equals(c.mode)) {
                for (String ext : List.of(".json", ".vsh", ".fsh")) Files.deleteIfExists(dir.resolve(NAME + ext));
                return;
            }
            // Locale.ROOT keeps '.' as the decimal mark, which GLSL float literals need. %f always
            // writes six decimals, so a speed of 7600 becomes 7600.000000, still a float literal,
            // and %b writes true or false. The 34 arguments follow the placeholders top to bottom:
            // 1 boolean, 4 ints, then 29 floats.
            String fragment = String.format(Locale.ROOT, FRAGMENT, glow,
                    index(WAVEFORMS, c.waveform), index(WAVEFORMS, c.dualWaveform),
                    index(RIPPLE_MODES, c.rippleMode), c.flashCount,
                    c.speed, PEAKS[index(ASYMMETRIES, c.asymmetry)], c.squareDuty, c.expDecay, c.gaussWidth,
                    c.curve, c.darkFloor, c.ripple, c.intervalJitter,
                    c.dualFreq, c.dualAmp, c.noise, c.noiseSpeed,
                    c.pauseLength, c.burstFade, c.flashFreq,
                    c.cycleLength, c.rampIn, c.rampOut,
                    c.chromaShift, c.chromaRatioG, c.chromaRatioB,
                    glow ? c.glowBoost : c.boost, glow ? c.glowSaturation : c.saturation,
                    glow ? c.glowHue : c.hue, glow ? c.glowEnvLight : c.envLight,
                    glow ? c.glowTintR : c.tintR, glow ? c.glowTintG : c.tintG, glow ? c.glowTintB : c.tintB);
            // The pack folder may be absent, for example on a first start.
            Files.createDirectories(dir);
            // JSON and VERTEX are fixed; only the fragment text changes between calls.
            Files.writeString(dir.resolve(NAME + ".json"), JSON);
            Files.writeString(dir.resolve(NAME + ".vsh"), VERTEX);
            Files.writeString(dir.resolve(NAME + ".fsh"), fragment);
        } catch (IOException e) { LOGGER.error("Failed to write shader", e); }
    }

    /** A value the list doesn't hold counts as its first. */
    private static int index(List<String> values, String value) {
        // indexOf gives -1 for a missing value, so an unknown waveform lands on 0, which is sin,
        // and an unknown asymmetry lands on PEAKS[0] = 0.5.
        return Math.max(0, values.indexOf(value));
    }
}
