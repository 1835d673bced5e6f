/*
 * Runs the skirmish and quick-game modes from the multiplayer page. openModePage reaches that
 * page, intoBattle waits out a battle's intro, and winAndContinue wins the battle and taps back to
 * the menu. The first test saves skirmish settings in GamePrefs before the menu opens, then checks
 * that they reach the page, its map preview and the battle. The second test starts a quick game
 * and checks its random opponents and funds. opponents() reads the armies of the running world.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ModesSkirmishTest {

    /** Main menu, assistant dismissed, then the Multiplayer button: the game-mode page. */
    static MainMenuScreen openModePage(GameHarness h) {
        h.toMainMenu();
        h.dismissAssistant();
        h.tapRect(true, 0f, 0.8f, 0.48f, 0.15f);
        h.frames(60);
        // The multiplayer page's state is the enum value ATTACK, under its name as it stands.
        assertEquals(MainMenuScreen.MenuState.ATTACK, FrontArmiesGame.currentScreen.state);
        return FrontArmiesGame.currentScreen;
    }

    /** Waits out the battle's intro and the assistant's lines. */
    static BattleScene intoBattle(GameHarness h) {
        BattleScene w = FrontArmiesGame.world;
        for (int i = 0; i < 600 && w.hud.active; i++) h.frame();
        h.dismissAssistant();
        assertTrue(w.map.tick > 0);
        return w;
    }

    /** Destroys every other army's units and buildings, then lets the end screen run and taps continue. */
    static void winAndContinue(GameHarness h, BattleScene w) {
        // Each helper loop removes only live, non-local forces, so the local player wins.
        for (Unit u : w.units) if (u.owner != Army.localPlayer() && !u.dead) u.explode();
        for (Building b : w.buildings) if (b.owner != Army.localPlayer() && !b.removed) b.destroy();
        h.frames(2);
        assertTrue(w.map.locked);
        assertTrue(w.map.missionWon);
        h.frames(300);
        h.dismissAssistant();
        h.tapRect(true, 0f, 0.75f, 0.46f, 0.15f);
        h.frames(5);
        // busy false shows that control is back in the menu.
        assertFalse(FrontArmiesGame.currentScreen.busy);
    }

    static Set<Army> opponents() {
        Set<Army> s = new HashSet<>();
        // Only armies still in game and not local count; the set holds each army once.
        for (Army a : FrontArmiesGame.world.armies) if (a.inGame && !a.isLocal) s.add(a);
        return s;
    }

    @Test
    public void skirmishPageSettingsReachTheBattle() {
        GameHarness h = new GameHarness();
        GamePrefs.setSkirmishMoney(5000);
        GamePrefs.setSkirmishEnemyCount(2);
        GamePrefs.setSkirmishColor(3);
        GamePrefs.setSkirmishMap(4);
        GamePrefs.setSkirmishCrates(false);
        GamePrefs.setSkirmishTeams(true);
        GamePrefs.setSkirmishPlayer1TeamGroup(1);
        GamePrefs.setSkirmishPlayer2TeamGroup(1);
        GamePrefs.setSkirmishPlayer3TeamGroup(2);
        MainMenuScreen m = openModePage(h);

        h.tapRect(true, 0f, 0.2f, 0.48f, 0.15f);
        h.frames(30);
        // The skirmish page's state is CAMPAIGN_NEW; its money and enemy count are loaded from the
        // preferences set above.
        assertEquals(MainMenuScreen.MenuState.CAMPAIGN_NEW, m.state);
        assertEquals(5000, m.skirmishMoney);
        assertEquals(2, m.skirmishEnemyCount);
        // Saved map 4 is previewed as SKIRMISH #5, since the names count from 1.
        assertEquals("the preview holds the saved map", "SKIRMISH #5", FrontArmiesGame.world.map.mapName);
        // The next-map button steps to index 5, which is written back to GamePrefs at once.
        h.tapRect(true, 0.43f, 0.685f, 0.13f, 0.13f);
        assertEquals("SKIRMISH #6", FrontArmiesGame.world.map.mapName);
        assertEquals(5, GamePrefs.getSkirmishMap());

        h.tapRect(true, 0f, 0.8f, 0.48f, 0.15f);
        assertTrue(m.busy);
        BattleScene w = intoBattle(h);
        assertEquals("SKIRMISH #6", w.map.mapName);
        Army me = Army.getFaction(Army.localPlayer());
        // The saved color 3 gives the local player YELLOW, and team group 1 gives it
        // State.values()[1].
        assertEquals(Army.Faction.YELLOW, me.faction);
        assertEquals(StateHolder.State.values()[1], me.state);
        assertFalse(w.map.cratesEnabled);
        Set<StateHolder.State> teams = new HashSet<>();
        for (Army a : opponents()) teams.add(a.state);
        assertEquals(2, opponents().size());
        // Players 2 and 3 bring their team groups 1 and 2, so the two opponents hold both states.
        assertTrue(teams.contains(StateHolder.State.values()[1]) && teams.contains(StateHolder.State.values()[2]));
        // The saved money of 5000 is given to every army in the world.
        for (Army a : w.armies) assertEquals(5000, a.funds);

        winAndContinue(h, w);
        assertEquals("back on the skirmish page", MainMenuScreen.MenuState.CAMPAIGN_NEW, m.state);
        assertEquals(5000, m.skirmishMoney);
    }

    @Test
    public void quickGameStartsARandomBattleAndReturnsToTheModePage() {
        GameHarness h = new GameHarness();
        MainMenuScreen m = openModePage(h);
        // The quick-game button sits at y 0.5, between the skirmish and multiplayer rows.
        h.tapRect(true, 0f, 0.5f, 0.48f, 0.15f);
        h.frames(30);
        assertTrue(m.busy && m.quickGameMode);
        BattleScene w = intoBattle(h);
        assertEquals(Localization.translate("quick_game"), w.map.mapName);
        int n = opponents().size();
        assertTrue(n >= 1 && n <= 3);
        int funds = Army.getFaction(Army.localPlayer()).funds;
        // Quick-game funds are random but lie between 3000 and 20000 in steps of 100, and every
        // army gets the same amount.
        assertTrue(funds >= 3000 && funds <= 20000 && funds % 100 == 0);
        for (Army a : w.armies) assertEquals(funds, a.funds);

        winAndContinue(h, w);
        // A quick game returns to the mode page, not to a settings page.
        assertEquals(MainMenuScreen.MenuState.ATTACK, m.state);
    }
}
