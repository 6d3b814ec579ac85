package com.cyneno.hudoverlay.client;

import static com.cyneno.hudoverlay.client.Game.assertContains;
import static com.cyneno.hudoverlay.client.Game.play;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;

/** The rules the features rest on, each group at its bounds. */
class RulesTest {
    @BeforeEach
    void fresh() { Game.fresh(); }

    @Test
    void facingSectorsAndNegativeYaw() {
        play("join singleplayer");
        String[][] cases = {{"0", "S"}, {"22.5", "SW"}, {"67.5", "W"}, {"112.5", "NW"}, {"157.5", "N"}, {"202.5", "NE"},
                {"247.5", "E"}, {"292.5", "SE"}, {"337.5", "S"}, {"-90", "E"}, {"-450", "E"}};
        int x = 0;
        for (String[] c : cases) {
            assertContains(play("at " + x + " 64 0 " + c[0], "tick 5", "frame"), "\"X: " + x++ + ", Y: 64, Z: 0 (" + c[1] + ")\"");
        }
    }

    @Test
    void inGameTimePeriodsAndTwelveHourClock() {
        play("join singleplayer");
        Map<Integer, String> cases = Map.of(0, "6:00 AM (Day)", 5799, "11:47 AM (Day)", 5800, "11:48 AM (Noon)",
                6200, "12:12 PM (Noon)", 12000, "6:00 PM (Night)", 17800, "11:48 PM (Midnight)",
                18000, "12:00 AM (Midnight)", 18201, "12:12 AM (Night)", 37000, "7:00 PM (Night)");
        cases.forEach((ticks, shown) -> assertContains(play("time " + ticks, "tick 5", "frame"), "\"IG Time: " + shown + "\""));
    }

    @Test
    void pingColourBandsAndTheDashForNoPing() {
        Map<Integer, String> cases = Map.of(90, "FF55FF55", 91, "FFFFFF55", 150, "FFFFFF55", 151, "FFFFAA00",
                200, "FFFFAA00", 201, "FFFF5555");
        cases.forEach((ms, colour) -> assertContains(play("join server ping.test " + ms, "tick 20", "frame"),
                "#" + colour + " shadow \"" + ms + " ms\""));
        // No tab-list entry for the player: no ping.
        Minecraft.getInstance().connection.players.clear();
        assertContains(play("tick 20", "frame"), "#FFAAAAAA shadow \"—\"");
    }

    @Test
    void playtimeShowsTheChosenUnitsAndSecondsWhenAllAreHidden() {
        HudOverlayLayoutConfig c = HudOverlayLayoutConfig.getInstance();
        c.setShowPlaytimeHours(false);
        c.setShowPlaytimeSeconds(false);
        assertContains(play("join server units.test 1", "tick 5", "frame"), "\"Playtime: 0d 0m\"");
        c.setShowPlaytimeDays(false);
        c.setShowPlaytimeMinutes(false);
        assertContains(play("tick 5", "frame"), "\"Playtime: 0s\"");
    }

    @Test
    void armorAnchorsCustomClampColourBoundsAndHideWhenFull() {
        ArmorHudConfig a = ArmorHudConfig.get();
        play("join singleplayer", "equip head iron_helmet 100 40");
        Map<ArmorHudConfig.Anchor, String> at = Map.of(ArmorHudConfig.Anchor.TOP_LEFT, "8,8",
                ArmorHudConfig.Anchor.MIDDLE_LEFT, "8,140", ArmorHudConfig.Anchor.BOTTOM_LEFT, "8,260",
                ArmorHudConfig.Anchor.TOP_RIGHT, "560,8", ArmorHudConfig.Anchor.MIDDLE_RIGHT, "560,140",
                ArmorHudConfig.Anchor.BOTTOM_RIGHT, "560,260");
        at.forEach((anchor, xy) -> {
            a.setAnchor(anchor);
            assertContains(play("frame"), "item " + xy + " minecraft:iron_helmet");
        });
        a.setAnchor(ArmorHudConfig.Anchor.CUSTOM);
        a.setCustomX(-5);
        a.setCustomY(30);
        assertContains(play("frame"), "item 2,30 minecraft:iron_helmet");

        a.setAnchor(ArmorHudConfig.Anchor.TOP_LEFT);
        Map<Integer, String> colours = Map.of(39, "FF55FF55 shadow \"61%", 40, "FFFFFF55 shadow \"60%",
                84, "FFFFAA00 shadow \"16%", 85, "FFFF5555 shadow \"15%");
        colours.forEach((damage, text) -> assertContains(play("equip head iron_helmet 100 " + damage, "frame"), "#" + text));

        a.setHideWhenFull(true);
        String out = play("equip head iron_helmet 100 0", "equip mainhand torch 0 0", "frame");
        assertFalse(out.contains("iron_helmet"), out);
        assertContains(out, "item 8,8 minecraft:torch");
    }

    @Test
    void infoHudClampsToTheScreenAndWhitensDarkColours() {
        HudOverlayLayoutConfig c = HudOverlayLayoutConfig.getInstance();
        c.setOffsetX(1000);
        c.setOffsetY(-50);
        c.setTextColor(0x202020);
        // Right edges stay 4 px in; lines past the bottom stay on its last row, 40 - 12.
        assertContains(play("size 320 40", "join singleplayer", "tick 5", "frame"),
                "text 238,28 #FFFFFFFF shadow \"Biome: plains\"", "text 232,28 #FFFFFFFF shadow \"Weather: Clear\"");
        // A channel average of exactly 48 is kept; a line wider than the screen starts at 4.
        c.setTextColor(0x303030);
        assertContains(play("size 100 40", "frame"), "text 4,16 #FF303030 shadow \"X: 0, Y: 0, Z: 0 (S)\"");
    }

    @Test
    void hudListScrollsAtMostOneAndAHalfRowsAndTheArmorListNotAtAll() {
        play("join singleplayer", "key O", "tick");
        // 12 rows of 20 px in a 210 px list: at most 30 px.
        assertContains(play("scroll -5", "frame"), "text 158,74 #FFE8E8E8 \"Coordinates\"", "text 158,274 #FFE8E8E8 \"Horse stats\"");
        assertContains(play("scroll 5", "frame"), "text 158,84 #FFE8E8E8 \"FPS\"");
        assertContains(play("click 250 60", "scroll -5", "frame"), "text 158,84 #FFE8E8E8 \"Armor HUD\"");
    }
}
