package com.cyneno.hudoverlay.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Settings screen with four tabs (HUD, Armor, Style, Keys). Every layout change (tab switch,
 * scroll, anchor cycle, reset arming) calls init() again, which rebuilds all widgets from the
 * current fields instead of moving existing ones.
 */
public final class HudEditorScreen extends Screen {
    private final Screen parent;
    private final HudOverlayLayoutConfig config = HudOverlayLayoutConfig.getInstance();
    private final ArmorHudConfig armor = ArmorHudConfig.get();

    private int tab = 0;
    private int colorTarget = 0;
    private EditBox textColBox, fpsColBox, oxBox, oyBox, customXBox, customYBox;
    private int panelX, panelY, panelW, panelH, paletteX, paletteY;
    private static final int ROW_H = 20;

    private int scrollHud = 0;
    private int scrollArmor = 0;
    private int contentTop;
    private int contentBottom;
    private boolean resetArmed = false;

    private List<ToggleRow> hudRowCache = List.of();
    private List<ToggleRow> armorRowCache = List.of();

    private static final int[] PALETTE = {
            0xFFFFFF, 0xC6C6C6, 0x7A7A7A, 0x373737, 0x000000,
            0xFF5555, 0xFFAA00, 0xFFFF55, 0x55FF55, 0x00AA00,
            0x55FFFF, 0x5555FF, 0xFF55FF, 0xAA00AA, 0xFFAAAA
    };

    public HudEditorScreen(Screen p) { super(Component.literal("Hudifyy Settings")); this.parent = p; }
    @FunctionalInterface private interface BoolSet { void set(boolean v); }

    private record ToggleRow(String label, String tooltip, BooleanSupplier get, BoolSet set) {}

    private List<ToggleRow> buildHudRows() {
        List<ToggleRow> rows = new ArrayList<>(12);
        rows.add(new ToggleRow("FPS", "Show frames per second.", config::showFps, config::setShowFps));
        rows.add(new ToggleRow("Coordinates", "Show X/Y/Z position.", config::showCoordinates, config::setShowCoordinates));
        rows.add(new ToggleRow("Biome", "Show current biome.", config::showBiome, config::setShowBiome));
        rows.add(new ToggleRow("Real time", "Show system clock.", config::showTime, config::setShowTime));
        rows.add(new ToggleRow("24-hour clock", "Use 24-hour format.", config::showTime24h, config::setShowTime24h));
        rows.add(new ToggleRow("In-game time", "Show Minecraft day time.", config::showIgTime, config::setShowIgTime));
        rows.add(new ToggleRow("Weather", "Show weather.", config::showWeather, config::setShowWeather));
        rows.add(new ToggleRow("Ping", "Show connection ping.", config::showPing, config::setShowPing));
        rows.add(new ToggleRow("Playtime", "Show session playtime.", config::showPlaytime, config::setShowPlaytime));
        rows.add(new ToggleRow("Background", "Dark backdrop behind HUD text.", config::showBackground, config::setShowBackground));
        rows.add(new ToggleRow("Text shadow", "Drop shadow on HUD text.", config::textShadow, config::setTextShadow));
        rows.add(new ToggleRow("Horse stats", "Show HP / Jump / Speed while riding.", config::showHorseStats, config::setShowHorseStats));
        return rows;
    }

    private List<ToggleRow> buildArmorRows() {
        List<ToggleRow> rows = new ArrayList<>(7);
        rows.add(new ToggleRow("Armor HUD", "Master switch.", armor::isEnabled, v -> { armor.setEnabled(v); armor.save(); }));
        rows.add(new ToggleRow("Visible", "Show or hide armor HUD.", armor::isVisible, v -> { armor.setVisible(v); armor.save(); }));
        rows.add(new ToggleRow("Icons", "Show armor icons.", armor::showIcons, v -> { armor.setShowIcons(v); armor.save(); }));
        rows.add(new ToggleRow("Percent", "Show durability %.", armor::showPercent, v -> { armor.setShowPercent(v); armor.save(); }));
        rows.add(new ToggleRow("Numbers", "Show durability numbers.", armor::showNumbers, v -> { armor.setShowNumbers(v); armor.save(); }));
        rows.add(new ToggleRow("Hide when full", "Hide full pieces.", armor::hideWhenFull, v -> { armor.setHideWhenFull(v); armor.save(); }));
        rows.add(new ToggleRow("Show hands", "Include held items.", armor::showHands, v -> { armor.setShowHands(v); armor.save(); }));
        return rows;
    }

