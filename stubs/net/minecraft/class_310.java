// Stand-in for Minecraft's MinecraftClient: holds the screen, the options, the keyboard and the
// font. It has no renderer, so a resource reload only counts how often it was asked for.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309();
    public final class_327 field_1772 = new class_327();
    /** The scaled window size that screens are laid out in. */
    public int windowWidth = 480, windowHeight = 270;
    public class_437 field_1755;
    public int resourceReloads;

    public static class_310 method_1551() { return INSTANCE; }

    /** Shows a screen, laid out for the window, or closes the current one with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, windowWidth, windowHeight);
    }

    public CompletableFuture<Void> method_1521() {
        resourceReloads++;
        return CompletableFuture.completedFuture(null);
    }

    /** One client tick: the tick events run at its end. */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoke(this); }
}
