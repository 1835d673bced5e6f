package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleFrameTest {

    /** Starts a skirmish with the skirmish page's default settings, the way its play button does. */
    static GameHarness skirmish() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        h.dismissAssistant();
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        m.campaignMode = false;
        FrontArmiesGame.world.startBattle(10000, 10000, 0, 1, 1, true, 0, 1, 2, 3, true);
        m.busy = true;
        m.disabled = false;
        return h;
    }

    @Test
    public void explore() {
        GameHarness h = skirmish();
        BattleScene w = FrontArmiesGame.world;
        System.out.println("units=" + w.units.size() + " armies=" + w.armies.size());
        for (Army a : w.armies) System.out.println(a.faction + " inGame=" + a.inGame + " funds=" + a.funds + " local=" + a.isLocal);
        for (int i = 0; i < 300; i++) {
            h.frame();
        }
        System.out.println("line=" + FrontArmiesGame.currentScreen.currentLine);
        h.dismissAssistant();
        h.frames(100);
        System.out.println("after: units=" + w.units.size() + " hudActive=" + w.hud.active + " tick=" + w.map.tick + " closing=" + FrontArmiesGame.currentScreen.closing);
    }
}
