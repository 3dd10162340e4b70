// Stand-in for Minecraft's Tooltip: the text shown when a widget is hovered.
package net.minecraft;

public record class_7919(class_2561 message) {
    public static class_7919 method_47407(class_2561 text) { return new class_7919(text); }
}
