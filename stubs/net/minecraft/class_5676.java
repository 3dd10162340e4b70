// Stand-in for Minecraft's CyclingButtonWidget: a click steps to the next value and calls back.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final class_2561 label;
    private final class_5677<T> settings;
    private final class_5679<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 label, class_5677<T> settings,
                       class_5679<T> callback) {
        super(x, y, width, height, label);
        this.label = label;
        this.settings = settings;
        this.callback = callback;
        this.index = Math.max(0, settings.values.indexOf(settings.initial));
        show();
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    public T getValue() { return settings.values.get(index); }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // Each click always steps forward and wraps to the first value; Minecraft's cycling button
        // steps backward instead when shift is held.
        index = (index + 1) % settings.values.size();
        show();
        callback.onValueChange(this, getValue());
    }

    private void show() {
        class_2561 value = settings.valueToText.apply(getValue());
        setMessage(settings.omitKeyText ? value : class_2561.method_43473().method_10852(label)
                .method_10852(class_2561.method_43470(": ")).method_10852(value));
        if (settings.tooltip != null) method_47400(settings.tooltip.apply(getValue()));
    }

    public interface class_5679<T> { void onValueChange(class_5676<T> button, T value); }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;
        private boolean omitKeyText;
        private Function<T, class_7919> tooltip;

        class_5677(Function<T, class_2561> valueToText) { this.valueToText = valueToText; }

        public class_5677<T> method_32620(List<T> values) {
            this.values = values;
            return this;
        }

        public class_5677<T> method_32619(T initial) {
            this.initial = initial;
            return this;
        }

        /** Shows the value alone, without the label in front. */
        public class_5677<T> omitKeyText() {
            this.omitKeyText = true;
            return this;
        }

        public class_5677<T> tooltip(Function<T, class_7919> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label,
                                           class_5679<T> callback) {
            return new class_5676<>(x, y, width, height, label, this, callback);
        }
    }
}
