// Stand-in for Minecraft's TextFieldWidget: typed characters and backspace edit the text while it
// is editable; every change of the text goes to the listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private boolean editable = true;
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text;
        if (listener != null) listener.accept(text);
    }

    public String method_1882() { return text; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public class_2561 getPlaceholder() { return placeholder; }

    public void method_1888(boolean editable) { this.editable = editable; }

    public void method_1863(Consumer<String> listener) { this.listener = listener; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editable) return false;
        // Characters always go at the end and no length limit applies, whereas the game's field
        // inserts at the cursor and by default stops at 32.
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 259 || !editable || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }
}
