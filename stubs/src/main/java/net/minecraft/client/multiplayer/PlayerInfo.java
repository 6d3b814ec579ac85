package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's tab-list entry: the player's latency. */
public class PlayerInfo {
    private final int latency;

    public PlayerInfo(int latency) { this.latency = latency; }

    public int getLatency() { return latency; }
}
