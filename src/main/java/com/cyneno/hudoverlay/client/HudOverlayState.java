package com.cyneno.hudoverlay.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Tick-throttled HUD line snapshot + session playtime.
 * <p>
 * A refresh runs every {@value #UPDATE_INTERVAL} ticks. On a refresh the
 * coordinates line is rebuilt only when the player's <em>block</em> position
 * changes or the facing ({@code NESW}) snaps to another direction while staying
 * in the same cell. Cached coordinate strings reduce allocations on the hot path.
 * </p>
 */
public final class HudOverlayState {
    private static final HudOverlayState INSTANCE = new HudOverlayState();

    private static final DateTimeFormatter TIME_24H = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter TIME_12H = DateTimeFormatter.ofPattern("hh:mm a", Locale.ROOT);

    private final Map<String, Long> sessionMillisByServer = new HashMap<>();
    private final List<String> cachedLines = new ArrayList<>(12);
    /** Unmodifiable view so {@link #getCachedLines()} does not allocate per frame. */
    private final List<String> viewLines = Collections.unmodifiableList(cachedLines);
    /** Last non-empty snapshot, returned while the current one is empty. */
    private final List<String> lastGoodLines = new ArrayList<>(12);

    private String currentServerKey;
    /**
     * -1 means no open span. The checks below use > 0, so any non-positive value counts as
     * inactive.
     */
    private long activeSinceMillis = -1L;
    private boolean hudEnabled = true;

    private static final int UPDATE_INTERVAL = 5;
    private int tickCounter = 0;

    /**
     * MIN_VALUE ensures the first refresh always counts as a block change and builds the
     * coordinates line.
     */
    private int lastBlockX = Integer.MIN_VALUE;
    private int lastBlockY = Integer.MIN_VALUE;
    private int lastBlockZ = Integer.MIN_VALUE;

    private String cachedBiome = "unknown";
    private String cachedCoords = "";
    /** Facing last written into {@link #cachedCoords}. */
    private String cachedDir = "S";
    private int cachedPing = -1;
    private int pingRefresh = 0;

    private HudOverlayState() {
        loadSessionData();
    }

    public static HudOverlayState getInstance() { return INSTANCE; }

    public void setHudEnabled(boolean enabled) { this.hudEnabled = enabled; }
    public void toggleHud() {
        this.hudEnabled = !this.hudEnabled;
        HudOverlayLayoutConfig.getInstance().setHudVisible(this.hudEnabled);
        // Unlike setHudEnabled, toggling also persists visibility to the layout config.
        HudOverlayLayoutConfig.save();
    }
    public boolean isHudEnabled() { return hudEnabled; }

    public void update(Minecraft client) {
        if (client == null || !hudEnabled) return;
        LocalPlayer player = client.player;
        ClientLevel level = client.level;
        if (player == null || level == null) return;

        // The state is refreshed on every fifth call. The counter restarts after leaving a world.
        tickCounter++;
        if (tickCounter < UPDATE_INTERVAL) return;
        tickCounter = 0;

        HudOverlayLayoutConfig config = HudOverlayLayoutConfig.getInstance();
        updateServerTracking(client);

        int bx = player.getBlockX();
        int by = player.getBlockY();
        int bz = player.getBlockZ();
        boolean moved = bx != lastBlockX || by != lastBlockY || bz != lastBlockZ;
        if (moved) {
            lastBlockX = bx;
            lastBlockY = by;
            lastBlockZ = bz;
            cachedDir = facing(player.getYRot());
            // Locale.ROOT keeps the digits and format independent of the user's locale.
            cachedCoords = String.format(Locale.ROOT, "X: %d, Y: %d, Z: %d (%s)", bx, by, bz, cachedDir);
            // The biome is only resampled on a block change. When biome display is turned on while
            // standing still, the previous value stays until the player moves.
            if (config.showBiome()) {
                cachedBiome = biomeName(level, player.blockPosition());
            }
        } else if (config.showCoordinates()) {
            String dir = facing(player.getYRot());
            if (!dir.equals(cachedDir)) {
                cachedDir = dir;
                cachedCoords = String.format(Locale.ROOT, "X: %d, Y: %d, Z: %d (%s)", bx, by, bz, cachedDir);
            }
        }

        // Ping is read every fourth refresh, i.e. every 20 ticks. The counter also advances while
        // ping is hidden, so re-enabling it reads at once.
        pingRefresh++;
        if (config.showPing() && pingRefresh >= 4) {
            pingRefresh = 0;
            cachedPing = readPing(client, player);
        }

        cachedLines.clear();
        if (config.showFps()) cachedLines.add("FPS|" + client.getFps());
        if (config.showCoordinates()) cachedLines.add(cachedCoords);
        if (config.showBiome()) cachedLines.add("Biome: " + cachedBiome);
        if (config.showTime()) {
            LocalTime now = LocalTime.now();
            cachedLines.add("Time: " + (config.showTime24h() ? now.format(TIME_24H) : now.format(TIME_12H)));
        }
        if (config.showIgTime()) cachedLines.add("IG Time: " + formatInGameTime(level));
        if (config.showWeather()) cachedLines.add("Weather: " + weather(level));
        if (config.showPing()) cachedLines.add("Ping|" + cachedPing);
        if (config.showPlaytime()) cachedLines.add("Playtime: " + formatPlaytime(getCurrentPlaytimeMillis()));

        // The snapshot is copied only when non-empty. When every line is switched off,
        // getCachedLines keeps returning the last non-empty set.
        if (!cachedLines.isEmpty()) {
            lastGoodLines.clear();
            lastGoodLines.addAll(cachedLines);
        }
    }

    public void handleClientLeftWorld() {
        long now = System.currentTimeMillis();
        if (currentServerKey != null && activeSinceMillis > 0L) {
            accumulate(currentServerKey, now - activeSinceMillis);
            saveSessionData();
        }
        currentServerKey = null;
        activeSinceMillis = -1L;
        tickCounter = 0;
        // Resetting X alone is enough to make the next refresh treat the position as changed.
        lastBlockX = Integer.MIN_VALUE;
    }

    public List<String> getCachedLines() {
        // This returns a read-only view of the live list, which is rewritten in place on each
        // refresh.
        return cachedLines.isEmpty() ? lastGoodLines : viewLines;
    }

    public static int getPingColor(int ping) {
        if (ping < 0) return 0xAAAAAA;
        if (ping <= 90) return 0x55FF55;
        if (ping <= 150) return 0xFFFF55;
        if (ping <= 200) return 0xFFAA00;
        return 0xFF5555;
    }

    private static int readPing(Minecraft client, Player player) {
        // An integrated server always reports 0. -1 means no connection or no tab-list entry,
        // which shows grey.
        if (client.isLocalServer()) return 0;
        ClientPacketListener handler = client.getConnection();
        if (handler == null) return -1;
        PlayerInfo entry = handler.getPlayerInfo(player.getUUID());
        return entry != null ? entry.getLatency() : -1;
    }

    private static String facing(float yaw) {
        // Java's % keeps the sign, so negative yaw is shifted into 0..360 first: -450 gives -90,
        // then 270, which is "E". Each of the eight sectors is 45 degrees wide and centred on its
        // direction.
        float y = yaw % 360.0F;
        if (y < 0.0F) y += 360.0F;
        if (y >= 337.5F || y < 22.5F) return "S";
        if (y < 67.5F) return "SW";
        if (y < 112.5F) return "W";
        if (y < 157.5F) return "NW";
        if (y < 202.5F) return "N";
        if (y < 247.5F) return "NE";
        if (y < 292.5F) return "E";
        return "SE";
    }

    private static String biomeName(Level world, BlockPos pos) {
        Holder<Biome> entry = world.getBiome(pos);
        Optional<ResourceKey<Biome>> keyOpt = entry.unwrapKey();
        if (keyOpt.isEmpty()) return "unknown";
        Identifier id = keyOpt.get().identifier();
        String path = id.getPath();
        return path == null || path.isBlank() ? "unknown" : path;
    }

    private static String formatInGameTime(Level world) {
        // The time of day is taken modulo 24000, and tick 0 maps to 6:00. For example, 13000 ticks
        // gives 780 minutes, so 13 + 6 = 19 hours, shown as "7:00 PM (Night)".
        long timeOfDay = world.getDayTime() % 24000L;
        int totalMinutes = (int) ((timeOfDay * 60L) / 1000L);
        int hours24 = (totalMinutes / 60 + 6) % 24;
        int minutes = totalMinutes % 60;
        String period;
        // Noon and Midnight are 400-tick windows around ticks 6000 and 18000. They are tested
        // before Day and Night so that they take precedence.
        if (timeOfDay >= 5800L && timeOfDay <= 6200L) period = "Noon";
        else if (timeOfDay >= 17800L && timeOfDay <= 18200L) period = "Midnight";
        else if (timeOfDay >= 0L && timeOfDay < 12000L) period = "Day";
        else period = "Night";
        // Hour 0 and hour 12 both display as 12.
        int hours12 = hours24 % 12;
        if (hours12 == 0) hours12 = 12;
        String amPm = hours24 < 12 ? "AM" : "PM";
        return String.format(Locale.ROOT, "%d:%02d %s (%s)", hours12, minutes, amPm, period);
    }

    private static String weather(Level world) {
        if (world.isThundering()) return "Thunder";
        if (world.isRaining()) return "Rain";
        return "Clear";
    }

    /** Tracks active session server context and playtime accumulation. */
    private void updateServerTracking(Minecraft client) {
        String serverKey = resolveServerKey(client);
        long now = System.currentTimeMillis();

        if (serverKey == null) {
            if (currentServerKey != null && activeSinceMillis > 0L) {
                accumulate(currentServerKey, now - activeSinceMillis);
                saveSessionData();
            }
            currentServerKey = null;
            activeSinceMillis = -1L;
            return;
        }

        // On a server change, the old span is closed into its total and a new span starts now.
        if (!serverKey.equals(currentServerKey)) {
            if (currentServerKey != null && activeSinceMillis > 0L) {
                accumulate(currentServerKey, now - activeSinceMillis);
            }
            currentServerKey = serverKey;
            activeSinceMillis = now;
            saveSessionData();
            return;
        }

        // This restarts the clock for the same server if the span had been cleared.
        if (activeSinceMillis < 0L) {
            activeSinceMillis = now;
        }
    }

    /** Session playtime in ms for the currently active server target. */
    private long getCurrentPlaytimeMillis() {
        long stored = 0L;
        if (currentServerKey != null) {
            Long value = sessionMillisByServer.get(currentServerKey);
            if (value != null) stored = value;
        }
        // The result is the stored total plus the still-open span.
        if (activeSinceMillis > 0L) {
            stored += (System.currentTimeMillis() - activeSinceMillis);
        }
        return stored;
    }

    private void accumulate(String key, long ms) {
        if (key == null) return;
        // A negative span, such as from a backwards clock change, adds nothing.
        long add = Math.max(0L, ms);
        Long existing = sessionMillisByServer.get(key);
        sessionMillisByServer.put(key, (existing != null ? existing : 0L) + add);
    }

    private String resolveServerKey(Minecraft client) {
        // All singleplayer worlds share one playtime total.
        if (client.isLocalServer()) return "singleplayer";
        ServerData info = client.getCurrentServer();
        if (info == null) return null;
        String addr = info.ip;
        if (addr == null || addr.isBlank()) return "unknown-server";
        // The address is lowercased so case variants of an address share one total.
        return addr.toLowerCase(Locale.ROOT);
    }

    private String formatPlaytime(long totalMillis) {
        // For example, 90061000 ms gives 90061 s, shown as "1d 1h 1m 1s". Hidden units are
        // dropped, not carried into smaller ones.
        Duration d = Duration.ofMillis(Math.max(0L, totalMillis));
        long sec = d.getSeconds();
        long days = sec / 86400L;
        long hours = (sec % 86400L) / 3600L;
        long mins = (sec % 3600L) / 60L;
        long secs = sec % 60L;
        HudOverlayLayoutConfig c = HudOverlayLayoutConfig.getInstance();
        StringBuilder sb = new StringBuilder(24);
        if (c.showPlaytimeDays()) sb.append(days).append("d ");
        if (c.showPlaytimeHours()) sb.append(hours).append("h ");
        if (c.showPlaytimeMinutes()) sb.append(mins).append("m ");
        if (c.showPlaytimeSeconds()) sb.append(secs).append('s');
        // With every unit hidden, only the seconds part is shown.
        if (sb.isEmpty()) sb.append(secs).append('s');
        // trim removes the trailing space left when seconds are hidden.
        return sb.toString().trim();
    }

    private void loadSessionData() {
        Path file = resolveSessionFile();
        if (file == null || !Files.exists(file)) return;
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
            for (String key : p.stringPropertyNames()) {
                try {
                    // A non-numeric entry is skipped without affecting the others.
                    sessionMillisByServer.put(key, Long.parseLong(p.getProperty(key, "0")));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException ignored) {
            // On a read error, entries loaded so far are discarded, so totals start empty.
            sessionMillisByServer.clear();
        }
    }

    private void saveSessionData() {
        Path file = resolveSessionFile();
        if (file == null) return;
        Properties p = new Properties();
        for (Map.Entry<String, Long> e : sessionMillisByServer.entrySet()) {
            p.setProperty(e.getKey(), Long.toString(e.getValue()));
        }
        try {
            Path parent = file.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // The file is rewritten with every stored entry each time.
            try (OutputStream out = Files.newOutputStream(file)) {
                p.store(out, "Hudifyy playtime");
            }
        } catch (IOException ignored) {
        }
    }

    private Path resolveSessionFile() {
        try {
            // Any failure yields null, and load and save then do nothing.
            return FabricLoader.getInstance().getConfigDir().resolve("hud-overlay-playtime.properties");
        } catch (Exception ignored) {
            return null;
        }
    }
}
