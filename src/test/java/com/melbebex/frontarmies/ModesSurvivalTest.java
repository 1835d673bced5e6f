/*
 * Checks survival mode. The first test picks a color on the survival page, fights the first wave,
 * watches the next wave start early and then loses, checking the saved record. The second starts a
 * survival battle directly and forces waves 4 to 6 to count their units. waveUnits counts the live
 * units of the army whose index WaveSpawner.spawnIndex holds in Faction.values(), so its result
 * changes whenever the spawner moves that index.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ModesSurvivalTest {

    static int waveUnits(BattleScene w) {
        int n = 0;
        for (Unit u : w.units) if (!u.dead && u.owner == Army.Faction.values()[WaveSpawner.spawnIndex]) n++;
        return n;
    }

    @Test
    public void survivalWavesFollowEachOtherAndTheRecordIsKept() {
        GameHarness h = new GameHarness();
        GamePrefs.setSurvivalColor(2);
        MainMenuScreen m = ModesSkirmishTest.openModePage(h);
        h.tapRect(true, 0f, 0.35f, 0.48f, 0.15f);
        h.frames(30);
        // The survival page's state is CREDITS, under its name as it stands; cycleStep starts at
        // the saved color 2.
        assertEquals(MainMenuScreen.MenuState.CREDITS, m.state);
        assertEquals(2, m.cycleStep);
        // One tap on the color row moves to 3 and saves it.
        h.tapRect(true, 0.05f, 0.15f, 0.7f, 0.11f);
        assertEquals(3, m.cycleStep);
        assertEquals(3, GamePrefs.getSurvivalColor());

        h.tapRect(true, 0f, 0.8f, 0.48f, 0.15f);
        assertTrue(m.busy);
        BattleScene w = ModesSkirmishTest.intoBattle(h);
        assertEquals("SURVIVAL #1", w.map.mapName);
        assertEquals(Army.Faction.YELLOW, Army.localPlayer());
        assertNotEquals(3, WaveSpawner.spawnIndex);

        // Up to 1000 frames are allowed for the first wave, which brings two units.
        for (int i = 0; i < 1000 && WaveSpawner.waveNumber == 0; i++) h.frame();
        assertEquals(1, WaveSpawner.waveNumber);
        assertEquals(2, waveUnits(w));
        Army wave = Army.getFaction(Army.Faction.values()[WaveSpawner.spawnIndex]);
        assertTrue("the wave's army is in game", wave.inGame);
        boolean attacking = false;
        // Watches for up to 180 frames until any wave unit targets a local unit or building; the
        // |= keeps a hit once found.
        for (int i = 0; i < 180 && !attacking; i++) {
            h.frame();
            for (Unit u : w.units) {
                attacking |= u.owner == wave.faction && (u.targetUnit != null && u.targetUnit.owner == Army.localPlayer()
                        || u.targetBuilding != null && u.targetBuilding.owner == Army.localPlayer());
            }
        }
        assertTrue("the wave's units attack the player", attacking);
        // Clearing the wave leaves the player unlocked and takes the wave's army out of the game.
        for (Unit u : w.units) if (u.owner != Army.localPlayer() && !u.dead) u.explode();
        h.frames(2);
        assertFalse("the player survives the wave", w.map.locked);
        assertFalse(wave.inGame);
        // The next wave must arrive within 300 frames once the current one is cleared, and it
        // brings the same army back.
        for (int i = 0; i < 300 && WaveSpawner.waveNumber == 1; i++) h.frame();
        assertEquals("a cleared wave brings the next one early", 2, WaveSpawner.waveNumber);
        assertTrue("the next wave's army is back in game", wave.inGame);
        assertEquals(1, GamePrefs.getStatisticsWavesSurvived());

        for (Unit u : w.units) if (u.owner == Army.localPlayer() && !u.dead) u.explode();
        for (Building b : w.buildings) if (b.owner == Army.localPlayer() && !b.removed) b.destroy();
        h.frames(2);
        assertTrue(w.map.locked);
        // Being overrun ends survival without counting a failure.
        assertEquals("survival's end is no failure", 0, GamePrefs.getStatisticsFailures());
        h.frames(300);
        h.dismissAssistant();
        h.tapRect(true, 0f, 0.75f, 0.46f, 0.15f);
        h.frames(5);
        assertEquals("back on the survival page", MainMenuScreen.MenuState.CREDITS, m.state);
        // The page reads back the one wave survived.
        assertEquals("the page shows the record", 1, m.statsWavesSurvived);
    }

    @Test
    public void everyWaveFromFourToSixHasItsOwnForce() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // The flags are set before startBattle so the battle starts as survival, not as a quick
        // game or a LAN match.
        m.quickGameMode = false;
        m.survivalMode = true;
        m.lanMatch = false;
        FrontArmiesGame.world.startBattle(20000, 10000000, 0, 0, 1, true, 0, 1, 2, 3, false);
        BattleScene w = FrontArmiesGame.world;
        int[] expected = {28, 20, 25};
        for (int wave = 4; wave <= 6; wave++) {
            // Old wave units are cleared first, so waveUnits counts only the new wave.
            for (Unit u : w.units) if (!u.dead && u.owner != Army.localPlayer()) u.explode();
            // startWave adds one to waveNumber, so it is set to wave - 1; for example, 3 becomes
            // 4, and that wave must bring 28 units.
            WaveSpawner.waveNumber = wave - 1;
            WaveSpawner.startWave();
            assertEquals(wave, WaveSpawner.waveNumber);
            assertEquals("wave " + wave, expected[wave - 4], waveUnits(w));
        }
    }
}
