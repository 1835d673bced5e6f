/*
 * Starts the app from its splash screen and checks the main menu. The assistant's welcome line is
 * showing first; once it is dismissed, Back finishes the activity.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartTest {

    @Test
    public void splashLeadsToMainMenuWithWelcomeAndBackExits() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        MainMenuScreen menu = FrontArmiesGame.currentScreen;
        assertNotNull(menu);
        assertTrue(FrontArmiesGame.platform instanceof AndroidPlatform);
        assertEquals(MainMenuScreen.MenuState.IDLE, menu.state);
        // closing is true while the assistant's welcome line is on screen.
        assertTrue("the assistant's welcome is showing", menu.closing);
        assertEquals(Localization.translate("assistent_welcome"), menu.currentLine);

        h.dismissAssistant();
        // The activity must still be running before Back, so the finish is caused by Back itself.
        assertFalse(h.activity.isFinishing());
        h.back();
        assertTrue(h.activity.isFinishing());
    }
}
