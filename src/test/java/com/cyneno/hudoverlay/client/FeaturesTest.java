package com.cyneno.hudoverlay.client;

import static com.cyneno.hudoverlay.client.Game.assertContains;
import static com.cyneno.hudoverlay.client.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** One test a feature, played through the stand-in client as a user would. */
class FeaturesTest {
    private static final String HUD = "hud-overlay.properties";

    @BeforeEach
    void fresh() { Game.fresh(); }

    private static Screen screen() { return Minecraft.getInstance().gui.screen(); }

    @Test
    void loadRegistersTheKeysAndHudElementsInOrder() {
        assertEquals("""
                key key.hudoverlay.toggle_editor O MISC
                key key.hudoverlay.toggle_hud H MISC
                key key.hudoverlay.toggle_armor J MISC
                hud hud-overlay:main
                hud hud-overlay:armor
                hud hud-overlay:horse
                """, Game.LOADED);
    }

    @Test
    void infoHudIsRebuiltEveryFifthTickAndDrawnFromTheOffset() {
        String out = play("join server mc.test 42", "at 10.5 64 -20.5 180", "biome desert", "time 6000",
                "weather thunder", "tick 20", "frame");
        assertContains(out, "fill 2,3 ", "text 5,5 #FFFFFFFF shadow \"FPS: \"",
                "text 5,17 #FFFFFFFF shadow \"X: 10, Y: 64, Z: -21 (N)\"", "\"Biome: desert\"",
                "\"IG Time: 12:00 PM (Noon)\"", "\"Weather: Thunder\"", "#FF55FF55 shadow \"42 ms\"",
                "\"Playtime: 0d 0h 0m 0s\"");
        assertTrue(out.matches("(?s).*\"Time: \\d\\d:\\d\\d [AP]M\".*"), out);
        assertContains(play("at 100 70 100 180", "tick 4", "frame"), "Z: -21 (N)");
        assertContains(play("tick", "frame"), "\"X: 100, Y: 70, Z: 100 (N)\"");
    }

    @Test
    void playtimeIsSavedUnderTheLowerCasedServerAndReadAtTheNextStart() throws Exception {
        play("join server Play.Example.COM 20", "tick 5", "leave", "tick");
        assertTrue(Game.config("hud-overlay-playtime.properties").contains("play.example.com="));
        String out = Game.restart("restart-playtime", Map.of("hud-overlay-playtime.properties", "play.example.com=90061000\n"),
                "join server PLAY.example.com 20\ntick 5\nframe\n");
        assertContains(out, "\"Playtime: 1d 1h 1m 1s\"");
    }

    @Test
    void hTogglesTheInfoHudAndTheNextStartKeepsIt() throws Exception {
        assertFalse(play("join singleplayer", "key H", "tick 5", "frame").contains("FPS"));
        String saved = Game.config(HUD);
        assertTrue(saved.contains("hudVisible=false"));
        String out = Game.restart("restart-hidden", Map.of(HUD, saved), "join singleplayer\ntick 10\nframe\nkey H\ntick 10\nframe\n");
        int second = out.indexOf("frame 2");
        assertFalse(out.substring(0, second).contains("FPS"));
        assertTrue(out.substring(second).contains("FPS"));
    }

    @Test
    void armorHudDrawsARowPerItemFromMainHandToOffHand() {
        String out = play("join singleplayer", "equip offhand shield 336 0", "equip feet iron_boots 195 195",
                "equip head iron_helmet 165 0", "equip mainhand torch 0 0", "frame");
        assertContains(out, "item 8,140 minecraft:torch", "item 8,157 minecraft:iron_helmet",
                "text 26,161 #FF55FF55 shadow \"100%\"", "item 8,174 minecraft:iron_boots",
                "text 26,178 #FFFF5555 shadow \"0%\"", "item 8,191 minecraft:shield");
        ArmorHudConfig.get().setShowNumbers(true);
        assertContains(play("frame"), "\"0% 0/195\"");
        ArmorHudConfig.get().setShowPercent(false);
        assertContains(play("frame"), "\"0/195\"");
    }

    @Test
    void jTogglesTheArmorHudAndSavesIt() throws Exception {
        assertFalse(play("join singleplayer", "equip head iron_helmet 165 0", "key J", "tick", "frame").contains("iron_helmet"));
        assertTrue(Files.readString(Game.armorFile()).contains("visible=false"));
    }

    @Test
    void horseStatsAreCentredAboveTheHotbarWhileRiding() {
        String out = play("join singleplayer", "ride 18 24 0.7 0.225", "frame", "dismount", "frame");
        // 28 characters of 6 px: x = (640 - 168) / 2 and y = 360 - 62.
        assertContains(out, "text 236,298 #FFFFFFFF shadow \"HP 18/24  Jump 2.89  Spd 9.5\"");
        assertEquals(out.indexOf("HP 18/24"), out.lastIndexOf("HP 18/24"));
    }

