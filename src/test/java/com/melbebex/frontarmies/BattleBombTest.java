/*
 * Tests the missile silo's bomb cycle in a quick battle against one opponent. Placing a silo gives
 * its faction a bomb whose countdown starts at the bomb type's fuse and then falls as frames run.
 * The production queue's "BOMB" entry mirrors that countdown as its progress and becomes an auto
 * item once the bomb is ready. Firing restarts the countdown and drops a falling bomb particle
 * whose impact kills the unit on the chosen tile. Firing happens either by calling startSelection
 * and setTarget directly or through the HUD order and a confirming map tap. A separate test checks
 * that the AI fires its own ready bomb while the player's bomb keeps waiting.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleBombTest {

    /**
     * Returns the first bomb in the world list owned by the faction, or null when it has none.
     * Each test places at most one silo per faction, so the match is that silo's bomb.
     */
    static Bomb bombOf(Army.Faction f) {
        for (Bomb b : FrontArmiesGame.world.bombs) if (b.owner == f) return b;
        return null;
    }

    @Test
    public void aSiloCountsDownShowsTheBadgeAndItsBombHitsTheTarget() {
        GameHarness h = BattleAiTest.startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Unit mine = BattleRulesTest.firstUnit(me.faction);
        // placeNear searches outward from the player's first unit, so the silo lands beside it;
        // null would mean no legal spot within radius 19.
        assertNotNull(BattleRulesTest.placeNear(mine.tileX, mine.tileY, Building.BuildingType.MISSILE_SILO, me.faction));
        Bomb bomb = bombOf(me.faction);
        assertNotNull("the silo brings a bomb", bomb);
        // A bomb that has just been created carries the full fuse.
        assertEquals(Bomb.BombType.BOMB.fuse, bomb.countdown);
        h.frames(30);
        int left = bomb.countdown;
        assertTrue(left < Bomb.BombType.BOMB.fuse);
        Structure entry = me.productionQueue.entries.get("BOMB");
        // The badge may lag the bomb by a frame, so a difference of one is allowed.
        assertEquals("the countdown badge follows the bomb", left, entry.progress, 1);
        assertFalse(me.productionQueue.hasAutoItem);

        // The fuse is cut short so that three frames are enough to reach readiness, at which point
        // the queue holds exactly one auto item.
        bomb.countdown = 2;
        h.frames(3);
        assertTrue(bomb.isReady());
        assertTrue(me.productionQueue.hasAutoItem);
        assertEquals(1, me.productionQueue.autoItemCount);

        Unit target = BattleRulesTest.firstUnit(BattleAiTest.opponent().faction);
        // The bomb entry opens target selection; confirming the tile fires the bomb.
        bomb.startSelection();
        assertTrue(FrontArmiesGame.world.hud.glowing);
        bomb.setTarget(target.tileX, target.tileY);
        // setTarget fires at once, so the countdown is back at the full fuse without any frame
        // having run.
        assertEquals(Bomb.BombType.BOMB.fuse, bomb.countdown);
        // Capped at 2000 frames so that a missed impact fails the assertion instead of hanging the
        // test.
        for (int i = 0; i < 2000 && !target.dead; i++) h.frame();
        assertTrue("the impact destroys the unit under it", target.dead);
    }

    @Test
    public void theAiFiresItsReadyBombButNotThePlayers() {
        GameHarness h = BattleAiTest.startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Army ai = BattleAiTest.opponent();
        Unit mine = BattleRulesTest.firstUnit(me.faction);
        Unit theirs = BattleRulesTest.firstUnit(ai.faction);
        BattleRulesTest.placeNear(mine.tileX, mine.tileY, Building.BuildingType.MISSILE_SILO, me.faction);
        BattleRulesTest.placeNear(theirs.tileX, theirs.tileY, Building.BuildingType.MISSILE_SILO, ai.faction);
        // Both bombs are made ready at once. After 61 frames only the AI's has left the ready
        // state, because the player's bomb needs a chosen target.
        bombOf(me.faction).countdown = 0;
        bombOf(ai.faction).countdown = 0;
        h.frames(61);
        assertTrue("the player's bomb waits for the player", bombOf(me.faction).isReady());
        assertFalse("the AI aimed and fired", bombOf(ai.faction).isReady());
    }

    @Test
    public void theBombEntryAimsAtTheTileConfirmedOnTheMap() {
        GameHarness h = BattleAiTest.startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Unit mine = BattleRulesTest.firstUnit(me.faction);
        BattleRulesTest.placeNear(mine.tileX, mine.tileY, Building.BuildingType.MISSILE_SILO, me.faction);
        Bomb bomb = bombOf(me.faction);
        bomb.countdown = 0;
        h.frames(3);
        assertTrue(me.productionQueue.hasAutoItem);

        Unit target = BattleRulesTest.firstUnit(BattleAiTest.opponent().faction);
        int tx = target.tileX, ty = target.tileY;
        FrontArmiesGame.world.hud.activateOrder("BOMB"); // what the bomb entry's tap runs
        assertTrue(FrontArmiesGame.world.hud.glowing);
        // centreOn puts the target tile under the screen centre, which is where the confirming tap
        // will aim.
        BattleFrameTest.centreOn(h, tx, ty);
        // The confirm rectangle is centred horizontally near the bottom and shifted up by the safe
        // area's a value.
        h.tapCentred(-0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f); // confirm
        assertFalse(FrontArmiesGame.world.hud.glowing);
        // The tolerance of 5 covers the few frames the countdown may already have run since the
        // shot.
        assertEquals("fired: the countdown restarts", Bomb.BombType.BOMB.fuse, bomb.countdown, 5);
        Particle2 fall = null;
        for (Particle2 p : FrontArmiesGame.world.particles) if (p.kind == Particle2.ParticleType.Bomb) fall = p;
        assertNotNull(fall);
        // The falling particle starts over the middle of the confirmed tile, so its x is tx + 0.5.
        assertEquals(tx + 0.5f, fall.posX, 0.01f);
        for (int i = 0; i < 2000 && !target.dead; i++) h.frame();
        assertTrue("the impact destroys the unit on the tile", target.dead);
    }
}
