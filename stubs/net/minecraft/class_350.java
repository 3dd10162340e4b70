// Stand-in for Minecraft's EntryListWidget: rows of entries between a top and a bottom edge,
// scrolled so that only the rows inside show and take clicks; the clicked entry takes the focus.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> implements class_4069, class_6379 {
    protected final class_310 field_22740;
    protected int field_22742;
    protected final int top, bottom, itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected, focused;
    private double scroll;

    protected class_350(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        this.field_22740 = client;
        this.field_22742 = width;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    public int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void method_25313(E entry) { selected = entry; }

    public E method_25334() { return selected; }

    public E method_25336() { return focused; }

    /**
     * Ignored here; the game's list keeps the header height and shifts its rows down by it.
     */
    public void method_25315(boolean renderHeader, int headerHeight) {}

    public int method_25322() { return 220; }

    protected int method_25329() { return field_22742 / 2 + 124; }

    /** Scrolls so that the entry sits in the middle, as far as the list allows. */
    public void method_25324(E entry) {
        double max = Math.max(0, entries.size() * itemHeight - (bottom - top));
        scroll = Math.max(0, Math.min(max, entries.indexOf(entry) * itemHeight + itemHeight / 2.0 - (bottom - top) / 2.0));
    }

    /**
     * Unlike the game's list, rows start right at the top edge, with neither its 4-pixel offset
     * nor a header height.
     */
    public int getRowTop(int index) { return top + index * itemHeight - (int) scroll; }

    private int rowLeft() { return field_22742 / 2 - method_25322() / 2; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < entries.size(); i++) {
            int y = getRowTop(i);
            // Only rows wholly inside the edges are drawn, whereas the game draws partly shown
            // rows too, clipped to the list.
            if (y >= top && y + itemHeight <= bottom)
                entries.get(i).method_25343(context, i, y, rowLeft(), method_25322(), itemHeight - 4,
                        mouseX, mouseY, false, delta);
        }
    }

    @Override public List<E> method_25396() { return entries; }

    public class_364 method_25399() { return focused; }

    @SuppressWarnings("unchecked")
    @Override public void method_25395(class_364 focused) { this.focused = (E) focused; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (mouseY < top || mouseY >= bottom || mouseX < rowLeft() || mouseX >= rowLeft() + method_25322()) return false;
        int index = (int) (mouseY - top + scroll) / itemHeight;
        if (index >= entries.size()) return false;
        E entry = entries.get(index);
        method_25395(entry);
        entry.method_25402(mouseX, mouseY, button);
        return true;
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int top, int left, int width, int height,
                                          int mouseX, int mouseY, boolean hovered, float delta);
    }
}
