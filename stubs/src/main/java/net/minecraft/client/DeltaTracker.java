package net.minecraft.client;

/** Stand-in for Minecraft's frame timing, handed to HUD elements; the mod reads nothing from it. */
public interface DeltaTracker {
}
