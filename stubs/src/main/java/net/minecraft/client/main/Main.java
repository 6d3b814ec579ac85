package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's game client. It loads the mods the way Fabric Loader does, through
 * their fabric.mod.json, then plays a session typed on standard input, one command a line, and
 * prints what each frame draws. The commands are listed in the README.
 */
public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("O", InputConstants.KEY_O, "H", InputConstants.KEY_H,
            "J", InputConstants.KEY_J, "ESC", InputConstants.KEY_ESCAPE, "BACKSPACE", InputConstants.KEY_BACKSPACE);
    private static final DeltaTracker DELTA = new DeltaTracker() {};

    private final Minecraft mc = new Minecraft();
    private final PrintStream out;
    private int ticks, frames, framesThisSecond, mouseX, mouseY;

    private Main(PrintStream out) { this.out = out; }

    public static void main(String[] args) throws IOException {
        // Only the exact pair --gameDir DIR is read, and any other argument list falls back to the
        // run folder, while the real client accepts many launch options.
        String gameDir = args.length == 2 && args[0].equals("--gameDir") ? args[1] : "run";
        Main client = start(Path.of(gameDir), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) client.run(line);
    }

    /** Loads the mods: every "main" entrypoint, then every "client" one, and prints what they registered. */
    public static Main start(Path gameDir, PrintStream out) {
        FabricLoader.getInstance().setGameDir(gameDir);
        Main client = new Main(out);
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        for (KeyMapping k : KeyMappingHelper.MAPPINGS) {
            out.println("key " + k.getName() + " " + keyName(k.getKey()) + " " + k.getCategory());
        }
        HudElementRegistry.elements().keySet().forEach(id -> out.println("hud " + id));
        return client;
    }

    private static String keyName(int code) {
        return KEYS.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey).findFirst().orElse("#" + code);
    }

    /** Runs one session line; a malformed one prints a short message and the session goes on. */
    public void run(String line) {
        String command = line.replaceFirst("#.*", "").trim();
        if (command.isEmpty()) return;
        String[] a = command.split("\\s+");
        try {
            command(a, command);
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            out.println("? " + command + ": " + (e instanceof IndexOutOfBoundsException ? "missing argument" : e.getMessage()));
        }
    }

    private void command(String[] a, String line) {
        switch (a[0]) {
            case "size" -> {
                int width = Integer.parseInt(a[1]), height = Integer.parseInt(a[2]);
                mc.getWindow().setGuiScaledSize(width, height);
                if (mc.gui.screen() != null) mc.gui.screen().init(width, height);
            }
            case "join" -> join(a);
            case "leave" -> {
                mc.player = null;
                mc.level = null;
                mc.connection = null;
                mc.currentServer = null;
                mc.localServer = false;
            }
            case "at" -> {
                LocalPlayer p = player();
                p.x = Double.parseDouble(a[1]);
                p.y = Double.parseDouble(a[2]);
                p.z = Double.parseDouble(a[3]);
                p.yRot = Float.parseFloat(a[4]);
            }
            case "biome" -> level().biome = a[1];
            case "time" -> level().dayTime = Long.parseLong(a[1]);
            case "weather" -> {
                if (!a[1].matches("clear|rain|thunder")) throw new IllegalArgumentException("weather clear|rain|thunder");
                level().raining = !a[1].equals("clear");
                level().thundering = a[1].equals("thunder");
            }
            case "equip" -> player().equipment.put(slot(a[1]),
                    new ItemStack(a[2].contains(":") ? a[2] : "minecraft:" + a[2], Integer.parseInt(a[3]), Integer.parseInt(a[4])));
            case "unequip" -> player().equipment.remove(slot(a[1]));
            case "ride" -> {
                AbstractHorse horse = new AbstractHorse() {};
                horse.health = Float.parseFloat(a[1]);
                horse.attributes.put(Attributes.MAX_HEALTH, Double.parseDouble(a[2]));
                horse.attributes.put(Attributes.JUMP_STRENGTH, Double.parseDouble(a[3]));
                horse.attributes.put(Attributes.MOVEMENT_SPEED, Double.parseDouble(a[4]));
                player().vehicle = horse;
            }
            case "dismount" -> player().vehicle = null;
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "frame" -> frame();
            case "key" -> {
                Integer code = KEYS.get(a[1].toUpperCase(Locale.ROOT));
                if (code == null) throw new IllegalArgumentException("keys: " + String.join(" ", KEYS.keySet()));
                // The open screen has the key first; what it leaves goes to the key mappings.
                Screen screen = mc.gui.screen();
                if (screen == null || !screen.keyPressed(new KeyEvent(code))) {
                    KeyMappingHelper.MAPPINGS.stream().filter(k -> k.getKey() == code).forEach(KeyMapping::click);
                }
            }
            case "click" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY), false);
            }
            case "scroll" -> screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[1]));
            case "type" -> line.substring(4).trim().chars().forEach(c -> screen().charTyped((char) c));
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void join(String[] a) {
        boolean local = a[1].equals("singleplayer");
        if (!local && !a[1].equals("server")) throw new IllegalArgumentException("join singleplayer | join server ADDRESS MS");
        LocalPlayer player = new LocalPlayer();
        mc.connection = new ClientPacketListener();
        mc.connection.players.put(player.getUUID(), new PlayerInfo(local ? 0 : Integer.parseInt(a[3])));
        mc.currentServer = local ? null : new ServerData(a[2]);
        mc.localServer = local;
        mc.player = player;
        mc.level = new ClientLevel();
    }

    /** The frame rate is the number of frames drawn during the last 20 ticks, one game second. */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Only the end-of-tick listeners run here, while the game client also fires the
            // start-of-tick event and advances the world on each tick.
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(mc));
            // The frame rate updates every 20 ticks here, while Minecraft counts the frames drawn
            // in each second of wall-clock time.
            if (++ticks % 20 == 0) {
                mc.fps = framesThisSecond;
                framesThisSecond = 0;
            }
        }
    }

    private void frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.elements().values().forEach(e -> e.render(graphics, DELTA));
        if (mc.gui.screen() != null) mc.gui.screen().extractRenderState(graphics, mouseX, mouseY, 0);
        frames++;
        framesThisSecond++;
        out.println("frame " + frames + ": " + graphics.calls().size() + " draw calls");
        graphics.calls().forEach(c -> out.println("  " + c));
    }

    private LocalPlayer player() {
        if (mc.player == null) throw new IllegalStateException("not in a world (join first)");
        return mc.player;
    }

    private ClientLevel level() {
        player();
        return mc.level;
    }

    private Screen screen() {
        if (mc.gui.screen() == null) throw new IllegalStateException("no screen is open");
        return mc.gui.screen();
    }

    private static EquipmentSlot slot(String name) { return EquipmentSlot.valueOf(name.toUpperCase(Locale.ROOT)); }
}
