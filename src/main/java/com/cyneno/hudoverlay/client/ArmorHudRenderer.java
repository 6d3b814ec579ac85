package com.cyneno.hudoverlay.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Draws one row per equipped item, listing hands and armor top to bottom from the chosen anchor.
 */
public final class ArmorHudRenderer {
    /**
     * Row height in pixels: a 16-pixel item icon plus 1 pixel of spacing.
     */
    private static final int LINE = 17;

    private ArmorHudRenderer() {}

    public static void render(GuiGraphicsExtractor g, DeltaTracker tick) {
        ArmorHudConfig cfg = ArmorHudConfig.get();
        if (!cfg.isEnabled() || !cfg.isVisible()) return;

        Minecraft client = Minecraft.getInstance();
        if (client == null) return;
        LocalPlayer player = client.player;
        Font font = client.font;
        if (player == null || font == null) return;

        int sw = client.getWindow().getGuiScaledWidth();
        int sh = client.getWindow().getGuiScaledHeight();
        int[] pos = resolvePos(cfg, sw, sh);
        int x = pos[0];
        int y = pos[1];

        // Row order is main hand, head, chest, legs, feet, off hand. Empty slots take no row, so
        // the rows below move up.
        if (cfg.showHands()) {
            y = row(g, font, player.getMainHandItem(), x, y, cfg);
        }
        y = row(g, font, player.getItemBySlot(EquipmentSlot.HEAD), x, y, cfg);
        y = row(g, font, player.getItemBySlot(EquipmentSlot.CHEST), x, y, cfg);
        y = row(g, font, player.getItemBySlot(EquipmentSlot.LEGS), x, y, cfg);
        y = row(g, font, player.getItemBySlot(EquipmentSlot.FEET), x, y, cfg);
        if (cfg.showHands()) {
            row(g, font, player.getOffhandItem(), x, y, cfg);
        }
    }

    private static int[] resolvePos(ArmorHudConfig cfg, int sw, int sh) {
        int m = 8;
        // Column width: 18 for the icon plus 54 for text. For example, sw=320 puts the right
        // anchors at x=240.
        int col = 18 + 54;
        return switch (cfg.getAnchor()) {
            case TOP_LEFT      -> new int[] { m,                m };
            // Starts the column 40 pixels above the screen centre, e.g. sh=240 gives y=80.
            case MIDDLE_LEFT   -> new int[] { m,                sh / 2 - 40 };
            case BOTTOM_LEFT   -> new int[] { m,                sh - 100 };
            case TOP_RIGHT     -> new int[] { sw - col - m,     m };
            case MIDDLE_RIGHT  -> new int[] { sw - col - m,     sh / 2 - 40 };
            case BOTTOM_RIGHT  -> new int[] { sw - col - m,     sh - 100 };
            // Custom coordinates are only clamped from below, to 2.
            case CUSTOM        -> new int[] { Math.max(2, cfg.getCustomX()), Math.max(2, cfg.getCustomY()) };
        };
    }

    private static int row(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y, ArmorHudConfig cfg) {
        if (stack.isEmpty()) return y;
        boolean dmg = stack.isDamageableItem();
        int max = stack.getMaxDamage();
        int left = max - stack.getDamageValue();
        // Widened to long before multiplying by 100 so large durabilities cannot overflow.
        // Example: max 363, damage 100 gives left 263 and pct 72. max 0 counts as full.
        int pct = max > 0 ? (int) ((long) left * 100 / max) : 100;

        // Only damageable items are hidden at full durability. Other items still show their icon.
        if (dmg && cfg.hideWhenFull() && pct >= 100) return y;

        int c = x;
        if (cfg.showIcons()) {
            g.item(stack, c, y);
            g.itemDecorations(font, stack, c, y);
            c += 18;
        }
        String t = text(cfg, dmg, pct, left, max);
        if (!t.isEmpty()) {
            // Offset of 4 lines the text up with the middle of the 16-pixel icon.
            g.text(font, Component.literal(t), c, y + 4, color(pct, dmg), true);
        }
        return y + LINE;
    }

    private static String text(ArmorHudConfig cfg, boolean dmg, int pct, int left, int max) {
        if (!dmg) return "";
        if (cfg.showPercent() && cfg.showNumbers()) return pct + "% " + left + "/" + max;
        if (cfg.showPercent()) return pct + "%";
        if (cfg.showNumbers()) return left + "/" + max;
        return "";
    }

    /**
     * ARGB with opaque alpha. Bounds are exclusive, so exactly 60% is yellow and exactly 15% is
     * red.
     */
    private static int color(int pct, boolean dmg) {
        if (!dmg)   return 0xFFFFFFFF;
        if (pct > 60) return 0xFF55FF55;
        if (pct > 30) return 0xFFFFFF55;
        if (pct > 15) return 0xFFFFAA00;
        return 0xFFFF5555;
    }
}
