package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's game window: only its GUI-scaled size, set by the stand-in client. */
public final class Window {
    private int width = 640;
    private int height = 360;

    public int getGuiScaledWidth()  { return width; }
    public int getGuiScaledHeight() { return height; }
    public void setGuiScaledSize(int width, int height) { this.width = width; this.height = height; }
}
