// Stand-in for Minecraft's Screen: laid out for the window when shown; holds its widgets and
// other children, hands input to them, and closes on Escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4069 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 getTitle() { return field_22785; }

    /** Called by the client when the screen is shown. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {}

    protected void method_41843() {
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 d : drawables) d.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws nothing, whereas the game's screen darkens the world or draws its background here.
     */
    public void method_25420(class_332 context) {}

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_364 element) { focused = element; }

    @Override public List<? extends class_364> method_25396() { return children; }

    @Override public class_364 method_25399() { return focused; }

    @Override public void method_25395(class_364 focused) { this.focused = focused; }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Tab and the arrow keys do not move the focus here, as they do on the game's screen, and
        // Escape closes without asking whether the screen allows it.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return class_4069.super.method_25404(keyCode, scanCode, modifiers);
    }
}
