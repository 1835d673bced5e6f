/*
 * Builds the opening state of one battle, or, when noDelay is set, only narrows the spawn-delay
 * bounds on BattleController. Otherwise it sets funds, enables and configures the blue faction,
 * applies a rule set, and places red and blue units and blue base buildings. It then queues timed
 * callbacks on BattleController.unitGroups that later move chosen blue units. Each callback
 * captures final references to units spawned before it was queued, and skips any unit that is null
 * or dead when it fires.
 */
package com.melbebex.frontarmies;

public class FrontArmiesSetup {

    /**
     * A true noDelay changes only the two delay bounds and spawns nothing; false builds the full
     * scenario and leaves those bounds as they were.
     */
    private static void setupBattle(boolean noDelay) {
        // Narrow the spawn delay to a near-fixed value
        if(noDelay){
            // With min 1800 and max 1801 the range is one count wide, so every spawn delay is
            // effectively 1800, the same count as the 30*60 used for the first queued move.
            BattleController.minSpawnDelay = 1800;
            BattleController.maxSpawnDelay = 1801;
        }else{
            Army.setFunds(5000);
            Army.getFaction(Army.Faction.BLUE).enabled = true;
            Army.getFaction(Army.Faction.BLUE).fogOfWar = false;
            Army.getFaction(Army.Faction.BLUE).autoBuild = false;  // Blue won't build on its own, will use planned buildings
            // All 25 flags are positional, so inserting, removing or reordering one shifts every
            // later setting.
            Army.configureRules(
                true, true, true, true, false, false, true, true,
                true, true, true, false, true, true, true, true,
                false, true, false, false, true, true, true, true, true
            );

            //RED BASE SPAWN
            Unit.spawn(27, 38, Unit.UnitType.TANK, Army.Faction.RED);
            Unit.spawn(25, 40, Unit.UnitType.ARTILLERY, Army.Faction.RED);
            Unit.spawn(29, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);


            // Only units held in final locals can be captured by the callbacks below; the unnamed
            // spawns get no move from this method.
            final Unit unit3_1 = Unit.spawn(8, 1, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            final Unit unit3_2 = Unit.spawn(8, 3, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

            //<editor-fold defaultstate="collapsed" desc="Units 1">
                Unit.spawn(39, 7, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(34, 3, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(28, 9, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(34, 13, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(5, 4, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(16, 7, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(13, 15, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            //</editor-fold>


            final Unit unit1_1 = Unit.spawn(10, 1, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            final Unit unit1_2 = Unit.spawn(10, 3, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

            // Schedule move after 30 seconds
            BattleController.unitGroups.add(new DelayedAction(30*60, new DelayedAction.ActionCallback() {
                @Override
                public void run() {
                    // Checking for null and dead means a unit that failed to spawn or was killed
                    // before 1800 counts pass is skipped instead of being ordered.
                    if(unit1_1 != null && !unit1_1.dead) 
                        unit1_1.moveTo(29, 46);
                    if(unit1_2 != null && !unit1_2.dead) 
                        unit1_2.moveTo(29, 46);
                }
            }));

            // Schedule move after 40 seconds
            BattleController.unitGroups.add(new DelayedAction(40*60, new DelayedAction.ActionCallback() {
                @Override
                public void run() {
                    // Both units start two rows apart at x 8 and get targets two columns apart,
                    // which keeps their destinations distinct.
                    if(unit3_1 != null && !unit3_1.dead) 
                        unit3_1.moveTo(45, 23);
                    if(unit3_2 != null && !unit3_2.dead) 
                        unit3_2.moveTo(47, 23);
                }
            }));

            //UNITS
            //<editor-fold defaultstate="collapsed" desc="Units 2">
                
            final Unit unit2_1 = Unit.spawn(11, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            final Unit unit2_2 = Unit.spawn(15, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            final Unit unit2_3 = Unit.spawn(13, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

            // Schedule move after 2 MINUTES
            BattleController.unitGroups.add(new DelayedAction(2*60*60, new DelayedAction.ActionCallback() {
                @Override
                public void run() {
                    // 2*60*60 is 7200 counts, four times the first delay, so this group moves well
                    // after the earlier two.
                    if(unit2_1 != null && !unit2_1.dead) 
                        unit2_1.moveTo(27, 34);
                    if(unit2_2 != null && !unit2_2.dead) 
                        unit2_2.moveTo(23, 34);
                    if(unit2_3 != null && !unit2_3.dead) 
                        unit2_3.moveTo(20, 35);
                }
            }));
            //</editor-fold>

            // UNITS
            //<editor-fold defaultstate="collapsed" desc="Units 3">
            final Unit unit4_1 = Unit.spawn(0, 43, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

            // Schedule move after 2.5 MINUTES
            BattleController.unitGroups.add(new DelayedAction(150*60, new DelayedAction.ActionCallback() {
                @Override
                public void run() {
                    // 150*60 is 9000 counts, the longest delay here, so this is the last queued
                    // move.
                    if(unit4_1 != null && !unit4_1.dead) 
                        unit4_1.moveTo(11, 43);
                }
            }));
            //</editor-fold>

            // BLUE BASE1 SPAWN
            //BUILDINGS
            Building.spawn(2, 35, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
            Building.spawn(7, 35, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(11, 35, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(11, 30, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(3, 30, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            // These towers at (13,27) and (16,27) sit one row from the unit2 group spawned on row
            // 26.
            Building.spawn(13, 27, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
            Building.spawn(16, 27, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

            Building.spawn(3, 39, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(7, 30, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            // Autobuild was switched off for blue above, so the buildings placed here are the
            // whole blue base this setup provides.
            Building.spawn(7, 39, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
        }
    }
}
