// Stand-in for Minecraft's GridWidget: lays widgets out in rows and columns with spacing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class class_7845 {
    private final List<class_339> children = new ArrayList<>();
    private final List<Boolean> centred = new ArrayList<>();
    private final List<int[]> offsets = new ArrayList<>();
    private int spacing, columns = 1, x, y, width, height;

    public class_7845 method_48637(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public class_7939 method_47610(int columns) {
        this.columns = columns;
        return new class_7939();
    }

    /** Places the children in their cells. */
    public void method_48222() {
        int rows = (children.size() + columns - 1) / columns;
        int[] colW = new int[columns], rowH = new int[rows];
        for (int i = 0; i < children.size(); i++) {
            colW[i % columns] = Math.max(colW[i % columns], children.get(i).getWidth());
            rowH[i / columns] = Math.max(rowH[i / columns], children.get(i).method_25364());
        }
        offsets.clear();
        for (int i = 0; i < children.size(); i++) {
            int cx = 0, cy = 0;
            for (int c = 0; c < i % columns; c++) cx += colW[c] + spacing;
            for (int r = 0; r < i / columns; r++) cy += rowH[r] + spacing;
            // Only horizontal centring within the column is applied; this stub's positioner has no
            // margins or other alignments, which Minecraft's grid positioner supports.
            if (centred.get(i)) cx += (colW[i % columns] - children.get(i).getWidth()) / 2;
            offsets.add(new int[]{cx, cy});
        }
        width = height = 0;
        for (int w : colW) width += w + spacing;
        for (int h : rowH) height += h + spacing;
        width = Math.max(0, width - spacing);
        height = Math.max(0, height - spacing);
        setPosition(x, y);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        for (int i = 0; i < offsets.size(); i++) {
            children.get(i).method_46421(x + offsets.get(i)[0]);
            children.get(i).method_46419(y + offsets.get(i)[1]);
        }
    }

    public void method_48227(Consumer<class_364> consumer) { children.forEach(consumer); }

    public int method_46427() { return y; }

    public int getWidth() { return width; }

    public int method_25364() { return height; }

    public class class_7939 {
        private final class_7847 positioner = new class_7847();

        public <T extends class_339> T method_47612(T widget) {
            children.add(widget);
            centred.add(positioner.centred);
            return widget;
        }

        public class_7847 method_47616() { return positioner; }
    }

    public static class class_7847 {
        private boolean centred;

        public class_7847 method_46467() {
            centred = true;
            return this;
        }
    }
}
