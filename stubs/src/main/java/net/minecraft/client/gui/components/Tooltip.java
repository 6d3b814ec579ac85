package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's widget tooltip: its text only; the stand-in client draws no tooltips. */
public record Tooltip(Component message) {
    public static Tooltip create(Component message) { return new Tooltip(message); }
}
