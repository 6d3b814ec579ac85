package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Minecraft's in-game GUI: the open screen, if any. */
public class Gui {
    private Screen screen;

    public Screen screen() { return screen; }

    /** Opening a screen lays it out at the window size; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            Window window = Minecraft.getInstance().getWindow();
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
