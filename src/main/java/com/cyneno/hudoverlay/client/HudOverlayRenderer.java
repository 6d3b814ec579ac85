package com.cyneno.hudoverlay.client;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class HudOverlayRenderer {
    private static final int LINE_SPACING = 12;

    private HudOverlayRenderer() {}

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        if (!HudOverlayState.getInstance().isHudEnabled()) return;
        Minecraft client = Minecraft.getInstance();
        if (client == null) return;
        Font font = client.font;
        if (font == null) return;
        List<String> lines = HudOverlayState.getInstance().getCachedLines();
        if (lines.isEmpty()) return;

        HudOverlayLayoutConfig config = HudOverlayLayoutConfig.getInstance();
        int baseColor = ensureReadable(config.getTextColor());
        int fpsColor = ensureReadable(config.getFpsValueColor());
        boolean bg = config.showBackground();
        boolean shadow = config.textShadow();
        // Offsets under 4 are raised to 4, e.g. a stored -10 draws at 4, matching the minimum
        // margin that clamp applies.
        int x = Math.max(4, config.getOffsetX());
        int y = Math.max(4, config.getOffsetY());
        int sw = client.getWindow().getGuiScaledWidth();
        int sh = client.getWindow().getGuiScaledHeight();

        // Lines prefixed with "FPS|" or "Ping|" are drawn as a label plus a separately colored value
        for (String line : lines) {
            if (line == null || line.isEmpty()) continue;
            if (line.startsWith("FPS|")) {
                drawSplit(graphics, font, x, y, sw, sh, "FPS: ", line.substring(4), baseColor, fpsColor, bg, shadow);
            } else if (line.startsWith("Ping|")) {
                // Text that is not a whole number, e.g. "?", becomes -1, which shows a dash and is
                // also the value getPingColor receives.
                int ping = parsePing(line.substring(5));
                String value = ping < 0 ? "—" : ping + " ms";
                int pingColor = ensureReadable(HudOverlayState.getPingColor(ping));
                drawSplit(graphics, font, x, y, sw, sh, "Ping: ", value, baseColor, pingColor, bg, shadow);
            } else {
                drawText(graphics, font, x, y, sw, sh, line, baseColor, bg, shadow);
            }
            // y advances by the spacing even when a line was clamped. Once lines run past sh - 12,
            // they are all drawn on that bottom row.
            y += LINE_SPACING;
        }
    }

    private static int parsePing(String raw) {
        try { return Integer.parseInt(raw.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static void drawSplit(GuiGraphicsExtractor g, Font font, int x, int y, int sw, int sh,
                                  String label, String value,
                                  int labelColor, int valueColor, boolean bg, boolean shadow) {
        int labelW = font.width(label);
        int totalW = labelW + font.width(value);
        // The upper bound keeps the whole label plus value 4 pixels from the right edge. Math.max
        // holds that bound at 4 or more, so text wider than the screen starts at x 4 rather than
        // at a negative x.
        int sx = clamp(x, 4, Math.max(4, sw - totalW - 4));
        int sy = clamp(y, 4, Math.max(4, sh - 12));
        // The box pads 3 pixels left, 4 right and 2 above, and reaches 10 below the text top;
        // 0x66000000 is black with alpha 0x66 out of 0xFF.
        if (bg) g.fill(sx - 3, sy - 2, sx + totalW + 4, sy + 10, 0x66000000);
        g.text(font, Component.literal(label), sx, sy, labelColor, shadow);
        // The value starts right where the label ends, so both parts share the one box measured by
        // totalW.
        g.text(font, Component.literal(value), sx + labelW, sy, valueColor, shadow);
    }

    private static void drawText(GuiGraphicsExtractor g, Font font, int x, int y, int sw, int sh,
                                 String text, int color, boolean bg, boolean shadow) {
        int w = font.width(text);
        int sx = clamp(x, 4, Math.max(4, sw - w - 4));
        int sy = clamp(y, 4, Math.max(4, sh - 12));
        if (bg) g.fill(sx - 3, sy - 2, sx + w + 4, sy + 10, 0x66000000);
        g.text(font, Component.literal(text), sx, sy, color, shadow);
    }

    /**
     * If min exceeds max the result is min; callers avoid this by raising max to at least 4.
     */
    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(v, max)); }

    // Makes the color opaque and replaces colors that are too dark with white
    private static int ensureReadable(int color) {
        // A channel average below 48 counts as too dark. 0x202020 averages 32 and becomes
        // 0xFFFFFFFF, while 0x55FF55 averages 141 and becomes 0xFF55FF55.
        int rgb = color & 0x00FFFFFF;
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        return 0xFF000000 | (((r + g + b) / 3) < 48 ? 0x00FFFFFF : rgb);
    }
}
