package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's server entry: the address the player joined. */
public class ServerData {
    public String ip;

    public ServerData(String ip) { this.ip = ip; }
}