    @Override protected void init() {
        // Needed because init() is called again on every change. Without it, each rebuild would
        // stack duplicate buttons on top of the old ones.
        clearWidgets();
        panelW = 360; panelH = 300;
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        // The visible list area is 300 - 50 - 40 = 210 px tall, so about ten 20 px rows fit.
        contentTop = panelY + 50;
        contentBottom = panelY + panelH - 40;
        hudRowCache = buildHudRows();
        armorRowCache = buildArmorRows();

        int tabY = panelY + 22, tabW = 80;
        String[] names = {"HUD", "Armor", "Style", "Keys"};
        for (int i = 0; i < 4; i++) {
            final int idx = i;
            addRenderableWidget(Button.builder(
                    Component.literal(tab == i ? "§a▶ " + names[i] : names[i]),
                    b -> { tab = idx; resetArmed = false; init(); }
            ).bounds(panelX + 12 + i * (tabW + 4), tabY, tabW, 18).build());
        }

        int cx = panelX + 16, cw = panelW - 32;
        switch (tab) {
            case 0 -> initHudTab(cx, cw);
            case 1 -> initArmorTab(cx, cw);
            case 2 -> initStyleTab(cx, panelY + 50, cw);
            case 3 -> initKeysTab(cx, panelY + 50, cw);
            default -> {}
        }

        addRenderableWidget(Button.builder(
                Component.literal(resetArmed ? "§cConfirm Reset?" : "Reset"),
                b -> {
                    // Two-click reset. The first click only arms and relabels the button, and the
                    // second resets both configs. Switching tabs disarms it.
                    if (!resetArmed) { resetArmed = true; init(); }
                    else {
                        config.resetDefaults();
                        armor.reset();
                        HudOverlayLayoutConfig.save();
                        resetArmed = false;
                        init();
                    }
                }
        ).tooltip(Tooltip.create(Component.literal(resetArmed ? "Click again to reset all settings" : "Reset all settings to defaults")))
                .bounds(panelX + 24, panelY + panelH - 28, 100, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(panelX + panelW - 114, panelY + panelH - 28, 90, 20).build());
    }

    /**
     * Returns the largest pixel scroll offset, or 0 when every row fits. For example, 12 HUD rows
     * give 240 - 210 = 30, and 8 or 9 armor rows (160 or 180 px) give 0.
     */
    private int maxScroll(int rowCount) {
        int totalH = rowCount * ROW_H;
        int visibleH = contentBottom - contentTop;
        return Math.max(0, totalH - visibleH);
    }

    private void initHudTab(int x, int w) {
        // Clamps a stored offset that may now exceed the maximum, such as after a resize changes
        // the content height.
        scrollHud = Math.min(scrollHud, maxScroll(hudRowCache.size()));
        addToggleRows(hudRowCache, x, w, scrollHud);
    }

    private void initArmorTab(int x, int w) {
        boolean showCustomXY = armor.getAnchor() == ArmorHudConfig.Anchor.CUSTOM;
        // The anchor row always follows the toggles, and the custom X/Y row is added only for the
        // CUSTOM anchor. extractRenderState and mouseScrolled must count these extra rows the same
        // way.
        int extra = 1 + (showCustomXY ? 1 : 0);
        scrollArmor = Math.min(scrollArmor, maxScroll(armorRowCache.size() + extra));
        addToggleRows(armorRowCache, x, w, scrollArmor);

        // The anchor row sits directly below the last toggle row and shifts with the same scroll
        // offset.
        int anchorY = contentTop + armorRowCache.size() * ROW_H - scrollArmor;
        if (rowVisible(anchorY)) {
            addRenderableWidget(Button.builder(
                            Component.literal(anchorLabel(armor.getAnchor())),
                            b -> { armor.cycleAnchor(); armor.save(); init(); })
                    .tooltip(Tooltip.create(Component.literal("Armor HUD screen position")))
                    .bounds(x + w - 120, anchorY, 120, 18).build());
        }

        if (showCustomXY) {
            int xyY = contentTop + (armorRowCache.size() + 1) * ROW_H - scrollArmor;
            if (rowVisible(xyY)) {
                customXBox = field(x + w - 110, xyY, 50, String.valueOf(armor.getCustomX()),
                        v -> { try { armor.setCustomX(Integer.parseInt(v.trim())); armor.save(); } catch (NumberFormatException ignored) {} });
                customYBox = field(x + w - 55, xyY, 50, String.valueOf(armor.getCustomY()),
                        v -> { try { armor.setCustomY(Integer.parseInt(v.trim())); armor.save(); } catch (NumberFormatException ignored) {} });
                addRenderableWidget(customXBox);
                addRenderableWidget(customYBox);
            }
        }
    }

    // A row counts as visible when it lies (mostly) inside the scrollable content area.
    private boolean rowVisible(int y) {
        // Keeps a row while at least its top 4 px or its button lies inside the area. The 16 px
        // toggle stays within contentTop - 16 .. contentBottom - 2.
        return y + ROW_H - 4 >= contentTop && y <= contentBottom - 2;
    }

    /**
     * Only visible rows get buttons. Scrolling calls init() so the widgets are recreated at their
     * shifted y positions.
     */
    private void addToggleRows(List<ToggleRow> rows, int x, int w, int scroll) {
        for (int i = 0; i < rows.size(); i++) {
            int y = contentTop + i * ROW_H - scroll;
            if (rowVisible(y)) {
                ToggleRow r = rows.get(i);
                addRenderableWidget(tog(x, y, w, 64, r.get().getAsBoolean(), r.set(), r.tooltip()));
            }
        }
    }

    private void initStyleTab(int x, int y, int w) {
        // Boxes show the color as six uppercase hex digits, for example 0xFFAA00 as "FFAA00".
        textColBox = field(x + w - 90, y, 90, String.format("%06X", config.getTextColor()), this::parseTextCol);
        textColBox.setTooltip(Tooltip.create(Component.literal("Hex color for HUD text")));
        addRenderableWidget(textColBox); y += 22;
        fpsColBox = field(x + w - 90, y, 90, String.format("%06X", config.getFpsValueColor()), this::parseFpsCol);
        fpsColBox.setTooltip(Tooltip.create(Component.literal("Hex color for FPS number")));
        addRenderableWidget(fpsColBox); y += 24;
        addRenderableWidget(Button.builder(Component.literal(colorTarget == 0 ? "§aText color" : "Text color"), b -> { colorTarget = 0; init(); }).bounds(x + w - 90, y, 90, 18).build()); y += 20;
        addRenderableWidget(Button.builder(Component.literal(colorTarget == 1 ? "§aFPS color" : "FPS color"), b -> { colorTarget = 1; init(); }).bounds(x + w - 90, y, 90, 18).build());
        // The offset boxes are pinned to the panel bottom, not to the running y, so they stay put
        // when rows above change.
        oxBox = field(x + w - 110, panelY + panelH - 56, 50, String.valueOf(config.getOffsetX()), v -> parseOffset(v, true));
        oyBox = field(x + w - 55, panelY + panelH - 56, 50, String.valueOf(config.getOffsetY()), v -> parseOffset(v, false));
        addRenderableWidget(oxBox); addRenderableWidget(oyBox);
    }

    private void initKeysTab(int x, int y, int w) {
    }

    private static String anchorLabel(ArmorHudConfig.Anchor a) {
        // An exhaustive switch with no default, so adding an Anchor constant fails to compile
        // until it gets a label here.
        return switch (a) {
            case TOP_LEFT -> "Top Left";
            case MIDDLE_LEFT -> "Middle Left";
            case BOTTOM_LEFT -> "Bottom Left";
            case TOP_RIGHT -> "Top Right";
            case MIDDLE_RIGHT -> "Middle Right";
            case BOTTOM_RIGHT -> "Bottom Right";
            case CUSTOM -> "Custom X/Y";
        };
    }

    @Override public void extractRenderState(GuiGraphicsExtractor ctx, int mx, int my, float delta) {
        ctx.fill(0, 0, width, height, 0xB0000000);
        ctx.fill(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, 0xFF1A1A1A);
        ctx.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xFFC6C6C6);
        ctx.fill(panelX + 2, panelY + 2, panelX + panelW - 2, panelY + panelH - 2, 0xFF3C3C3C);
        ctx.fill(panelX + 3, panelY + 3, panelX + panelW - 3, panelY + 20, 0xFF2B2B2B);
        ctx.fill(panelX + 8, panelY + 44, panelX + panelW - 8, panelY + panelH - 36, 0xFF2A2A2A);
        ctx.centeredText(font, title, width / 2, panelY + 7, 0xFFFFFFFF);
        int lx = panelX + 18;

        if (tab == 0 || tab == 1) {
            // Clips row labels to the list area (±2 px) so labels of partly scrolled rows do not
            // spill over the tabs or the footer.
            ctx.enableScissor(panelX + 8, contentTop - 2, panelX + panelW - 8, contentBottom + 2);
            List<ToggleRow> rows = tab == 0 ? hudRowCache : armorRowCache;
            int listScroll = tab == 0 ? scrollHud : scrollArmor;
            for (int i = 0; i < rows.size(); i++) {
                int ly = contentTop + i * ROW_H - listScroll;
                if (rowVisible(ly)) {
                    ctx.text(font, Component.literal(rows.get(i).label()), lx, ly + 4, 0xFFE8E8E8, false);
                }
            }
            if (tab == 1) {
                int anchorY = contentTop + rows.size() * ROW_H - listScroll;
                if (rowVisible(anchorY)) {
                    ctx.text(font, Component.literal("Position"), lx, anchorY + 4, 0xFFE8E8E8, false);
                }
                if (armor.getAnchor() == ArmorHudConfig.Anchor.CUSTOM) {
                    int xyY = contentTop + (rows.size() + 1) * ROW_H - listScroll;
                    if (rowVisible(xyY)) {
                        ctx.text(font, Component.literal("Custom X / Y"), lx, xyY + 4, 0xFFB0B0B0, false);
                    }
                }
            }
            ctx.disableScissor();

            int rowCount = tab == 0 ? hudRowCache.size()
                    : armorRowCache.size() + 1 + (armor.getAnchor() == ArmorHudConfig.Anchor.CUSTOM ? 1 : 0);
            int max = maxScroll(rowCount);
            if (max > 0) {
                int trackH = contentBottom - contentTop;
                // The thumb is proportional to the visible share, with a minimum of 16 px. For
                // example, track 210 and max 30 give 44100 / 240 = 183 px, and at full scroll
                // thumbY = contentTop + 27.
                int thumbH = Math.max(16, trackH * trackH / (trackH + max));
                int thumbY = contentTop + (int) ((float) listScroll / max * (trackH - thumbH));
                int barX = panelX + panelW - 12;
                ctx.fill(barX, contentTop, barX + 4, contentBottom, 0x40FFFFFF);
                ctx.fill(barX, thumbY, barX + 4, thumbY + thumbH, 0xA0FFFFFF);
            }
        }

        if (tab == 2) {
            ctx.text(font, Component.literal("Text color (hex)"), lx, panelY + 54, 0xFFE8E8E8, false);
            ctx.text(font, Component.literal("FPS number color"), lx, panelY + 76, 0xFFE8E8E8, false);
            ctx.text(font, Component.literal("Palette"), lx, panelY + 130, 0xFFB0B0B0, false);
            ctx.text(font, Component.literal("HUD offset X / Y"), lx, panelY + panelH - 52, 0xFFB0B0B0, false);
            drawSwatch(ctx, panelX + panelW - 106, panelY + 50, config.getTextColor());
            drawSwatch(ctx, panelX + panelW - 106, panelY + 72, config.getFpsValueColor());
            // The palette origin is stored during rendering because mouseClicked hit-tests against
            // these same values.
            paletteX = lx; paletteY = panelY + 144;
            int active = colorTarget == 0 ? config.getTextColor() : config.getFpsValueColor();
            for (int i = 0; i < PALETTE.length; i++) {
                // Five columns on an 18 px grid. Index 7 lands at column 2, row 1, which is (+36,
                // +18).
                int cx = paletteX + (i % 5) * 18, cy = paletteY + (i / 5) * 18;
                // The white border marks an exact RGB match with the color currently being edited.
                boolean sel = PALETTE[i] == active;
                ctx.fill(cx - 1, cy - 1, cx + 15, cy + 15, sel ? 0xFFFFFFFF : 0xFF000000);
                // Palette entries are RGB only, so an opaque alpha is ORed in before filling.
                ctx.fill(cx, cy, cx + 14, cy + 14, 0xFF000000 | PALETTE[i]);
            }
        }

        if (tab == 3) {
            int ky = panelY + 56;
            ctx.text(font, Component.literal("Default keybinds"), lx, ky, 0xFFB0B0B0, false); ky += 18;
            ctx.text(font, Component.literal("O   Open this menu"), lx, ky, 0xFFFFFFFF, false); ky += 16;
            ctx.text(font, Component.literal("H   Toggle main HUD"), lx, ky, 0xFFFFFFFF, false); ky += 16;
            ctx.text(font, Component.literal("J   Toggle armor HUD"), lx, ky, 0xFFFFFFFF, false); ky += 20;
            ctx.text(font, Component.literal("Change keys in Controls."), lx, ky, 0xFFA0A0A0, false); ky += 14;
            ctx.text(font, Component.literal("Horse stats show while riding."), lx, ky, 0xFF88CC88, false);
        }
        // Widgets are drawn after the panel fills so the buttons and boxes appear on top of them.
        super.extractRenderState(ctx, mx, my, delta);
    }

