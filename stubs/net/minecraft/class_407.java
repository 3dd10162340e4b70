// Stand-in for Minecraft's ConfirmLinkScreen: yes opens the link through the OS helper (which only
// records it here) and returns to the parent; no returns.
package net.minecraft;

public class class_407 extends class_410 {
    public final String url;

    private class_407(String url, class_437 parent) {
        super(open -> {
            if (open) class_156.method_668().method_670(url);
            class_310.method_1551().method_1507(parent);
        }, class_2561.method_43470("Do you want to open this link?"), class_2561.method_43470(url),
                class_2561.method_43470("Open"), class_5244.field_24335);
        this.url = url;
    }

    public static void method_49623(String url, class_437 parent, boolean trusted) {
        class_310.method_1551().method_1507(new class_407(url, parent));
    }
}
