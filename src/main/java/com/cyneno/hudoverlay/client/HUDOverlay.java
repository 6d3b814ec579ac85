/*
 * Common-side mod initializer that performs no work at startup.
 */
package com.cyneno.hudoverlay.client;

import net.fabricmc.api.ModInitializer;

public class HUDOverlay implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
