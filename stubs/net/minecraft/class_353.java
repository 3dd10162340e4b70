// Stand-in for Minecraft's OptionListWidget: one row a option, with the option's widget.
package net.minecraft;

import java.util.List;

public class class_353 extends class_4265<class_353.Row> {
    public class_353(class_310 client, int width, int height, int top, int bottom, int itemHeight) {
        super(client, width, height, top, bottom, itemHeight);
    }

    public int method_20406(class_7172<?> option) {
        return method_25321(new Row(option.method_18520(field_22740.field_1690, field_22742 / 2 - 155, 0, 310)));
    }

    @Override public int method_25322() { return 400; }

    public static class Row extends class_4265.class_4266<Row> {
        private final class_339 widget;

        Row(class_339 widget) { this.widget = widget; }

        @Override public List<? extends class_364> method_25396() { return List.of(widget); }

        @Override public List<? extends class_6379> method_37025() { return List.of(widget); }

        @Override
        public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            widget.method_46419(top);
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
