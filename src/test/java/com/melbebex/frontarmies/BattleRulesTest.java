/*
 * Checks battle rules in quick battles: shooting through fog, kills and defeat, a tank switching
 * from a building to a unit, ore harvesting, depot repairs and crates. The static helpers here are
 * also used by other tests. firstUnit finds a faction's first living unit, placeNear finds a legal
 * building spot nearby and spawns the building there, and spawnNextTo puts a unit on free land
 * beside another. Each test sets up state directly on world objects, then steps frames in capped
 * loops until the awaited event happens. A rule that never fires therefore fails an assertion
 * instead of hanging.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleRulesTest {

    /**
     * Walks the world list in order and skips dead units; returns null when the faction has no
     * living unit.
     */
    static Unit firstUnit(Army.Faction f) {
        for (Unit u : FrontArmiesGame.world.units) if (u.owner == f && !u.dead) return u;
        return null;
    }

    /** The first spot, spiralling out from (x, y), where the game would let this faction place the building. */
    static Building placeNear(int x, int y, Building.BuildingType t, Army.Faction f) {
        // For each radius r from 1 to 19, scans the whole square of side 2r + 1, column by column.
        // At r = 1 the first candidate is (x-1, y-1), and the centre itself is tried too. Inner
        // tiles are re-checked on every larger ring. The faction is not passed to canPlace, so
        // only spawn uses it.
        for (int r = 1; r < 20; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    if (Building.canPlace(x + dx, y + dy, t, null, null, null, true))
                        return Building.spawn(x + dx, y + dy, t, f);
        // No legal spot within radius 19.
        return null;
    }

    /**
     * Scans the 3×3 block around the target's tile, centre included, left column first. It spawns
     * on the first tile isFreeLand accepts, or returns null if all nine are refused.
     */
    static Unit spawnNextTo(Unit target, Unit.UnitType t, Army.Faction f) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (FrontArmiesGame.world.map.isFreeLand(target.tileX + dx, target.tileY + dy))
                    return Unit.spawn(target.tileX + dx, target.tileY + dy, t, f);
        return null;
    }

    @Test
    public void aShotUnitTakesDamageDiesAndItsLastUnitDefeatsTheArmy() {
        GameHarness h = BattleAiTest.startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Army enemy = BattleAiTest.opponent();
        Unit victim = firstUnit(enemy.faction);
        // The opponent has a single unit, so its death leaves the army with nothing.
        assertEquals(1, countUnits(enemy.faction));
        // A known health, so the kill depends only on the tank's shots.
        victim.setHealth(100);
        assertTrue("hidden in fog at first", FrontArmiesGame.world.map.fogHidden[victim.tileX][victim.tileY]);
        Unit tank = spawnNextTo(victim, Unit.UnitType.TANK, me.faction);
        assertNotNull(tank);
        // One frame lets the fog be recomputed with the new tank on the map.
        h.frame();
        assertFalse("our tank reveals the tiles around it", FrontArmiesGame.world.map.fogHidden[victim.tileX][victim.tileY]);

        boolean shotSeen = false;
        for (int i = 0; i < 400 && !victim.dead; i++) {
            h.frame();
            // The result is OR-ed over every frame, because a projectile may be in flight on some
            // frames and not on others.
            shotSeen |= !FrontArmiesGame.world.marchingUnits.isEmpty();
        }
        assertTrue("the tank fired a projectile", shotSeen);
        assertTrue(victim.dead);
        // One more frame is needed before the dead unit leaves the world list and the defeat is
        // recorded.
        h.frame();
        assertFalse(FrontArmiesGame.world.units.contains(victim));
        assertEquals(1, me.kills);
        assertFalse("the army with nothing left is out of the game", enemy.inGame);
        assertTrue(me.inGame);
    }

    @Test
    public void aTankFiringAtABuildingTurnsOnAnEnemyUnitThatComesInRange() {
        GameHarness h = BattleAiTest.startQuickBattle(false, 1);
        Army me = Army.getFaction(Army.localPlayer());
        Army enemy = BattleAiTest.opponent();
        Unit mhq = firstUnit(me.faction);
        // The enemy depot is put beside the player's first unit, where the tank is spawned as
        // well.
        Building depot = placeNear(mhq.tileX, mhq.tileY, Building.BuildingType.SERVICE_DEPOT, enemy.faction);
        Unit tank = spawnNextTo(mhq, Unit.UnitType.TANK, me.faction);
        for (int i = 0; i < 200 && tank.targetBuilding != depot; i++) h.frame();
        assertEquals("the tank fires at the building", depot, tank.targetBuilding);
        Unit intruder = spawnNextTo(tank, Unit.UnitType.ENGINEER, enemy.faction);
        // With health fixed at 100, any hit shows as health below 100.
        intruder.setHealth(100);
        h.frames(200);
        assertTrue("the shots go to the unit", intruder.dead || intruder.health < 100);
    }

    static int countUnits(Army.Faction f) {
        int n = 0;
        for (Unit u : FrontArmiesGame.world.units) if (u.owner == f && !u.dead) n++;
        return n;
    }

    @Test
    public void aRefineryTruckHarvestsOreIntoFunds() {
        GameHarness h = BattleAiTest.startQuickBattle(false);
        Army me = Army.getFaction(Army.localPlayer());
        Unit u = firstUnit(me.faction);
        Building refinery = placeNear(u.tileX, u.tileY, Building.BuildingType.REFINERY, me.faction);
        assertNotNull(refinery);
        Unit truck = null;
        // Keeps the last of the player's engineers in list order as the truck.
        for (Unit t : FrontArmiesGame.world.units) if (t.type == Unit.UnitType.ENGINEER && t.owner == me.faction) truck = t;
        assertNotNull("a refinery comes with a mineral truck", truck);
        int funds = me.funds;
        for (int i = 0; i < 3000 && me.funds <= funds; i++) h.frame();
        assertTrue("unloading ore pays funds", me.funds > funds);
        // The gain is checked to be a whole multiple of 7.
        assertEquals(0, (me.funds - funds) % 7);
    }

    @Test
    public void aServiceDepotRepairsAUnitForFunds() {
        GameHarness h = BattleAiTest.startQuickBattle(false);
        Army me = Army.getFaction(Army.localPlayer());
        Unit u = firstUnit(me.faction);
        placeNear(u.tileX, u.tileY, Building.BuildingType.POWER_PLANT, me.faction);
        Building depot = placeNear(u.tileX, u.tileY, Building.BuildingType.SERVICE_DEPOT, me.faction);
        assertNotNull(depot);
        h.frame();
        // Taking 40 off means that, at one fund per point, the repair should cost exactly 40.
        u.setHealth(u.maxHealth - 40);
        // What a tap on the own depot does with the selected unit (BattleSession.handleTap).
        u.repairTarget = depot;
        u.repairing = true;
        u.attackBuilding(depot);
        int funds = me.funds;
        // The loop stops as soon as health is full, so the funds are read right after the last
        // repair step.
        for (int i = 0; i < 1500 && u.health < u.maxHealth; i++) h.frame();
        assertEquals(u.maxHealth, u.health);
        // The repairing flag clears itself once the unit is full.
        assertFalse(u.repairing);
        assertEquals("one fund per health point", funds - 40, me.funds);
    }

    @Test
    public void cratesSpawnWhenEnabledAndAreCollected() {
        GameHarness h = BattleAiTest.startQuickBattle(false);
        assertTrue(FrontArmiesGame.world.map.cratesEnabled);
        // Sets the spawn countdown almost to zero, so that two frames bring exactly one crate.
        Particle3.spawnCountdown = 1;
        h.frames(2);
        assertEquals("one crate on the map", 1, FrontArmiesGame.world.crates.size());
        Particle3 crate = FrontArmiesGame.world.crates.get(0);
        assertTrue(FrontArmiesGame.world.map.passable[crate.x][crate.y]);
        assertSame(crate, Particle3.getCrateAt(crate.x, crate.y));
        // Forcing the kind to GOLD makes the pickup value known: 2000 funds.
        crate.kind = Particle3.Effect.GOLD;
        Army me = Army.getFaction(Army.localPlayer());
        Unit u = firstUnit(me.faction);
        int funds = me.funds;
        u.moveTo(crate.x, crate.y);
        for (int i = 0; i < 3000 && !crate.picked; i++) h.frame();
        assertTrue(crate.picked);
        assertEquals(funds + 2000, me.funds);
        // One frame after the pickup, the crate has left the world list.
        h.frame();
        assertTrue(FrontArmiesGame.world.crates.isEmpty());
    }
}
