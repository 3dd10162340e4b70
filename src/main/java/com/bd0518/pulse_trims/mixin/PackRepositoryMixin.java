/*
 * Adds one extra pack source to each class_3283 instance right after its constructor returns, so
 * that a folder under the loader's config directory is offered as the pack "pulse-trims-runtime".
 * The constructor hook first calls ShaderGenerator.writeToConfig. It then swaps the shadowed
 * source set for a HashSet copy that also holds the new source. Each time that source is asked for
 * packs, it creates the folder and a pack.mcmeta if the metadata file is missing, and copies the
 * bundled icon if pack.png is missing. It then builds the pack and hands it to the consumer.
 */
package com.bd0518.pulse_trims.mixin;

import com.bd0518.pulse_trims.shader.ShaderGenerator;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public class PackRepositoryMixin {

    @Shadow
    @Final
    @Mutable
    private Set<class_3285> field_14227;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void injectCustomSource(CallbackInfo ci) {

        // Runs once per constructed instance, before the new source joins the set.
        ShaderGenerator.writeToConfig();

        class_3285 pulseSource = consumer -> {
            Path packDir = FabricLoader.getInstance()
                    .getConfigDir().resolve("pulse-trims/pack");
            Path mcmeta = packDir.resolve("pack.mcmeta");
            // Only a missing metadata file is written, so an existing pack.mcmeta is left as it
            // is; if creating the folder or file fails, this call offers no pack at all.
            if (!Files.exists(mcmeta)) {
                try {
                    Files.createDirectories(packDir);
                    Files.writeString(mcmeta, """
                        {
                          "pack": {
                            "description": "By ExampleAuthor",
                            "pack_format": 15,
                            "min_format": 15,
                            "max_format": 88,
                            "supported_formats": [15, 64]
                          }
                        }""");
                } catch (Exception ignored) { return; }
            }

            Path packPng = packDir.resolve("pack.png");
            // A missing icon is tolerated: a null resource stream or a failed copy still lets the
            // pack be built, just without pack.png.
            if (!Files.exists(packPng)) {
                try (InputStream in = PackRepositoryMixin.class
                        .getResourceAsStream("/assets/pulse-trims/icon.png")) {
                    if (in != null) Files.copy(in, packPng,
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {}
            }

            // A fresh pack object is built on every call, and its resources are read through a
            // class_3259 rooted at packDir.
            class_3288 pack = class_3288.method_45275("pulse-trims-runtime",
                    class_2561.method_43470("Pulse Trims"),
                    true,
                    id -> new class_3259(id, packDir, false),
                    class_3264.field_14188,
                    class_3288.class_3289.field_14280,
                    class_5352.field_25348);
            // A null result simply offers nothing to the consumer.
            if (pack != null) consumer.accept(pack);
        };
        // 替换原字段为新的可变 HashSet，避免 ImmutableSet 不能 add 的问题
        Set<class_3285> newSources = new HashSet<>(field_14227);
        newSources.add(pulseSource);
        // The old set object is not modified; only this field points at the enlarged copy.
        field_14227 = newSources;
    }
}
