// Stand-in for Minecraft's Formatting: text colours.
package net.minecraft;

public enum class_124 {
    field_1080 // GRAY
}
