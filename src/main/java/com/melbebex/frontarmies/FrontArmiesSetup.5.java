/*
 * Builds a fixed starting state for a game scenario, chosen by one boolean flag. When the flag is
 * true, it only writes two static values on Scenario. When it is false, it resets the turn and
 * sets BLUE's money and control flags. It then places a hardcoded layout of RED and BLUE units and
 * BLUE buildings through the static spawn methods of Unit and Building. Every value is a literal,
 * so changing the layout means editing the spawn calls themselves.
 */
package com.melbebex.frontarmies;

public class FrontArmiesSetup {

    /**
     * The flag picks one branch only: the true branch leaves armies and units as they were, and
     * the false branch leaves Scenario's two values as they were.
     */
    private static void configureBoard(boolean map) {
        if(map) {
            // These two Scenario fields are the only things this branch changes; the end value is
            // set one above the start value, 1800 and 1801.
            Scenario.startValue = 1800;
            Scenario.endValue = 1801;
        }
        else {
            // The turn counter is set to 0 before any unit is spawned. Only BLUE's settings change
            // below, so RED keeps whatever money and control flags it already had.
            Army.setTurn(0);
            // Each of these three writes calls Army.get(BLUE) again, so all of them go to whatever
            // object get returns for BLUE.
            Army.get(Army.Side.BLUE).money = 1000;
            // Both control flags are written together, human on and AI off, so neither keeps a
            // value from earlier state.
            Army.get(Army.Side.BLUE).humanControlled = true;
            Army.get(Army.Side.BLUE).aiControlled = false;

            // RED gets only these eight warriors, a two-row block covering first numbers 15 to 18
            // at second numbers 44 and 45.
            Unit.spawn(17, 44, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(15, 44, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(16, 44, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(18, 44, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(17, 45, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(15, 45, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(16, 45, Unit.Type.WARRIOR, Army.Side.RED);
            Unit.spawn(18, 45, Unit.Type.WARRIOR, Army.Side.RED);
            // BLUE's 51 tanks run from here through the last TANK spawn; their first numbers span
            // 5 to 47 and their second numbers 4 to 47.
            Unit.spawn(12, 46, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(21, 39, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(11, 44, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(22, 47, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(13, 40, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(14, 37, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(20, 33, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(10, 36, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(11, 30, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(5, 34, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(12, 25, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(6, 31, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(17, 30, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(6, 29, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(6, 24, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(14, 19, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(16, 25, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(9, 19, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(21, 25, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(24, 22, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(9, 15, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(15, 17, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(11, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(16, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(19, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(18, 18, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(14, 28, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(20, 27, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(24, 17, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(23, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(26, 19, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(30, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(29, 17, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(25, 8, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(32, 4, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(33, 10, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(32, 13, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(36, 14, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 18, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 8, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(40, 8, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 21, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(42, 11, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(45, 13, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(45, 16, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 5, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(47, 21, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 26, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(38, 29, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(47, 24, Unit.Type.TANK, Army.Side.BLUE);
            Unit.spawn(47, 26, Unit.Type.TANK, Army.Side.BLUE);
            // The ten howitzers sit in a block with first numbers 36 to 48 and second numbers 35
            // to 45.
            Unit.spawn(39, 37, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(42, 35, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(45, 37, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(48, 37, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(38, 41, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(42, 43, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(45, 42, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(39, 45, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(36, 45, Unit.Type.HOWITZER, Army.Side.BLUE);
            Unit.spawn(47, 45, Unit.Type.HOWITZER, Army.Side.BLUE);
            // The three anti-tank units share first number 60 and are spaced two apart on the
            // second number.
            Unit.spawn(60, 50, Unit.Type.ANTI_TANK, Army.Side.BLUE);
            Unit.spawn(60, 52, Unit.Type.ANTI_TANK, Army.Side.BLUE);
            Unit.spawn(60, 54, Unit.Type.ANTI_TANK, Army.Side.BLUE);
            // Humvees and APCs alternate on the first number from 50 to 56 at second number 67.
            // Humvees take the even values and APCs the odd ones, so no two of the seven share a
            // pair.
            Unit.spawn(50, 67, Unit.Type.HUMVEE, Army.Side.BLUE);
            Unit.spawn(52, 67, Unit.Type.HUMVEE, Army.Side.BLUE);
            Unit.spawn(54, 67, Unit.Type.HUMVEE, Army.Side.BLUE);
            Unit.spawn(56, 67, Unit.Type.HUMVEE, Army.Side.BLUE);
            Unit.spawn(51, 67, Unit.Type.APC, Army.Side.BLUE);
            Unit.spawn(53, 67, Unit.Type.APC, Army.Side.BLUE);
            Unit.spawn(55, 67, Unit.Type.APC, Army.Side.BLUE);
            // Two BLUE warriors sit at second number 71, four apart on the first number.
            Unit.spawn(51, 71, Unit.Type.WARRIOR, Army.Side.BLUE);
            Unit.spawn(55, 71, Unit.Type.WARRIOR, Army.Side.BLUE);
            // All five BLUE buildings have first number 51 or 54; the two advanced power plants
            // both use 54 and sit four apart on the second number.
            Building.spawn(54, 31, Building.BuildingType.POWER_PLANT,Army.Side.BLUE);
            Building.spawn(51, 37, Building.BuildingType.ADVANCED_TOWER,Army.Side.BLUE);
            Building.spawn(54, 52, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Side.BLUE);
            Building.spawn(54, 56, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Side.BLUE);
            Building.spawn(51, 42, Building.BuildingType.ADVANCED_TOWER, Army.Side.BLUE);
        }
    }
}
