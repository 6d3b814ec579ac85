/*
 * Only holds fields that the getters return as set; unlike Minecraft's client, nothing here ticks,
 * renders or connects.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;

/** Stand-in for Minecraft's game client object; the stand-in client sets the scene in its fields. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public boolean localServer;
    public ServerData currentServer;
    public ClientPacketListener connection;
    public int fps;
    private final Window window = new Window();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance()          { return instance; }
    public Window getWindow()                      { return window; }
    public int getFps()                            { return fps; }
    public boolean isLocalServer()                 { return localServer; }
    public ClientPacketListener getConnection()    { return connection; }
    public ServerData getCurrentServer()           { return currentServer; }
}
