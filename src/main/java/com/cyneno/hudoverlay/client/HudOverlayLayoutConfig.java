/*
 * Holds the overlay's display toggles, position offsets and two colors in one shared instance, and
 * keeps them in a properties file in the Fabric config directory. The private constructor fills
 * every field with defaults, so callers see usable values before load is ever called. load
 * replaces the in-memory values with those from the file, and save writes them all back. Setters
 * only change memory, so a change is not kept across restarts unless save follows. Colors are held
 * as 24-bit RGB with no alpha, both through the setters and when parsed.
 */
package com.cyneno.hudoverlay.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class HudOverlayLayoutConfig {
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("hud-overlay.properties");
    /**
     * The single object that getInstance returns and that load and save act on, so every reader
     * and writer shares the same fields.
     */
    private static final HudOverlayLayoutConfig INSTANCE = new HudOverlayLayoutConfig();

    private boolean showFps;
    private boolean showCoordinates;
    private boolean showBiome;
    private boolean showTime;
    private boolean showTime24h;
    private boolean showPlaytime;
    private boolean showPlaytimeDays;
    private boolean showPlaytimeHours;
    private boolean showPlaytimeMinutes;
    private boolean showPlaytimeSeconds;
    private boolean showIgTime;
    private boolean showWeather;
    private boolean showPing;
    private boolean showBackground;
    private boolean textShadow;
    private boolean showHorseStats;
    private boolean hudVisible;
    private int offsetX;
    private int offsetY;
    private int textColor;
    private int fpsValueColor;

    private HudOverlayLayoutConfig() { resetDefaults(); }

    public static HudOverlayLayoutConfig getInstance() { return INSTANCE; }
    public static void load() { INSTANCE.read(); }
    public static void save() { INSTANCE.write(); }

    public boolean showFps() { return showFps; }
    public void setShowFps(boolean v) { this.showFps = v; }
    public boolean showCoordinates() { return showCoordinates; }
    public void setShowCoordinates(boolean v) { this.showCoordinates = v; }
    public boolean showBiome() { return showBiome; }
    public void setShowBiome(boolean v) { this.showBiome = v; }
    public boolean showTime() { return showTime; }
    public void setShowTime(boolean v) { this.showTime = v; }
    public boolean showTime24h() { return showTime24h; }
    public void setShowTime24h(boolean v) { this.showTime24h = v; }
    public boolean showPlaytime() { return showPlaytime; }
    public void setShowPlaytime(boolean v) { this.showPlaytime = v; }
    public boolean showPlaytimeDays() { return showPlaytimeDays; }
    public void setShowPlaytimeDays(boolean v) { this.showPlaytimeDays = v; }
    public boolean showPlaytimeHours() { return showPlaytimeHours; }
    public void setShowPlaytimeHours(boolean v) { this.showPlaytimeHours = v; }
    public boolean showPlaytimeMinutes() { return showPlaytimeMinutes; }
    public void setShowPlaytimeMinutes(boolean v) { this.showPlaytimeMinutes = v; }
    public boolean showPlaytimeSeconds() { return showPlaytimeSeconds; }
    public void setShowPlaytimeSeconds(boolean v) { this.showPlaytimeSeconds = v; }
    public boolean showIgTime() { return showIgTime; }
    public void setShowIgTime(boolean v) { this.showIgTime = v; }
    public boolean showWeather() { return showWeather; }
    public void setShowWeather(boolean v) { this.showWeather = v; }
    public boolean showPing() { return showPing; }
    public void setShowPing(boolean v) { this.showPing = v; }
    public boolean showBackground() { return showBackground; }
    public void setShowBackground(boolean v) { this.showBackground = v; }
    public boolean textShadow() { return textShadow; }
    public void setTextShadow(boolean v) { this.textShadow = v; }
    public boolean showHorseStats() { return showHorseStats; }
    public void setShowHorseStats(boolean v) { this.showHorseStats = v; }
    public boolean isHudVisible() { return hudVisible; }
    public void setHudVisible(boolean v) { this.hudVisible = v; }
    public int getOffsetX() { return offsetX; }
    public void setOffsetX(int v) { this.offsetX = v; }
    public int getOffsetY() { return offsetY; }
    public void setOffsetY(int v) { this.offsetY = v; }
    public int getTextColor() { return textColor; }
    /**
     * Masking drops any alpha byte, e.g. 0xFF123456 becomes 0x123456; the renderer adds full
     * opacity itself in ensureReadable.
     */
    public void setTextColor(int v) { this.textColor = v & 0xFFFFFF; }
    public int getFpsValueColor() { return fpsValueColor; }
    public void setFpsValueColor(int v) { this.fpsValueColor = v & 0xFFFFFF; }

    /**
     * These defaults are repeated as fallbacks in read. A change here must be made there too, or a
     * missing key and a missing file would give different values.
     */
    public void resetDefaults() {
        showFps = true; showCoordinates = true; showBiome = true; showTime = true; showTime24h = false;
        showPlaytime = true; showPlaytimeDays = true; showPlaytimeHours = true;
        showPlaytimeMinutes = true; showPlaytimeSeconds = true; showIgTime = true;
        showWeather = true; showPing = true; showBackground = true; textShadow = true;
        showHorseStats = true; hudVisible = true; offsetX = 5; offsetY = 5;
        textColor = 0xFFFFFF; fpsValueColor = 0x55FF55;
    }

    private void read() {
        // Starting from defaults means a missing file leaves every field at its default rather
        // than at whatever was set earlier in the session.
        resetDefaults();
        if (!Files.exists(CONFIG_FILE)) return;
        Properties p = new Properties();
        // An I/O error while reading sends control to the catch, which resets again. The result is
        // then pure defaults rather than a mix of values read from the file and defaults.
        try (InputStream in = Files.newInputStream(CONFIG_FILE)) {
            p.load(in);
            showFps = bool(p, "showFps", true);
            showCoordinates = bool(p, "showCoordinates", true);
            showBiome = bool(p, "showBiome", true);
            showTime = bool(p, "showTime", true);
            showTime24h = bool(p, "showTime24h", false);
            showPlaytime = bool(p, "showPlaytime", true);
            showPlaytimeDays = bool(p, "showPlaytimeDays", true);
            showPlaytimeHours = bool(p, "showPlaytimeHours", true);
            showPlaytimeMinutes = bool(p, "showPlaytimeMinutes", true);
            showPlaytimeSeconds = bool(p, "showPlaytimeSeconds", true);
            showIgTime = bool(p, "showIgTime", true);
            showWeather = bool(p, "showWeather", true);
            showPing = bool(p, "showPing", true);
            showBackground = bool(p, "showBackground", true);
            textShadow = bool(p, "textShadow", true);
            showHorseStats = bool(p, "showHorseStats", true);
            hudVisible = bool(p, "hudVisible", true);
            // No range check is made, so negative or very large offsets are stored as given; the
            // renderer later raises anything under 4 to 4 and clamps each line to the screen.
            offsetX = parseInt(p.getProperty("offsetX"), 5);
            offsetY = parseInt(p.getProperty("offsetY"), 5);
            textColor = parseHex(p.getProperty("textColor"), 0xFFFFFF);
            fpsValueColor = parseHex(p.getProperty("fpsValueColor"), 0x55FF55);
        } catch (IOException ignored) { resetDefaults(); }
    }

    private void write() {
        Properties p = new Properties();
        p.setProperty("showFps", Boolean.toString(showFps));
        p.setProperty("showCoordinates", Boolean.toString(showCoordinates));
        p.setProperty("showBiome", Boolean.toString(showBiome));
        p.setProperty("showTime", Boolean.toString(showTime));
        p.setProperty("showTime24h", Boolean.toString(showTime24h));
        p.setProperty("showPlaytime", Boolean.toString(showPlaytime));
        p.setProperty("showPlaytimeDays", Boolean.toString(showPlaytimeDays));
        p.setProperty("showPlaytimeHours", Boolean.toString(showPlaytimeHours));
        p.setProperty("showPlaytimeMinutes", Boolean.toString(showPlaytimeMinutes));
        p.setProperty("showPlaytimeSeconds", Boolean.toString(showPlaytimeSeconds));
        p.setProperty("showIgTime", Boolean.toString(showIgTime));
        p.setProperty("showWeather", Boolean.toString(showWeather));
        p.setProperty("showPing", Boolean.toString(showPing));
        p.setProperty("showBackground", Boolean.toString(showBackground));
        p.setProperty("textShadow", Boolean.toString(textShadow));
        p.setProperty("showHorseStats", Boolean.toString(showHorseStats));
        p.setProperty("hudVisible", Boolean.toString(hudVisible));
        p.setProperty("offsetX", Integer.toString(offsetX));
        p.setProperty("offsetY", Integer.toString(offsetY));
        // Colors are written as uppercase hex without '#' or leading zeros, e.g. 0x0000FF becomes
        // "FF", which parseHex reads back as 0x0000FF.
        p.setProperty("textColor", Integer.toHexString(textColor & 0xFFFFFF).toUpperCase());
        p.setProperty("fpsValueColor", Integer.toHexString(fpsValueColor & 0xFFFFFF).toUpperCase());
        try {
            // Creating the parent directory first lets a save succeed when the config directory
            // does not exist yet. Any I/O error is swallowed, so save gives callers no sign of
            // failure.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_FILE)) { p.store(out, "Hudifyy"); }
        } catch (IOException ignored) {}
    }

    /**
     * Falls back only when the key is absent. A present but unrecognised value such as "yes"
     * parses as false, because parseBoolean accepts only "true", in any letter case.
     */
    private static boolean bool(Properties p, String k, boolean fb) { return Boolean.parseBoolean(p.getProperty(k, Boolean.toString(fb))); }
    /**
     * Trims surrounding spaces, so " 12 " gives 12; null or non-numeric text such as "12px" gives
     * the fallback.
     */
    private static int parseInt(String v, int fb) { if (v == null) return fb; try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return fb; } }
    /**
     * Removes every '#' and reads the rest in base 16, so "#55ff55" gives 0x55FF55. An eight-digit
     * value such as "FF55FF55" exceeds int range in parseInt and gives the fallback rather than
     * being masked.
     */
    private static int parseHex(String v, int fb) { if (v == null || v.isBlank()) return fb; try { return Integer.parseInt(v.replace("#", "").trim(), 16) & 0xFFFFFF; } catch (NumberFormatException e) { return fb; } }
}
