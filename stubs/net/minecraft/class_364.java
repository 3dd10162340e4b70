// Stand-in for Minecraft's Element: something on a screen that takes the mouse and the keyboard.
package net.minecraft;

public interface class_364 {
    /** A key press; true when handled. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    /** A mouse click; true when handled. */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }

    /** A typed character; true when handled. */
    default boolean method_25400(char chr, int modifiers) { return false; }
}
