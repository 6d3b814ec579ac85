/*
 * Client entry point that loads both configs and registers three key mappings, an end-of-tick
 * handler and three HUD layers. Each tick it first updates the shared overlay state when a player
 * and a world exist, or clears it otherwise. It then drains the queued key presses. The layers are
 * appended in the order main, armor, horse.
 */
package com.cyneno.hudoverlay.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class HUDOverlayClient implements ClientModInitializer {

    /**
     * These are null until onInitializeClient registers them.
     */
    public static KeyMapping toggleEditorKey;
    public static KeyMapping toggleHudKey;
    public static KeyMapping toggleArmorKey;

    private static final Identifier HUD_MAIN = id("main");
    private static final Identifier HUD_ARMOR = id("armor");
    private static final Identifier HUD_HORSE = id("horse");

    private static Identifier id(String path) {
        return com.cyneno.hudoverlay.HUDOverlay.id(path);
    }

    @Override
    public void onInitializeClient() {
        // The layout must be loaded before its HUD visibility is read two lines below.
        HudOverlayLayoutConfig.load();
        // Creating the armor config here reads its file at startup rather than during the first
        // render.
        ArmorHudConfig.get();
        // Seeds the runtime HUD toggle from the saved layout visibility.
        HudOverlayState.getInstance().setHudEnabled(HudOverlayLayoutConfig.getInstance().isHudVisible());

        toggleEditorKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hudoverlay.toggle_editor",
                InputConstants.KEY_O,
                KeyMapping.Category.MISC
        ));
        toggleHudKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hudoverlay.toggle_hud",
                InputConstants.KEY_H,
                KeyMapping.Category.MISC
        ));
        toggleArmorKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hudoverlay.toggle_armor",
                InputConstants.KEY_J,
                KeyMapping.Category.MISC
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player != null && client.level != null) {
                HudOverlayState.getInstance().update(client);
            } else {
                HudOverlayState.getInstance().handleClientLeftWorld();
            }

            // Toggle keys only act when no screen is open
            boolean inGame = client.gui.screen() == null;

            // Looping drains every click queued since the last tick. The editor opens even when
            // another screen is showing, and that screen (or null) is passed to the editor.
            while (toggleEditorKey.consumeClick()) {
                client.gui.setScreen(new HudEditorScreen(client.gui.screen()));
            }
            // Clicks are consumed even outside the game, so presses made while a screen is open
            // don't fire later when it closes.
            while (toggleHudKey.consumeClick()) {
                if (inGame) {
                    HudOverlayState.getInstance().toggleHud();
                }
            }
            // Each press toggles visibility and saves at once, so two presses in one tick cancel
            // out but write the file twice.
            while (toggleArmorKey.consumeClick()) {
                if (inGame) {
                    ArmorHudConfig cfg = ArmorHudConfig.get();
                    cfg.toggleVisible();
                    cfg.save();
                }
            }
        });

        HudElementRegistry.addLast(
                HUD_MAIN,
                HudOverlayRenderer::render
        );

        HudElementRegistry.addLast(
                HUD_ARMOR,
                ArmorHudRenderer::render
        );

        HudElementRegistry.addLast(
                HUD_HORSE,
                HorseStatsOverlay::render
        );
    }
}
