/*
 * While the player rides an AbstractHorse and the layout config enables it, draws one centred line
 * near the bottom of the screen. The line shows the mount's health, jump height and speed over a
 * translucent backing. The text is kept in static fields and rebuilt on every eighth call. It is
 * also rebuilt on the first call after dismounting, because dismounting clears it.
 */
package com.cyneno.hudoverlay.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

public final class HorseStatsOverlay {

    /**
     * Counts render calls; only the low three bits are tested, so wrapping on overflow does not
     * break the every-eighth-call check.
     */
    private static int cacheTick = 0;
    private static String cachedLine = "";

    private HorseStatsOverlay() {
    }

    public static void render(GuiGraphicsExtractor ctx, DeltaTracker tick) {
        if (!HudOverlayLayoutConfig.getInstance().showHorseStats()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        if (client == null) return;
        Font font = client.font;
        LocalPlayer player = client.player;
        if (font == null || player == null) return;

        if (!(player.getVehicle() instanceof AbstractHorse horse)) {
            // Clearing the cache forces an immediate rebuild on the next mount instead of waiting
            // up to eight frames.
            cachedLine = "";
            return;
        }

        // Recompute the stats line every 8 frames
        if ((++cacheTick & 7) == 0 || cachedLine.isEmpty()) {
            double maxHp = horse.getAttributeValue(Attributes.MAX_HEALTH);
            double hp = horse.getHealth();
            double jump = horse.getAttributeValue(Attributes.JUMP_STRENGTH);
            double speed = horse.getAttributeValue(Attributes.MOVEMENT_SPEED);
            double jumpBlocks = jumpToBlocks(jump);
            // Scales the movement-speed attribute by a fixed factor to give the Spd figure.
            double speedBps = speed * 42.16;
            cachedLine = String.format("HP %.0f/%.0f  Jump %.2f  Spd %.1f",
                    hp, maxHp, jumpBlocks, speedBps);
        }

        int sw = client.getWindow().getGuiScaledWidth();
        int sh = client.getWindow().getGuiScaledHeight();
        int textW = font.width(cachedLine);
        // Centres the text horizontally; for sw = 480 and textW = 160, x is 160.
        int x = (sw - textW) / 2;
        int y = sh - 62;

        // The backing extends 4 pixels past the text on each side, 3 above it and to 11 below its
        // top.
        ctx.fill(x - 4, y - 3, x + textW + 4, y + 11, 0x88000000);
        ctx.text(font, Component.literal(cachedLine), x, y, 0xFFFFFFFF, true);
    }

    // Polynomial approximation of jump height in blocks from jump strength
    private static double jumpToBlocks(double j) {
        // Cubic in the jump strength; j = 0.7 gives about 2.89, shown as "Jump 2.89".
        return -0.1817584952 * j * j * j + 3.689713992 * j * j + 2.128599134 * j - 0.343930367;
    }
}
