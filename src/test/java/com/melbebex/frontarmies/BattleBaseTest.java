/*
 * Robolectric tests of base building through the HUD: deploying the headquarters, the build menu's
 * entries, placing a built structure, the effect of power and funds on production, helipad units,
 * and the building menu's repair, sell and primary actions. Taps are in pixels, built from the W
 * and H that BattleFrameTest shares, with offsets in screen-height units that match the HUD
 * layout. After each tap the tests run frames so menus can animate and the production queue can
 * advance. spotFor asks Building.canPlace for free tiles, so tests that are not about the menu can
 * spawn buildings directly.
 */
package com.melbebex.frontarmies;

import static com.melbebex.frontarmies.BattleFrameTest.H;
import static com.melbebex.frontarmies.BattleFrameTest.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BattleBaseTest {

    static ArmyPanel hud() {
        return FrontArmiesGame.world.hud;
    }

    static Army army() {
        return Army.getFaction(Army.localPlayer());
    }

    static List<String> menuKeys() {
        List<String> keys = new ArrayList<>();
        for (ArmyPanel.ListEntry e : hud().entries) keys.add(e.key);
        return keys;
    }

    /** A free spot for the type next to the player's base, found with the game's own placement rule. */
    static int[] spotFor(Building.BuildingType type) {
        // Scans squares of growing radius around the HQ tile and returns the first tile canPlace
        // accepts. Inner tiles are checked again on each pass but already failed, so the result is
        // nearest by the larger of |dx| and |dy|; null if nothing fits within radius 7.
        Building hq = BattleFrameTest.ownBuilding(Building.BuildingType.HEADQUARTERS);
        for (int r = 1; r < 8; r++)
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    if (Building.canPlace(hq.x + dx, hq.y + dy, type, Army.localPlayer(), null, null, false))
                        return new int[] {hq.x + dx, hq.y + dy};
        return null;
    }

    static void tapRow(GameHarness h, int row) {
        // Row n is tapped 0.35 H left of the right edge at y = (0.225 + 0.15 n) H; row 2, for
        // example, is tapped at y = 0.525 H.
        h.tap(W - 0.35f * H, (0.225f + 0.15f * row) * H);
    }

    /** Opens the buildings tab of the build menu (right edge, first badge). */
    static void openBuildings(GameHarness h) {
        h.tap(W - 0.075f * H, 0.275f * H);
        h.frames(20);
    }

    /** Skirmish, deploy the headquarters, build a power plant from the menu and start placing it. */
    static GameHarness buildPowerPlant() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        openBuildings(h);
        // The row is looked up by key, so the helper keeps working if the menu order changes.
        int row = menuKeys().indexOf("POWER_PLANT");
        // The first tap starts production. The loop then waits up to 2000 frames for
        // constructionStarted, and the second tap on the same row begins placement, which
        // deployActive confirms in the test below.
        tapRow(h, row);
        ProductionQueue q = army().productionQueue;
        for (int i = 0; i < 2000 && !q.constructionStarted; i++) h.frame();
        tapRow(h, row);
        h.frames(30);
        return h;
    }

    @Test
    public void deployedHeadquartersOpensABuildMenuWithWhatTheArmyCanBuild() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        openBuildings(h);
        assertTrue(hud().deployBlocked);
        // With only an HQ deployed, the menu offers exactly these two entries, in this order.
        assertEquals(java.util.Arrays.asList("CONCRETE_WALL", "POWER_PLANT"), menuKeys());
    }

    @Test
    public void builtPowerPlantIsPlacedByTheBaseAndUnlocksMore() {
        GameHarness h = buildPowerPlant();
        // The skirmish starts with 10000 funds, less the plant's 300.
        assertEquals("the plant's price is paid", 10000 - 300, army().funds);
        assertTrue(hud().deployActive);
        int[] spot = spotFor(Building.BuildingType.POWER_PLANT);
        // centreOn moves the view so that placement targets the chosen tile; canAct shows the
        // confirm button will act.
        BattleFrameTest.centreOn(h, spot[0], spot[1]);
        assertTrue(hud().canAct);
        h.tap(W / 2 - 0.15f * H, 0.925f * H); // confirm
        h.frames(10);
        Building plant = BattleFrameTest.ownBuilding(Building.BuildingType.POWER_PLANT);
        assertNotNull(plant);
        assertEquals(spot[0], plant.x);
        // A power balance of 300 after a single plant shows it was placed and is counted.
        assertEquals(300, army().powerBalance);
        openBuildings(h);
        assertTrue(menuKeys().contains("FACTORY"));
        assertTrue(menuKeys().contains("REFINERY"));
    }

    @Test
    public void placementAwayFromTheBaseIsRefused() {
        GameHarness h = buildPowerPlant();
        Building hq = BattleFrameTest.ownBuilding(Building.BuildingType.HEADQUARTERS);
        // Ten tiles from the HQ, going right when the HQ sits near the left edge so the tile stays
        // on the map.
        BattleFrameTest.centreOn(h, hq.x < 16 ? hq.x + 10 : hq.x - 10, hq.y);
        assertFalse(hud().canAct);
        h.tap(W / 2 - 0.15f * H, 0.925f * H);
        h.frames(10);
        assertNull(BattleFrameTest.ownBuilding(Building.BuildingType.POWER_PLANT));
        assertTrue("still placing", hud().deployActive);
    }

    /** Frames the player's queue needs to finish a wall, or -1. */
    static int wallFrames(GameHarness h) {
        // Counts frames until constructionStarted, then cancels the wall and runs two frames, so
        // each call measures from a fresh start; returns -1 after 400 frames.
        ProductionQueue q = army().productionQueue;
        q.startBuilding("CONCRETE_WALL");
        for (int i = 1; i <= 400; i++) {
            h.frame();
            if (q.constructionStarted) {
                q.cancel("CONCRETE_WALL");
                h.frames(2);
                return i;
            }
        }
        q.cancel("CONCRETE_WALL");
        return -1;
    }

    @Test
    public void lowPowerSlowsProductionAndMissingFundsStopIt() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        int normal = wallFrames(h);
        assertTrue(normal > 0);

        int[] spot = spotFor(Building.BuildingType.TECH_CENTER);
        // A tech centre spawned beside the HQ, with no plant built, leaves the army in low power,
        // as the next assert checks.
        Building.spawn(spot[0], spot[1], Building.BuildingType.TECH_CENTER, Army.localPlayer());
        assertTrue(army().isLowPower());
        int low = wallFrames(h);
        // Low power must at least double the time. For example, if normal is 50 frames, low must
        // be 100 or more.
        assertTrue("low " + low + " vs normal " + normal, low >= 2 * normal);

        // With only 5 funds the wall never starts within 400 frames, and funds must not go below
        // zero.
        army().setFunds(5);
        assertEquals(-1, wallFrames(h));
        assertTrue(army().funds >= 0);
    }

    @Test
    public void helicopterIsBuiltAtTheHelipad() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        Army.Faction me = Army.localPlayer();
        // Spawned in order, each at the nearest free spot spotFor finds at that moment; after
        // refresh(), the queue must report hasEliteUnits.
        for (Building.BuildingType t : new Building.BuildingType[] {Building.BuildingType.ADVANCED_POWER_PLANT,
                Building.BuildingType.ADVANCED_POWER_PLANT, Building.BuildingType.TECH_CENTER, Building.BuildingType.HELIPAD}) {
            int[] spot = spotFor(t);
            Building.spawn(spot[0], spot[1], t, me);
        }
        ProductionQueue q = army().productionQueue;
        q.refresh();
        assertTrue(q.hasEliteUnits);
        // FIGHTER goes through the tertiary queue; every unit is scanned each frame, for up to
        // 3000 frames.
        q.startTertiary("FIGHTER");
        Unit heli = null;
        for (int i = 0; i < 3000 && heli == null; i++) {
            h.frame();
            for (Unit u : FrontArmiesGame.world.units) if (u.owner == me && u.type == Unit.UnitType.FIGHTER) heli = u;
        }
        assertNotNull("a helicopter comes out of the helipad", heli);
    }

    @Test
    public void buildingMenuRepairsAndSells() {
        GameHarness h = BattleFrameTest.skirmish();
        Building hq = BattleFrameTest.deployHeadquarters(h);
        int[] spot = spotFor(Building.BuildingType.POWER_PLANT);
        Building plant = Building.spawn(spot[0], spot[1], Building.BuildingType.POWER_PLANT, Army.localPlayer());
        // Half health, so the repair has room to raise it.
        plant.health = plant.maxHealth / 2;

        // Tapping the building's tile opens its menu, and 20 frames let it finish opening before
        // its buttons are tapped.
        BattleFrameTest.tapTile(h, plant.x + 0.5f, plant.y + 0.5f);
        assertTrue("building menu open", hud().animating);
        h.frames(20);
        h.tap(W / 2 - 0.15f * H, 0.925f * H); // repair
        assertTrue(plant.isActive);
        int funds = army().funds;
        h.frames(100);
        assertTrue(plant.health > plant.maxHealth / 2);
        // Over 100 frames the repair must raise health and spend funds.
        assertTrue(army().funds < funds);

        BattleFrameTest.tapTile(h, plant.x + 0.5f, plant.y + 0.5f);
        h.frames(20);
        funds = army().funds;
        // Sell, then confirm with the yes button in the same place as repair.
        h.tap(W / 2 + 0.15f * H, 0.925f * H); // sell
        h.frames(20);
        h.tap(W / 2 - 0.15f * H, 0.925f * H); // yes
        h.frames(5);
        assertTrue(plant.removed);
        // 150 is half of the plant's 300 price; the tolerance of 5 allows for changes to funds in
        // the frames run around the sale.
        assertEquals(funds + 150, army().funds, 5);
        // Only the sold building goes; the HQ stays.
        assertFalse(hq.removed);
    }

    @Test
    public void primaryButtonMakesTheTappedFactoryTheOneUnitsComeOutOf() {
        GameHarness h = BattleFrameTest.skirmish();
        BattleFrameTest.deployHeadquarters(h);
        Army.Faction me = Army.localPlayer();
        int[] p = spotFor(Building.BuildingType.POWER_PLANT);
        Building.spawn(p[0], p[1], Building.BuildingType.POWER_PLANT, me);
        Building first = BattleRulesTest.placeNear(p[0], p[1], Building.BuildingType.FACTORY, me);
        // The second factory is placed near a point four tiles along from the first.
        Building second = BattleRulesTest.placeNear(first.x + 4, first.y, Building.BuildingType.FACTORY, me);
        // The newest factory takes the mark, so the earlier one is the one the button can promote.
        assertTrue(second.isPrimary);
        assertFalse(first.isPrimary);

        BattleFrameTest.tapTile(h, first.x + 0.5f, first.y + 0.5f);
        assertTrue("building menu open", hud().animating);
        assertTrue(hud().canSetPrimary);
        h.frames(20);
        // The primary button's rectangle in screen-height units, raised by the bottom safe inset.
        h.tapCentred(0.3f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f); // primary
        assertTrue(first.isPrimary);
        assertFalse(second.isPrimary);
        assertEquals(first, Building.findPrimary(Building.BuildingType.FACTORY, me));

        // The spawn site is read before production starts. The new unit is matched by type and the
        // site's row, and its column is then checked against the site.
        Point site = first.findSpawnSite();
        ProductionQueue q = army().productionQueue;
        q.refresh();
        q.startPrimary("INFANTRY");
        Unit made = null;
        for (int i = 0; i < 3000 && made == null; i++) {
            h.frame();
            for (Unit u : FrontArmiesGame.world.units) if (u.owner == me && u.type == Unit.UnitType.INFANTRY && u.tileY == site.y) made = u;
        }
        assertNotNull("the unit comes out at the primary factory", made);
        assertEquals(site.x, made.tileX);
    }
}