    @Test
    void settingsOpenOverTheOpenScreenAndDoneOrEscapeSaveAndGoBack() throws Exception {
        Path armor = Game.armorFile();
        Files.delete(armor);
        Files.delete(Game.configFile(HUD));
        play("join singleplayer", "key O", "tick");
        Screen first = screen();
        assertInstanceOf(HudEditorScreen.class, first);
        play("key O", "tick");
        assertNotSame(first, screen());
        play("key ESC");
        assertSame(first, screen());
        assertTrue(Files.exists(armor) && Files.exists(Game.configFile(HUD)));
        play("click 390 305");
        assertNull(screen());
    }

    @Test
    void hudTabTogglesAreSavedAtOnce() throws Exception {
        String out = play("join singleplayer", "key O", "tick", "click 430 85", "frame");
        assertTrue(Game.config(HUD).contains("showFps=false"));
        assertContains(out, "centeredText 452,84 #FFFFFFFF \"§cOFF\"");
    }

    @Test
    void armorTabCyclesTheAnchorAndTakesCustomXAndY() throws Exception {
        play("join singleplayer", "equip head iron_helmet 165 0", "key O", "tick", "click 250 60");
        for (int i = 0; i < 5; i++) play("click 380 225");
        String out = play("click 380 245", "key BACKSPACE", "type 120", "frame");
        String saved = Files.readString(Game.armorFile());
        assertTrue(saved.contains("anchor=CUSTOM") && saved.contains("customX=120"), saved);
        assertContains(out, "\"Custom X/Y\"", "item 120,80 minecraft:iron_helmet");
    }

    @Test
    void styleTabTakesHexBoxesThePaletteAndTheOffset() throws Exception {
        play("join singleplayer", "key O", "tick", "click 330 60", "frame");
        play("click 400 107", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "key BACKSPACE", "type 0000FF", "type Z");
        play("click 380 279", "key BACKSPACE", "type 40");
        String out = play("click 160 195", "frame");
        assertContains(out, "text 398,84 #FFE0E0E0 shadow \"FF5555\"");
        String saved = Game.config(HUD);
        assertTrue(saved.contains("textColor=FF5555") && saved.contains("fpsValueColor=FF\n") && saved.contains("offsetX=40"), saved);
    }

    @Test
    void keysTabListsTheDefaultKeys() {
        assertContains(play("join singleplayer", "key O", "tick", "click 410 60", "frame"),
                "\"O   Open this menu\"", "\"H   Toggle main HUD\"", "\"J   Toggle armor HUD\"");
    }

    @Test
    void resetIsArmedByTheFirstClickAndResetsBothConfigsOnTheSecond() throws Exception {
        String out = play("join singleplayer", "key J", "tick", "key O", "tick", "click 430 85", "click 170 305", "frame");
        assertContains(out, "\"§cConfirm Reset?\"");
        assertTrue(Game.config(HUD).contains("showFps=false"));
        play("click 170 305");
        assertTrue(Game.config(HUD).contains("showFps=true"));
        assertTrue(Files.readString(Game.armorFile()).contains("visible=true"));
    }

    @Test
    void configFilesFallBackOnMissingOrBadValuesAndAreWrittenBack() throws Exception {
        Files.writeString(Game.configFile(HUD), "showFps=yes\ntextColor=#1A2B3C\nfpsValueColor=FF112233\noffsetX= 12 \noffsetY=abc\n");
        Files.writeString(Game.armorFile(), "anchor=NOWHERE\ncustomX= 12 \ncustomY=x\nshowIcons=yes\n");
        HudOverlayLayoutConfig.load();
        ArmorHudConfig.get().load();
        HudOverlayLayoutConfig c = HudOverlayLayoutConfig.getInstance();
        assertFalse(c.showFps());
        assertTrue(c.showBiome());
        assertEquals(0x1A2B3C, c.getTextColor());
        assertEquals(0x55FF55, c.getFpsValueColor());
        assertEquals(12, c.getOffsetX());
        assertEquals(5, c.getOffsetY());
        ArmorHudConfig a = ArmorHudConfig.get();
        assertEquals(ArmorHudConfig.Anchor.MIDDLE_LEFT, a.getAnchor());
        assertEquals(12, a.getCustomX());
        assertEquals(80, a.getCustomY());
        assertFalse(a.showIcons());
        assertTrue(a.showPercent());
        HudOverlayLayoutConfig.save();
        assertTrue(Game.config(HUD).contains("textColor=1A2B3C"));
    }
}
