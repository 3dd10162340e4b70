// Stand-in for Minecraft's ResourcePackManager: holds the pack sources and lists what they offer.
// The mods' mixins that target it run at the constructor's return, as Mixin would apply them.
package net.minecraft;

import host.ExampleHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_3283 {
    private final Set<class_3285> field_14227;

    public class_3283(class_3285... providers) {
        this.field_14227 = Set.of(providers);
        ExampleHost.applyMixins(this);
    }

    public int sourceCount() { return field_14227.size(); }

    /** Every pack that the sources offer now. */
    public List<class_3288> scanPacks() {
        List<class_3288> packs = new ArrayList<>();
        for (class_3285 source : field_14227) source.method_14453(packs::add);
        return packs;
    }
}
