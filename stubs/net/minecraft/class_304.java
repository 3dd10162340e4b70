// Stand-in for Minecraft's KeyBinding: counts the presses that the game has not handled yet.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    private int boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.boundKey = code;
        this.category = category;
    }

    public String getTranslationKey() { return translationKey; }

    public String getCategory() { return category; }

    /** The player binds the key in Controls. */
    public void bind(int code) { boundKey = code; }

    /** The player presses a key; it counts when it is the bound one. */
    public void onKeyPressed(int code) { if (code == boundKey && code != -1) timesPressed++; }

    /** True once for each press not yet handled. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
