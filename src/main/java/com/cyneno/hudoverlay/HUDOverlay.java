/*
 * Provides a mod entry point that registers nothing, plus a helper for building identifiers in
 * this mod's namespace.
 */
package com.cyneno.hudoverlay;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

public class HUDOverlay implements ModInitializer {
    public static final String MOD_ID = "hud-overlay";

    @Override
    public void onInitialize() {
        // Nothing to register at init
    }

    /**
     * Uses MOD_ID as the namespace, so id("bar") yields hud-overlay:bar.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