    private void drawSwatch(GuiGraphicsExtractor ctx, int x, int y, int color) {
        ctx.fill(x - 1, y - 1, x + 17, y + 17, 0xFF000000);
        ctx.fill(x, y, x + 16, y + 16, 0xFF000000 | color);
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (tab == 0) {
            int max = maxScroll(hudRowCache.size());
            // One wheel notch of 1.0 scrolls one 20 px row, and the result is clamped to 0..max.
            int next = clampScroll(scrollHud - (int) (verticalAmount * ROW_H), max);
            if (next != scrollHud) { scrollHud = next; init(); }
            // Scroll events on the list tabs are always consumed, even when the offset is already
            // at its limit.
            return true;
        }
        if (tab == 1) {
            int extra = 1 + (armor.getAnchor() == ArmorHudConfig.Anchor.CUSTOM ? 1 : 0);
            int max = maxScroll(armorRowCache.size() + extra);
            int next = clampScroll(scrollArmor - (int) (verticalAmount * ROW_H), max);
            if (next != scrollArmor) { scrollArmor = next; init(); }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private int clampScroll(int v, int max) { return Math.max(0, Math.min(max, v)); }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        double mouseX = event.x(); double mouseY = event.y();
        if (tab == 2) {
            for (int i = 0; i < PALETTE.length; i++) {
                int cx = paletteX + (i % 5) * 18, cy = paletteY + (i / 5) * 18;
                // The hit box matches the 14 px swatch drawn in extractRenderState, not the 1 px
                // border around it.
                if (mouseX >= cx && mouseX < cx + 14 && mouseY >= cy && mouseY < cy + 14) {
                    int col = PALETTE[i];
                    if (colorTarget == 0) {
                        config.setTextColor(col);
                        // The matching hex box is updated so its text agrees with the new color.
                        // Its responder then parses the same value.
                        if (textColBox != null) textColBox.setValue(String.format("%06X", col));
                    } else {
                        config.setFpsValueColor(col);
                        if (fpsColBox != null) fpsColBox.setValue(String.format("%06X", col));
                    }
                    HudOverlayLayoutConfig.save();
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubled);
    }

    @Override public boolean keyPressed(KeyEvent event) {
        // Escape is routed through onClose() so both configs are saved before leaving.
        if (event.key() == InputConstants.KEY_ESCAPE) { onClose(); return true; }
        return super.keyPressed(event);
    }

    @Override public void onClose() {
        // Both configs are written before returning to the parent screen, including values typed
        // but not yet saved elsewhere.
        HudOverlayLayoutConfig.save();
        armor.save();
        Minecraft c = Minecraft.getInstance();
        if (c != null) c.gui.setScreen(parent);
    }

    /**
     * Builds an ON/OFF button placed flush with the right edge of the row.
     */
    private Button tog(int x, int y, int rowW, int bw, boolean on, BoolSet set, String tooltip) {
        // The state lives in a one-element array so the click handler can flip it and relabel the
        // button without a full init(). It starts from the value read when the widget was built.
        boolean[] st = {on};
        Button btn = Button.builder(Component.literal(on ? "§aON" : "§cOFF"), b -> {
            st[0] = !st[0];
            set.set(st[0]);
            b.setMessage(Component.literal(st[0] ? "§aON" : "§cOFF"));
            // The HUD config is saved after every toggle. Armor row setters also save the armor
            // config themselves.
            HudOverlayLayoutConfig.save();
        }).bounds(x + rowW - bw, y, bw, 16).build();
        if (tooltip != null && !tooltip.isEmpty()) {
            btn.setTooltip(Tooltip.create(Component.literal(tooltip)));
        }
        return btn;
    }

    private EditBox field(int x, int y, int w, String t, Consumer<String> ch) {
        EditBox b = new EditBox(font, x, y, w, 16, Component.empty());
        b.setValue(t); b.setResponder(ch);
        return b;
    }
    private void parseOffset(String v, boolean isX) { try { int n = Integer.parseInt(v.trim()); if (isX) config.setOffsetX(n); else config.setOffsetY(n); HudOverlayLayoutConfig.save(); } catch (NumberFormatException ignored) {} }
    /**
     * Parsed as base 16 and masked to 24 bits, for example "1ABCDEF" becomes 0xABCDEF. Text above
     * 7FFFFFFF, such as an 8-digit value with alpha "FF", throws and is ignored.
     */
    private void parseTextCol(String v) { try { config.setTextColor(Integer.parseInt(v.trim(), 16) & 0xFFFFFF); HudOverlayLayoutConfig.save(); } catch (NumberFormatException ignored) {} }
    private void parseFpsCol(String v) { try { config.setFpsValueColor(Integer.parseInt(v.trim(), 16) & 0xFFFFFF); HudOverlayLayoutConfig.save(); } catch (NumberFormatException ignored) {} }
}
