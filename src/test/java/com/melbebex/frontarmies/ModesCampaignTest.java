/*
 * Plays the campaign through the menus and checks what its results store. openPicker reaches the
 * mission picker, play starts the picked mission and waits out its intro, and continueAfterEnd
 * leaves the end screen. Progress in GamePrefs decides which mission the picker offers, and each
 * test sets it before opening the picker. The other tests load all sixteen missions directly
 * through startBattle, and they call the map reader by reflection.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.GdxRuntimeException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ModesCampaignTest {

    /** Main menu, assistant dismissed, then the Campaign button and its curtain. */
    static MainMenuScreen openPicker(GameHarness h) {
        h.toMainMenu();
        h.dismissAssistant();
        h.tapRect(true, 0f, 0.65f, 0.48f, 0.15f);
        h.frames(150);
        // NONE is the picker's state; the win and loss tests find the same state after returning
        // from battle.
        assertEquals(MainMenuScreen.MenuState.NONE, FrontArmiesGame.currentScreen.state);
        return FrontArmiesGame.currentScreen;
    }

    /** Play, the music fade, then the battle's intro and the assistant's lines. */
    static BattleScene play(GameHarness h, MainMenuScreen m) {
        h.tapRect(true, 0f, 0.8f, 0.48f, 0.15f);
        // The frame loops are capped at 300 and 600 frames, so a start that never happens fails on
        // the assertion instead of hanging.
        for (int i = 0; i < 300 && !m.busy; i++) h.frame();
        assertTrue("the mission started", m.busy);
        BattleScene w = FrontArmiesGame.world;
        for (int i = 0; i < 600 && w.hud.active; i++) h.frame();
        h.dismissAssistant();
        return w;
    }

    /** Lets the end screen count out, closes the assistant and taps continue. */
    static void continueAfterEnd(GameHarness h) {
        // 450 frames let the end screen finish counting before its continue button is tapped.
        h.frames(450);
        h.dismissAssistant();
        h.tapRect(true, 0f, 0.75f, 0.46f, 0.15f);
        h.frames(5);
    }

    @Test
    public void winRecordsMissionAndPickerOffersTheNext() {
        GameHarness h = new GameHarness();
        MainMenuScreen m = openPicker(h);
        // With no mission recorded, the picker offers index 0, whose map is named MISSION #1.
        assertEquals(0, m.currentMission);
        BattleScene w = play(h, m);

        assertEquals("MISSION #1", w.map.mapName);
        // mission_0 is a grass map: the first battle loads the grass world texture.
        assertEquals(BattleSession.GameMode.HIGHLIGHT, BattleSession.mode);
        assertTrue(Assets.textures[Assets.TextureId.TEXTURE_WORLD.ordinal()].toString().contains("texture_world_grass"));
        assertEquals(AudioManager.MusicTrack.MUSIC_INDUSTRIOUS_FERRET.ordinal(), w.map.musicTrack);
        // RED is the local, in-game side and BLUE is its opponent in the first mission.
        assertTrue(Army.getFaction(Army.Faction.RED).isLocal && Army.getFaction(Army.Faction.RED).inGame);
        assertTrue(Army.getFaction(Army.Faction.BLUE).inGame);
        // A positive tick shows the battle clock has started after the intro.
        assertTrue(w.map.tick > 0);

        // Every live enemy unit and standing enemy building is removed; two frames let the game
        // notice that and lock the map as won.
        for (Unit u : w.units) if (u.owner != Army.localPlayer() && !u.dead) u.explode();
        for (Building b : w.buildings) if (b.owner != Army.localPlayer() && !b.removed) b.destroy();
        h.frames(2);
        assertTrue(w.map.locked);
        assertTrue(w.map.missionWon);
        // lastMissionDone stores the index of the finished mission, here 0, and the win counter
        // goes to 1.
        assertEquals(0, GamePrefs.getLastMissionDone());
        assertEquals(1, GamePrefs.getStatisticsWins());

        continueAfterEnd(h);
        assertFalse(m.busy);
        assertEquals(MainMenuScreen.MenuState.NONE, m.state);
        // After a win the picker moves on to the next index.
        assertEquals(1, m.currentMission);
    }

    @Test
    public void lossOffersTheSameMissionAgain() {
        GameHarness h = new GameHarness();
        // Recording mission 0 as done makes the picker open at index 1, MISSION #2.
        GamePrefs.setLastMissionDone(0);
        MainMenuScreen m = openPicker(h);
        assertEquals(1, m.currentMission);
        BattleScene w = play(h, m);
        assertEquals("MISSION #2", w.map.mapName);

        // Removing the local player's own forces ends the battle as a loss.
        for (Unit u : w.units) if (u.owner == Army.localPlayer() && !u.dead) u.explode();
        for (Building b : w.buildings) if (b.owner == Army.localPlayer() && !b.removed) b.destroy();
        h.frames(2);
        assertTrue(w.map.locked);
        assertFalse(w.map.missionWon);
        // A loss leaves the progress at 0 and counts one failure instead of a win.
        assertEquals(0, GamePrefs.getLastMissionDone());
        assertEquals(1, GamePrefs.getStatisticsFailures());

        continueAfterEnd(h);
        assertEquals(MainMenuScreen.MenuState.NONE, m.state);
        assertEquals(1, m.currentMission);
    }

    @Test
    public void pickerStepsOnlyOverUnlockedMissions() {
        GameHarness h = new GameHarness();
        // With index 1 done, the first unfinished index is 2, and taps to the right cannot go past
        // it.
        GamePrefs.setLastMissionDone(1);
        MainMenuScreen m = openPicker(h);
        assertEquals("the first unfinished mission is offered", 2, m.currentMission);
        // A tap at x 0.55 steps right, and one at x -0.55 steps left.
        h.tapRect(true, 0.55f, 0.3f, 0.3f, 0.3f);
        h.frames(30);
        assertEquals("mission 3 is locked until mission 2 is done", 2, m.currentMission);
        h.tapRect(true, -0.55f, 0.3f, 0.3f, 0.3f);
        h.frames(30);
        assertEquals(1, m.currentMission);
        h.tapRect(true, 0.55f, 0.3f, 0.3f, 0.3f);
        h.frames(30);
        assertEquals(2, m.currentMission);
        // currentMission is set directly so the lower bound can be checked: a left tap at 0 stays
        // at 0.
        m.currentMission = 0;
        h.tapRect(true, -0.55f, 0.3f, 0.3f, 0.3f);
        h.frames(30);
        assertEquals(0, m.currentMission);
    }

    @Test
    public void everyMissionSetsUpBothSidesOnItsOwnMap() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // Starting funds for RED in missions 0 to 11; missions 12 to 15 are loaded but their funds
        // are not checked.
        int[] funds = {0, 0, 5000, 7000, 0, 12000, 0, 10000, 10000, 0, 5000, 0};
        for (int i = 0; i < 16; i++) {
            m.currentMission = i;
            FrontArmiesGame.world.startBattle(i, -1, 0, 1, 0, true, 0, 1, 2, 3, false);
            BattleScene w = FrontArmiesGame.world;
            assertEquals("MISSION #" + (i + 1), w.map.mapName);
            assertTrue(w.map.mapWidth >= 38);
            // The game mode picks the world texture: HIGHLIGHT loads grass, ATTACKING loads snow,
            // and any other mode loads desert.
            String theme = BattleSession.mode == BattleSession.GameMode.HIGHLIGHT ? "grass"
                    : BattleSession.mode == BattleSession.GameMode.ATTACKING ? "snow" : "desert";
            assertTrue(Assets.textures[Assets.TextureId.TEXTURE_WORLD.ordinal()].toString().contains(theme));
            assertTrue("mission " + i, Army.getFaction(Army.Faction.RED).inGame && Army.getFaction(Army.Faction.BLUE).inGame);
            assertFalse(Army.getFaction(Army.Faction.GREEN).inGame);
            if (i < funds.length) assertEquals("mission " + i, funds[i], Army.getFaction(Army.Faction.RED).funds);
        }
    }

    @Test
    public void readMapReadsHeaderThemeAndSquareGridAndFailsOnMissingFile() throws Exception {
        new GameHarness();
        // readMap is looked up with getDeclaredMethod and made accessible; invoking it with a null
        // receiver works because it is static.
        Method read = FrontArmiesSetup.class.getDeclaredMethod("readMap", String.class);
        read.setAccessible(true);
        MapGrid grass = (MapGrid) read.invoke(null, "mission_0");
        assertEquals(BattleSession.GameMode.HIGHLIGHT, grass.tile);
        // mission_0 gives a square 38 by 38 grid of tileCounts.
        assertEquals(38, grass.tileCounts.length);
        assertEquals(38, grass.tileCounts[37].length);
        assertEquals(BattleSession.GameMode.ATTACKING, ((MapGrid) read.invoke(null, "mission_1")).tile);
        try {
            // There is no map file for index 16, so this invocation must throw.
            read.invoke(null, "mission_16");
            fail("no such map");
        } catch (InvocationTargetException e) {
            // Reflection wraps the thrown GdxRuntimeException in an InvocationTargetException, so
            // the check is made on its cause.
            assertTrue(e.getCause() instanceof GdxRuntimeException);
        }
    }
}
