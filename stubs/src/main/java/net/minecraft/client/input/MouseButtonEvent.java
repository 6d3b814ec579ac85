package net.minecraft.client.input;

/** Stand-in for Minecraft's mouse button event: where the click fell, in scaled pixels. */
public record MouseButtonEvent(double x, double y) {
}
