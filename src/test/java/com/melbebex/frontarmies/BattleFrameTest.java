package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A skirmish started from its page's play button, then stepped frame by frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleFrameTest {

    static final float H = GameHarness.HEIGHT, W = GameHarness.WIDTH;

    /** Opens the skirmish page as its main-menu button's listener does, taps play and waits out the intro. */
    static GameHarness skirmish() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        h.dismissAssistant();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        m.quickGameMode = false;
        m.survivalMode = false;
        m.lanMatch = false;
        m.state = MainMenuScreen.MenuState.CAMPAIGN_NEW;
        m.loadSkirmishSettings();
        h.frames(5);
        h.tapAt(0.5f, 0.875f);
        quiet(h);
        return h;
    }

    /** Lets the intro banner finish and the assistant's lines close. */
    static void quiet(GameHarness h) {
        for (int i = 0; i < 400 && FrontArmiesGame.world.hud.active; i++) h.frame();
        h.frames(5);
        for (int i = 0; i < 10 && FrontArmiesGame.currentScreen.closing; i++) h.dismissAssistant();
    }

    static float screenX(float tileX) {
        BattleSession map = FrontArmiesGame.world.map;
        return W / 2 + H * (map.scale * tileX + map.offsetX);
    }

    static float screenY(float tileY) {
        BattleSession map = FrontArmiesGame.world.map;
        return H / 2 + H * (map.scale * tileY + map.offsetY);
    }

    static void tapTile(GameHarness h, float x, float y) {
        h.tap(screenX(x), screenY(y));
    }

    /** Drags the map so the tile (x, y) sits under the screen centre. */
    static void centreOn(GameHarness h, int x, int y) {
        BattleSession map = FrontArmiesGame.world.map;
        float dx = (-(x + 0.5f) * map.scale - map.offsetX) * H, dy = (-(y + 0.5f) * map.scale - map.offsetY) * H;
        h.drag(W / 2, H / 2, W / 2 + dx, H / 2 + dy, 10);
    }

    static Unit ownUnit() {
        for (Unit u : FrontArmiesGame.world.units) if (u.owner == Army.localPlayer() && !u.dead) return u;
        return null;
    }

    static Building ownBuilding(Building.BuildingType type) {
        for (Building b : FrontArmiesGame.world.buildings) if (b.owner == Army.localPlayer() && b.type == type && !b.removed) return b;
        return null;
    }

    /** Selects the player's mobile headquarters by a tap and presses the unit action button. */
    static Building deployHeadquarters(GameHarness h) {
        Unit mhq = ownUnit();
        tapTile(h, mhq.posX, mhq.posY);
        h.tapAt(0.5f, 0.925f);
        h.frames(5);
        quiet(h);
        return ownBuilding(Building.BuildingType.HEADQUARTERS);
    }

    @Test
    public void skirmishStartAppliesSettingsAndRunsTheFrameChain() {
        GameHarness h0 = new GameHarness();
        h0.toMainMenu();
        GamePrefs.setSkirmishMoney(5000);
        GamePrefs.setSkirmishCrates(false);
        GameHarness h = skirmish();
        BattleScene w = FrontArmiesGame.world;

        // Second start argument is the money of every army; the last is the crates switch.
        for (Army a : w.armies) assertEquals(5000, a.funds);
        assertFalse(w.map.cratesEnabled);
        // The player and the one opponent take part; the other six factions do not.
        int inGame = 0;
        for (Army a : w.armies) if (a.inGame) inGame++;
        assertEquals(2, inGame);
        assertTrue(Army.getFaction(Army.localPlayer()).inGame);

        // The intro is over and each frame now steps the battle session and the HUD.
        assertFalse(w.hud.active);
        int tick = w.map.tick;
        h.frames(10);
        assertEquals(tick + 10, w.map.tick);
        assertNotNull(ownUnit());
    }
}
