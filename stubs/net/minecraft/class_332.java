// Stand-in for Minecraft's DrawContext. There is no renderer here, so drawing does nothing.
package net.minecraft;

public class class_332 {
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {}

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {}

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {}
}
