package com.cyneno.hudoverlay;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

public class HUDOverlay implements ModInitializer {
    public static final String MOD_ID = "hud-overlay";

    @Override
    public void onInitialize() {
        // Nothing to register at init
    }

    /**
     * Pairs MOD_ID with the given path so callers never repeat the namespace.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
