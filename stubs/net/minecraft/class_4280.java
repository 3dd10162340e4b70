// Stand-in for Minecraft's AlwaysSelectedEntryListWidget: a list with one selected entry; keys go
// to the focused entry, or else to the selected one.
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    protected class_4280(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        E target = method_25336() != null ? method_25336() : method_25334();
        return target != null && target.method_25404(keyCode, scanCode, modifiers);
    }

    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> {
        /** What narration reads for the entry. */
        public abstract class_2561 method_37006();
    }
}
