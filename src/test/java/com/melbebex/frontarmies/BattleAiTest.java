/*
 * Robolectric tests of the opponent AI and the tech tree in a quick skirmish. startQuickBattle
 * sets the main menu's flags by hand, calls World.startBattle directly, then runs past the intro
 * banner and the assistant. opponent and count read the world's shared armies and buildings lists.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleAiTest {

    /** A quick game as the menu starts it: map 10000, 5000 cash, red, one opponent, unitCount units, mobile HQs, crates. */
    static GameHarness startQuickBattle(boolean withBases) {
        // Two units unless the caller asks for another count.
        return startQuickBattle(withBases, 2);
    }

    static GameHarness startQuickBattle(boolean withBases, int unitCount) {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        h.dismissAssistant();
        MainMenuScreen menu = FrontArmiesGame.currentScreen;
        // These are the flags the menu would set when starting a quick game; they are set by hand
        // because startBattle is called directly.
        menu.quickGameMode = true;
        menu.survivalMode = false;
        menu.lanMatch = false;
        FrontArmiesGame.world.startBattle(10000, 5000, 0, 1, unitCount, withBases, 0, 1, 2, 3, true);
        menu.busy = true;
        menu.disabled = false;
        // The intro banner runs about 240 frames, then the assistant greets the skirmish.
        h.frames(300);
        h.dismissAssistant();
        return h;
    }

    static Army opponent() {
        // The first active army that is not the local player's, or null when the battle has none.
        for (Army a : FrontArmiesGame.world.armies) if (a.active && !a.isLocal) return a;
        return null;
    }

    static int count(Army.Faction f, Building.BuildingType t) {
        int n = 0;
        // Buildings marked removed can still be in the list, so they are not counted.
        for (Building b : FrontArmiesGame.world.buildings) if (b.owner == f && b.type == t && !b.removed) n++;
        return n;
    }

    @Test
    public void theOpponentDeploysItsHeadquartersAndBuildsItsBaseButNotThePlayers() {
        GameHarness h = startQuickBattle(true);
        Army me = Army.getFaction(Army.localPlayer());
        Army ai = opponent();
        assertTrue(ai.isAi);
        assertFalse(me.isAi);
        // 700 frames give the AI time to deploy its HQ and buy a plant, while the player's side,
        // funds included, must stay untouched.
        h.frames(700);
        assertEquals(1, count(ai.faction, Building.BuildingType.HEADQUARTERS));
        assertEquals(1, count(ai.faction, Building.BuildingType.POWER_PLANT));
        // Funds drop from the 5000 start by exactly one plant's price, so the AI bought nothing
        // else in those frames.
        assertEquals("the plant is paid for", 5000 - Building.BuildingType.POWER_PLANT.price, ai.funds);
        assertEquals("the player's mobile HQ waits for the player", 0, count(me.faction, Building.BuildingType.HEADQUARTERS));
        assertEquals(5000, me.funds);
    }

    @Test
    public void aFactoryUnlocksTanksAndATechCentreTheMobileHeadquarters() {
        // One unit and no bases. The first assert shows that tanks are locked before any factory
        // exists.
        GameHarness h = startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Unit u = BattleRulesTest.firstUnit(me.faction);
        assertFalse(me.canBuild(Unit.UnitType.TANK));
        // canBuild reflects the placed factory at once, with no frame run in between.
        BattleRulesTest.placeNear(u.tileX, u.tileY, Building.BuildingType.FACTORY, me.faction);
        assertTrue(me.canBuild(Unit.UnitType.TANK));
        assertTrue(me.canBuild(Unit.UnitType.ARTILLERY));
        assertFalse(me.canBuild(Unit.UnitType.ROCKET_LAUNCHER));
        assertFalse(me.canBuild(Unit.UnitType.MOBILE_HEADQUARTERS));
        // A tech centre adds rocket launchers and the mobile HQ, but the cruiser assert shows
        // naval units still depend on a shipyard.
        BattleRulesTest.placeNear(u.tileX, u.tileY, Building.BuildingType.TECH_CENTER, me.faction);
        assertTrue(me.canBuild(Unit.UnitType.ROCKET_LAUNCHER));
        assertTrue(me.canBuild(Unit.UnitType.MOBILE_HEADQUARTERS));
        assertFalse("a cruiser still needs a shipyard", me.canBuild(Unit.UnitType.CRUISER));
    }
}
