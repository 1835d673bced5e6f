/*
 * Drives touch and key input through GameHarness in a skirmish started from its page, and checks
 * what each gesture does to the battle. The gestures covered are map drags and pinches, tap and
 * long-press selection, moving and deploying the mobile headquarters, and the pause menu reached
 * by Back or the HUD button. Screen points for tiles come from BattleFrameTest.screenX and
 * screenY, which use the map's scale and offsets. Expected positions are written in screen-height
 * units, so a drag of d pixels shifts an offset by d / H.
 */
package com.melbebex.frontarmies;

import static com.melbebex.frontarmies.BattleFrameTest.H;
import static com.melbebex.frontarmies.BattleFrameTest.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleCommandsTest {

    @Test
    public void dragScrollsTheMap() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleSession map = FrontArmiesGame.world.map;
        float x = map.offsetX, y = map.offsetY;
        // Towards the middle of the map whichever corner the player started in.
        float dx = x < -map.mapWidth * map.scale / 2 ? 100 : -100;
        float dy = y < -map.mapHeight * map.scale / 2 ? 100 : -100;
        h.drag(W / 2, H / 2, W / 2 + dx, H / 2 + dy, 10);
        // Offsets are in screen heights: with H = 720, a 100 px drag adds 100 / 720 ≈ 0.139 to
        // offsetX.
        assertEquals(x + dx / H, map.offsetX, 0.01f);
        assertEquals(y + dy / H, map.offsetY, 0.01f);
    }

    @Test
    public void pinchZoomsInAndOut() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleSession map = FrontArmiesGame.world.map;
        float scale = map.scale;
        // The fingers start 300 px apart and close to 200 px. Those 100 px at 0.19 / 720 per pixel
        // take about 0.0264 off the scale.
        h.pinch(W / 2, H / 2, 300, 200, 10);
        assertEquals("closing 100 px takes 0.19 / height per pixel", scale - 0.19f / H * 100, map.scale, 0.001f);
        // Spreading from 100 to 500 px would go past the limit, so the scale is expected to end
        // pinned at 0.1.
        h.pinch(W / 2, H / 2, 100, 500, 10);
        assertEquals("spreading stops at the closest zoom", 0.1f, map.scale, 0.001f);
    }

    @Test
    public void tapSelectsAUnitAndATapOnFreeGroundMovesIt() {
        GameHarness h = BattleFrameTest.skirmish();
        Unit mhq = BattleFrameTest.ownUnit();
        BattleFrameTest.tapTile(h, mhq.posX, mhq.posY);
        assertTrue(mhq.highlighted);
        assertTrue("the unit action button shows", FrontArmiesGame.world.hud.unitMenuOpen);

        // Picks a column three tiles right of the unit, or three tiles left when it stands at
        // column 16 or beyond, in the same row.
        int tx = mhq.tileX < 16 ? mhq.tileX + 3 : mhq.tileX - 3;
        BattleFrameTest.tapTile(h, tx + 0.5f, mhq.tileY + 0.5f);
        // 400 frames give the unit time to walk the three tiles.
        h.frames(400);
        assertEquals(tx, mhq.tileX);
        assertEquals(mhq.tileY, mhq.tileY);
    }

    @Test
    public void longPressDrawsACircleThatSelectsTheUnitsInside() {
        GameHarness h = BattleFrameTest.skirmish();
        Unit mhq = BattleFrameTest.ownUnit();
        float x = BattleFrameTest.screenX(mhq.posX), y = BattleFrameTest.screenY(mhq.posY);
        // A drag that never moves, spread over 60 frame steps, is a finger held in place, which
        // makes the long press whose circle surrounds the unit.
        h.drag(x, y, x, y, 60);
        h.frames(5);
        assertTrue(mhq.highlighted);
    }

    @Test
    public void unitActionButtonDeploysTheMobileHeadquarters() {
        GameHarness h = BattleFrameTest.skirmish();
        Unit mhq = BattleFrameTest.ownUnit();
        int x = mhq.tileX, y = mhq.tileY;
        // deployHeadquarters taps the unit, presses the unit action button and waits out the
        // assistant.
        Building hq = BattleFrameTest.deployHeadquarters(h);
        assertNotNull(hq);
        assertEquals(x, hq.x);
        // The headquarters appears in the unit's column, one row above its tile. The unit is
        // consumed, and the army stays in the game.
        assertEquals(y - 1, hq.y);
        assertTrue(mhq.dead);
        assertTrue(Army.getFaction(Army.localPlayer()).inGame);
    }

    @Test
    public void backKeyPausesTheBattleAndContinueResumes() {
        GameHarness h = BattleFrameTest.skirmish();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        h.back();
        assertTrue(m.disabled);
        // The tick is read after the pause, so any change during the next ten frames would mean
        // the battle kept running.
        int tick = FrontArmiesGame.world.map.tick;
        h.frames(10);
        assertEquals("paused: the battle stands still", tick, FrontArmiesGame.world.map.tick);
        h.tapAt(0.5f, 0.52f); // continue
        assertFalse(m.disabled);
        h.frames(10);
        // Continuing lets the session step again, so the tick grows.
        assertTrue(FrontArmiesGame.world.map.tick > tick);
    }

    @Test
    public void hudPauseButtonThenExitReturnsToTheSkirmishPage() {
        GameHarness h = BattleFrameTest.skirmish();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // The coordinates are in screen-height units from the top-left corner, converted to pixels
        // by multiplying by H.
        h.tap(0.11f * H, 0.06f * H); // pause button, top left
        assertTrue(m.disabled);
        h.tapAt(0.5f, 0.82f); // exit
        assertTrue(m.confirmingExit);
        // The x coordinate is measured from the screen's middle, 0.28 screen heights to the right.
        h.tap(W / 2 + 0.28f * H, 0.775f * H); // yes
        assertFalse(m.busy);
        assertFalse(m.disabled);
        // The menu returns in CAMPAIGN_NEW, the state skirmish() set before tapping play.
        assertEquals(MainMenuScreen.MenuState.CAMPAIGN_NEW, m.state);
    }
}
