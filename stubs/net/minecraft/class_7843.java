// Stand-in for Minecraft's SimplePositioningWidget: centres a widget in a rectangle.
package net.minecraft;

public final class class_7843 {
    public static void method_46442(class_7845 widget, int x, int y, int width, int height) {
        widget.setPosition(x + (width - widget.getWidth()) / 2, y + (height - widget.method_25364()) / 2);
    }
}
