package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's player on this client. */
public class LocalPlayer extends Player {
}
