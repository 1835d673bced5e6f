package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleRulesTest {

    @Test
    public void explore() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        MainMenuScreen menu = FrontArmiesGame.currentScreen;
        menu.gameRunning = true; menu.continueAvailable = false; menu.campaignMode = false;
        FrontArmiesGame.world.startBattle(10000, 5000, 0, 1, 3, true, 0, 1, 2, 3, true);
        menu.busy = true; menu.disabled = false;
        h.frames(400);
        for (Army a : FrontArmiesGame.world.armies)
            System.out.println("ARMY " + a.faction + " local=" + a.isLocal + " ai=" + a.isAi + " inGame=" + a.inGame + " active=" + a.active + " funds=" + a.funds + " state=" + a.state);
        for (Unit u : FrontArmiesGame.world.units) System.out.println("UNIT " + u.owner + " " + u.type + " " + u.posX + "," + u.posY + " hp=" + u.health + " dead=" + u.dead);
        for (Building b : FrontArmiesGame.world.buildings) System.out.println("BLD " + b.owner + " " + b.type + " " + b.x + "," + b.y);
        System.out.println("hud.active=" + FrontArmiesGame.world.hud.active + " closing=" + menu.closing + " tick=" + FrontArmiesGame.world.map.tick);
    }
}
