/*
 * Walks the config screens through the Player helpers and asserts that no visible text still holds
 * a raw translation key. Each screen gets its title, labels, tooltips, placeholders and every
 * cycling-button value checked.
 */
package com.bd0518.pulse_trims;

import static com.bd0518.pulse_trims.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_410;
import net.minecraft.class_5676;

import org.junit.jupiter.api.Test;

class LanguageTest {
    /** The title, every label and tooltip, and each value of every cycling button, read as the player sees them. */
    private static void readable() {
        check(title());
        if (screen() instanceof class_410 question) check(question.message.getString());
        for (class_339 w : widgets()) {
            // Clicks the button's centre each pass and stops once its value returns to the
            // starting one, so each value is read and the button ends as it began.
            if (w instanceof class_5676<?> cycle)
                for (Object first = cycle.getValue(); ; ) {
                    check(w.getMessage().getString());
                    if (w.getTooltip() != null) check(w.getTooltip().message().getString());
                    clickAt(w, 0.5);
                    if (cycle.getValue().equals(first)) break;
                }
            check(w.getMessage().getString());
            if (w.getTooltip() != null) check(w.getTooltip().message().getString());
            if (w instanceof class_342 field) check(field.getPlaceholder().getString());
        }
    }

    private static void check(String text) {
        // (?s) lets . cross line breaks, so a multi-line tooltip is tested as a whole.
        assertFalse(text.matches("(?s).*(pulse-trims\\.|key\\.).*"), "raw key: " + text);
    }

    @Test
    void everyScreenShowsReadableText() throws Exception {
        freshStart();
        // A built-in name goes through its translation key, so "Dark-Only Pulse" becomes
        // pulse-trims.preset.dark_only_pulse.
        check(PulseTrimsPresetManager.presetDisplayName("Dark-Only Pulse").getString());
        openConfig();
        readable();
        click("Glow Settings...");
        readable();
        click("Cancel");
        click("Style");
        readable();
        for (String style : new String[]{"Classic Pulse", "Breathing", "Cyberpunk", "Dark-Only Pulse", "Heartbeat"}) {
            clickEntry(style);
            click("Style Settings");
            readable();
            click("Cancel");
        }
        click("Add Style");
        readable();
        click("Cancel");
        click("Done");
        // Changing the mode before Done brings up the apply question read last.
        click("Mode");
        click("Done");
        readable();                            // the apply question
    }
}
