/*
 * Opens each main-menu page through its button, as a player would, and checks the state, the
 * values shown or saved, and the way back. Static helpers shared with other tests build a harness
 * on the main menu, read the current screen, and tap the main buttons or the round icons at fixed
 * screen fractions. Preferences are set before a page opens, so the tests can check that its
 * loader copies them into MainMenuScreen fields.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.badlogic.gdx.audio.Sound;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each menu page opened by its button as a player would, what it shows or saves, and its way back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MenuPagesTest {

    /** Rectangles of the hit tests (MainMenuScreen: isUpperButtonTouched, isLowerButtonTouched, isBackTouched, isSlotTouched). */
    static final float RECT_W = 0.8f - 0.32f, RECT_H = 0.30f - 0.15f, ROUND = 0.17f - 0.015f;

    /**
     * Builds a harness on the main menu, dismisses the assistant, and waits 150 frames so the
     * buttons can be tapped.
     */
    static GameHarness mainMenu() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        h.dismissAssistant();
        h.frames(150); // the buttons slide in
        return h;
    }

    static MainMenuScreen menu() {
        return FrontArmiesGame.currentScreen;
    }

    /**
     * The x of the round icons' left edge: the safe area's g offset plus 0.070.
     */
    static float roundX() {
        return FrontArmiesGame.safeArea.g + 0.070f;
    }

    /** The round back icon every page draws at y 0.8 (isBackTouched). */
    static void tapBackIcon(GameHarness h) {
        h.tapLeft(roundX(), 0.8f, ROUND, ROUND);
        h.frames(30);
    }

    /**
     * The campaign and multiplayer buttons share the same size and are centred horizontally at y
     * 0.65 and 0.8.
     */
    static void tapCampaign(GameHarness h) { h.tapCentred(0f, 0.65f, RECT_W, RECT_H); }
    static void tapMultiplayer(GameHarness h) { h.tapCentred(0f, 0.8f, RECT_W, RECT_H); }
    static void tapSettingsIcon(GameHarness h) { h.tapLeft(roundX(), 0.8f, ROUND, ROUND); }
    static void tapStatisticsIcon(GameHarness h) { h.tapLeft(roundX(), 0.65f, ROUND, ROUND); }

    @Test
    public void campaignRunsTheCurtainIntoTheMissionPicker() {
        GameHarness h = mainMenu();
        tapCampaign(h);
        // Straight after the tap the state is still IDLE; the picker only appears after 120
        // frames.
        assertEquals("the curtain runs first", MainMenuScreen.MenuState.IDLE, menu().state);
        h.frames(120);
        assertEquals(MainMenuScreen.MenuState.NONE, menu().state);
        assertEquals(Localization.translate("mission") + " #1", menu().missionTitle);
        h.back();
        assertEquals(MainMenuScreen.MenuState.IDLE, menu().state);
    }

    @Test
    public void gameModePageOpensEachPageAfterItsLoaderAndReturns() {
        GameHarness h = mainMenu();
        // These preferences are set before the pages open, so each loader has known values to
        // copy.
        GamePrefs.setSkirmishEnemyCount(2);
        GamePrefs.setSkirmishMoney(7000);
        GamePrefs.setStatisticsWavesSurvived(9);
        GamePrefs.setMultiplayerLanMoney(6000);
        tapMultiplayer(h);
        assertEquals(MainMenuScreen.MenuState.ATTACK, menu().state);
        h.frames(60);

        h.tapCentred(0f, 0.2f, RECT_W, RECT_H); // skirmish (isSkirmishTouched)
        h.frames(20);
        assertEquals(MainMenuScreen.MenuState.CAMPAIGN_NEW, menu().state);
        assertEquals(2, menu().skirmishEnemyCount);
        assertEquals(7000, menu().skirmishMoney);
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.ATTACK, menu().state);

        h.tapCentred(0f, 0.35000002f, RECT_W, RECT_H); // survival (isSurvivalTouched)
        h.frames(20);
        assertEquals(MainMenuScreen.MenuState.CREDITS, menu().state);
        assertTrue(menu().survivalMode);
        assertEquals(9, menu().statsWavesSurvived);
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.ATTACK, menu().state);

        FrontArmiesGame.platform = new LanLobbyTest.FakeNet("127.0.0.1"); // no multicast leaves the machine
        h.tapCentred(0f, 0.65000004f, RECT_W, RECT_H); // LAN (isLanTouched)
        h.frames(20);
        assertEquals(MainMenuScreen.MenuState.CAMPAIGN, menu().state);
        assertTrue(menu().lanMatch);
        // The LAN page loads the saved LAN money into bonusValue.
        assertEquals(6000, menu().bonusValue);
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.ATTACK, menu().state);

        // A second tap on the icon goes from the game-mode page back to the main menu.
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.IDLE, menu().state);
    }

    @Test
    public void quickGameStartsABattle() {
        GameHarness h = mainMenu();
        tapMultiplayer(h);
        h.frames(60);
        h.tapCentred(0f, 0.5f, RECT_W, RECT_H); // quick game (isQuickGameTouched)
        h.frames(20);
        assertTrue(menu().busy);
        assertTrue(menu().quickGameMode);
        assertEquals(Localization.translate("quick_game"), FrontArmiesGame.world.map.mapName);
    }

    @Test
    public void settingsCycleLanguageSaveTogglesOpenPrivacyAndAbout() {
        GameHarness h = mainMenu();
        tapSettingsIcon(h);
        assertEquals(MainMenuScreen.MenuState.DISABLED, menu().state);
        h.frames(30);

        String title = Localization.translate("settings");
        int language = GamePrefs.getLanguageId();
        h.tapCentred(0f, 0.15f, 0.8f, 0.11f);
        // The language id steps by one modulo 7: id 6 wraps to 0. That is why six more taps, seven
        // in all, bring back the first title.
        assertEquals((language + 1) % 7, GamePrefs.getLanguageId());
        assertNotEquals(title, Localization.translate("settings"));
        for (int i = 0; i < 6; i++) h.tapCentred(0f, 0.15f, 0.8f, 0.11f);
        assertEquals("seven presses come back to the first table", title, Localization.translate("settings"));

        assertTrue(menu().musicOn);
        h.tapCentred(0f, 0.26f, 0.8f, 0.11f);
        assertFalse(GamePrefs.isMusicOn());
        assertFalse(menu().musicOn);
        // The sound checkbox saves false and clears hasNewBonus.
        h.tapCentred(0f, 0.37f, 0.8f, 0.11f);
        assertFalse(GamePrefs.isSoundOn());
        assertFalse(menu().hasNewBonus);
        // The voice checkbox saves false and clears commanderOpen.
        h.tapCentred(0f, 0.48f, 0.8f, 0.11f);
        assertFalse(GamePrefs.isVoiceOn());
        assertFalse(menu().commanderOpen);

        h.tapCentred(0f, 0.62f, 0.8f, 0.11f);
        // Robolectric records the activity that was started, so the privacy entry's VIEW intent
        // and URL can be read back.
        Intent browser = shadowOf(h.activity).getNextStartedActivity();
        assertNotNull("the privacy entry starts a browser", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(menu().PRIVACY_POLICY_URL, browser.getDataString());

        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.IDLE, menu().state);
        // reopened, the checkboxes show what was saved
        tapSettingsIcon(h);
        assertEquals(MainMenuScreen.MenuState.DISABLED, menu().state);
        assertFalse(menu().musicOn);
        assertFalse(menu().hasNewBonus);
        assertFalse(menu().commanderOpen);

        h.frames(30);
        h.tapCentred(0f, 0.75f, 0.8f, 0.11f);
        assertEquals(MainMenuScreen.MenuState.EXIT, menu().state);
        assertTrue(menu().creditsText.contains("Music"));
        float top = menu().offsetY2;
        // Drags 400 pixels upward in 10 steps; the credits offset must fall by more than 0.3.
        h.drag(640, 600, 640, 200, 10);
        assertTrue("the credits scroll", menu().offsetY2 < top - 0.3f);
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.DISABLED, menu().state);
    }

    @Test
    public void statisticsShowTheSavedFigures() {
        GameHarness h = mainMenu();
        // Two wins, one failure, one lost unit and 4 waves, each a distinct value checked on the
        // statistics page.
        GamePrefs.incrementStatisticsWins();
        GamePrefs.incrementStatisticsWins();
        GamePrefs.incrementStatisticsFailures();
        GamePrefs.incrementStatisticsUnitsLost();
        GamePrefs.setStatisticsWavesSurvived(4);
        tapStatisticsIcon(h);
        assertEquals(MainMenuScreen.MenuState.DRAGGING, menu().state);
        assertEquals(2, menu().statsWins);
        assertEquals(1, menu().failures);
        assertEquals(1, menu().statsUnitsLost);
        assertEquals(4, menu().statsWavesSurvived);
        h.frames(30);
        tapBackIcon(h);
        assertEquals(MainMenuScreen.MenuState.IDLE, menu().state);
    }

    @Test
    public void assistantPanelTypesEachLineAndStepsOnByTapAndBack() {
        GameHarness h = mainMenu();
        // Queues three lines; closing stays true while the panel is open.
        menu().setText("first line", "second line", "third");
        assertTrue(menu().closing);
        h.frames(60);
        assertEquals("first line", menu().scrollVisibleText);
        // A tap moves on to the next line, and so does Back; Back on the last line closes the
        // panel.
        h.tapAt(0.5f, 0.5f);
        h.frames(10);
        assertEquals("second line", menu().scrollVisibleText);
        h.back();
        h.frames(10);
        assertEquals("third", menu().scrollVisibleText);
        h.back();
        h.frames(60);
        assertFalse("the panel has closed", menu().closing);
    }

    @Test
    public void aHintPlaysAgainAfterItsCooldownOnTheMenu() {
        GameHarness h = mainMenu();
        int hint = AudioManager.SoundEffect.ASSISTENT_MULTIPLAYER.ordinal();
        AtomicInteger plays = new AtomicInteger();
        // A proxy Sound that counts calls to play. It returns 0L for methods that return long,
        // because a proxy cannot return null for a primitive return type.
        AudioManager.sounds[hint] = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (p, m, a) -> {
                    if (m.getName().equals("play")) plays.incrementAndGet();
                    return m.getReturnType() == long.class ? 0L : null;
                });
        // Marks the hint as loaded so the proxy sound can be played.
        AudioManager.soundLoaded[hint] = true;
        tapMultiplayer(h);
        // Opening the game-mode page plays the multiplayer hint once.
        assertEquals(1, plays.get());
        // Going back and waiting 60 frames more is enough for the cooldown, so the second visit
        // plays the hint again.
        h.frames(60);
        tapBackIcon(h);
        h.frames(60);
        tapMultiplayer(h);
        assertEquals(2, plays.get());
    }
}
