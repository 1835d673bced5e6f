package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BattleSession {

    public static final int   MARKER_POOL_SIZE = 100;

    enum GameMode {
        HIGHLIGHT,
        IDLE,
        ATTACKING,
        EDIT
    }

    /**
     * mode is static, so it is shared by all sessions until resetMode sets it back to HIGHLIGHT.
     */
    public static GameMode mode = GameMode.HIGHLIGHT;

    int    tick;
    public float  mapWidth, mapHeight;
    public int    currentPlayer;
    float  offsetX, offsetY;
    public float  scale;
    public String mapName;
    float  bottomMargin, boundLeft, boundRight, boundTop;
    public int[][]     tileVariants;
    public boolean     locked;
    public int[][]     terrainType;
    public int[][]     elevation;
    public boolean[][] passable;
    public boolean[][] impassable;
    public boolean[][] blockedCells;
    public boolean[][] seen;
    public int[][]     costGrid;
    public List<SpriteEffect> markers;
    public boolean initialized;
    public boolean levelComplete;
    public int     musicTrack;
    public boolean gameOver;
    public boolean missionWon;
    public boolean fogEnabled;
    public List<Point> neighbors;
    public boolean needsRedraw;
    public List<ScrollOffset> observers;
    public List<Point> spawnCells;
    public float scale2;
    public boolean hasChanges;

    float    visionRange;
    private float    moveCost;
    private boolean  disabled;
    private boolean  bonusShown;
    private boolean  attackMode;
    private boolean  circleMode;
    private boolean  gridVisible;
    private float    circleRadius;
    private float    fadeStep;
    private float    fadeMin;

    public static void resetMode() {
        mode = GameMode.HIGHLIGHT;
    }

    /**
     * The blockedCells parameter shadows the field, so callers choose which grid masks the eight
     * surrounding cells.
     */
    private final List<Point> neighborsOf(Point point, boolean[][] blockedCells) {
        List<Point> cells = new ArrayList<Point>();

        Point neighbor = new Point(point.x - 1, point.y);
        // isOpen checks bounds before any array read, so it has to stay ahead of the blockedCells
        // lookup.
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        // The eight neighbours are shuffled with a fresh seed on each call, so callers must not
        // rely on their order.
        Collections.shuffle(cells, new Random(GameUtils.randomInRange(0, 10000)));
        return cells;
    }

    private final boolean isOpen(Point point) {
        return isInside(point.x, point.y)
                && passable[point.x][point.y]
                && !Building.occupied[point.x][point.y];
    }

    public final void render() {
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        FrontArmiesGame.batch.setBlendFunction(1, 771);
        SpriteRenderUtil.drawTile(
                Assets.Sprite.boardBackdrop,
                (mapWidth / 2.0f - 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panX + offsetX,
                FrontArmiesGame.world.mapState.scale * 0.0f + FrontArmiesGame.world.panY + offsetY,
                FrontArmiesGame.world.mapState.scale * mapWidth,
                FrontArmiesGame.world.mapState.scale * mapHeight);
        FrontArmiesGame.batch.setBlendFunction(770, 771);

        if (FrontArmiesGame.world.session.highlightsVisible) {
            // col steps by 2, and odd rows shift one column, so highlights fall on a checkerboard
            // of alternate cells.
            for (int col = 0; col < mapWidth; col += 2) {
                for (int row = 0; row < mapHeight; row++) {
                    if (containsPoint(col, row, 0.0f) && !blockedCells[col][row]) {
                        // odd rows are shifted by one column
                        int shift = !GameUtils.isEven(row) ? 1 : 0;
                        SpriteRenderUtil.drawTile(
                                Assets.Sprite.highlightTile,
                                (shift + col) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panX + offsetX,
                                row * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panY + offsetY,
                                FrontArmiesGame.world.mapState.scale,
                                FrontArmiesGame.world.mapState.scale);
                    }
                }
            }
        }

        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public boolean containsPoint(float x, float y, float margin) {
        if (y < FrontArmiesGame.world.mapState.computeMinY(margin)) {
            return false;
        }
        if (y > FrontArmiesGame.world.mapState.computeMaxY(margin)) {
            return false;
        }
        // visionRange widens only the horizontal bounds. The vertical test uses the margin alone.
        if (x < FrontArmiesGame.world.mapState.computeMinX(visionRange + margin)) {
            return false;
        }
        return !(x > FrontArmiesGame.world.mapState.computeMaxX(margin + visionRange));
    }

    public final void resetVisibility() {
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                blockedCells[col][row] = false;
                seen[col][row] = false;
            }
        }
        // This sets gameOver as well as clearing both grids.
        gameOver = true;
    }

    public void initialize(int trackIndex, boolean reload) {
        // Wider screens get a larger horizontal allowance: an aspect ratio of 2.1 gives 2.0, and
        // anything above 2.4 gives 6.0.
        if (FrontArmiesGame.aspectRatio <= 1.8f) {
            visionRange = 0.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.0f) {
            visionRange = 1.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.2f) {
            visionRange = 2.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.4f) {
            visionRange = 3.0f;
        } else {
            visionRange = 6.0f;
        }

        currentPlayer = trackIndex;
        tick = 0;
        // The grids below are sized from mapWidth and mapHeight and read terrainType, so they are
        // built after this call.
        FrontArmiesSetup.loadLevel(trackIndex, false);

        spawnCells = new ArrayList<Point>();
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                // terrainType is indexed [row][col], unlike every grid this class builds, which is
                // [col][row]. Keep the swap when adding new scans.
                if (terrainType[row][col] == TypeFlags.TypeFlag.TYPE_95.code) {
                    spawnCells.add(new Point(col, row));
                }
            }
        }

        tileVariants = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                tileVariants[col][row] = GameUtils.randomInRange(0, 2);
            }
        }

        elevation = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                elevation[col][row] = GameUtils.randomInRange(0, 7);
            }
        }

        markers = new ArrayList<SpriteEffect>();

        // On reload, passable, impassable, blockedCells and seen keep their earlier contents. Only
        // the other grids are rebuilt.
        if (!reload) {
            passable = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    passable[col][row] = TypeFlags.isTerrain(terrainType[row][col]);
                }
            }

            impassable = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    impassable[col][row] = TypeFlags.isBuilding(terrainType[row][col]);
                }
            }

            blockedCells = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    // Every cell starts blocked, and render draws no highlight on blocked cells.
                    blockedCells[col][row] = true;
                }
            }

            seen = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    seen[col][row] = false;
                }
            }
        }

        costGrid = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                // Cost is 40 for these three types, 20 for the next three and 0 for all other
                // terrain.
                if (terrainType[row][col] == TypeFlags.TypeFlag.TYPE_16.code
                        || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_56.code
                        || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_57.code) {
                    costGrid[col][row] = 40;
                } else {
                    boolean isRoad = terrainType[row][col] == TypeFlags.TypeFlag.TYPE_10.code
                            || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_11.code
                            || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_12.code;
                    costGrid[col][row] = isRoad ? 20 : 0;
                }
            }
        }

        fadeStep = 0.1f;
        fadeMin = 0.01f;
        // The scale value depends on whether scrolling is enabled.
        if (!FrontArmiesGame.scrollEnabled) {
            scale = 0.06f;
        } else {
            scale = 0.045f;
        }

        finishSetup(reload);
        selectMusic(trackIndex);

        observers = new ArrayList<ScrollOffset>();
        // The observer pool is filled only in ATTACKING mode. In every other mode the list stays
        // empty.
        if (mode == GameMode.ATTACKING) {
            for(int i = 0; i < MARKER_POOL_SIZE; i++) {
                observers.add(new ScrollOffset());
            }
        }
    }

}
