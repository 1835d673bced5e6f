/*
 * Builds the opening state of one battle map from a resume flag. On a resume it only sets the
 * battle controller's spawn delay bounds and places nothing; otherwise it adds funds, spawns red
 * units and buildings, a long arc of blue tanks and a blue artillery group, and encloses the red
 * base in concrete wall segments. Two artillery units are held in final locals so callbacks queued
 * on the controller's unitGroups list can later order them to (36, 41), inside the walled red
 * area.
 */
package com.melbebex.frontarmies;

// Level setup: places the starting units, buildings and walls of both factions and
// schedules delayed moves for two of the blue artillery units.
public class FrontArmiesSetup {

    private static void setupLevel(boolean resume) {
        // The branches are exclusive: a resumed level gets only the delay settings, with no funds
        // or spawns, while a fresh level never touches the delay fields, so they keep whatever
        // values they already held.
        if (resume) {
            // Spawn delays for the battle controller
            BattleController.minSpawnDelay = 1800; 
            // Max is set only one above min, so the delay range is as narrow as two distinct
            // values allow.
            BattleController.maxSpawnDelay = 1801;
        } else {
            int startingFunds = 5000;
            // Funds are added, not assigned, so the balance after setup is 5000 plus whatever the
            // army already held.
            Army.addFunds(startingFunds);
        
            // Red faction units
            Unit.spawn(39, 34, Unit.UnitType.INFANTRY, Army.Faction.RED);
            // Red infantry forms a grid of nine at x 39, 41 and 43 on rows y 34, 38 and 40, with
            // the tank row at y 36 between the first two infantry rows.
            Unit.spawn(41, 34, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(43, 34, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(39, 38, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(41, 38, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(43, 38, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(39, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(41, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(43, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(39, 36, Unit.UnitType.TANK, Army.Faction.RED);
            Unit.spawn(41, 36, Unit.UnitType.TANK, Army.Faction.RED);
            Unit.spawn(43, 36, Unit.UnitType.TANK, Army.Faction.RED);
        
            // Red faction buildings
            Building.spawn(35, 35, Building.BuildingType.REFINERY, Army.Faction.RED);
            Building.spawn(35, 40, Building.BuildingType.SERVICE_DEPOT, Army.Faction.RED);
            Building.spawn(40, 44, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.RED);
            Building.spawn(45, 44, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
        
            // Blue faction tanks
            Unit.spawn(69, 55, Unit.UnitType.TANK, Army.Faction.BLUE);
            // Forty-one blue tanks run from (69, 55) west along y of about 60 to x 10, then north
            // through the x 6 to 13 band to (12, 2), arcing round the south and west of the red
            // base.
            Unit.spawn(67, 57, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(64, 58, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(61, 60, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(58, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(55, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(51, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(48, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(45, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(42, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(39, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(36, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(33, 64, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(31, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(29, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(26, 61, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(24, 62, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(22, 61, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(20, 61, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(17, 63, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(15, 61, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 60, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 57, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 55, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(6, 52, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 51, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(8, 48, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 47, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(7, 43, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 42, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(8, 36, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(11, 33, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 29, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(9, 22, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 20, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 16, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(11, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(13, 9, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(9, 6, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(9, 4, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 2, Unit.UnitType.TANK, Army.Faction.BLUE);
        
            // Blue faction artillery
            Unit.spawn(52, 16, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(58, 19, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(57,  9, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(62, 12, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(66, 16, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(63,  4, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(59,  1, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            // Only these two spawns keep their returned Unit, and the final locals let the
            // anonymous callbacks below capture them.
            final Unit unit1 = Unit.spawn(69,  3, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            final Unit unit2 = Unit.spawn(72,  7, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            // Delayed orders sending these two units to (36, 41) if they are still alive
            BattleController.unitGroups.add(new DelayedAction(7200, new DelayedAction.ActionCallback() {
                // The null and dead checks run when the callback fires, not when it is queued, so
                // a unit destroyed before the delay ends gets no order.
                @Override public void run() { if (unit1 != null && !unit1.dead) unit1.moveTo(36.0F, 41.0F); }
            }));
            // Queued second but with half the delay, 3600 against 7200, so unit2 is sent to (36,
            // 41) before unit1.
            BattleController.unitGroups.add(new DelayedAction(3600, new DelayedAction.ActionCallback() {
                @Override public void run() { if (unit2 != null && !unit2.dead) unit2.moveTo(36.0F, 41.0F); }
            }));
            // Red faction concrete walls
            for (int i = 39; i <= 47; i++) {
                // East wall at x 47 covers y 39 to 47, nine segments, including the corner (47,
                // 47).
                Building.spawn(47, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 30; i <= 46; i++) {
                // South row at y 47 covers x 30 to 46, seventeen segments, and supplies the corner
                // (30, 47).
                Building.spawn(i, 47, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 32; i <= 46; i++) {
                // West wall at x 30 covers y 32 to 46, fifteen segments, stopping just short of
                // the corner the south row placed.
                Building.spawn(30, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 31; i <= 36; i++) {
                // North row at y 32 starts at x 31, one past the west wall's top (30, 32), so no
                // cell is spawned twice; six segments.
                Building.spawn(i, 32, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            // These four singles bring the total to 51 segments: two under the north row's eastern
            // end and two beside the east wall's top.
            Building.spawn(35, 33, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(36, 33, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(46, 39, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(46, 40, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
        }
    }

}
