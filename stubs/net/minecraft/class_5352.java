// Stand-in for Minecraft's ResourcePackSource: where a pack comes from.
package net.minecraft;

public final class class_5352 {
    public static final class_5352 field_25348 = new class_5352(); // BUILTIN
}
