package com.cyneno.hudoverlay.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Singleton holding the armor HUD settings, read from the properties file when first accessed and
 * written back by save().
 */
public final class ArmorHudConfig {
    public enum Anchor { TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT, TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT, CUSTOM }

    /**
     * Must stay declared before INSTANCE: static fields initialise in order, and the constructor's
     * load() reads FILE.
     */
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("hudifyy-armor.properties");
    private static final ArmorHudConfig INSTANCE = new ArmorHudConfig();

    private boolean enabled = true;
    private boolean visible = true;
    private boolean showPercent = true;
    private boolean showNumbers = false;
    private boolean showIcons = true;
    private boolean hideWhenFull = false;
    private boolean showHands = true;
    private Anchor anchor = Anchor.MIDDLE_LEFT;
    private int customX = 8;
    private int customY = 80;

    private ArmorHudConfig() { load(); }

    public static ArmorHudConfig get() { return INSTANCE; }

    public boolean isEnabled()         { return enabled; }
    public void setEnabled(boolean v)  { this.enabled = v; }
    public boolean isVisible()         { return visible; }
    public void setVisible(boolean v)  { this.visible = v; }
    public void toggleVisible()        { this.visible = !this.visible; }
    public boolean showPercent()       { return showPercent; }
    public void setShowPercent(boolean v) { this.showPercent = v; }
    public boolean showNumbers()       { return showNumbers; }
    public void setShowNumbers(boolean v) { this.showNumbers = v; }
    public boolean showIcons()         { return showIcons; }
    public void setShowIcons(boolean v){ this.showIcons = v; }
    public boolean hideWhenFull()      { return hideWhenFull; }
    public void setHideWhenFull(boolean v) { this.hideWhenFull = v; }
    public boolean showHands()         { return showHands; }
    public void setShowHands(boolean v){ this.showHands = v; }
    public Anchor getAnchor()          { return anchor; }
    public void setAnchor(Anchor a)    { this.anchor = a; }
    /**
     * Steps through the enum in declaration order and wraps from CUSTOM back to TOP_LEFT, so
     * reordering the constants changes the cycle.
     */
    public void cycleAnchor() {
        Anchor[] all = Anchor.values();
        this.anchor = all[(anchor.ordinal() + 1) % all.length];
    }
    public int getCustomX()            { return customX; }
    public void setCustomX(int x)      { this.customX = x; }
    public int getCustomY()            { return customY; }
    public void setCustomY(int y)      { this.customY = y; }

    /**
     * These defaults repeat the field initialisers and the load() fallbacks; all three must change
     * together.
     */
    public void reset() {
        enabled = true; visible = true; showPercent = true; showNumbers = false;
        showIcons = true; hideWhenFull = false; showHands = true;
        anchor = Anchor.MIDDLE_LEFT; customX = 8; customY = 80;
        save();
    }

    /**
     * Anchor is stored by name(), so renaming a constant makes older files load as MIDDLE_LEFT.
     * Write errors are ignored and leave the in-memory values as they are.
     */
    public void save() {
        Properties p = new Properties();
        p.setProperty("enabled",        Boolean.toString(enabled));
        p.setProperty("visible",        Boolean.toString(visible));
        p.setProperty("showPercent",    Boolean.toString(showPercent));
        p.setProperty("showNumbers",    Boolean.toString(showNumbers));
        p.setProperty("showIcons",      Boolean.toString(showIcons));
        p.setProperty("hideWhenFull",   Boolean.toString(hideWhenFull));
        p.setProperty("showHands",      Boolean.toString(showHands));
        p.setProperty("anchor",         anchor.name());
        p.setProperty("customX",        Integer.toString(customX));
        p.setProperty("customY",        Integer.toString(customY));
        try {
            Files.createDirectories(FILE.getParent());
            try (OutputStream out = Files.newOutputStream(FILE)) {
                p.store(out, "Hudifyy Armor");
            }
        } catch (IOException ignored) {}
    }

    /**
     * With no file, the field defaults stay. An unreadable file fails in p.load before any field
     * is assigned, so nothing changes.
     */
    public void load() {
        if (!Files.exists(FILE)) return;
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(FILE)) {
            p.load(in);
            // parseBoolean gives false for anything other than "true" in any case, so a mistyped
            // value turns the option off rather than restoring its default.
            enabled      = Boolean.parseBoolean(p.getProperty("enabled", "true"));
            visible      = Boolean.parseBoolean(p.getProperty("visible", "true"));
            showPercent  = Boolean.parseBoolean(p.getProperty("showPercent", "true"));
            showNumbers  = Boolean.parseBoolean(p.getProperty("showNumbers", "false"));
            showIcons    = Boolean.parseBoolean(p.getProperty("showIcons", "true"));
            hideWhenFull = Boolean.parseBoolean(p.getProperty("hideWhenFull", "false"));
            showHands    = Boolean.parseBoolean(p.getProperty("showHands", "true"));
            try { anchor = Anchor.valueOf(p.getProperty("anchor", "MIDDLE_LEFT")); }
            catch (IllegalArgumentException ignored) { anchor = Anchor.MIDDLE_LEFT; }
            customX = parseInt(p.getProperty("customX"), 8);
            customY = parseInt(p.getProperty("customY"), 80);
        } catch (IOException ignored) {}
    }

    /**
     * Leading and trailing spaces are accepted, e.g. " 12 " gives 12. A missing or non-numeric
     * value gives the fallback.
     */
    private static int parseInt(String s, int fallback) {
        if (s == null) return fallback;
        try { return Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return fallback; }
    }
}
