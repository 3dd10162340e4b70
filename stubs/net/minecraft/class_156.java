// Stand-in for Minecraft's Util: the clock and the OS helper. Opening a file or link needs a
// desktop, so the OS helper only records what it was asked to open.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final OperatingSystem OS = new OperatingSystem();

    /** Milliseconds from a monotonic clock. */
    public static long method_658() { return System.nanoTime() / 1_000_000L; }

    public static OperatingSystem method_668() { return OS; }

    public static final class OperatingSystem {
        /** What the game was asked to open on the desktop, files as paths, links as URLs. */
        public final List<String> opened = new ArrayList<>();

        public void method_672(File file) { opened.add(file.getPath()); }

        public void method_670(String url) { opened.add(url); }
    }
}
