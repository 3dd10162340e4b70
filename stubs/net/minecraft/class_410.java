// Stand-in for Minecraft's ConfirmScreen: a question with a yes and a no button, whose answer goes
// to the callback.
package net.minecraft;

import java.util.function.Consumer;

public class class_410 extends class_437 {
    public final class_2561 message;
    private final Consumer<Boolean> callback;
    private final class_2561 yesText;
    private final class_2561 noText;

    public class_410(Consumer<Boolean> callback, class_2561 title, class_2561 message, class_2561 yesText,
                     class_2561 noText) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
    }

    /**
     * Escape is not handled here, so it falls to the screen's close to no screen without calling
     * back, whereas the game's confirm screen answers no.
     */
    @Override
    protected void method_25426() {
        int y = field_22790 / 6 + 96;
        method_37063(class_4185.method_46430(yesText, b -> callback.accept(true))
                .method_46434(field_22789 / 2 - 155, y, 150, 20).method_46431());
        method_37063(class_4185.method_46430(noText, b -> callback.accept(false))
                .method_46434(field_22789 / 2 + 5, y, 150, 20).method_46431());
    }
}
