package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class FrontArmiesSetup {

    public static final int N = 16;

    public static final int M = 42;

    public static final int S = 1;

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
        if (levelId >= 20000) {
            loadSurvival(levelId, asStatic);
        } else if (levelId >= 10000) {
            loadSkirmish(levelId, asStatic);
        } else {
            // Any levelId below 10000 lands here, including negative ones.
            loadMission(levelId, asStatic);
        }
    }

    private static void loadSurvival(int levelId, boolean asStatic) {
        int mapIndex = levelId - 20000;
        if (!asStatic) {
            // The displayed number is 1-based, so levelId 20000 shows as "#1" but reads
            // survival_0.
            FrontArmiesGame.world.mapState.mapName = Localization.translate("survival") + " #" + (levelId - 19999);
            FrontArmiesGame.world.mapState.hasChanges = true;
            MapGrid map = readMap("survival_" + mapIndex);
            FrontArmiesGame.world.mapState.terrainType = map.tileCounts;
            // Width and height both come from the row count, so the grid is treated as square.
            FrontArmiesGame.world.mapState.mapWidth = FrontArmiesGame.world.mapState.terrainType.length;
            FrontArmiesGame.world.mapState.mapHeight = FrontArmiesGame.world.mapState.terrainType.length;
            // This must follow the width and height assignments because both scans loop over those
            // bounds.
            BattleController.specialUnitsEnabled = hasInvalidTile();
            buildCellList();
            Assets.setTheme(map.tile);
            BattleController.minSpawnDelay = 1;
            BattleController.maxSpawnDelay = 2;
            BattleController.minRecoveryDelay = 1;
            BattleController.maxRecoveryDelay = 2;
        } else {
            enableAllHudFlags();
        }
    }

    private static void loadSkirmish(int levelId, boolean asStatic) {
        int mapIndex = levelId - 10000;
        if (!asStatic) {
            FrontArmiesGame.world.mapState.mapName = Localization.translate("skirmish") + " #" + (levelId - 9999);
            FrontArmiesGame.world.mapState.hasChanges = true;
            MapGrid map = readMap("skirmish_" + mapIndex);
            FrontArmiesGame.world.mapState.terrainType = map.tileCounts;
            // The random pick replaces the theme read from the map header before it is applied.
            if (FrontArmiesGame.currentScreen.randomizeSides) {
                int r = GameUtils.randomInRange(0, 2);
                if (r == 0) {
                    map.tile = BattleSession.GameMode.HIGHLIGHT;
                } else if (r == 1) {
                    map.tile = BattleSession.GameMode.ATTACKING;
                } else {
                    map.tile = BattleSession.GameMode.EDIT;
                }
            }
            FrontArmiesGame.world.mapState.mapWidth = FrontArmiesGame.world.mapState.terrainType.length;
            FrontArmiesGame.world.mapState.mapHeight = FrontArmiesGame.world.mapState.terrainType.length;
            BattleController.specialUnitsEnabled = hasInvalidTile();
            buildCellList();
            Assets.setTheme(map.tile);
        } else {
            enableAllHudFlags();
            BattleController.minSpawnDelay = 120;
            BattleController.maxSpawnDelay = 360;
            BattleController.minRecoveryDelay = 120;
            BattleController.maxRecoveryDelay = 360;
        }
    }

    private static void loadMission(int levelId, boolean asStatic) {
        if (!asStatic) {
            FrontArmiesGame.world.mapState.mapName = Localization.translate("mission") + " #" + (levelId + 1);
            FrontArmiesGame.world.mapState.hasChanges = false;
            MapGrid map = readMap("mission_" + levelId);
            FrontArmiesGame.world.mapState.terrainType = map.tileCounts;
            FrontArmiesGame.world.mapState.mapWidth = FrontArmiesGame.world.mapState.terrainType.length;
            FrontArmiesGame.world.mapState.mapHeight = FrontArmiesGame.world.mapState.terrainType.length;
            Assets.setTheme(map.tile);
        } else {
            Army.forFaction(Army.Faction.RED).active = true;
            Army.forFaction(Army.Faction.BLUE).active = true;
            Army.forFaction(Army.Faction.RED).visible = true;
            Army.forFaction(Army.Faction.BLUE).visible = true;
            Army.forFaction(Army.Faction.RED).state = StateHolder.State.IDLE;
            Army.forFaction(Army.Faction.BLUE).state = StateHolder.State.RUNNING;
        }
        // This runs on both paths, with the second argument true only when the map was just read.
        buildLevel(levelId, !asStatic);
    }

    // =========================================================================
    // Map / cell helpers
    // =========================================================================

    /** Collects the map cells whose terrain value is 103 into the neighbors Point list. */
    private static void buildCellList() {
        FrontArmiesGame.world.mapState.neighbors = new ArrayList<Point>();
        // Points are stored as (column, row), while the grid is indexed [row][column].
        for (int i = 0; i < (int) FrontArmiesGame.world.mapState.mapWidth; i++) {
            for (int j = 0; j < (int) FrontArmiesGame.world.mapState.mapHeight; j++) {
                if (FrontArmiesGame.world.mapState.terrainType[j][i] == 103) {
                    FrontArmiesGame.world.mapState.neighbors.add(new Point(i, j));
                }
            }
        }
    }

    /** Reads a .map file from internal assets and returns a MapGrid. */
    private static MapGrid readMap(String fileName) {
        MapGrid map = new MapGrid();
        String s = Gdx.files.internal("data/" + fileName + ".map").readString();
        // The -1 limit keeps empty trailing pieces, so a file that ends with a line break yields
        // an empty last row and Integer.valueOf fails on it.
        String[] lines = s.split("(\r\n|\r|\n)", -1);
        // The first line is a header and every later line is one grid row; the row count sets both
        // sides of the square grid, so a header plus 16 rows gives 16 by 16.
        int n = lines.length - 1;
        // Only the first comma field of the header is read; any name other than GRASS or SNOW maps
        // to EDIT.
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
            // Each row needs at least n comma-separated integers; any extra fields are ignored.
            String[] fields = lines[i + 1].split(",", -1);
            for (int j = 0; j < n; j++) {
                gt[i][j] = Integer.valueOf(fields[j]);
            }
        }
        map.tileCounts = gt;
        return map;
    }

    /**
     * Returns true if any map cell holds a building tile.
     */
    private static boolean hasInvalidTile() {
        for (int i = 0; i < (int) FrontArmiesGame.world.mapState.mapWidth; i++) {
            for (int j = 0; j < (int) FrontArmiesGame.world.mapState.mapHeight; j++) {
                if (TypeFlags.isBuilding(FrontArmiesGame.world.mapState.terrainType[i][j])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void enableAllHudFlags() {
        Army.setHudFlags(true, true,
                true, true, true, true, true,
                true, true, true, true, true, true, true,
                true, true, true, true, true, true,  true,
                true, true, true, true);
    }
}
