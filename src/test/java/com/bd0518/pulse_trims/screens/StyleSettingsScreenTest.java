/*
 * Tests the settings screen for a single style, which is opened from the style list through Style
 * Settings or Add Style. Setup creates a custom style Mine as a copy of the first built-in and
 * opens the list. The helper file maps a name to its JSON in DIR, nameField finds the text field,
 * tip reads a widget's tooltip text and edit selects an entry and opens its settings. Checks cover
 * renaming through the name field, the name rules, pasting from the clipboard, and the override a
 * built-in gets when its settings screen closes.
 */
package com.bd0518.pulse_trims.screens;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bd0518.pulse_trims.Player;
import com.bd0518.pulse_trims.PulseTrimsConfig;
import com.bd0518.pulse_trims.PulseTrimsPresetManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StyleSettingsScreenTest {
    @BeforeEach
    void start() throws Exception {
        freshStart();
        PulseTrimsConfig.Preset mine = PulseTrimsPresetManager.clone(PulseTrimsPresetManager.getPresets().get(0));
        mine.name = "Mine";
        PulseTrimsPresetManager.createPreset(mine);
        openConfig();
        click("Style");
    }

    private static Path file(String name) { return PulseTrimsPresetManager.DIR.resolve(name + ".json"); }

    private static class_342 nameField() {
        // The first class_342 among the widgets is taken as the name field; when there is none the
        // test fails with a clear message.
        for (class_339 w : Player.widgets()) if (w instanceof class_342 f) return f;
        throw new AssertionError("No name field");
    }

    private static String tip(String label) { return widget(label).getTooltip().message().getString(); }

    private static void edit(String style) {
        clickEntry(style);
        click("Style Settings");
    }

    @Test
    void doneSavesTheEditsOfACustomStyleUnderItsNewName() throws Exception {
        edit("Mine");
        // field_22763 on Square Duty is false while the waveform is Sine, and turns true after
        // three clicks bring the waveform to Square.
        assertFalse(widget("Square Duty").field_22763);
        class_339 wave = widget("Sine");
        for (int i = 0; i < 3; i++) clickAt(wave, 0.5);
        assertEquals("Square", wave.getMessage().getString());
        assertTrue(widget("Square Duty").field_22763);
        // The slider's bottom is saved as speed 1.0.
        slide("Speed", 0);
        clickAt(nameField(), 0.5);
        // Typing "2" adds to the name "Mine", giving "Mine2"; Done then saves under the new name
        // and removes Mine.json.
        type("2");
        click("Done");
        assertEquals("Styles", title());
        assertFalse(Files.exists(file("Mine")));
        String json = Files.readString(file("Mine2"));
        assertTrue(json.contains("\"speed\": 1.0") && json.contains("\"waveform\": \"square\""), json);
    }

    @Test
    void addStyleChecksTheNameAndCreatesTheFile() throws Exception {
        click("Add Style");
        // A new style starts with an empty name, so Done is not active and its tooltip asks for a
        // name.
        assertFalse(widget("Done").field_22763);
        assertEquals("Enter a name.", tip("Done"));
        // Each case is typed, checked and then erased with one key(259) per character, so the next
        // case starts from an empty field: the first has a forbidden character and the second
        // repeats a built-in's name.
        for (String[] c : new String[][]{{"a/b", "The name can't contain \\ / : * ? \" < > |"},
                {"Breathing", "A style with this name already exists."}}) {
            type(c[0]);
            assertFalse(widget("Done").field_22763);
            assertEquals(c[1], tip("Done"));
            for (int i = 0; i < c[0].length(); i++) key(259);
        }
        type("New");
        click("Done");
        assertTrue(Files.exists(file("New")));
        assertEquals("Styles", title());
    }

    @Test
    void pasteReplacesTheValuesClampedAndABuiltinKeepsItsName() throws Exception {
        edit("Mine");
        CLIENT.field_1774.method_1455("not a style");
        click("Paste");
        // Text that isn't a style's JSON changes no value, so Speed keeps 7600, the value Mine
        // copied from the first built-in; only the Paste tooltip changes.
        assertEquals("The clipboard doesn't hold a style's JSON.", tip("Paste"));
        assertEquals("Speed: 7600", widget("Speed").getMessage().getString());
        PulseTrimsConfig.Preset pasted = PulseTrimsPresetManager.clone(PulseTrimsPresetManager.getPresets().get(0));
        pasted.name = "Pasted";
        pasted.speed = 99999;
        CLIENT.field_1774.method_1455(PulseTrimsConfig.GSON.toJson(pasted));
        click("Paste");
        // A pasted speed of 99999 is clamped to the slider's top, 50000, and the pasted name
        // replaces the one in the field.
        assertEquals("Speed: 50000", widget("Speed").getMessage().getString());
        assertEquals("Pasted", nameField().method_1882());
        click("Done");
        assertFalse(Files.exists(file("Mine")));
        assertTrue(Files.readString(file("Pasted")).contains("\"speed\": 50000.0"));

        edit("Breathing");
        // The clipboard still holds the "Pasted" style, but a built-in keeps its own name while
        // its values are still replaced and clamped.
        click("Paste");
        assertEquals("Breathing", nameField().method_1882());
        assertEquals("Speed: 50000", widget("Speed").getMessage().getString());
    }

    @Test
    void closingSavesABuiltinsOverrideAndResetDeletesIt() {
        edit("Breathing");
        assertFalse(widget("Reset").field_22763);
        slide("Boost", 1);
        // key(256) leaves the screen, and that alone writes the Breathing.json override.
        key(256);
        assertTrue(Files.exists(file("Breathing")));
        assertEquals("Styles", title());
        edit("Breathing");
        assertEquals("Boost: 5.00", widget("Boost").getMessage().getString());
        click("Reset");
        assertFalse(Files.exists(file("Breathing")));
        // Reset deletes the override and brings back 1.30, Breathing's built-in boost.
        assertEquals("Boost: 1.30", widget("Boost").getMessage().getString());
        assertFalse(widget("Reset").field_22763);
    }
}
