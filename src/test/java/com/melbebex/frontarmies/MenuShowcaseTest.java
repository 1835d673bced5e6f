/*
 * Drives a skirmish from the main menu and checks the unit showcase opened from the battle HUD.
 * skirmishWithBases walks the multiplayer and skirmish pages, and tapShowcaseButton opens the
 * showcase. The first test checks that the showcase holds one entry per unit or building type the
 * local faction can build or already owns, and that both the close icon and Back shut it. The
 * second drags the list and checks its offset stays between the top and the last entry. State is
 * read through MenuPagesTest.menu(), so each assertion sees the same screen the taps act on.
 */
package com.melbebex.frontarmies;

import static com.melbebex.frontarmies.MenuPagesTest.RECT_H;
import static com.melbebex.frontarmies.MenuPagesTest.RECT_W;
import static com.melbebex.frontarmies.MenuPagesTest.mainMenu;
import static com.melbebex.frontarmies.MenuPagesTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The unit showcase, opened in a skirmish by its HUD button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MenuShowcaseTest {

    /** A skirmish started from its page. */
    static GameHarness skirmishWithBases() {
        GameHarness h = mainMenu();
        MenuPagesTest.tapMultiplayer(h);
        // Each tap is followed by frames so the page it opens is in place before the next tap
        // lands on it.
        h.frames(60);
        h.tapCentred(0f, 0.2f, RECT_W, RECT_H); // skirmish
        h.frames(20);
        h.tapCentred(0f, 0.8f, RECT_W, RECT_H); // play (isPlayTouched)
        h.frames(300); // the map title slides in and out
        h.dismissAssistant();
        return h;
    }

    /**
     * Waits 20 frames after the tap so callers can assert on menu().pressed straight away.
     */
    static void tapShowcaseButton(GameHarness h) {
        h.tapLeft(FrontArmiesGame.safeArea.g + 0.94f, 0f, 0.12f, 0.12f);
        h.frames(20);
    }

    @Test
    public void showcaseListsTheArmyAndClosesByIconAndBack() {
        GameHarness h = skirmishWithBases();
        // busy is what ModesCampaignTest reads as a started mission, so here it confirms the
        // skirmish is running before the HUD is tapped.
        assertTrue(menu().busy);
        tapShowcaseButton(h);
        assertTrue("the showcase is open", menu().pressed);
        // A type counts once if it is buildable or owned, because of the OR. For example, 4
        // buildable unit types, 3 buildable building types and 1 owned building type that cannot
        // be built give 8 entries.
        int expected = 0;
        Army.Faction me = Army.localPlayer();
        for (Unit.UnitType t : Unit.UnitType.values())
            if (Army.getFaction(me).canBuild(t) || Army.hasUnit(me, t)) expected++;
        for (Building.BuildingType t : Building.BuildingType.values())
            if (Army.getFaction(me).canBuild(t) || Army.hasBuilding(me, t)) expected++;
        // Keeps the equality below from passing as 0 == 0 on an empty army.
        assertTrue(expected > 0);
        assertEquals(expected, menu().entries.size());

        h.tapCentred(0.55f, 0.16f, 0.1f, 0.1f);
        h.frames(30);
        assertFalse("the close icon closes it", menu().pressed);
        assertFalse(menu().disabled);

        tapShowcaseButton(h);
        assertTrue(menu().pressed);
        h.back();
        h.frames(30);
        assertFalse("Back closes it", menu().pressed);
        assertFalse(menu().disabled);
    }

    @Test
    public void showcaseListScrollsByDragAndStaysInItsLimits() {
        // The headquarters plus a power plant give the list more than three entries, so it can
        // scroll.
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        int[] p = BattleBaseTest.spotFor(Building.BuildingType.POWER_PLANT);
        Building.spawn(p[0], p[1], Building.BuildingType.POWER_PLANT, Army.localPlayer());
        h.frames(5);
        tapShowcaseButton(h);
        assertTrue("the showcase is open", menu().pressed);
        int n = menu().entries.size();
        assertTrue("more entries than fit: " + n, n > 3);
        assertEquals(0f, menu().listStart, 0.001f);
        float H = GameHarness.HEIGHT, W = GameHarness.WIDTH;

        // A drag upward by 0.2 of the screen height must move listStart below -0.1.
        h.drag(W / 2, 0.7f * H, W / 2, 0.5f * H, 10);
        float moved = menu().listStart;
        assertTrue("the list moved up: " + moved, moved < -0.1f);
        // The lower limit drops 0.37 per entry from 0.16; with n = 5 that is 0.16 - 1.48 = -1.32.
        float bottom = 0.16f - 0.37f * (n - 1);
        // Six drags of 0.6 of the height overshoot either end, so the clamp, not the drag length,
        // sets the final offset.
        for (int i = 0; i < 6; i++) h.drag(W / 2, 0.8f * H, W / 2, 0.2f * H, 10);
        assertEquals("stops at the last entry", bottom, menu().listStart, 0.001f);
        for (int i = 0; i < 6; i++) h.drag(W / 2, 0.2f * H, W / 2, 0.8f * H, 10);
        assertEquals("stops at the top", 0f, menu().listStart, 0.001f);
    }
}
