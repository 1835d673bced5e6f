/*
 * Builds every playable level from a numeric id: loadLevel routes it to the survival, skirmish or
 * mission setup, and each setup runs in two passes chosen by asStatic. The pass with asStatic
 * false reads a square terrain grid from data/<kind>_<n>.map through libGDX internal files, stores
 * it and its size on FrontArmiesGame.world.map and applies a theme. The pass with asStatic true
 * turns on unlock flags, or for missions activates both factions. Missions also call buildLevel on
 * both passes; it spawns units, buildings and walls on the static pass and at most sets the
 * BattleController spawn delays on the other. All state is shared through static fields of
 * FrontArmiesGame, BattleController and Army. The fog and placement loops are bounded by mapWidth
 * and mapHeight, which only the map-reading pass writes here, so that pass has to run first.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

// Level builders: place the units and the buildings on the map and set up each level.
public class FrontArmiesSetup {

    public static final int N = 16;

    public static final int M = 42;

    public static final int S = 1;

    /**
     * Like the three fields above, this is a public static final int set from a literal, so it is
     * a compile-time constant. Classes that read it get 35 copied in when they are compiled, so
     * changing the value here does not reach them until they are recompiled as well.
     */
    public static final int MULTIPLAYER_LAN_MAP_COUNT__ = 35;

    // =========================================================================
    // Level loader
    // =========================================================================

    /**
     * Sets up the specified level.
     * Level ID ranges: [0, 10000) = mission, [10000, 20000) = skirmish, 20000 and above = survival.
     * When {@code asStatic} is false the level's map is read; otherwise the level's flags are applied.
     */
    public static void loadLevel(int levelId, boolean asStatic) {
        // The tests run from the highest threshold down, so each id is handled by the first test
        // it passes. For example, 20000 and 25000 go to survival, 10000 and 19999 go to skirmish,
        // and everything below 10000, negative ids included, goes to missions.
        if (levelId >= 20000) {
            loadSurvival(levelId, asStatic);
        } else if (levelId >= 10000) {
            loadSkirmish(levelId, asStatic);
        } else {
            loadMission(levelId, asStatic);
        }
    }

    /**
     * A survival id becomes a zero-based file index. Id 20003 reads data/survival_3.map and is
     * labelled "#4", because the label subtracts 19999 rather than 20000 and so counts from one.
     */
    private static void loadSurvival(int levelId, boolean asStatic) {
        int mapIndex = levelId - 20000;
        if (!asStatic) {
            FrontArmiesGame.world.map.mapName = Localization.translate("survival") + " #" + (levelId - 19999);
            // nonMissionMap is true after a survival or skirmish load and false after a mission
            // load. The three loaders are the only places in this class that write it.
            FrontArmiesGame.world.map.nonMissionMap = true;
            MapGrid map = readMap("survival_" + mapIndex);
            FrontArmiesGame.world.map.terrainType = map.tileCounts;
            // Width and height both come from the row count, because readMap always builds an
            // n-by-n array. Every later loop over mapWidth and mapHeight depends on these two
            // assignments having run for the current map.
            FrontArmiesGame.world.map.mapWidth = FrontArmiesGame.world.map.terrainType.length;
            FrontArmiesGame.world.map.mapHeight = FrontArmiesGame.world.map.terrainType.length;
            // hasWater and buildCellList read terrainType within mapWidth and mapHeight, so they
            // must stay after the three assignments above. Moved earlier, they would scan the
            // previous level's grid or use its size.
            BattleController.specialUnitsEnabled = hasWater();
            // buildCellList replaces the neighbors list outright, so no Point from a previously
            // loaded map carries over into this one.
            buildCellList();
            Assets.setTheme(map.tile);
            // Survival sets all four delay bounds to 1 and 2 on its map-reading pass. Skirmish
            // sets 120 and 360 on its static pass instead. Missions write only the two spawn
            // bounds, inside buildLevel, and never touch the recovery bounds.
            BattleController.minSpawnDelay = 1;
            BattleController.maxSpawnDelay = 2;
            BattleController.minRecoveryDelay = 1;
            BattleController.maxRecoveryDelay = 2;
        } else {
            // The static survival pass only unlocks every flag. It leaves the delays alone, so the
            // 1 and 2 written on the map-reading pass stay in force.
            enableAllHudFlags();
        }
    }

    /**
     * Skirmish follows the survival pattern with 10000 as the base: id 10000 reads skirmish_0 and
     * is labelled "#1". It differs in two ways: the map pass may replace the theme at random, and
     * the delays are set on the static pass rather than the map pass.
     */
    private static void loadSkirmish(int levelId, boolean asStatic) {
        int mapIndex = levelId - 10000;
        if (!asStatic) {
            FrontArmiesGame.world.map.mapName = Localization.translate("skirmish") + " #" + (levelId - 9999);
            FrontArmiesGame.world.map.nonMissionMap = true;
            MapGrid map = readMap("skirmish_" + mapIndex);
            FrontArmiesGame.world.map.terrainType = map.tileCounts;
            // With randomMap set, the theme read from the file header is replaced by one of the
            // same three values readMap can produce. Only the theme changes; the terrain grid
            // stays exactly as read.
            if (FrontArmiesGame.currentScreen.randomMap) {
                // Any r other than 0 or 1 falls to the last branch. The result is therefore always
                // one of the three themes, whether or not randomInRange includes its upper bound.
                int r = GameUtils.randomInRange(0, 2);
                if (r == 0) {
                    map.tile = BattleSession.GameMode.HIGHLIGHT;
                } else if (r == 1) {
                    map.tile = BattleSession.GameMode.ATTACKING;
                } else {
                    map.tile = BattleSession.GameMode.EDIT;
                }
            }
            FrontArmiesGame.world.map.mapWidth = FrontArmiesGame.world.map.terrainType.length;
            FrontArmiesGame.world.map.mapHeight = FrontArmiesGame.world.map.terrainType.length;
            // Skirmish and survival derive specialUnitsEnabled from the terrain: a single water
            // cell anywhere on the grid is enough to turn it on. An all-dry map turns it off.
            BattleController.specialUnitsEnabled = hasWater();
            buildCellList();
            // setTheme receives the value that may have been randomized above, so this call must
            // stay after the randomMap block or the random choice would be lost.
            Assets.setTheme(map.tile);
        } else {
            enableAllHudFlags();
            // These four assignments overwrite whatever an earlier load left, including survival's
            // 1 and 2. If a skirmish static pass runs, it also replaces any spawn delays a mission
            // set before.
            BattleController.minSpawnDelay = 120;
            BattleController.maxSpawnDelay = 360;
            BattleController.minRecoveryDelay = 120;
            BattleController.maxRecoveryDelay = 360;
        }
    }

    /**
     * Mission ids are used as they are: id 0 reads mission_0 and is labelled "#1" by adding one.
     * This loader runs neither hasWater nor buildCellList, so specialUnitsEnabled and the
     * neighbors list keep whatever values they last held.
     */
    private static void loadMission(int levelId, boolean asStatic) {
        if (!asStatic) {
            FrontArmiesGame.world.map.mapName = Localization.translate("mission") + " #" + (levelId + 1);
            FrontArmiesGame.world.map.nonMissionMap = false;
            MapGrid map = readMap("mission_" + levelId);
            FrontArmiesGame.world.map.terrainType = map.tileCounts;
            FrontArmiesGame.world.map.mapWidth = FrontArmiesGame.world.map.terrainType.length;
            FrontArmiesGame.world.map.mapHeight = FrontArmiesGame.world.map.terrainType.length;
            // The mission theme comes straight from the map header, because missions have no
            // random override.
            Assets.setTheme(map.tile);
        } else {
            // On the static pass, both factions are made active and visible. Red starts in
            // State.IDLE and Blue in State.RUNNING. No unlock flags are set here; each mission
            // level passes its own pattern in buildLevel, or none.
            Army.getFaction(Army.Faction.RED).active = true;
            Army.getFaction(Army.Faction.BLUE).active = true;
            Army.getFaction(Army.Faction.RED).visible = true;
            Army.getFaction(Army.Faction.BLUE).visible = true;
            Army.getFaction(Army.Faction.RED).state = StateHolder.State.IDLE;
            Army.getFaction(Army.Faction.BLUE).state = StateHolder.State.RUNNING;
        }
        // buildLevel runs on both passes with the flag inverted. The map-reading pass (asStatic
        // false) arrives as withAITimes true and only sets spawn delays. The static pass arrives
        // as withAITimes false and spawns the level's forces, which needs the map size and fog
        // already in place. So mission 0 gets its delays on the first pass and its units on the
        // second.
        buildLevel(levelId, !asStatic);
    }

    // =========================================================================
    // Map / cell helpers
    // =========================================================================

    /** Collects the map cells whose terrain value is 103 into the neighbors Point list. */
    private static void buildCellList() {
        // When no cell holds 103, the result is an empty list, not null, so code reading neighbors
        // can iterate it without a null check.
        FrontArmiesGame.world.map.neighbors = new ArrayList<Point>();
        // The outer loop walks columns and the inner loop walks rows, reading terrainType[j][i] in
        // readMap's row-then-column layout. Each Point therefore gets (column, row), and points
        // are listed column by column. Example: on a 3-by-3 map with 103 in column 1 at rows 2 and
        // 0, the list holds (1, 0) and then (1, 2).
        for (int i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (int j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                if (FrontArmiesGame.world.map.terrainType[j][i] == 103) {
                    FrontArmiesGame.world.map.neighbors.add(new Point(i, j));
                }
            }
        }
    }

    /** Reads a .map file from internal assets and returns a MapGrid. */
    private static MapGrid readMap(String fileName) {
        MapGrid map = new MapGrid();
        // The path is resolved among the application's bundled internal files. Nothing here
        // catches an exception, so a failed read propagates out through loadLevel to its caller.
        String s = Gdx.files.internal("data/" + fileName + ".map").readString();
        // The pattern accepts Windows, old Mac and Unix line endings. \r\n is listed first so that
        // a CRLF pair counts as one break. The limit of -1 keeps trailing empty strings, so a file
        // ending in a line break yields an extra empty last element.
        String[] lines = s.split("(\r\n|\r|\n)", -1);
        // The first line is a header, so the grid gets one row per remaining element and is
        // assumed square: a header plus 40 data lines gives n = 40 and a 40-by-40 grid. A trailing
        // line break adds an empty element, raises n by one and leaves a last row that cannot be
        // parsed. The file must therefore end right after its last data line.
        int n = lines.length - 1;
        // Only the header's first comma-separated field is used as the theme name; the rest of the
        // header line is ignored. A header with no comma yields the whole line as the name.
        String tileName = lines[0].split(",")[0];
        if (tileName.equals("GRASS")) {
            map.tile = BattleSession.GameMode.HIGHLIGHT;
        } else if (tileName.equals("SNOW")) {
            map.tile = BattleSession.GameMode.ATTACKING;
        } else {
            map.tile = BattleSession.GameMode.EDIT;
        }
        int[][] gt = new int[n][n];
        for (int i = 0; i < n; i++) {
            // Each data row is split with limit -1 so empty fields stay in place. Only the first n
            // fields are parsed: extra trailing fields are ignored, while a row with fewer than n
            // fields throws ArrayIndexOutOfBoundsException.
            String[] fields = lines[i + 1].split(",", -1);
            for (int j = 0; j < n; j++) {
                // Integer.valueOf accepts an optional sign and decimal digits only. Surrounding
                // spaces, an empty field or any other text throws NumberFormatException, and the
                // boxed result is unboxed into the int cell. gt is indexed [line][field], that is
                // row then column.
                gt[i][j] = Integer.valueOf(fields[j]);
            }
        }
        // tile was already set from the header, so the returned MapGrid carries both the theme and
        // the grid. The load methods store tileCounts as terrainType and pass tile to
        // Assets.setTheme.
        map.tileCounts = gt;
        return map;
    }

    /**
     * Returns true if any map cell holds a water tile.
     */
    private static boolean hasWater() {
        // The scan returns at the first water cell, so it covers the whole grid only when the map
        // has none. It indexes terrainType[i][j], the transpose of buildCellList's [j][i]. Because
        // the grid is square and only existence matters, the answer is the same either way.
        for (int i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (int j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                if (TypeFlags.isWater(FrontArmiesGame.world.map.terrainType[i][j])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shrouds every map cell again; the spawns and the level's own unblocking reveal them. */
    private static void resetBoard() {
        // fogHidden is written over mapWidth by mapHeight but never allocated here, so it must
        // already be at least that large. Only levels 0 and 1 call this, each before its spawns,
        // so each level's reveal loop starts from a board where every cell is hidden.
        for (int i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (int j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                FrontArmiesGame.world.map.fogHidden[i][j] = true;
            }
        }
    }

    /**
     * All 25 positions are passed as true, and every setUnlocks call in this class takes 25
     * values. Survival and skirmish static passes therefore start with nothing locked. Mission
     * levels pass their own patterns instead. Levels 0, 1, 12 and 14 pass none, so the flags stay
     * as they were last set.
     */
    private static void enableAllHudFlags() {
        Army.setUnlocks(true, true,
                true, true, true, true, true,
                true, true, true, true, true, true, true,
                true, true, true, true, true, true,  true,
                true, true, true, true);
    }

    /**
     * Each level is one if block ending in return, so exactly one block runs and the order of the
     * blocks does not matter. An index outside 0 to 15 matches none and the call does nothing.
     * Inside a block, withAITimes true (the map-reading pass) at most sets the spawn delay bounds,
     * and false (the static pass) places the forces. Levels 3, 4 and 5 have no true branch, so
     * their delays stay at whatever an earlier load set.
     */
    private static void buildLevel(int levelIndex, boolean withAITimes) {
        if (levelIndex == 0) {
            if (withAITimes) {
                // The pair 1800 and 1801 keeps the spawn delay nearly fixed, and levels 0, 1, 6, 8
                // to 12, 14 and 15 all use it. The exceptions are level 2 with 2 to 3, level 7
                // with 150 to 180 and level 13 with 300 to 360.
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                // This branch sets neither Blue's autoReinforce nor autoRepair, and never calls
                // setAllowedBuildings, so all three keep whatever state they already had. Every
                // later level sets autoReinforce itself.
                Army.setFundsForAll(0);
                resetBoard();

                // Red units
                Unit.spawn(29, 36, Unit.UnitType.INFANTRY, Army.Faction.RED);
                // Red's five units stand in one line at second coordinate 36, two apart from 29 to
                // 37, with tanks in the middle three slots and infantry at both ends.
                Unit.spawn(31, 36, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(33, 36, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(35, 36, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(37, 36, Unit.UnitType.INFANTRY, Army.Faction.RED);

                // Blue units
                Unit.spawn(35, 28, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                // Blue's six units form four small groups spread over second coordinates 28 down
                // to 3, all at lower second coordinates than Red's line at 36.
                Unit.spawn(24, 20, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(16, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(19, 8, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(31, 5, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(28, 3, Unit.UnitType.TANK, Army.Faction.BLUE);

                // Unblock every row from column 25 on.
                for (int row = 0; row < FrontArmiesGame.world.map.mapWidth; row++) {
                    // The inner bound is mapHeight although it limits the second subscript, as in
                    // resetBoard; on the square grids readMap builds, the two bounds are equal. On
                    // a 40-by-40 map this clears fogHidden[r][25] through [r][39] in all 40 rows,
                    // 600 cells.
                    for (int col = 25; col < FrontArmiesGame.world.map.mapHeight; col++) {
                        FrontArmiesGame.world.map.fogHidden[row][col] = false;
                    }
                }

                // Only levels 0 and 1 edit fogHidden in this class, and only they set fogDirty. It
                // is set once, after all of that level's fog writes.
                FrontArmiesGame.world.map.fogDirty = true;
            }
            return;
        }
        if (levelIndex == 1) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(0);
                resetBoard();
                // autoReinforce is written only on Blue's faction object; Red's flag is never set
                // anywhere in this class.
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;

                // Red units
                Unit.spawn(19, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
                // Red's formation has three rows at second coordinates 44, 46 and 48. The infantry
                // row is 19, 20, 23 and 24, leaving 21 and 22 empty. The artillery row and the
                // tank row each fill 20 to 23.
                Unit.spawn(20, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(23, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(24, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);

                Unit.spawn(20, 46, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(21, 46, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(22, 46, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(23, 46, Unit.UnitType.ARTILLERY, Army.Faction.RED);

                Unit.spawn(20, 48, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(21, 48, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(22, 48, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(23, 48, Unit.UnitType.TANK, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue units
                Unit.spawn(8, 33, Unit.UnitType.TANK, Army.Faction.BLUE);
                // Blue's first four units form two mirrored pairs on second coordinate 33, each
                // with the tank on the outside: (8, 33) and (9, 33) on one side, (38, 33) and (39,
                // 33) on the other.
                Unit.spawn(9, 33, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(38, 33, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(39, 33, Unit.UnitType.TANK, Army.Faction.BLUE);

                Unit.spawn(7, 25, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(40, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(26, 6, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(15, 6, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(14, 9, Unit.UnitType.TANK, Army.Faction.BLUE);

                // Blue guard towers
                Building.spawn(23, 10, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                // Building.spawn takes the same coordinate order and faction argument as
                // Unit.spawn. Its return value is ignored everywhere in this class, whereas some
                // Unit.spawn results are kept later for delayed orders.
                Building.spawn(30, 10, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue power plants
                Building.spawn(24, 3, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(20, 9, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                // Blue refinery
                Building.spawn(13, 4, Building.BuildingType.REFINERY, Army.Faction.BLUE);

                // Unblock rows 13 to 31, columns 38 to 48.
                for (int row = 13; row < 32; row++) {
                    // Rows 13 to 31 and columns 38 to 48 (exclusive bounds 32 and 49) give 19 by
                    // 11 = 209 cells. These fixed bounds need fogHidden to have at least 32 rows
                    // of at least 49 cells, so the mission_1 grid must be at least that large.
                    for (int col = 38; col < 49; col++) {
                        FrontArmiesGame.world.map.fogHidden[row][col] = false;
                    }
                }

                FrontArmiesGame.world.map.fogDirty = true;
            }
            return;
        }
        if (levelIndex == 2) {
            if (withAITimes) {
                // Level 2's 2 to 3 window is the shortest spawn delay of any mission; every other
                // mission sets 150 or more.
                BattleController.minSpawnDelay = 2;
                BattleController.maxSpawnDelay = 3;
            } else {
                // Unlike levels 0 and 1, this branch neither calls resetBoard nor sets boardReady,
                // and it leaves autoRepair alone. Funds by level: 0 for levels 0, 1, 4, 6, 9 and 11;
                // 5000 here and in level 10; 7000 in level 3; 10000 in levels 7 and 8; 12000 in
                // level 5.
                Army.setFundsForAll(5000);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;

                // setUnlocks takes 25 booleans by position. Counting from 1, this pattern has
                // positions 6, 15, 16, 17 and 20 false and the rest true. What each position
                // controls is defined by setUnlocks, so when copying a pattern between levels keep
                // the count at 25 and compare position by position.
                Army.setUnlocks(
                    true, true, true, true, true, false, true, true, true, true, true, true, true, true,
                    false, false, false, true, true, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(34, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(35, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(34, 44, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(35, 44, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(38, 36, Unit.UnitType.INFANTRY, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue base
                Building.spawn(10, 12, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                // Blue's base lies at first coordinates 7 to 13 and second 4 to 12. Red's base
                // lies at 32 to 47 and 37 to 47, so the two bases face each other across the map.
                Building.spawn(7, 10, Building.BuildingType.REFINERY, Army.Faction.BLUE);
                Building.spawn(13, 8, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(7, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(11, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                // Red base
                Building.spawn(32, 40, Building.BuildingType.GUARD_TOWER, Army.Faction.RED);
                Building.spawn(37, 37, Building.BuildingType.GUARD_TOWER, Army.Faction.RED);
                Building.spawn(39, 47, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                Building.spawn(43, 47, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                Building.spawn(47, 47, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                Building.spawn(46, 39, Building.BuildingType.REFINERY, Army.Faction.RED);
                Building.spawn(38, 41, Building.BuildingType.FACTORY, Army.Faction.RED);

                // Blue units
                Unit.spawn(12, 18, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(13, 17, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(16, 22, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                // Two Blue units start at the very edge of the grid, at (0, 0) and (0, 2), apart
                // from the Blue infantry around 12 to 16 by 17 to 22.
                Unit.spawn(0, 0, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(8, 14, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(0, 2, Unit.UnitType.TANK, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Concrete walls

                // Red wall
                Building.spawn(30, 40, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(30, 41, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                // The loop lays ten pieces at first coordinate 29, second 40 to 49 inclusive.
                // Together with (30, 40), (30, 41) and the five pieces after the loop, they form a
                // bent line of 17 pieces around the Red base.
                for (int r1 = 40; r1 <= 49; r1++) {
                    Building.spawn(29, r1, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(30, 49, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(31, 49, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(32, 49, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(31, 48, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(32, 48, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                // A second group of seven pieces at 36 to 39 by 34 to 36 sits right beside the Red
                // guard tower at (37, 37).
                Building.spawn(39, 34, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(39, 35, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(38, 35, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(37, 35, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(36, 35, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(37, 36, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(36, 36, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                // Blue wall
                for (int row = 4; row <= 10; row++) {
                    // Despite its name, the loop variable row is passed as the first coordinate.
                    // This Blue wall therefore keeps the second coordinate at 18 and runs from 4
                    // to 10 in the first, seven pieces, with (9, 17) and (10, 17) added after it.
                    Building.spawn(row, 18, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                Building.spawn(9, 17, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(10, 17, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);

                // These five pieces form a small block at 15 to 17 by 13 to 14 with (17, 13) left
                // open.
                Building.spawn(15, 13, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(15, 14, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);

                Building.spawn(16, 13, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(16, 14, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(17, 14, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 3) {
            if (!withAITimes) {
                Army.setFundsForAll(7000);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;

                // Levels 4, 5 and 6 reuse this 25-value pattern unchanged. Level 7 matches it
                // except that positions 1, 2, 7 and 8 are also false there, which leaves positions
                // 1 to 12 all false.
                Army.setUnlocks(
                    true, true, false, false, false, false, true, true, false, false, false, false, true, true,
                    false, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(34 , 61, Unit.UnitType.TANK, Army.Faction.RED);
                // A mobile headquarters appears only on Red's side, in levels 3, 5 and 8. Here the
                // Red rows at 61 and 63 use first coordinates 30, 32, 34 and 42, 44, 46, mirrored
                // around it at 38.
                Unit.spawn( 38, 63, Unit.UnitType.MOBILE_HEADQUARTERS, Army.Faction.RED);
                Unit.spawn(32 , 61, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(30 , 61, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(42 , 61, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(44 , 61, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(46 , 61, Unit.UnitType.INFANTRY, Army.Faction.RED);

                Unit.spawn(34 , 63, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(32 , 63, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(30 , 63, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(42 , 63, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(44 , 63, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(46 , 63, Unit.UnitType.INFANTRY, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue base

                // Blue refineries
                Building.spawn(70, 14, Building.BuildingType.REFINERY, Army.Faction.BLUE);
                // Blue's base lies at first coordinates 54 to 73 and second 4 to 14, far from
                // Red's start near 30 to 46 by 61 to 63.
                Building.spawn(65, 14, Building.BuildingType.REFINERY, Army.Faction.BLUE);

                // Blue power plants
                Building.spawn(70, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(66, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(62, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(60, 14, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                // Blue factory
                Building.spawn(60, 8, Building.BuildingType.FACTORY, Army.Faction.BLUE);

                // Blue guard towers
                Building.spawn(54, 10, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(54,  6, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue headquarters and guard tower
                Building.spawn(65, 9, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
                Building.spawn(69, 9, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue power plant
                Building.spawn(73, 10, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                // Blue units
                Unit.spawn(51, 11, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(51,  9, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(51,  8, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(51,  6, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Concrete walls

                // Red walls
                for (int col = 26; col <= 51; col++) {
                    // There are 26 pieces along second coordinate 65 from 26 to 51. With the
                    // columns at 26 and 51 spanning second coordinates 53 to 64, they frame Red's
                    // starting units on three sides.
                    Building.spawn(col, 65, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }

                for (int row = 53; row <= 64; row++) {
                    Building.spawn(51, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(50, 64, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                Building.spawn(27, 64, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                for (int row = 53; row <= 64; row++) {
                    Building.spawn(26, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }

                Building.spawn(27, 54, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                for (int col = 27; col <= 32; col++) {
                    // The edge at second coordinate 53 is built in two runs, 27 to 32 and 43 to
                    // 50. With the corners at 26 and 51 from the side loops, only 33 to 42, ten
                    // cells, are left open. (31, 54), (32, 54), (43, 54) and (44, 54) thicken the
                    // run ends at the opening.
                    Building.spawn(col, 53, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(32, 54, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(31, 54, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                for (int col = 43; col <= 50; col++) {
                    Building.spawn(col, 53, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(43, 54, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(44, 54, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                // Blue walls
                for (int row = 12; row <= 23; row++) {
                    // Blue's line at first coordinate 53 has two runs, 12 to 23 and 0 to 5,
                    // leaving 6 to 11 open. The guard towers at (54, 6) and (54, 10) and the four
                    // Blue units at 51 by 6 to 11 stand in that opening.
                    Building.spawn(53, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                for (int row = 0; row <= 5; row++) {
                    Building.spawn(53, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }

                // These four pieces double the wall at 54 next to the ends of the opening: 4 and 5
                // at one end, 12 and 13 at the other.
                Building.spawn(54, 4, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(54, 5, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(54, 12, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(54, 13, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 4) {
            if (!withAITimes) {
                Army.setFundsForAll(0);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;
                // From this level on, every branch sets Blue's autoRepair to false. Levels 0 to 3
                // never set it here.
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    true, true, false, false, false, false, true, true, false, false, false, false, true, true,
                    false, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(11, 35, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                // Red starts with six artillery and nothing else, in staggered rows covering 10 to
                // 13 by 35 to 37.
                Unit.spawn(12, 35, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(13, 36, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(10, 36, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(11, 37, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(12, 37, Unit.UnitType.ARTILLERY, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue guard towers
                Building.spawn(9, 14, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(14,14, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(12, 4, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                // (30, 44) is the one Blue guard tower placed away from the three near second
                // coordinates 4 to 14.
                Building.spawn(30, 44, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue power plants
                Building.spawn(37, 18, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(37, 22, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(42, 18, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(42, 22, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue units
                Unit.spawn(7 ,29, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                // The six Blue infantry form three mirrored pairs whose first coordinates sum to
                // 23: (7, 16), (5, 18) and (6, 17). Each pair is therefore centred on 11.5, the
                // middle of Red's artillery at 10 to 13.
                Unit.spawn(16,29, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(5, 35, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(18,35, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(6, 41, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(17,41, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(17,12, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(22,12, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(27,17, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(24,32, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(24,36, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(24,5, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(34,10, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(44,47, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(49,33, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(40,31, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(45,7, Unit.UnitType.APC, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 5) {
            if (!withAITimes) {
                // 12000 is the largest starting fund here. Funds by level are 0 for levels 0, 1,
                // 4, 6, 9 and 11, 5000 for levels 2 and 10, 7000 for level 3, 10000 for levels 7
                // and 8, and 12000 for level 5. Level 12 sets 0 with Blue at 1000, level 13 sets
                // 9000, and levels 14 and 15 set 5000. Only levels 5, 7 and 8 write reinforceCap:
                // 3500, 20000 and 4000.
                Army.setFundsForAll(12000);
                Army.getFaction(Army.Faction.BLUE).reinforceCap = 3500;
                Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    true, true, false, false, false, false, true, true, false, false, false, false, true, true,
                    false, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(27,41, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                // Red's mobile headquarters at (23, 46) sits behind its four other units, which
                // occupy 27 to 30 by 41 to 45.
                Unit.spawn(23,46, Unit.UnitType.MOBILE_HEADQUARTERS, Army.Faction.RED);
                Unit.spawn(30, 41, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(28,45, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(29, 45, Unit.UnitType.TANK, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue base
                Building.spawn(14,18, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(4 ,41, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(48,36, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(20,16, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue's headquarters and three power plants stand four apart along second
                // coordinate 2, at first coordinates 34, 38, 42 and 46.
                Building.spawn(46,2, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
                Building.spawn(38,9, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // Blue power plants
                Building.spawn(42,2, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(38,2, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(34,2, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);

                Building.spawn(39,4, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(26,1, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(30,1, Building.BuildingType.REFINERY, Army.Faction.BLUE);
                Building.spawn(24,7, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(46,9, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                // Naval units appear here for Blue, in level 7 for Red near its shipyards, and in
                // level 13 for Blue again.
                Unit.spawn(17,2, Unit.UnitType.NAVAL, Army.Faction.BLUE);
                Unit.spawn(20,5, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(21,5, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(26,5, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(25,5, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(40,10, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);


                // ---------------------------------------------------------------------------------------
                // Concrete walls
                for (int col = 10; col <= 17; col++) {
                    // Eight pieces along second coordinate 9, from 10 to 17, plus (16, 8) and (17,
                    // 8), form a short L-shaped Blue wall.
                    Building.spawn(col, 9, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                Building.spawn(16, 8, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(17, 8, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 6) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(0);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    true, true, false, false, false, false, true, true, false, false, false, false, true, true,
                    false, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(24, 65, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                // Red fields 21 units here: 5 artillery, 6 rocket launchers, 8 fighters and 2
                // jets, all between second coordinates 62 and 66.
                Unit.spawn(22, 65, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(26, 65, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(25, 63, Unit.UnitType.ARTILLERY, Army.Faction.RED);
                Unit.spawn(23, 63, Unit.UnitType.ARTILLERY, Army.Faction.RED);

                Unit.spawn(17,66, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(17, 64, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(17, 62, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(14,64, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(14, 66, Unit.UnitType.FIGHTER, Army.Faction.RED);

                Unit.spawn(12,66, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(12, 64, Unit.UnitType.JET, Army.Faction.RED);
                Unit.spawn(9,64, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(9, 66, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(32,64, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);

                Unit.spawn(32, 66, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(35,64, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(35, 66, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(37,64, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(37, 66, Unit.UnitType.FIGHTER, Army.Faction.RED);

                Unit.spawn(39, 66, Unit.UnitType.JET, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue base
                Building.spawn(16, 42, Building.BuildingType.SHIPYARD, Army.Faction.BLUE);
                // Blue has two shipyards far apart, at (16, 42) and (68, 25); the second is paired
                // with the advanced tower at (70, 29).
                Building.spawn(68, 25, Building.BuildingType.SHIPYARD, Army.Faction.BLUE);
                Building.spawn(7, 38, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(11, 38, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(19, 33, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(15, 33, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(11, 33, Building.BuildingType.FACTORY, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue advanced towers
                Building.spawn(22, 29, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(70, 29, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue jets
                Unit.spawn(50, 51, Unit.UnitType.JET, Army.Faction.BLUE);
                // Nine Blue jets are spread singly across the map rather than grouped.
                Unit.spawn(56, 46, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(59, 33, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(58, 17, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(44, 6, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(40, 47, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(9, 14, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(48, 19, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(49, 30, Unit.UnitType.JET, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue fighters
                Unit.spawn(65, 57, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                // Nine Blue fighters are also spread singly, matching the jets in number.
                Unit.spawn(59, 50, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(61, 38, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(59, 8, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(19, 8, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(22, 47, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(33, 37, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(37, 25, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(13, 16, Unit.UnitType.FIGHTER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue ground units
                Unit.spawn(21, 19, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                // Blue's ground force here is small: one rocket launcher, one tank and eight APCs.
                Unit.spawn(9, 36, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(12, 22, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(8, 21, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(13, 36, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(18, 37, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(49, 65, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(61, 64, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(69, 55, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(69, 35, Unit.UnitType.APC, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 7) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 150;
                BattleController.maxSpawnDelay = 180;
            } else {
                Army.setFundsForAll(10000);
                // 20000 is the highest reinforceCap set in this class; level 5 sets 3500 and level
                // 8 sets 4000.
                Army.getFaction(Army.Faction.BLUE).reinforceCap = 20000;
                Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    false, false, false, false, false, false, false, false, false, false, false, false, true, true,
                    false, true, false, true, false, false, true, true, true, true, true
                );
                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(15, 14, Unit.UnitType.INFANTRY, Army.Faction.RED);
                // In level 7, Red holds the low corner, first coordinates 0 to 22 and second 0 to
                // 14, with both Red shipyards at first coordinate 17.
                Unit.spawn(9, 12, Unit.UnitType.APC, Army.Faction.RED);
                Unit.spawn(6, 14, Unit.UnitType.APC, Army.Faction.RED);
                // The Red naval unit at (2, 11) is level 7's only naval unit.
                Unit.spawn(2, 11, Unit.UnitType.NAVAL, Army.Faction.RED);
                Unit.spawn(22, 4, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(22, 6, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(22, 10, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.RED);
                Unit.spawn(22, 12, Unit.UnitType.FIGHTER, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Red base
                Building.spawn(17, 5, Building.BuildingType.SHIPYARD, Army.Faction.RED);
                Building.spawn(17, 11, Building.BuildingType.SHIPYARD, Army.Faction.RED);
                Building.spawn(5, 6, Building.BuildingType.REFINERY, Army.Faction.RED);
                Building.spawn(11, 6, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.RED);
                Building.spawn(11, 2, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.RED);
                Building.spawn(13, 9, Building.BuildingType.ADVANCED_TOWER, Army.Faction.RED);
                // Level 7 gives each side a tech centre: Red's at (4, 3) and Blue's at (45, 19).
                Building.spawn(4, 3, Building.BuildingType.TECH_CENTER, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue base
                Building.spawn(37, 19, Building.BuildingType.SHIPYARD, Army.Faction.BLUE);
                Building.spawn(43, 23, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(43, 26, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(45, 19, Building.BuildingType.TECH_CENTER, Army.Faction.BLUE);
                Building.spawn(45, 8, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Unit.spawn(10, 39, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(16, 42, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(16, 39, Unit.UnitType.FIGHTER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue ground units
                Unit.spawn(36, 27, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(37, 30, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(35, 28, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(37, 31, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(36, 33, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue air units
                Unit.spawn(38, 38, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(40, 9, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(40, 12, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(40, 14, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(40, 16, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(45, 14, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Concrete walls
                for (int col = 0; col <= 13; col++) {
                    // 14 pieces run along second coordinate 0 from 0 to 13. Side columns at 13 and
                    // 0 cover 1 to 7, with inner pieces at 12 and 1 on 6 and 7. This makes a box
                    // 14 wide whose side at second coordinate 8 is open. Red's refinery (5, 6),
                    // power plants (11, 2) and (11, 6) and tech centre (4, 3) have coordinates
                    // inside it.
                    Building.spawn(col, 0, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                for (int row = 1; row <= 7; row++) {
                    Building.spawn(13, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(12, 6, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(12, 7, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                for (int row = 1; row <= 7; row++) {
                    Building.spawn(0, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(1, 6, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(1, 7, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            return;
        }
        if (levelIndex == 8) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(10000);
                Army.getFaction(Army.Faction.BLUE).reinforceCap = 4000;
                Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                // Level 9 reuses this pattern unchanged. Levels 10 and 11 differ from it only at
                // position 20, which is false there.
                Army.setUnlocks(
                    true, true, true, true, true, false, true, true, true, true, true, false, true, true,
                    true, true, false, true, false, true, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(47, 66, Unit.UnitType.MOBILE_HEADQUARTERS, Army.Faction.RED);
                Unit.spawn(40, 67, Unit.UnitType.FIGHTER, Army.Faction.RED);
                Unit.spawn(38, 67, Unit.UnitType.JET, Army.Faction.RED);

                Unit.spawn(52, 59, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(54, 59, Unit.UnitType.TANK, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue units
                Unit.spawn(15, 59, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(11, 62, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(8, 65, Unit.UnitType.FIGHTER, Army.Faction.BLUE);

                Unit.spawn(16, 55, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(15, 52, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(11, 49, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(12, 34, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(4, 28, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
                Unit.spawn(14, 13, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(12, 11, Unit.UnitType.FIGHTER, Army.Faction.BLUE);
                Unit.spawn(15, 10, Unit.UnitType.FIGHTER, Army.Faction.BLUE);

                Unit.spawn(56, 38, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(69, 38, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(66, 31, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(40, 18, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(52, 28, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(52, 20, Unit.UnitType.APC, Army.Faction.BLUE);

                // Blue buildings
                Building.spawn(16, 20, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(20, 12, Building.BuildingType.SHIPYARD, Army.Faction.BLUE);
                Building.spawn(20, 20, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn( 24, 20, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(23, 23, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(16, 27, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(21, 27, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                Building.spawn(71, 9, Building.BuildingType.REFINERY, Army.Faction.BLUE);
                Building.spawn(72, 3, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
                Building.spawn( 64, 3, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(60, 3, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn( 56, 3, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn( 68, 3, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                // Helipads appear only here and in level 13.
                Building.spawn( 59, 6, Building.BuildingType.HELIPAD, Army.Faction.BLUE);
                Building.spawn( 61,11, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(58, 11, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);

                Building.spawn( 48, 15, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Concrete walls
                for (int col = 12; col <= 16; col++) {
                    // Two runs along second coordinate 30, 12 to 16 and 21 to 31, leave 17 to 20
                    // open. The pairs at second coordinate 29 thicken each run's ends, and the
                    // towers at (16, 27) and (21, 27) stand on either side of the opening.
                    Building.spawn(col, 30, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                for (int col = 21; col <= 31; col++) {
                    Building.spawn(col, 30, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                Building.spawn( 15, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn( 16, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn( 21, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn( 22, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn( 30, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn( 31, 29, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 9) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(0);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    true, true, true, true, true, false, true, true, true, true, true, false, true, true,
                    true, true, false, true, false, true, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red scouts
                Unit.spawn(64, 8, Unit.UnitType.INFANTRY, Army.Faction.RED);
                // Red has only six infantry here, in a tight cluster at 64 to 68 by 6 to 10.
                Unit.spawn(66, 8, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(68, 8, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(65, 10, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(67, 10, Unit.UnitType.INFANTRY, Army.Faction.RED);
                Unit.spawn(66, 6, Unit.UnitType.INFANTRY, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue buildings
                Building.spawn(36, 41, Building.BuildingType.TECH_CENTER, Army.Faction.BLUE);

                // Four advanced power plants stand four apart along second coordinate 71, at 60,
                // 64, 68 and 72.
                Building.spawn(60, 71, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(64, 71, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(68, 71, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(72, 71, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);

                // Blue advanced towers
                Building.spawn(30, 7, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                // Seven advanced towers are scattered from (30, 7) to (38, 53) rather than grouped
                // around one base.
                Building.spawn(29, 17, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(24, 31, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(23, 45, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(38, 53, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(43, 21, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
                Building.spawn(39, 40, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Blue APCs
                Unit.spawn(34, 43, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(12, 62, Unit.UnitType.APC, Army.Faction.BLUE);

                // Blue tanks
                Unit.spawn(48, 9, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(47, 10, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(34, 18, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(26, 31, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(14, 30, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(15, 52, Unit.UnitType.TANK, Army.Faction.BLUE);

                // Blue artillery
                Unit.spawn(35, 19, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(14, 31, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(24, 50, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(45, 60, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(44, 59, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);

                // Blue air units
                Unit.spawn(38, 71, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(34, 71, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(32, 71, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(29, 70, Unit.UnitType.FIGHTER, Army.Faction.BLUE);

                Unit.spawn(6, 65, Unit.UnitType.JET, Army.Faction.BLUE);

                Unit.spawn(9, 36, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(9, 38, Unit.UnitType.JET, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 10) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(5000);
                // autoReinforce is turned on here but reinforceCap is not written, so Blue keeps
                // whatever cap an earlier level or mode left. The same holds in levels 12, 13 and
                // 15.
                Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                // Levels 10 and 11 share this pattern. It differs from levels 8 and 9 only at
                // position 20, which is false here.
                Army.setUnlocks(
                    true, true, true, true, true, false, true, true, true, true, true, false, true, true,
                    true, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------
                // Red units
                Unit.spawn(15, 44, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(14, 45, Unit.UnitType.TANK, Army.Faction.RED);

                Unit.spawn(25, 42, Unit.UnitType.APC, Army.Faction.RED);
                Unit.spawn(27, 51, Unit.UnitType.APC, Army.Faction.RED);
                Unit.spawn(5, 43, Unit.UnitType.APC, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Red base
                Building.spawn(3, 45, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                // Red's three power plants stand four apart along second coordinate 45, at 3, 7
                // and 11.
                Building.spawn(7, 45, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                Building.spawn(11, 45, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
                Building.spawn(17, 40, Building.BuildingType.ADVANCED_TOWER, Army.Faction.RED);
                Building.spawn(13, 38, Building.BuildingType.FACTORY, Army.Faction.RED);
                Building.spawn(4, 38, Building.BuildingType.REFINERY, Army.Faction.RED);
                Building.spawn(7, 39, Building.BuildingType.TECH_CENTER, Army.Faction.RED);

                // ---------------------------------------------------------------------------------------
                // Blue units that are sent out later
                final Unit unit1 = Unit.spawn(40, 72, Unit.UnitType.TANK, Army.Faction.BLUE);
                // These locals are kept so the callbacks below can reach the units. An anonymous
                // class may capture only final or effectively final locals, so they must not be
                // reassigned. The names are not in spawn order: unit19 to unit26 are created
                // before unit15 to unit18.
                final Unit unit2 = Unit.spawn(41, 72, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit3 = Unit.spawn(42, 72, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit4 = Unit.spawn(43, 72, Unit.UnitType.TANK, Army.Faction.BLUE);

                final Unit unit5 = Unit.spawn(43, 56, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                final Unit unit6 = Unit.spawn(44, 56, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);

                final Unit unit7 = Unit.spawn(90, 78, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit8 = Unit.spawn(91, 78, Unit.UnitType.TANK, Army.Faction.BLUE);

                final Unit unit9 = Unit.spawn(57, 40, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                final Unit unit10 = Unit.spawn(57, 41, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);

                // These twelve infantry form a block of three first coordinates, 97 to 99, by four
                // second coordinates, 24 to 27, and are all released together in the third group.
                final Unit unit11 = Unit.spawn(99, 27, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit12 = Unit.spawn(99, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit13 = Unit.spawn(99, 25, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit14 = Unit.spawn(99, 24, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit19 = Unit.spawn(98, 27, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit20 = Unit.spawn(98, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit21 = Unit.spawn(98, 25, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit22 = Unit.spawn(98, 24, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit23 = Unit.spawn(97, 27, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit24 = Unit.spawn(97, 26, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit25 = Unit.spawn(97, 25, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                final Unit unit26 = Unit.spawn(97, 24, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                final Unit unit15 = Unit.spawn(75, 82, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit16 = Unit.spawn(76, 82, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit17 = Unit.spawn(77, 82, Unit.UnitType.TANK, Army.Faction.BLUE);
                final Unit unit18 = Unit.spawn(78, 82, Unit.UnitType.TANK, Army.Faction.BLUE);

                // Send the groups toward (5, 40) one after another; missing or dead units are skipped.
                BattleController.unitGroups.add(new DelayedAction(600, new DelayedAction.ActionCallback() {
                    // Each DelayedAction pairs a wait with this callback and is queued on
                    // BattleController.unitGroups. The four waits, 600, 6000, 14400 and 21600,
                    // release groups of 6, 4, 12 and 4 units, all sent to (5, 40) among the Red
                    // buildings placed between first coordinates 3 and 17.
                    @Override
                    public void run() {
                        // Both checks run when the callback fires, so they see each unit's state
                        // at that moment rather than at spawn time. Each unit is tested on its
                        // own, so one dead or absent tank does not stop the rest of the group from
                        // moving.
                        if (unit1 != null && !unit1.dead) {
                            unit1.moveTo(5.0F, 40.0F);
                        }
                        if (unit2 != null && !unit2.dead) {
                            unit2.moveTo(5.0F, 40.0F);
                        }
                        if (unit3 != null && !unit3.dead) {
                            unit3.moveTo(5.0F, 40.0F);
                        }
                        if (unit4 != null && !unit4.dead) {
                            unit4.moveTo(5.0F, 40.0F);
                        }
                        if (unit5 != null && !unit5.dead) {
                            unit5.moveTo(5.0F, 40.0F);
                        }
                        if (unit6 != null && !unit6.dead) {
                            unit6.moveTo(5.0F, 40.0F);
                        }
                    }
                }));
                BattleController.unitGroups.add(new DelayedAction(6000, new DelayedAction.ActionCallback() {
                    // 6000 is ten times the first wait. This group mixes two tanks from (90..91,
                    // 78) with two artillery from (57, 40..41).
                    @Override
                    public void run() {
                        if (unit7 != null && !unit7.dead) {
                            unit7.moveTo(5.0F, 40.0F);
                        }
                        if (unit8 != null && !unit8.dead) {
                            unit8.moveTo(5.0F, 40.0F);
                        }
                        if (unit9 != null && !unit9.dead) {
                            unit9.moveTo(5.0F, 40.0F);
                        }
                        if (unit10 != null && !unit10.dead) {
                            unit10.moveTo(5.0F, 40.0F);
                        }
                    }
                }));
                BattleController.unitGroups.add(new DelayedAction(14400, new DelayedAction.ActionCallback() {
                    // The 14400 group is the twelve-infantry block. Each of the twelve is checked
                    // and ordered on its own, in the order unit11 to unit14, then unit19 to
                    // unit26.
                    @Override
                    public void run() {
                        if (unit11 != null && !unit11.dead) {
                            unit11.moveTo(5.0F, 40.0F);
                        }
                        if (unit12 != null && !unit12.dead) {
                            unit12.moveTo(5.0F, 40.0F);
                        }
                        if (unit13 != null && !unit13.dead) {
                            unit13.moveTo(5.0F, 40.0F);
                        }
                        if (unit14 != null && !unit14.dead) {
                            unit14.moveTo(5.0F, 40.0F);
                        }
                        if (unit19 != null && !unit19.dead) {
                            unit19.moveTo(5.0F, 40.0F);
                        }
                        if (unit20 != null && !unit20.dead) {
                            unit20.moveTo(5.0F, 40.0F);
                        }
                        if (unit21 != null && !unit21.dead) {
                            unit21.moveTo(5.0F, 40.0F);
                        }
                        if (unit22 != null && !unit22.dead) {
                            unit22.moveTo(5.0F, 40.0F);
                        }
                        if (unit23 != null && !unit23.dead) {
                            unit23.moveTo(5.0F, 40.0F);
                        }
                        if (unit24 != null && !unit24.dead) {
                            unit24.moveTo(5.0F, 40.0F);
                        }
                        if (unit25 != null && !unit25.dead) {
                            unit25.moveTo(5.0F, 40.0F);
                        }
                        if (unit26 != null && !unit26.dead) {
                            unit26.moveTo(5.0F, 40.0F);
                        }
                    }
                }));
                BattleController.unitGroups.add(new DelayedAction(21600, new DelayedAction.ActionCallback() {
                    // 21600 is the longest wait in this class. It releases the four tanks from 75
                    // to 78 at second coordinate 82.
                    @Override
                    public void run() {
                        if (unit15 != null && !unit15.dead) {
                            unit15.moveTo(5.0F, 40.0F);
                        }
                        if (unit16 != null && !unit16.dead) {
                            unit16.moveTo(5.0F, 40.0F);
                        }
                        if (unit17 != null && !unit17.dead) {
                            unit17.moveTo(5.0F, 40.0F);
                        }
                        if (unit18 != null && !unit18.dead) {
                            unit18.moveTo(5.0F, 40.0F);
                        }
                    }
                }));

                // ---------------------------------------------------------------------------------------------
                // Blue buildings
                Building.spawn(16, 92, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                // Coordinates in level 10 reach 99 on both axes, the largest anywhere in this
                // class, so its map needs at least that many cells on each side.
                Building.spawn(15, 85, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(15, 89, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(21, 94, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);

                // Blue units
                Unit.spawn(19, 78, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(19, 80, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(34, 83, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(37, 86, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(28, 89, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(28, 82, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
                Unit.spawn(13, 78, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(46, 89, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(47, 86, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(19, 92, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(23, 94, Unit.UnitType.TANK, Army.Faction.BLUE);

                Unit.spawn(55, 22, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(56, 23, Unit.UnitType.TANK, Army.Faction.BLUE);

                Unit.spawn(56, 35, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(58, 35, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(56, 37, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(58, 37, Unit.UnitType.APC, Army.Faction.BLUE);

                Unit.spawn(81, 42, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(82, 43, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(84, 46, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                Unit.spawn(82, 55, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(82, 57, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(81, 61, Unit.UnitType.APC, Army.Faction.BLUE);

                Building.spawn(73, 73, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(82, 79, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(77, 79, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(79, 73, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                Unit.spawn(72, 80, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(84, 80, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(73, 75, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(71, 72, Unit.UnitType.TANK, Army.Faction.BLUE);

                Building.spawn(88, 7, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
                Building.spawn(91, 7, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
                Building.spawn(96, 11, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(96, 15, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(96, 19, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(95, 22, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);

                Building.spawn(82, 4, Building.BuildingType.FACTORY, Army.Faction.BLUE);
                Building.spawn(77, 4, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                Building.spawn(73, 4, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

                Unit.spawn(93, 23, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(97, 21, Unit.UnitType.TANK, Army.Faction.BLUE);

                Unit.spawn(62, 12, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(68, 12, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(65, 7, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(64, 8, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------
                // Concrete walls

                // Red walls
                for (int col = 0; col <= 17; col++) {
                    // Red's walls are 18 pieces along second coordinate 48 from 0 to 17 and a
                    // column at 18 from 36 to 43, leaving 44 to 47 open at 18. The pairs at 17
                    // thicken the column's ends and the corner at (16..17, 47). Red's tanks at
                    // (15, 44) and (14, 45) sit just inside that opening.
                    Building.spawn(col, 48, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(16, 47, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(17, 47, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                for (int row = 36; row <= 43; row++) {
                    Building.spawn(18, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                }
                Building.spawn(17, 42, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(17, 43, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                Building.spawn(17, 36, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
                Building.spawn(17, 37, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);

                // Blue walls
                Building.spawn(20, 89, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                // Two 2-by-2 blocks, at (20..21, 89..90) and (20..21, 98..99), flank the advanced
                // tower at (21, 94).
                Building.spawn(20, 90, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(21, 89, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(21, 90, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);

                Building.spawn(20, 98, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(20, 99, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(21, 98, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(21, 99, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);

                Building.spawn(79, 71, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                // Along second coordinate 71 the pieces cover 69 to 74 and 79 to 82, leaving 75 to
                // 78 open, with 2-by-2 thickenings at 73 to 74 and 79 to 80. The factory at (73,
                // 73) and guard tower at (79, 73) lie on the far side of this line.
                Building.spawn(80, 71, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(79, 72, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(80, 72, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(81, 71, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(82, 71, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                for (int col = 69; col <= 74; col++) {
                    Building.spawn(col, 71, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                Building.spawn(73, 72, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(74, 72, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);

                for (int row = 0; row <= 3; row++) {
                    // The column at first coordinate 69 is built in two runs, 0 to 3 and 8 to 12,
                    // leaving 4 to 7 open. (70, 2..3) and (70, 8..9) thicken the ends, and the
                    // guard tower at (73, 4) faces the opening.
                    Building.spawn(69, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                for (int row = 8; row <= 12; row++) {
                    Building.spawn(69, row, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                }
                Building.spawn(70, 2, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(70, 3, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(70, 8, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
                Building.spawn(70, 9, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 11) {
            if (withAITimes) {
                BattleController.minSpawnDelay = 1800;
                BattleController.maxSpawnDelay = 1801;
            } else {
                Army.setFundsForAll(0);
                Army.getFaction(Army.Faction.BLUE).autoReinforce = false;
                Army.getFaction(Army.Faction.BLUE).autoRepair = false;

                Army.setUnlocks(
                    true, true, true, true, true, false, true, true, true, true, true, false, true, true,
                    true, true, false, true, false, false, true, true, true, true, true
                );

                // ---------------------------------------------------------------------------------------------
                // Red tanks and APCs
                Unit.spawn(20, 46, Unit.UnitType.TANK, Army.Faction.RED);
                // Red has three tanks and three APCs, in two triangles centred near (19, 45) and
                // (33, 45).
                Unit.spawn(18, 46, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(19, 44, Unit.UnitType.TANK, Army.Faction.RED);
                Unit.spawn(32, 46, Unit.UnitType.APC, Army.Faction.RED);
                Unit.spawn(34, 46, Unit.UnitType.APC, Army.Faction.RED);
                Unit.spawn(33, 44, Unit.UnitType.APC, Army.Faction.RED);
                // ---------------------------------------------------------------------------------------------
                // Blue APCs and tanks
                Unit.spawn(20, 30, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(22, 22, Unit.UnitType.APC, Army.Faction.BLUE);
                Unit.spawn(27, 7, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(28, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
                // Blue infantry
                Unit.spawn(41, 8, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(48, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(34, 25, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(40, 31, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(39, 16, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(46, 13, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(46, 22, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                Unit.spawn(32, 21, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                // ---------------------------------------------------------------------------------------------
                // Blue tanks
                Unit.spawn(5, 9, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(4, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
                Unit.spawn(3, 18, Unit.UnitType.TANK, Army.Faction.BLUE);

                // ---------------------------------------------------------------------------------------------
                // Blue power plant, airfields and units beside them
                Building.spawn(4, 39, Building.BuildingType.POWER_PLANT, Army.Faction.BLUE);
                // Airfields appear only in this level. The two Blue jets start next to them, at
                // (3, 33) and (5, 29).
                Building.spawn(3, 36, Building.BuildingType.AIRFIELD, Army.Faction.BLUE);
                Building.spawn(3, 32, Building.BuildingType.AIRFIELD, Army.Faction.BLUE);
                Unit.spawn(3, 33, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(5, 29, Unit.UnitType.JET, Army.Faction.BLUE);
                Unit.spawn(8, 36, Unit.UnitType.TANK, Army.Faction.BLUE);
            }
            return;
        }
        if (levelIndex == 12) {
            // Levels 12 to 15 are handed to separate methods. Whatever the parameter is named
            // there (map, store, resume, noDelay), it receives buildLevel's withAITimes, which is
            // true on the map-reading pass.
            configureBoard(withAITimes);
            return;
        }
        if (levelIndex == 13) {
            configureScenario(withAITimes);
            return;
        }
        if (levelIndex == 14) {
            setupLevel(withAITimes);
            return;
        }
        if (levelIndex == 15) {
            // 15 is the highest index handled. No block follows, so this branch needs no return.
            setupBattle(withAITimes);
        }
    }

    /**
     * On the static pass, level 15 gives every faction 5000 funds, turns Blue's autoReinforce on
     * and its autoRepair and autoBuild off, and places three Red units. Blue gets a base at 2 to
     * 16 by 27 to 39 and several small squads, eight of them with delayed move orders. With
     * noDelay true, the method only sets the spawn delay pair.
     */
    private static void setupBattle(boolean noDelay) {
        // Narrow the spawn delay to a near-fixed value
        if(noDelay){
            BattleController.minSpawnDelay = 1800;
            BattleController.maxSpawnDelay = 1801;
        }else{
            Army.setFundsForAll(5000);
            Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
            Army.getFaction(Army.Faction.BLUE).autoRepair = false;
            Army.getFaction(Army.Faction.BLUE).autoBuild = false;  // Blue won't build on its own, will use planned buildings
            // The values are wrapped eight to a line here but still number 25. Positions 5, 6, 12,
            // 17, 19 and 20 are false, which matches levels 10 and 11 except that position 5 is
            // also false here.
            Army.setUnlocks(
                true, true, true, true, false, false, true, true,
                true, true, true, false, true, true, true, true,
                false, true, false, false, true, true, true, true, true
            );

            //RED BASE SPAWN
            Unit.spawn(27, 38, Unit.UnitType.TANK, Army.Faction.RED);
            // Red starts level 15 with three units and no buildings, clustered around 25 to 29 by
            // 38 to 40.
            Unit.spawn(25, 40, Unit.UnitType.ARTILLERY, Army.Faction.RED);
            Unit.spawn(29, 40, Unit.UnitType.INFANTRY, Army.Faction.RED);


            // The unit3 pair is spawned before the unit1 pair but ordered later. Each callback's
            // wait is set on its own, independent of spawn order: 2400 for this pair, 1800 for
            // unit1.
            final Unit unit3_1 = Unit.spawn(8, 1, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            final Unit unit3_2 = Unit.spawn(8, 3, Unit.UnitType.INFANTRY, Army.Faction.BLUE);

            //<editor-fold defaultstate="collapsed" desc="Units 1">
                Unit.spawn(39, 7, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
                // These seven Blue infantry are never given orders here.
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
                // 30*60 is 1800. Both infantry of the unit1 pair are sent to the same point, (29,
                // 46), near Red's start at 25 to 29 by 38 to 40.
                @Override
                public void run() {
                    // These if statements have no braces, so each one guards only the single
                    // moveTo that follows it. A second statement under the same condition would
                    // need braces.
                    if(unit1_1 != null && !unit1_1.dead) 
                        unit1_1.moveTo(29, 46);
                    if(unit1_2 != null && !unit1_2.dead) 
                        unit1_2.moveTo(29, 46);
                }
            }));

            // Schedule move after 40 seconds
            BattleController.unitGroups.add(new DelayedAction(40*60, new DelayedAction.ActionCallback() {
                // 40*60 is 2400. The two infantry get different targets two apart, (45, 23) and
                // (47, 23), so they do not converge on one point.
                @Override
                public void run() {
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
                // 2*60*60 is 7200. The three infantry from first coordinates 11 to 15 at 26 are
                // spread to (27, 34), (23, 34) and (20, 35).
                @Override
                public void run() {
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
                // 150*60 is 9000, the last order in this level. The single infantry at (0, 43)
                // moves only along the first coordinate, to (11, 43).
                @Override
                public void run() {
                    if(unit4_1 != null && !unit4_1.dead) 
                        unit4_1.moveTo(11, 43);
                }
            }));
            //</editor-fold>

            // BLUE BASE1 SPAWN
            //BUILDINGS
            Building.spawn(2, 35, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
            // Blue's base here has one headquarters, three advanced power plants, a refinery, two
            // factories, two advanced towers and a guard tower.
            Building.spawn(7, 35, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(11, 35, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(11, 30, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(3, 30, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            Building.spawn(13, 27, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
            Building.spawn(16, 27, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

            Building.spawn(3, 39, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(7, 30, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            Building.spawn(7, 39, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
        }
    }

    // Level setup: places the starting units, buildings and walls of both factions and
    // schedules delayed moves for two of the blue artillery units.
    private static void setupLevel(boolean resume) {
        if (resume) {
            // Spawn delays for the battle controller
            BattleController.minSpawnDelay = 1800; 
            BattleController.maxSpawnDelay = 1801;
        } else {
            // Only funds are set in this level. It writes none of Blue's autoReinforce,
            // autoRepair, autoBuild or reinforceCap, nor the unlock flags, so all of them keep the
            // values left by whatever level or mode ran before.
            int startingFunds = 5000;
            Army.setFundsForAll(startingFunds);
        
            // Red faction units
            Unit.spawn(39, 34, Unit.UnitType.INFANTRY, Army.Faction.RED);
            // Red's units form a 3-by-4 grid at first coordinates 39, 41 and 43 and second
            // coordinates 34, 36, 38 and 40, with the three tanks in the row at 36 and infantry
            // everywhere else.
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
            // The service depot appears only in this level.
            Building.spawn(35, 40, Building.BuildingType.SERVICE_DEPOT, Army.Faction.RED);
            Building.spawn(40, 44, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.RED);
            Building.spawn(45, 44, Building.BuildingType.POWER_PLANT, Army.Faction.RED);
        
            // Blue faction tanks
            Unit.spawn(69, 55, Unit.UnitType.TANK, Army.Faction.BLUE);
            // Blue's 41 tanks are placed one by one along a long arc that runs from (69, 55)
            // around to (12, 2).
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
            // Of the nine Blue artillery, only the last two are kept, so the delayed orders below
            // can reach them.
            final Unit unit1 = Unit.spawn(69,  3, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            final Unit unit2 = Unit.spawn(72,  7, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            // Delayed orders sending these two units to (36, 41) if they are still alive
            BattleController.unitGroups.add(new DelayedAction(7200, new DelayedAction.ActionCallback() {
                // unit1 waits 7200 and unit2 waits 3600, so the artillery at (72, 7), spawned
                // second, moves first. The target (36, 41) lies inside the Red wall ring built
                // next, close to the service depot at (35, 40).
                @Override public void run() { if (unit1 != null && !unit1.dead) unit1.moveTo(36.0F, 41.0F); }
            }));
            BattleController.unitGroups.add(new DelayedAction(3600, new DelayedAction.ActionCallback() {
                @Override public void run() { if (unit2 != null && !unit2.dead) unit2.moveTo(36.0F, 41.0F); }
            }));
            // Red faction concrete walls
            for (int i = 39; i <= 47; i++) {
                // The four loops meet at corners without laying any piece twice: (47, 39..47),
                // (30..46, 47), (30, 32..46) and (31..36, 32) give 9 + 17 + 15 + 6 = 47 pieces.
                // The ring stays open from 37 to 46 along second coordinate 32 and from 32 to 38
                // along first coordinate 47. The four single pieces after the loops thicken two of
                // its ends.
                Building.spawn(47, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 30; i <= 46; i++) {
                Building.spawn(i, 47, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 32; i <= 46; i++) {
                Building.spawn(30, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            for (int i = 31; i <= 36; i++) {
                Building.spawn(i, 32, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            }
            Building.spawn(35, 33, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(36, 33, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(46, 39, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
            Building.spawn(46, 40, Building.BuildingType.CONCRETE_WALL, Army.Faction.RED);
        }
    }

    /**
     * On the static pass, level 12 zeroes everyone's funds, gives Blue 1000, turns Blue's
     * autoReinforce on and autoRepair off, and places eight Red infantry against a large Blue
     * force. It passes no unlock pattern, so the flags stay as last set.
     */
    private static void configureBoard(boolean map) {
        if(map) {
            BattleController.minSpawnDelay = 1800;
            BattleController.maxSpawnDelay = 1801;
        }
        else {
            Army.setFundsForAll(0);
            // The order matters: if setFundsForAll(0) ran after this line, it would wipe Blue's
            // 1000 and leave Blue with nothing, like every other faction.
            Army.getFaction(Army.Faction.BLUE).funds = 1000;
            Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
            Army.getFaction(Army.Faction.BLUE).autoRepair = false;

            // Red's entire force is eight infantry in a 4-by-2 block at 15 to 18 by 44 to 45.
            Unit.spawn(17, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(15, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(16, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(18, 44, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(17, 45, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(15, 45, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(16, 45, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(18, 45, Unit.UnitType.INFANTRY, Army.Faction.RED);
            // Blue gets 51 tanks, then 10 artillery, 3 rocket launchers, 6 infantry, 3 APCs and
            // five buildings.
            Unit.spawn(12, 46, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(21, 39, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(11, 44, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(22, 47, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(13, 40, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(14, 37, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(20, 33, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(10, 36, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(11, 30, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(5, 34, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(12, 25, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(6, 31, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(17, 30, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(6, 29, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(6, 24, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(14, 19, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(16, 25, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(9, 19, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(21, 25, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(24, 22, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(9, 15, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(15, 17, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(11, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(16, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(19, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(18, 18, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(14, 28, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(20, 27, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(24, 17, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(23, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(26, 19, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(30, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(29, 17, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(25, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(32, 4, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(33, 10, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(32, 13, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(36, 14, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 18, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(40, 8, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 21, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(42, 11, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(45, 13, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(45, 16, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 5, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(47, 21, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 26, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(38, 29, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(47, 24, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(47, 26, Unit.UnitType.TANK, Army.Faction.BLUE);
            Unit.spawn(39, 37, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(42, 35, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(45, 37, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(48, 37, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(38, 41, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(42, 43, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(45, 42, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(39, 45, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(36, 45, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(47, 45, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            // The three rocket launchers are stacked two apart at first coordinate 60, second 50,
            // 52 and 54.
            Unit.spawn(60, 50, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
            Unit.spawn(60, 52, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
            Unit.spawn(60, 54, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
            Unit.spawn(50, 67, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(52, 67, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(54, 67, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(56, 67, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(51, 67, Unit.UnitType.APC, Army.Faction.BLUE);
            Unit.spawn(53, 67, Unit.UnitType.APC, Army.Faction.BLUE);
            Unit.spawn(55, 67, Unit.UnitType.APC, Army.Faction.BLUE);
            Unit.spawn(51, 71, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(55, 71, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            // Blue's only buildings here are two power plants of each kind... a power plant, two
            // advanced power plants and two advanced towers, all between first coordinates 51 and
            // 54.
            Building.spawn(54, 31, Building.BuildingType.POWER_PLANT,Army.Faction.BLUE);
            Building.spawn(51, 37, Building.BuildingType.ADVANCED_TOWER,Army.Faction.BLUE);
            Building.spawn(54, 52, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(54, 56, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(51, 42, Building.BuildingType.ADVANCED_TOWER, Army.Faction.BLUE);
        }
    }

    /** Apply the gameplay settings for the chosen mode. */
    private static void configureScenario(boolean store) {
        // With store true, level 13's spawn delay window is set to 300 to 360.
        if (store) {
            BattleController.minSpawnDelay = 300;
            BattleController.maxSpawnDelay = 360;
        } else {
            // 9000 is level 13's starting fund. This is the only level that sets Blue's autoBuild
            // to true; level 15 sets it false, and all others leave it as it was.
            Army.setFundsForAll(9000);
            Army.getFaction(Army.Faction.BLUE).autoReinforce = true;
            Army.getFaction(Army.Faction.BLUE).autoBuild = true;
            Army.getFaction(Army.Faction.BLUE).autoRepair = false;

            //UI Blocks
            Army.setUnlocks(true, true, true, true, false, true, true, true, true, true,
                                           true, false, true, true, true, true, true, true, false, false,
                                           true, true, true, true, true);

            // Enemy units
            Unit.spawn(33, 69, Unit.UnitType.INFANTRY, Army.Faction.RED);
            // Red's four units, three infantry and a tank, are clustered at 32 to 35 by 68 to 73.
            Unit.spawn(33, 73, Unit.UnitType.TANK, Army.Faction.RED);
            Unit.spawn(32, 71, Unit.UnitType.INFANTRY, Army.Faction.RED);
            Unit.spawn(35, 68, Unit.UnitType.INFANTRY, Army.Faction.RED);

            // Engineers appear only in this level. Blue has eight in all: two here, three more at
            // 45 to 48 by 20 to 24, and the three convoy engineers.
            Unit.spawn(40, 58, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(42, 59, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(57, 45, Unit.UnitType.NAVAL, Army.Faction.BLUE);
            Unit.spawn(59, 43, Unit.UnitType.NAVAL, Army.Faction.BLUE);
            Unit.spawn(48, 20, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(47, 22, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(45, 24, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit.spawn(24, 29, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);
            Unit.spawn(26, 31, Unit.UnitType.ARTILLERY, Army.Faction.BLUE);

            // convoy1 to convoy3 are not declared final, yet the callback below captures them.
            // Java allows this only because they are never reassigned; assigning to any of them
            // anywhere in this method would stop it compiling.
            Unit convoy1 = Unit.spawn(46, 19, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit convoy2 = Unit.spawn(45, 21, Unit.UnitType.ENGINEER, Army.Faction.BLUE);
            Unit convoy3 = Unit.spawn(43, 23, Unit.UnitType.ENGINEER, Army.Faction.BLUE);

            // After a delay, send the surviving convoy units moving
            BattleController.unitGroups.add(new DelayedAction(10800, new DelayedAction.ActionCallback() {
                // After a wait of 10800, all three convoy engineers are sent to the same point,
                // (64, 38).
                @Override
                public void run() {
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
                // The front along second coordinate 27 has two runs: 0 to 7 (the loop plus (7,
                // 27)) and 13 to 21 (the loop from 14 plus (13, 27)). That leaves 8 to 12 open.
                // The guard towers at (4, 25) and (16, 25) stand behind the two runs.
                Building.spawn(i, 27, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            Building.spawn(5, 26, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(6, 26, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            for (int i = 14; i <= 21; i++) {
                Building.spawn(i, 27, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            for (int i = 16; i <= 26; i++) {
                // The columns at first coordinate 21 (second 16 to 26) and first coordinate 0
                // (second 6 to 26) close the sides. They meet the front at (21, 27) and (0, 27)
                // without laying any piece twice.
                Building.spawn(21, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            Building.spawn(20, 16, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(20, 17, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(20, 26, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            for (int i = 6; i <= 26; i++) {
                Building.spawn(0, i, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            }
            // The pieces at (1, 6..7), (20, 16..17), (20, 26) and (14..15, 26) double the wall at
            // its ends and corners, as the pairs in other levels do.
            Building.spawn(1, 7, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(1, 6, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(15, 26, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(14, 26, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(7, 27, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(13, 27, Building.BuildingType.CONCRETE_WALL, Army.Faction.BLUE);
            Building.spawn(4, 25, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);
            Building.spawn(16, 25, Building.BuildingType.GUARD_TOWER, Army.Faction.BLUE);

            // Buildings
            Building.spawn(4, 9, Building.BuildingType.HEADQUARTERS, Army.Faction.BLUE);
            // The base's headquarters, tech centre, four advanced power plants, two refineries,
            // helipad and factory all lie inside the walls, between first coordinates 3 and 19 and
            // second 9 to 22.
            Building.spawn(12, 13, Building.BuildingType.TECH_CENTER, Army.Faction.BLUE);
            Building.spawn(3, 13, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(3, 17, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(3, 21, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(8, 13, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.BLUE);
            Building.spawn(19, 22, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(19, 18, Building.BuildingType.REFINERY, Army.Faction.BLUE);
            Building.spawn(18, 11, Building.BuildingType.HELIPAD, Army.Faction.BLUE);
            Building.spawn(8, 16, Building.BuildingType.FACTORY, Army.Faction.BLUE);

            // Player units
            Unit.spawn(7, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            // The four infantry at first coordinates 7, 9, 11 and 13, second 23, stand on the base
            // side of the front wall, behind the opening at 8 to 12. The APC at (11, 30) is on the
            // other side of that wall.
            Unit.spawn(9, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(11, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(13, 23, Unit.UnitType.INFANTRY, Army.Faction.BLUE);
            Unit.spawn(11, 30, Unit.UnitType.APC, Army.Faction.BLUE);
            Unit.spawn(16, 14, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.BLUE);
        }
    }
}
