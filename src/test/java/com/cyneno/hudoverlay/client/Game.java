package com.cyneno.hudoverlay.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** The stand-in client with the mod loaded through its fabric.mod.json, once per test JVM, in target/game. */
final class Game {
    static final Path DIR = Path.of("target", "game");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final Main CLIENT;
    /** What the client printed while loading the mod. */
    static final String LOADED;

    static {
        deleteTree(DIR);
        CLIENT = Main.start(DIR, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        LOADED = take();
    }

    private Game() {}

    /** Plays session lines and returns what the client printed. */
    static String play(String... lines) {
        for (String line : lines) CLIENT.run(line);
        return take();
    }

    private static String take() {
        String printed = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        return printed;
    }

    /** Back to a known start: no screen, both configs at their defaults, out of any world, 640x360. */
    static void fresh() {
        Minecraft.getInstance().gui.setScreen(null);
        HudOverlayLayoutConfig.getInstance().resetDefaults();
        HudOverlayLayoutConfig.save();
        ArmorHudConfig.get().reset();
        HudOverlayState.getInstance().setHudEnabled(true);
        play("leave", "tick", "size 640 360");
    }

    static Path configFile(String name) { return DIR.resolve("config").resolve(name); }

    static String config(String name) throws IOException { return Files.readString(configFile(name)); }

    /** The armor properties file, whatever name ArmorHudConfig gives it. */
    static Path armorFile() throws IOException {
        try (Stream<Path> files = Files.list(DIR.resolve("config"))) {
            return files.filter(f -> f.toString().endsWith("-armor.properties")).findFirst().orElseThrow();
        }
    }

    /** A new start of the client in its own process and game dir, with these config files, playing this session. */
    static String restart(String name, Map<String, String> configFiles, String session) throws Exception {
        Path dir = Path.of("target", name);
        deleteTree(dir);
        Files.createDirectories(dir.resolve("config"));
        for (Map.Entry<String, String> f : configFiles.entrySet()) Files.writeString(dir.resolve("config").resolve(f.getKey()), f.getValue());
        String classpath = Path.of("target", "classes").toAbsolutePath() + File.pathSeparator
                + Path.of(Gson.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classpath, Main.class.getName(), "--gameDir", dir.toString()).redirectErrorStream(true).start();
        try (OutputStream in = client.getOutputStream()) { in.write(session.getBytes(StandardCharsets.UTF_8)); }
        String printed = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(client.waitFor() == 0, printed);
        return printed;
    }

    static void assertContains(String printed, String... parts) {
        for (String part : parts) assertTrue(printed.contains(part), () -> "missing " + part + " in\n" + printed);
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
