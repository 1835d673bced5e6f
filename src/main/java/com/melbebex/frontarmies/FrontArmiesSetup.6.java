/*
 * Builds one battle scenario entirely by writing to static game state through BattleController,
 * Army, Unit and Building; the class holds no state of its own. With store true, only the spawn
 * delay window is set. Otherwise it sets funds and the BLUE faction flags, picks which buildings
 * may be built, and spawns units, a walled BLUE base and its buildings. It also queues one delayed
 * action that later sends the three convoy units toward a single point.
 */
package com.melbebex.frontarmies;

public class FrontArmiesSetup {

    /** Apply the gameplay settings for the chosen mode. */
    private static void configureScenario(boolean store) {
        // In store mode none of the funds, units or buildings below are created.
        if (store) {
            // The two bounds form a window of 300 to 360, so the minimum stays below the maximum.
            BattleController.minSpawnDelay = 300;
            BattleController.maxSpawnDelay = 360;
        } else {
            Army.setFunds(9000);
            // All three flags go on the same BLUE army object, and the units and buildings later
            // spawned for BLUE belong to it.
            Army.forFaction(Army.Faction.BLUE).aiEnabled = true;
            Army.forFaction(Army.Faction.BLUE).canBuild = true;
            Army.forFaction(Army.Faction.BLUE).revealed = false;

            //UI Blocks
            Army.setBuildingAvailability(true, true, true, true, false, true, true, true, true, true,
                                           true, false, true, true, true, true, true, true, false, false,
                                           true, true, true, true, true);

            // Enemy units
            Unit.spawn(33, 69, Unit.UnitType.INFANTRY, Army.Faction.RED);
            // The tank sits inside the RED infantry cluster, which spans x 32 to 35 and y 68 to
            // 73.
            Unit.spawn(33, 73, Unit.UnitType.TANK, Army.Faction.RED);
            Unit.spawn(32, 71, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(35, 68, Unit.UnitType.INFANTRY, Army.Faction.RED);

            // These BLUE units are placed in pairs or triples a tile or two apart, away from the
            // base.
            Unit.spawn(40, 58, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(42, 59, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(57, 45, Unit.UnitType.NAVAL, Army.Faction.BLUE);
            Unit.spawn(59, 43, Unit.UnitType.NAVAL, Army.Faction.BLUE);
            Unit.spawn(48, 20, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(47, 22, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(45, 24, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(24, 29, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(26, 31, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);

            // References are kept only for these three engineers so the delayed callback can reach
            // them; being effectively final lets the anonymous class capture them.
            Unit convoy1 = Unit.spawn(46, 19, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit convoy2 = Unit.spawn(45, 21, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit convoy3 = Unit.spawn(43, 23, Unit.UnitType.ENGINEER, Army.Faction.BLUE);

            // After a delay, send the surviving convoy units moving
            BattleController.unitGroups.add(new DelayedAction(10800, new DelayedAction.ActionCallback() {
                @Override
                public void run() {
                    // Each unit is checked on its own, so one that is null or dead does not stop
                    // the others; every survivor heads to (64.0, 38.0).
                    if (convoy1 != null && !convoy1.dead) {
                        convoy1.moveTo(64.0F, 38.0F);
                    }
                    if (convoy2 != null && !convoy2.dead) {
                        convoy2.moveTo(64.0F, 38.0F);
                    }
                    if (convoy3 != null && !convoy3.dead) {
                        convoy3.moveTo(64.0F, 38.0F);
                    }
                }
            }));

            // Walls
            for (int i = 0; i <= 6; i++) {
                // Row y 27 covers x 0 to 6, seven tiles, and gates and walls later continue it;
                // nothing is placed at x 8 to 12, leaving an opening between the gates.
                Building.spawn(i, 27, Building.BuildingType.WALL, Army.Faction.BLUE);
            }
            // These two tiles back the wall end next to the gate at x 7.
            Building.spawn(5, 26, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(6, 26, Building.BuildingType.WALL, Army.Faction.BLUE);
            // Eight tiles, x 14 to 21, ending where the column at x 21 meets the row.
            for (int i = 14; i <= 21; i++) {
                Building.spawn(i, 27, Building.BuildingType.WALL, Army.Faction.BLUE);
            }
            // Column x 21 runs y 16 to 26 and closes against (21, 27) on the bottom row.
            for (int i = 16; i <= 26; i++) {
                Building.spawn(21, i, Building.BuildingType.WALL, Army.Faction.BLUE);
            }
            Building.spawn(20, 16, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(20, 17, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(20, 26, Building.BuildingType.WALL, Army.Faction.BLUE);
            // Column x 0 runs y 6 to 26, 21 tiles, joining the row at (0, 27) to close the west
            // side.
            for (int i = 6; i <= 26; i++) {
                Building.spawn(0, i, Building.BuildingType.WALL, Army.Faction.BLUE);
            }
            Building.spawn(1, 7, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(1, 6, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(15, 26, Building.BuildingType.WALL, Army.Faction.BLUE);
            Building.spawn(14, 26, Building.BuildingType.WALL, Army.Faction.BLUE);
            // Each gate sits directly beside a wall end (x 6 and x 14).
            Building.spawn(7, 27, Building.BuildingType.GATE, Army.Faction.BLUE);
            Building.spawn(13, 27, Building.BuildingType.GATE, Army.Faction.BLUE);
            // Towers stand at y 25, one row behind each gate section.
            Building.spawn(4, 25, Building.BuildingType.TOWER, Army.Faction.BLUE);
            Building.spawn(16, 25, Building.BuildingType.TOWER, Army.Faction.BLUE);

            // Buildings
            Building.spawn(4, 9, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
            // Every building falls within x 3 to 19 and y 9 to 22, inside the walls.
            Building.spawn(12, 13, Building.BuildingType.TECH_CENTER, Army.Faction.BLUE);
            Building.spawn(3, 13, Building.BuildingType.AMEP, Army.Faction.BLUE);
            Building.spawn(3, 17, Building.BuildingType.AMEP, Army.Faction.BLUE);
            Building.spawn(3, 21, Building.BuildingType.AMEP, Army.Faction.BLUE);
            Building.spawn(8, 13, Building.BuildingType.AMEP, Army.Faction.BLUE);
            Building.spawn(19, 22, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(19, 18, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(18, 11, Building.BuildingType.HELIPAD, Army.Faction.BLUE);
            Building.spawn(8, 16, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            // Player units
            Unit.spawn(7, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            // The infantry form a line at y 23, two tiles apart from x 7 to 13.
            Unit.spawn(9, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(11, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(13, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            // At y 30 the heavy tank stands outside the wall row, in front of the opening; the
            // sniper at (16, 14) is inside.
            Unit.spawn(11, 30, Unit.UnitType.HEAVY_TANK, Army.Faction.BLUE);
            Unit.spawn(16, 14, Unit.UnitType.SNIPER, Army.Faction.BLUE);
        }
    }
}
