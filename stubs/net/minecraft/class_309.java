// Stand-in for Minecraft's Keyboard: holds the clipboard in place of the desktop's.
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) { clipboard = text; }

    public String method_1460() { return clipboard; }
}
