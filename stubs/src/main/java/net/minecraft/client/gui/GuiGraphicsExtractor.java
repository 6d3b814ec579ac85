/*
 * Unlike Minecraft's class, the font argument is ignored and text is recorded as
 * Component.getString(), so no style or width is applied.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's GUI drawing: nothing is drawn, each call is recorded as one readable
 * line (what, where, ARGB colour, text or item).
 */
public class GuiGraphicsExtractor {
    private final List<String> calls = new ArrayList<>();

    public List<String> calls() { return calls; }

    private void record(String format, Object... args) { calls.add(String.format(Locale.ROOT, format, args)); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text %d,%d #%08X%s \"%s\"", x, y, color, shadow ? " shadow" : "", text.getString());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        record("centeredText %d,%d #%08X \"%s\"", x, y, color, text.getString());
    }

    public void item(ItemStack stack, int x, int y)                         { record("item %d,%d %s", x, y, stack); }
    public void itemDecorations(Font font, ItemStack stack, int x, int y)   { record("itemDecorations %d,%d %s", x, y, stack); }
    public void enableScissor(int x1, int y1, int x2, int y2)               { record("scissor %d,%d %d,%d", x1, y1, x2, y2); }
    public void disableScissor()                                            { record("scissor off"); }
}
