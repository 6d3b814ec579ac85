package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's input constants: the GLFW key codes the mod and the stand-in client use. */
public final class InputConstants {
    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {}
}
