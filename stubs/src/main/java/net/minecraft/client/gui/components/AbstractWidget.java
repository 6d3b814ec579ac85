/*
 * Unlike Minecraft's widget, the tooltip is stored but never shown and the bounds cannot change.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;

/** Stand-in for Minecraft's widget base: bounds, tooltip, drawing and input. */
public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics);
    public void onClick()                    {}
    public boolean keyPressed(KeyEvent event) { return false; }
    public boolean charTyped(char c)          { return false; }
}
