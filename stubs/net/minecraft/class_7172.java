// Stand-in for Minecraft's SimpleOption: a value with a caption, a tooltip and a widget (a slider
// or a cycling button) whose changes set the value and call the change callback.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

public final class class_7172<T> {
    private final class_2561 caption;
    private final class_7277<T> tooltip;
    private final class_7303<T> valueText;
    private final class_7178<T> callbacks;
    private final Consumer<T> changeCallback;
    private T value;

    public class_7172(String key, class_7277<T> tooltip, class_7303<T> valueText, class_7178<T> callbacks,
                      T initial, Consumer<T> changeCallback) {
        this(key, tooltip, valueText, callbacks, null, initial, changeCallback);
    }

    public class_7172(String key, class_7277<T> tooltip, class_7303<T> valueText, class_7178<T> callbacks,
                      Codec<T> codec, T initial, Consumer<T> changeCallback) {
        this.caption = class_2561.method_43471(key);
        this.tooltip = tooltip;
        this.valueText = valueText;
        this.callbacks = callbacks;
        this.value = initial;
        this.changeCallback = changeCallback;
    }

    public class_339 method_18520(class_315 options, int x, int y, int width) {
        return callbacks.createWidget(this, x, y, width);
    }

    /** Sets the value; the change callback runs when it differs. */
    public void setValue(T newValue) {
        // Unlike Minecraft's SimpleOption, this stub stores the new value without first validating
        // it through the option's callbacks, so an out-of-range value is kept as given rather than
        // replaced.
        if (Objects.equals(value, newValue)) return;
        value = newValue;
        changeCallback.accept(newValue);
    }

    private class_2561 text(T v) { return valueText.toString(caption, v); }

    public interface class_7277<T> { class_7919 apply(T value); }

    public interface class_7303<T> { class_2561 toString(class_2561 caption, T value); }

    public interface class_7178<T> { class_339 createWidget(class_7172<T> option, int x, int y, int width); }

    /** Slider callbacks over 0..1, mapped onto another type. */
    public enum class_7177 {
        field_37875;

        /**
         * The toSlider mapping is ignored here, whereas Minecraft uses it to place the slider at
         * the option's current value.
         */
        public <R> class_7178<R> method_42420(DoubleFunction<R> fromSlider, ToDoubleFunction<R> toSlider) {
            return (option, x, y, width) -> new Slider<>(option, x, y, width, fromSlider);
        }
    }

    /** Cycling callbacks over the listed values. */
    public record class_7276<T>(Supplier<List<T>> values, Function<T, Optional<T>> validate, Codec<T> codec)
            implements class_7178<T> {
        @Override
        public class_339 createWidget(class_7172<T> option, int x, int y, int width) {
            return class_5676.<T>method_32606(option::text).method_32620(values.get()).method_32619(option.value)
                    .omitKeyText().tooltip(option.tooltip::apply)
                    .method_32617(x, y, width, 20, option.caption, (b, v) -> option.setValue(v));
        }
    }

    /** A click at a point of the slider moves it there. */
    static final class Slider<T> extends class_339 {
        private final class_7172<T> option;
        private final DoubleFunction<T> fromSlider;

        Slider(class_7172<T> option, int x, int y, int width, DoubleFunction<T> fromSlider) {
            super(x, y, width, 20, option.text(option.value));
            this.option = option;
            this.fromSlider = fromSlider;
            method_47400(option.tooltip.apply(option.value));
        }

        @Override
        protected void onClick(double mouseX, double mouseY) {
            double position = class_3532.method_15350((mouseX - (method_46426() + 4)) / (field_22758 - 8), 0.0, 1.0);
            option.setValue(fromSlider.apply(position));
            setMessage(option.text(option.value));
            method_47400(option.tooltip.apply(option.value));
        }
    }
}
