// Stand-in for Minecraft's ClickableWidget: a box with a label, a tooltip and an active flag. A
// left click inside an active widget runs its onClick.
package net.minecraft;

public abstract class class_339 implements class_364, class_6379 {
    public boolean field_22763 = true;
    protected int field_22758;
    protected int field_22759;
    private int x, y;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public void method_46421(int x) { this.x = x; }

    public void method_46419(int y) { this.y = y; }

    public void method_25358(int width) { this.field_22758 = width; }

    public int getWidth() { return field_22758; }

    public int method_25364() { return field_22759; }

    public class_2561 getMessage() { return message; }

    public void setMessage(class_2561 message) { this.message = message; }

    public class_7919 getTooltip() { return tooltip; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_48579(context, mouseX, mouseY, delta);
    }

    /** Draws the widget; there is no renderer here. */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound plays here, whereas the game's widget plays the button sound when a click
        // lands.
        if (!field_22763 || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {}
}
