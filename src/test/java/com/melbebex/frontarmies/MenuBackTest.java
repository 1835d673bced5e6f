/*
 * Drives MainMenuScreen with taps and the Back key through GameHarness and checks the resulting
 * MenuState after each step. It reuses the button sizes and the tap and menu helpers of
 * MenuPagesTest. The pages are reached the way a player would reach them, so each Back is taken
 * from a page that really was opened. One test also checks that Back is ignored right after a tap,
 * and that a pending Back is consumed without changing the page.
 */
package com.melbebex.frontarmies;

import static com.melbebex.frontarmies.MenuPagesTest.RECT_H;
import static com.melbebex.frontarmies.MenuPagesTest.RECT_W;
import static com.melbebex.frontarmies.MenuPagesTest.mainMenu;
import static com.melbebex.frontarmies.MenuPagesTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.frontarmies.MainMenuScreen.MenuState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Back key's graph (MainMenuScreen.handleBack), each page reached by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MenuBackTest {

    /**
     * Taps a button centred horizontally at height y, then waits 20 frames for the page to open.
     */
    static void open(GameHarness h, float y) {
        h.tapCentred(0f, y, RECT_W, RECT_H);
        h.frames(20);
    }

    @Test
    public void gameModePagesGoBackToTheGameModePageAndItToTheMainMenu() {
        GameHarness h = mainMenu();
        FrontArmiesGame.platform = new LanLobbyTest.FakeNet("127.0.0.1"); // no multicast leaves the machine
        MenuPagesTest.tapMultiplayer(h);
        h.frames(60);
        // The y positions of the skirmish, survival and LAN buttons on the game-mode page, in the
        // same order as the states below.
        float[] buttons = {0.2f, 0.35000002f, 0.65000004f};
        MenuState[] pages = {MenuState.CAMPAIGN_NEW, MenuState.CREDITS, MenuState.CAMPAIGN};
        for (int i = 0; i < buttons.length; i++) {
            open(h, buttons[i]);
            assertEquals(pages[i], menu().state);
            h.back();
            assertEquals(MenuState.ATTACK, menu().state);
        }
        h.back();
        assertEquals(MenuState.IDLE, menu().state);
    }

    @Test
    public void settingsAboutStatisticsAndMissionPickerGoBack() {
        GameHarness h = mainMenu();
        MenuPagesTest.tapSettingsIcon(h);
        h.frames(30);
        // The settings entry at y 0.75 opens the EXIT state (the about page).
        h.tapCentred(0f, 0.75f, 0.8f, 0.11f);
        assertEquals(MenuState.EXIT, menu().state);
        h.back();
        assertEquals("about goes back to settings", MenuState.DISABLED, menu().state);
        h.back();
        assertEquals(MenuState.IDLE, menu().state);

        MenuPagesTest.tapStatisticsIcon(h);
        assertEquals(MenuState.DRAGGING, menu().state);
        h.back();
        assertEquals(MenuState.IDLE, menu().state);

        MenuPagesTest.tapCampaign(h);
        h.frames(120);
        assertEquals(MenuState.NONE, menu().state);
        // With survivalMode set, Back on the mission picker leaves the page where it is.
        menu().survivalMode = true;
        h.back();
        assertEquals("the picker stays while survivalMode is set", MenuState.NONE, menu().state);
    }

    @Test
    public void backIsIgnoredWhileAButtonBouncesAndAPendingBackIsTakenFirst() {
        GameHarness h = mainMenu();
        MenuPagesTest.tapMultiplayer(h);
        h.frames(60);
        h.tapCentred(0f, 0.2f, RECT_W, RECT_H);
        // Back is pressed in the same frame as the tap. It is ignored, and the tap still opens the
        // skirmish page.
        h.back();
        h.frames(20);
        assertEquals(MenuState.CAMPAIGN_NEW, menu().state);

        // A pending Back is consumed by the next Back key, which leaves the page unchanged.
        menu().backPending = true;
        h.back();
        assertFalse(menu().backPending);
        assertEquals(MenuState.CAMPAIGN_NEW, menu().state);
    }

    @Test
    public void exitConfirmedInASurvivalGameReturnsToTheSurvivalPageWithItsRecord() {
        GameHarness h = mainMenu();
        // Stores a record of 5 waves, which the survival page must show again after the exit.
        GamePrefs.setStatisticsWavesSurvived(5);
        MenuPagesTest.tapMultiplayer(h);
        h.frames(60);
        open(h, 0.35000002f); // survival
        h.tapCentred(0f, 0.8f, RECT_W, RECT_H); // start (isPlayTouched)
        h.frames(300);
        h.dismissAssistant();
        assertTrue(menu().busy);
        // Zeroed so the last assertion shows that the exit reloaded the record from preferences.
        menu().statsWavesSurvived = 0;

        h.back(); // pause menu
        assertTrue(menu().disabled);
        h.tapCentred(0f, 0.75f, 0.46265063f, 0.15f); // exit
        assertTrue(menu().confirmingExit);
        // The x of the "no" button: 0.28 of the height, converted to a fraction of the width, to
        // the left of centre.
        float noX = 0.5f - 0.28f * GameHarness.HEIGHT / GameHarness.WIDTH;
        // Holding the press without releasing shows only the hover state.
        h.press(noX, 0.775f);
        assertTrue("the hovered no greys", menu().arrowLeftHover);
        assertFalse(menu().arrowRightHover);
        // Releasing far from the buttons, at y 0.99, leaves the confirmation open without
        // choosing.
        h.release(0.5f, 0.99f);

        h.tapCentred(0.28f, 0.7f, 0.46265063f, 0.15f); // yes
        assertFalse(menu().busy);
        assertEquals(MenuState.CREDITS, menu().state);
        assertEquals(5, menu().statsWavesSurvived);
    }
}
