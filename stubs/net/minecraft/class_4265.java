// Stand-in for Minecraft's ElementListWidget: a list whose entries hold widgets of their own.
package net.minecraft;

import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    protected class_4265(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    /** An entry that hands clicks and keys on to its widgets. */
    public abstract static class class_4266<E extends class_4266<E>> extends class_350.class_351<E> implements class_4069 {
        private class_364 focused;

        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();

        @Override public class_364 method_25399() { return focused; }

        @Override public void method_25395(class_364 focused) { this.focused = focused; }
    }
}
