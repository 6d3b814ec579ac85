package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's screen: its widgets, drawn in order; a click presses or focuses the
 * widget under the pointer, and keys and typed characters go to the focused one.
 */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        init();
    }

    protected void init() {}

    protected void clearWidgets() {
        widgets.clear();
        focused = null;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(graphics);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // A press may rebuild the widgets, so the click stops at the first widget hit.
        for (AbstractWidget widget : widgets) {
            if (widget.isMouseOver(event.x(), event.y())) {
                focused = widget;
                widget.onClick();
                return true;
            }
        }
        focused = null;
        return false;
    }

    /**
     * Scrolling reaches no widget here, while Minecraft's screen passes it to the child under the
     * pointer.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, while Minecraft's screen first checks shouldCloseOnEsc, so a
        // screen there can refuse.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public void onClose() { Minecraft.getInstance().gui.setScreen(null); }
}
