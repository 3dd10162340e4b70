// Stand-in for Minecraft's TextRenderer: no font is drawn here, so every character counts 6 pixels.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text.length() * 6; }
}
