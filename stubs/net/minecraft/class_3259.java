// Stand-in for Minecraft's DirectoryResourcePack: a pack read from a folder.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3259 {
    private final Path root;

    public class_3259(String id, Path root, boolean builtin) { this.root = root; }

    /** A file at the pack's root, such as pack.mcmeta. */
    public InputStream openRoot(String name) throws IOException { return Files.newInputStream(root.resolve(name)); }
}
